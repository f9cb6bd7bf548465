/*
 * Binds item_yesno_grid, whose LinearLayout root holds six required views: two ImageViews, two
 * TextViews, a LinearLayout llLocation and a RelativeLayout rlMemberDetailConteiner. Both inflate
 * overloads end in bind. bind searches for each id below the root in a fixed order and stops at
 * the first one missing. The private constructor is reached only after all six are found, so every
 * public field is non-null. The containers are exposed alongside their contents, so callers can
 * act on a whole group or on a single view inside it.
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

public final class ItemYesnoGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icLocation;

  @NonNull
  public final TextView itemMemberDetails;

  @NonNull
  public final TextView itemMemberLocation;

  @NonNull
  public final ImageView itemMemberPhoto;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final RelativeLayout rlMemberDetailConteiner;

  /**
   * The arguments follow bind's lookup order, and none can be null, because bind breaks out before
   * this call if any lookup fails.
   */
  private ItemYesnoGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView icLocation,
      @NonNull TextView itemMemberDetails, @NonNull TextView itemMemberLocation,
      @NonNull ImageView itemMemberPhoto, @NonNull LinearLayout llLocation,
      @NonNull RelativeLayout rlMemberDetailConteiner) {
    this.rootView = rootView;
    this.icLocation = icLocation;
    this.itemMemberDetails = itemMemberDetails;
    this.itemMemberLocation = itemMemberLocation;
    this.itemMemberPhoto = itemMemberPhoto;
    this.llLocation = llLocation;
    this.rlMemberDetailConteiner = rlMemberDetailConteiner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYesnoGridBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row unattached and without the layout params declared on its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYesnoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params. addView
    // attaches on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_yesno_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYesnoGridBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Snake_case ids map to camelCase fields, for example ic_location to icLocation.
      // findChildViewById finds views at any depth, so nested children need not sit directly under
      // the root.
      id = R.id.ic_location;
      ImageView icLocation = ViewBindings.findChildViewById(rootView, id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.item_member_details;
      TextView itemMemberDetails = ViewBindings.findChildViewById(rootView, id);
      if (itemMemberDetails == null) {
        break missingId;
      }

      id = R.id.item_member_location;
      TextView itemMemberLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemMemberLocation == null) {
        break missingId;
      }

      id = R.id.item_member_photo;
      ImageView itemMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemMemberPhoto == null) {
        break missingId;
      }

      // The generic lookups cast on assignment. If a view with this id is not a LinearLayout, a
      // ClassCastException is thrown rather than a break.
      id = R.id.llLocation;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.rlMemberDetailConteiner;
      RelativeLayout rlMemberDetailConteiner = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberDetailConteiner == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new ItemYesnoGridBinding((LinearLayout) rootView, icLocation, itemMemberDetails,
          itemMemberLocation, itemMemberPhoto, llLocation, rlMemberDetailConteiner);
    }
    // Only the first failed lookup reaches here. If item_member_photo and llLocation were both
    // missing, the message would end in id/item_member_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
