/*
 * Binds the profile reminder popup layout, exposing its close and enter buttons, a title TextView,
 * an inner popup_parent container and the root, also held as popupBg. The inflate overloads end in
 * bind, which looks up four children by ID in field order and throws on the first one missing.
 * Because of that check, no public field of a returned instance is null.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class PopupFillInProfileReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnEnterInformation;

  /**
   * The same LinearLayout as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout popupBg;

  @NonNull
  public final LinearLayout popupParent;

  @NonNull
  public final TextView tvPopUpTitle;

  /**
   * Parameters follow field order; the two root arguments passed in by bind are the same view.
   */
  private PopupFillInProfileReminderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnEnterInformation,
      @NonNull LinearLayout popupBg, @NonNull LinearLayout popupParent,
      @NonNull TextView tvPopUpTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnEnterInformation = btnEnterInformation;
    this.popupBg = popupBg;
    this.popupParent = popupParent;
    this.tvPopUpTitle = tvPopUpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFillInProfileReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the popup root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFillInProfileReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes only the root's layout parameters; attachment is handled in the branch
    // below.
    View root = inflater.inflate(R.layout.popup_fill_in_profile_reminder, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFillInProfileReminderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // If btnClose exists but btnEnterInformation does not, id holds R.id.btnEnterInformation at
      // the break, and popup_parent and tvPopUpTitle are never searched.
      id = R.id.btnEnterInformation;
      Button btnEnterInformation = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterInformation == null) {
        break missingId;
      }

      // The root is cast in place and sets no id. A root of another type throws ClassCastException
      // here, but only after both buttons were found.
      LinearLayout popupBg = (LinearLayout) rootView;

      // The ID resource is named popup_parent while the field is popupParent, so a failure here
      // reports popup_parent.
      id = R.id.popup_parent;
      LinearLayout popupParent = ViewBindings.findChildViewById(rootView, id);
      if (popupParent == null) {
        break missingId;
      }

      id = R.id.tvPopUpTitle;
      TextView tvPopUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopUpTitle == null) {
        break missingId;
      }

      return new PopupFillInProfileReminderBinding((LinearLayout) rootView, btnClose,
          btnEnterInformation, popupBg, popupParent, tvPopUpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
