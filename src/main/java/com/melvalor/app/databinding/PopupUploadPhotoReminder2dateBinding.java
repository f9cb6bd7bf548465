/*
 * Wraps the popup_upload_photo_reminder_2date layout, a LinearLayout root with close and upload
 * buttons, an inner container and a title. inflate builds the tree, and bind turns it into this
 * object. bind looks up each child ID in turn and either returns a fully populated instance or
 * throws, naming the first ID it could not resolve. popupBg is the root itself, not a separate
 * child.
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

public final class PopupUploadPhotoReminder2dateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnUploadPhoto;

  @NonNull
  public final LinearLayout popupBg;

  @NonNull
  public final LinearLayout popupParent;

  @NonNull
  public final TextView tvPopUpTitle;

  /**
   * The constructor is private, so the only way to obtain an instance is through bind's checked
   * lookups.
   */
  private PopupUploadPhotoReminder2dateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnUploadPhoto, @NonNull LinearLayout popupBg,
      @NonNull LinearLayout popupParent, @NonNull TextView tvPopUpTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUploadPhoto = btnUploadPhoto;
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
  public static PopupUploadPhotoReminder2dateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUploadPhotoReminder2dateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always this layout's top view. When
    // requested, attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_upload_photo_reminder_2date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUploadPhotoReminder2dateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before each lookup keeps the failing ID available after the break. The error
      // path depends on this order.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnUploadPhoto;
      Button btnUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPhoto == null) {
        break missingId;
      }

      // The root view is used directly as popupBg, so no lookup is needed. A root that is not a
      // LinearLayout fails with ClassCastException.
      LinearLayout popupBg = (LinearLayout) rootView;

      // The resource ID is popup_parent, mapped to the camel-case field popupParent.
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

      return new PopupUploadPhotoReminder2dateBinding((LinearLayout) rootView, btnClose,
          btnUploadPhoto, popupBg, popupParent, tvPopUpTitle);
    }
    // Suppose btnClose resolves but btnUploadPhoto does not. id still holds R.id.btnUploadPhoto,
    // and the message reports its full resource name, package:id/btnUploadPhoto.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
