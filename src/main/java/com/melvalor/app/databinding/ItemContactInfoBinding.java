/*
 * Binds the item_contact_info layout, whose root is a RelativeLayout, to public final fields for
 * its containers, icons and text views. inflate builds the tree and passes its root to bind, which
 * checks each required child id in a fixed order and throws at the first one absent. Only when
 * every lookup succeeds does bind call the private constructor, so no partly filled binding
 * exists. Fields never change after construction, so a new tree needs a new bind.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemContactInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value returned by getRoot; it is the view passed to bind, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contactInfoContainer;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivContactIcon;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivOccupation;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutOccupation;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final ImageView memberPhoto;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvOccupation;

  /**
   * Private so that instances come only from bind, which passes a non-null view for each
   * parameter.
   */
  private ItemContactInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactInfoContainer, @NonNull LinearLayout infoContainer,
      @NonNull ImageView ivContactIcon, @NonNull ImageView ivLocation, @NonNull ImageView ivOccupation,
      @NonNull LinearLayout layoutLocation, @NonNull LinearLayout layoutOccupation,
      @NonNull LinearLayout llInfo, @NonNull TextView memberName, @NonNull ImageView memberPhoto,
      @NonNull TextView tvIndex, @NonNull TextView tvLocation, @NonNull TextView tvOccupation) {
    this.rootView = rootView;
    this.contactInfoContainer = contactInfoContainer;
    this.infoContainer = infoContainer;
    this.ivContactIcon = ivContactIcon;
    this.ivLocation = ivLocation;
    this.ivOccupation = ivOccupation;
    this.layoutLocation = layoutLocation;
    this.layoutOccupation = layoutOccupation;
    this.llInfo = llInfo;
    this.memberName = memberName;
    this.memberPhoto = memberPhoto;
    this.tvIndex = tvIndex;
    this.tvLocation = tvLocation;
    this.tvOccupation = tvOccupation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller must place getRoot() in a
   * hierarchy itself.
   */
  @NonNull
  public static ItemContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's root, which bind needs,
   * and only then adds it to the parent if asked. With attachToParent true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ItemContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's type is inferred from its variable, so a child that has the right id but a
   * different view class throws ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static ItemContactInfoBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Checks run from contactInfoContainer through tvOccupation; if both llInfo and tvIndex were
    // missing, only llInfo would be reported, because the first failed check breaks out of the
    // block.
    missingId: {
      id = R.id.contactInfoContainer;
      LinearLayout contactInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoContainer == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.ivContactIcon;
      ImageView ivContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContactIcon == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ivOccupation;
      ImageView ivOccupation = ViewBindings.findChildViewById(rootView, id);
      if (ivOccupation == null) {
        break missingId;
      }

      id = R.id.layoutLocation;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layoutOccupation;
      LinearLayout layoutOccupation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOccupation == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.member_photo;
      ImageView memberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (memberPhoto == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvOccupation;
      TextView tvOccupation = ViewBindings.findChildViewById(rootView, id);
      if (tvOccupation == null) {
        break missingId;
      }

      // Reached only when no check broke out, so every argument is non-null; a root that is not a
      // RelativeLayout fails at this cast.
      return new ItemContactInfoBinding((RelativeLayout) rootView, contactInfoContainer,
          infoContainer, ivContactIcon, ivLocation, ivOccupation, layoutLocation, layoutOccupation,
          llInfo, memberName, memberPhoto, tvIndex, tvLocation, tvOccupation);
    }
    // Turns the int id into a readable name, e.g. com.melvalor.app:id/llInfo, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is returned: a layout lacking any of these ids always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
