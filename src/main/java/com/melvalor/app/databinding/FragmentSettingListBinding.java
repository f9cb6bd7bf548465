/*
 * Binds fragment_setting_list, a NestedScrollView holding six LinearLayout rows and two divider
 * views, to typed public fields. The inflate overloads inflate the layout and hand the root to
 * bind. bind searches for each child in the order the fields are declared, wraps the two divider
 * views in ItemDividerBinding holders, and returns a holder only when all eight lookups succeed.
 * On the first missing child it throws instead, naming that child's resource.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class FragmentSettingListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds a nested binding rather than a raw view; bind builds it from the view found under this
   * id. The row fields below are plain views.
   */
  @NonNull
  public final ItemDividerBinding dividerUserBCChat;

  @NonNull
  public final ItemDividerBinding dividerVIPRecords;

  @NonNull
  public final LinearLayout rowLogout;

  @NonNull
  public final LinearLayout rowNotification;

  @NonNull
  public final LinearLayout rowOthers;

  @NonNull
  public final LinearLayout rowReceiveEmail;

  @NonNull
  public final LinearLayout rowUserBCChat;

  @NonNull
  public final LinearLayout rowVIPRecords;

  private FragmentSettingListBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemDividerBinding dividerUserBCChat,
      @NonNull ItemDividerBinding dividerVIPRecords, @NonNull LinearLayout rowLogout,
      @NonNull LinearLayout rowNotification, @NonNull LinearLayout rowOthers,
      @NonNull LinearLayout rowReceiveEmail, @NonNull LinearLayout rowUserBCChat,
      @NonNull LinearLayout rowVIPRecords) {
    this.rootView = rootView;
    this.dividerUserBCChat = dividerUserBCChat;
    this.dividerVIPRecords = dividerVIPRecords;
    this.rowLogout = rowLogout;
    this.rowNotification = rowNotification;
    this.rowOthers = rowOthers;
    this.rowReceiveEmail = rowReceiveEmail;
    this.rowUserBCChat = rowUserBCChat;
    this.rowVIPRecords = rowVIPRecords;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the single throw below while id still
    // holds the failing entry. For example, if rowNotification is absent, id is
    // R.id.rowNotification at the break, and rowOthers through rowVIPRecords are never searched.
    missingId: {
      id = R.id.dividerUserBCChat;
      View dividerUserBCChat = ViewBindings.findChildViewById(rootView, id);
      if (dividerUserBCChat == null) {
        break missingId;
      }
      // The divider is wrapped right after its null check, so ItemDividerBinding.bind only
      // receives a view that was found. If a later lookup fails, this nested binding is discarded
      // along with everything else.
      ItemDividerBinding binding_dividerUserBCChat = ItemDividerBinding.bind(dividerUserBCChat);

      id = R.id.dividerVIPRecords;
      View dividerVIPRecords = ViewBindings.findChildViewById(rootView, id);
      if (dividerVIPRecords == null) {
        break missingId;
      }
      ItemDividerBinding binding_dividerVIPRecords = ItemDividerBinding.bind(dividerVIPRecords);

      id = R.id.rowLogout;
      LinearLayout rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.rowNotification;
      LinearLayout rowNotification = ViewBindings.findChildViewById(rootView, id);
      if (rowNotification == null) {
        break missingId;
      }

      id = R.id.rowOthers;
      LinearLayout rowOthers = ViewBindings.findChildViewById(rootView, id);
      if (rowOthers == null) {
        break missingId;
      }

      id = R.id.rowReceiveEmail;
      LinearLayout rowReceiveEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowReceiveEmail == null) {
        break missingId;
      }

      id = R.id.rowUserBCChat;
      LinearLayout rowUserBCChat = ViewBindings.findChildViewById(rootView, id);
      if (rowUserBCChat == null) {
        break missingId;
      }

      id = R.id.rowVIPRecords;
      LinearLayout rowVIPRecords = ViewBindings.findChildViewById(rootView, id);
      if (rowVIPRecords == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; passing a different root type to
      // bind throws ClassCastException here.
      return new FragmentSettingListBinding((NestedScrollView) rootView,
          binding_dividerUserBCChat, binding_dividerVIPRecords, rowLogout, rowNotification,
          rowOthers, rowReceiveEmail, rowUserBCChat, rowVIPRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
