/*
 * Keeps references to the RelativeLayout root of item_view_contact and to its two ImageViews,
 * ivContactIcon and ivContactIndicator. Callers inflate through either overload, which ends in
 * bind, or call bind on a view that is already inflated. bind resolves both images in order before
 * the constructor runs, so a returned binding has no null fields.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemViewContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivContactIcon;

  @NonNull
  public final ImageView ivContactIndicator;

  private ItemViewContactBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivContactIcon, @NonNull ImageView ivContactIndicator) {
    this.rootView = rootView;
    this.ivContactIcon = ivContactIcon;
    this.ivContactIndicator = ivContactIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params declared on the root are ignored and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and addView does it when requested. This requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewContactBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups go icon first, then indicator. If both are missing, the exception names only
      // ivContactIcon.
      id = R.id.ivContactIcon;
      ImageView ivContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivContactIcon == null) {
        break missingId;
      }

      id = R.id.ivContactIndicator;
      ImageView ivContactIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivContactIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new ItemViewContactBinding((RelativeLayout) rootView, ivContactIcon,
          ivContactIndicator);
    }
    // getResourceName turns the id into a package:id/entry string for the message, for example one
    // ending in id/ivContactIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
