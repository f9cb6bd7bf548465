/*
 * Binds the item_profile_contact_method layout, whose root is a single ImageView with no child
 * views. inflate passes the inflated root to bind, which only checks for null and casts, so no
 * child lookup can fail.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvalor.app.R;

public final class ItemProfileContactMethodBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ItemProfileContactMethodBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileContactMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent adds the detached root to parent, which must then be non-null.
   */
  @NonNull
  public static ItemProfileContactMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_contact_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileContactMethodBinding bind(@NonNull View rootView) {
    // This check runs despite the NonNull annotation, so a null argument fails with the message
    // rootView instead of inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws a ClassCastException here.
    return new ItemProfileContactMethodBinding((ImageView) rootView);
  }
}
