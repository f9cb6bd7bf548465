/*
 * Wraps the view_action_item_layout layout, a FrameLayout holding an icon image and a badge text
 * view. inflate creates the tree and hands it to bind. bind finds both children by ID and returns
 * a populated instance, or throws naming the first one it could not find.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ViewActionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView txtBadge;

  /**
   * The constructor is private, so both child references reach it only after bind has checked them
   * for null.
   */
  private ViewActionItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView txtBadge) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.txtBadge = txtBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives this layout's root. Attachment, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_action_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txtBadge;
      TextView txtBadge = ViewBindings.findChildViewById(rootView, id);
      if (txtBadge == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout with a different root type throws
      // ClassCastException here even though both children were found.
      return new ViewActionItemLayoutBinding((FrameLayout) rootView, ivIcon, txtBadge);
    }
    // Suppose ivIcon is found but txtBadge is not. id equals R.id.txtBadge, and the message shows
    // its full resource name, package:id/txtBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
