/*
 * Binds the delete-account popup layout to typed views: the FrameLayout root, a LinearLayout
 * holding the popup, two Buttons and three TextViews. inflate builds the tree from
 * R.layout.activity_delete_account, and bind fills an instance, throwing on the first absent child
 * view.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up: bind stores the root itself here, so popupBg and getRoot() are the same view.
   */
  @NonNull
  public final FrameLayout popupBg;

  @NonNull
  public final LinearLayout popupParent;

  /**
   * Declared as a Button despite its tv prefix; the lookup result is cast to Button at assignment.
   */
  @NonNull
  public final Button tvCancel;

  @NonNull
  public final TextView tvCancelRecurring;

  @NonNull
  public final Button tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPopUpTitle;

  private ActivityDeleteAccountBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout popupBg, @NonNull LinearLayout popupParent, @NonNull Button tvCancel,
      @NonNull TextView tvCancelRecurring, @NonNull Button tvConfirm, @NonNull TextView tvDesc,
      @NonNull TextView tvPopUpTitle) {
    this.rootView = rootView;
    this.popupBg = popupBg;
    this.popupParent = popupParent;
    this.tvCancel = tvCancel;
    this.tvCancelRecurring = tvCancelRecurring;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvPopUpTitle = tvPopUpTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root; attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException here before any child is checked.
      FrameLayout popupBg = (FrameLayout) rootView;

      id = R.id.popup_parent;
      LinearLayout popupParent = ViewBindings.findChildViewById(rootView, id);
      if (popupParent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCancelRecurring;
      TextView tvCancelRecurring = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelRecurring == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      Button tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPopUpTitle;
      TextView tvPopUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopUpTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; rootView is cast again, to the type already
      // checked above.
      return new ActivityDeleteAccountBinding((FrameLayout) rootView, popupBg, popupParent,
          tvCancel, tvCancelRecurring, tvConfirm, tvDesc, tvPopUpTitle);
    }
    // If tvConfirm is absent, the first three lookups pass, id is R.id.tvConfirm at the break, and
    // the message ends in id/tvConfirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
