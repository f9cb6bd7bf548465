/*
 * Wraps the popup_pending_chat_message_reminder layout in an object that holds typed, non-null
 * references to its root and its named child views, so callers use fields instead of repeated
 * lookups. Both inflate overloads build a view tree and pass it to bind. bind resolves each child
 * ID in a fixed order and creates the instance only when every lookup succeeds. If any lookup
 * fails, it throws and names the first ID it could not find. The root also serves as popupBg, so
 * getRoot() and popupBg return the same LinearLayout.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class PopupPendingChatMessageReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBecomeVIP;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView ivUserProfilePic1;

  @NonNull
  public final ImageView ivUserProfilePic2;

  @NonNull
  public final ImageView ivUserProfilePic3;

  @NonNull
  public final ImageView ivUserProfilePic4;

  @NonNull
  public final LinearLayout popupBg;

  @NonNull
  public final LinearLayout popupParent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPopUpTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The constructor itself performs no checks.
   */
  private PopupPendingChatMessageReminderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBecomeVIP, @NonNull ImageButton btnClose,
      @NonNull ImageView ivUserProfilePic1, @NonNull ImageView ivUserProfilePic2,
      @NonNull ImageView ivUserProfilePic3, @NonNull ImageView ivUserProfilePic4,
      @NonNull LinearLayout popupBg, @NonNull LinearLayout popupParent, @NonNull TextView tvContent,
      @NonNull TextView tvPopUpTitle) {
    this.rootView = rootView;
    this.btnBecomeVIP = btnBecomeVIP;
    this.btnClose = btnClose;
    this.ivUserProfilePic1 = ivUserProfilePic1;
    this.ivUserProfilePic2 = ivUserProfilePic2;
    this.ivUserProfilePic3 = ivUserProfilePic3;
    this.ivUserProfilePic4 = ivUserProfilePic4;
    this.popupBg = popupBg;
    this.popupParent = popupParent;
    this.tvContent = tvContent;
    this.tvPopUpTitle = tvPopUpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPendingChatMessageReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attachment, so the returned root has no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPendingChatMessageReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can take layout params from it, but the inflater is told
    // not to attach. With attach set to true, the inflater would return the parent rather than
    // this layout's root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.popup_pending_chat_message_reminder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPendingChatMessageReminderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup. After a break it still holds the ID that was not
      // found, and the code after the block uses it to build the error message.
      id = R.id.btnBecomeVIP;
      Button btnBecomeVIP = ViewBindings.findChildViewById(rootView, id);
      if (btnBecomeVIP == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivUserProfilePic1;
      ImageView ivUserProfilePic1 = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic1 == null) {
        break missingId;
      }

      id = R.id.ivUserProfilePic2;
      ImageView ivUserProfilePic2 = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic2 == null) {
        break missingId;
      }

      id = R.id.ivUserProfilePic3;
      ImageView ivUserProfilePic3 = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic3 == null) {
        break missingId;
      }

      id = R.id.ivUserProfilePic4;
      ImageView ivUserProfilePic4 = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePic4 == null) {
        break missingId;
      }

      // popupBg is never looked up, because it is the root itself. If the layout's root is not a
      // LinearLayout, this cast throws ClassCastException rather than the missing-view error.
      LinearLayout popupBg = (LinearLayout) rootView;

      id = R.id.popup_parent;
      LinearLayout popupParent = ViewBindings.findChildViewById(rootView, id);
      if (popupParent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPopUpTitle;
      TextView tvPopUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopUpTitle == null) {
        break missingId;
      }

      return new PopupPendingChatMessageReminderBinding((LinearLayout) rootView, btnBecomeVIP,
          btnClose, ivUserProfilePic1, ivUserProfilePic2, ivUserProfilePic3, ivUserProfilePic4,
          popupBg, popupParent, tvContent, tvPopUpTitle);
    }
    // Suppose ivUserProfilePic3 is absent. The lookups for btnBecomeVIP through ivUserProfilePic2
    // succeed, the break leaves id equal to R.id.ivUserProfilePic3, and getResourceName expands it
    // to a full name of the form package:id/ivUserProfilePic3 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
