/*
 * Binds the item_profile_divider_small layout, a LinearLayout root with no child fields. The
 * inflate overloads hand the root to bind, which checks for null and casts. The resulting object
 * only returns that root.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvalor.app.R;

public final class ItemProfileDividerSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemProfileDividerSmallBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileDividerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets its LayoutParams apply even when attachToParent is false. A true value
   * adds the root manually and therefore needs a non-null parent.
   */
  @NonNull
  public static ItemProfileDividerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_divider_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileDividerSmallBinding bind(@NonNull View rootView) {
    // A null argument throws here with the message rootView, before any cast or field assignment.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout fails this cast with a ClassCastException.
    return new ItemProfileDividerSmallBinding((LinearLayout) rootView);
  }
}
