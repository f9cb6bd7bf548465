/*
 * Wraps the item_photo_verification_photo_cell layout in an object with one typed field per child
 * view. The root is a LinearLayout holding two image views, two ConstraintLayout halves and a
 * description TextView. Both inflate overloads end in bind, which looks up each child by id in a
 * fixed order. It then either builds the object or throws with the first absent id's resource
 * name.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPhotoVerificationPhotoCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelectedImage;

  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final TextView tvDesc;

  private ItemPhotoVerificationPhotoCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSelectedImage,
      @NonNull ConstraintLayout leftView, @NonNull ConstraintLayout rightView,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectedImage = ivSelectedImage;
    this.leftView = leftView;
    this.rightView = rightView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoVerificationPhotoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent but with attach set to false, so the parent's LayoutParams still size
   * the root while adding stays under this method's control. Passing attachToParent true requires
   * a non-null parent.
   */
  @NonNull
  public static ItemPhotoVerificationPhotoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_verification_photo_cell, parent, false);
    // Adding here rather than inside inflate keeps the root, not the parent, as the view handed to
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ivIcon, ivSelectedImage, leftView, rightView and tvDesc in that order. id always holds
   * the id of the lookup in progress, so a break leaves it on the missing view.
   */
  @NonNull
  public static ItemPhotoVerificationPhotoCellBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSelectedImage;
      ImageView ivSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedImage == null) {
        break missingId;
      }

      id = R.id.leftView;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.rightView;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child is found, so a root of another
      // type still fails here with a ClassCastException.
      return new ItemPhotoVerificationPhotoCellBinding((LinearLayout) rootView, ivIcon,
          ivSelectedImage, leftView, rightView, tvDesc);
    }
    // For example, a layout lacking only tvDesc passes four checks, breaks with id equal to
    // R.id.tvDesc, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
