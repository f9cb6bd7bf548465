/*
 * Binds the item_profile_divider_big layout, a bare LinearLayout with no referenced children. Both
 * inflate overloads feed the root to bind, which only rejects null and casts it, so the object
 * exposes nothing beyond getRoot.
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

public final class ItemProfileDividerBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemProfileDividerBigBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileDividerBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent for its LayoutParams but not attached. When attachToParent is
   * true it is added afterwards, which needs a non-null parent.
   */
  @NonNull
  public static ItemProfileDividerBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_divider_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileDividerBigBinding bind(@NonNull View rootView) {
    // Rejects null with the message rootView before the cast below is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ItemProfileDividerBigBinding((LinearLayout) rootView);
  }
}
