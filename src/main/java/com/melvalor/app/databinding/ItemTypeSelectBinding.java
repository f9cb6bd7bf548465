/*
 * Binds item_type_select, a LinearLayout root with an AppCompatRadioButton rbSelect and a TextView
 * tvTypeSelect. Both inflate overloads inflate without attaching, attach through addView on
 * request, and hand the root to bind. bind finds both children before the constructor runs and
 * throws a NullPointerException that names the first one missing.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbSelect;

  @NonNull
  public final TextView tvTypeSelect;

  private ItemTypeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rbSelect, @NonNull TextView tvTypeSelect) {
    this.rootView = rootView;
    this.rbSelect = rbSelect;
    this.tvTypeSelect = tvTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout params from the layout are dropped and the caller must
    // attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out here and done by addView below. That path needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rbSelect;
      // The generic lookup is cast to AppCompatRadioButton on assignment, so a view with this id
      // of another type throws ClassCastException instead of breaking out.
      AppCompatRadioButton rbSelect = ViewBindings.findChildViewById(rootView, id);
      if (rbSelect == null) {
        break missingId;
      }

      // This runs only after rbSelect was found, so when both views are missing, rbSelect is the
      // one named.
      id = R.id.tvTypeSelect;
      TextView tvTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeSelect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ItemTypeSelectBinding((LinearLayout) rootView, rbSelect, tvTypeSelect);
    }
    // The message carries the resource name of the view that is missing, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
