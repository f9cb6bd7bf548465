/*
 * Holds the views of the item_yes_no_card layout: a RelativeLayout root, four ImageViews (two
 * swipe indicators, ivLikedYou and ivProfile) and three TextViews (tvBlog, tvLocation and tvName).
 * Inflation through either overload ends in bind, which looks up all seven children in a fixed
 * order. The constructor runs only when every lookup has returned a view, so callers can use any
 * field without a null check. A failure throws a NullPointerException naming the first id that
 * could not be found.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemYesNoCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSwipeLeftIndicator;

  @NonNull
  public final ImageView itemSwipeRightIndicator;

  @NonNull
  public final ImageView ivLikedYou;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvBlog;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  /**
   * Takes the seven views in the same order that bind finds them, and each one has already passed
   * its null check there.
   */
  private ItemYesNoCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSwipeLeftIndicator, @NonNull ImageView itemSwipeRightIndicator,
      @NonNull ImageView ivLikedYou, @NonNull ImageView ivProfile, @NonNull TextView tvBlog,
      @NonNull TextView tvLocation, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemSwipeLeftIndicator = itemSwipeLeftIndicator;
    this.itemSwipeRightIndicator = itemSwipeRightIndicator;
    this.ivLikedYou = ivLikedYou;
    this.ivProfile = ivProfile;
    this.tvBlog = tvBlog;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYesNoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent drops the layout params declared on the card's root and leaves the card
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYesNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching is done by addView
    // below. This needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_yes_no_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYesNoCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Resource ids in snake_case such as item_swipe_left_indicator map to the camelCase fields.
      // The seven lookups run in field order, and findChildViewById reaches views at any depth
      // below the root.
      id = R.id.item_swipe_left_indicator;
      ImageView itemSwipeLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (itemSwipeLeftIndicator == null) {
        break missingId;
      }

      id = R.id.item_swipe_right_indicator;
      ImageView itemSwipeRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (itemSwipeRightIndicator == null) {
        break missingId;
      }

      id = R.id.ivLikedYou;
      ImageView ivLikedYou = ViewBindings.findChildViewById(rootView, id);
      if (ivLikedYou == null) {
        break missingId;
      }

      // Reached only after the first three lookups succeeded. If ivProfile and tvName were both
      // missing, the error would name ivProfile, because the block ends at the first failure.
      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvBlog;
      TextView tvBlog = ViewBindings.findChildViewById(rootView, id);
      if (tvBlog == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ItemYesNoCardBinding((RelativeLayout) rootView, itemSwipeLeftIndicator,
          itemSwipeRightIndicator, ivLikedYou, ivProfile, tvBlog, tvLocation, tvName);
    }
    // id still holds the failing lookup's id, so the message ends in a name such as id/tvLocation
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
