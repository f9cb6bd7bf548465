/*
 * Holds every view of the layout_contact_dialog layout. Its RelativeLayout root is stored twice,
 * as rootView and as CyMainDialog, and nine children are exposed: a Button, three ImageViews,
 * three RelativeLayouts and two TextViews. Both inflate overloads end in bind, which casts the
 * root and then looks up the nine children one by one in a fixed order. Construction happens only
 * after every lookup succeeds, so each public field is non-null. The first lookup to fail stops
 * bind, and bind throws a NullPointerException with that view's resource name.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class LayoutContactDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView and getRoot(), taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout CyMainDialog;

  @NonNull
  public final Button btnGetContact;

  @NonNull
  public final ImageView imgMediaType;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final RelativeLayout outsideLayout;

  @NonNull
  public final RelativeLayout rlMediaType;

  @NonNull
  public final RelativeLayout ryPhoto;

  @NonNull
  public final ImageView triangleBubble;

  @NonNull
  public final TextView txtMediaHidden;

  @NonNull
  public final TextView txtMediaId;

  /**
   * The parameter order mirrors bind's lookup order. The first RelativeLayout argument is the
   * root, and the second is that same view again.
   */
  private LayoutContactDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CyMainDialog, @NonNull Button btnGetContact,
      @NonNull ImageView imgMediaType, @NonNull ImageView ivProfilePic,
      @NonNull RelativeLayout outsideLayout, @NonNull RelativeLayout rlMediaType,
      @NonNull RelativeLayout ryPhoto, @NonNull ImageView triangleBubble,
      @NonNull TextView txtMediaHidden, @NonNull TextView txtMediaId) {
    this.rootView = rootView;
    this.CyMainDialog = CyMainDialog;
    this.btnGetContact = btnGetContact;
    this.imgMediaType = imgMediaType;
    this.ivProfilePic = ivProfilePic;
    this.outsideLayout = outsideLayout;
    this.rlMediaType = rlMediaType;
    this.ryPhoto = ryPhoto;
    this.triangleBubble = triangleBubble;
    this.txtMediaHidden = txtMediaHidden;
    this.txtMediaId = txtMediaId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dialog's root loses its declared layout params and stays unattached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here, only by addView on request. That path fails
    // with a null parent.
    View root = inflater.inflate(R.layout.layout_contact_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast cannot produce the missing-view error, but it throws ClassCastException if the
      // root is not a RelativeLayout. It is also the only step that checks the root's type before
      // the constructor call repeats the cast.
      RelativeLayout CyMainDialog = (RelativeLayout) rootView;

      // Ids keep their resource spelling, such as btn_getContact and img_mediaType, while the
      // fields use camelCase. findChildViewById searches every level below the root, never the
      // root itself.
      id = R.id.btn_getContact;
      Button btnGetContact = ViewBindings.findChildViewById(rootView, id);
      if (btnGetContact == null) {
        break missingId;
      }

      id = R.id.img_mediaType;
      ImageView imgMediaType = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaType == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.outside_layout;
      // The lookup is cast to RelativeLayout on assignment, so a view of another type with this id
      // throws ClassCastException instead of breaking out.
      RelativeLayout outsideLayout = ViewBindings.findChildViewById(rootView, id);
      if (outsideLayout == null) {
        break missingId;
      }

      id = R.id.rl_mediaType;
      RelativeLayout rlMediaType = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaType == null) {
        break missingId;
      }

      id = R.id.ry_photo;
      RelativeLayout ryPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ryPhoto == null) {
        break missingId;
      }

      id = R.id.triangle_bubble;
      ImageView triangleBubble = ViewBindings.findChildViewById(rootView, id);
      if (triangleBubble == null) {
        break missingId;
      }

      id = R.id.txt_media_hidden;
      TextView txtMediaHidden = ViewBindings.findChildViewById(rootView, id);
      if (txtMediaHidden == null) {
        break missingId;
      }

      id = R.id.txt_media_id;
      // This is the last of the nine lookups. It runs only after the eight before it have
      // succeeded.
      TextView txtMediaId = ViewBindings.findChildViewById(rootView, id);
      if (txtMediaId == null) {
        break missingId;
      }

      return new LayoutContactDialogBinding((RelativeLayout) rootView, CyMainDialog, btnGetContact,
          imgMediaType, ivProfilePic, outsideLayout, rlMediaType, ryPhoto, triangleBubble,
          txtMediaHidden, txtMediaId);
    }
    // If btn_getContact and txt_media_id were both missing, only btn_getContact would appear, as a
    // name ending in id/btn_getContact, because the block stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
