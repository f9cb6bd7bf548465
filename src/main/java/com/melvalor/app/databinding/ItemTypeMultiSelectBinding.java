/*
 * Keeps references to the LinearLayout root of item_type_multi_select and to its ImageView
 * ivSelected and TextView tvTypeSelect. Inflation runs from the one-argument inflate to the
 * three-argument inflate and then to bind; bind alone wraps a view that is already inflated. Both
 * lookups must succeed before the constructor runs, so every field is set and non-null from the
 * start.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemTypeMultiSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvTypeSelect;

  private ItemTypeMultiSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelected,
      @NonNull TextView tvTypeSelect) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvTypeSelect = tvTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the view stays detached and any layout params on its root are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params. addView then
    // attaches the view when asked, and this needs a non-null parent.
    View root = inflater.inflate(R.layout.item_type_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeMultiSelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. If both ivSelected and tvTypeSelect are missing, only
      // ivSelected is reported, because the first failure ends the block.
      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvTypeSelect;
      TextView tvTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemTypeMultiSelectBinding((LinearLayout) rootView, ivSelected, tvTypeSelect);
    }
    // The resource name yields a readable message, such as one ending in id/tvTypeSelect, in place
    // of the raw id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
