/*
 * Binds the item_progress_bar_transparent_bg layout, a RelativeLayout root containing one
 * ProgressBar. The root is exposed both through getRoot and as layoutDimView. bind casts the root
 * first, then looks up the progress bar and throws with its id name if it is missing.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemProgressBarTransparentBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout layoutDimView;

  @NonNull
  public final ProgressBar progressBar2;

  private ItemProgressBarTransparentBgBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutDimView, @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.layoutDimView = layoutDimView;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBarTransparentBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the detached root to parent, so parent must not be null in that case.
   */
  @NonNull
  public static ItemProgressBarTransparentBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_progress_bar_transparent_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other lookups, the cast comes before the labelled block, so a non-RelativeLayout
   * root throws a ClassCastException before any child is searched.
   */
  @NonNull
  public static ItemProgressBarTransparentBgBinding bind(@NonNull View rootView) {
    // The root itself doubles as the dim view.
    RelativeLayout layoutDimView = (RelativeLayout) rootView;

    // progressBar2 is the only child looked up, so it is the only id this block can report.
    int id;
    missingId: {
      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // layoutDimView and the root argument are the same view passed twice.
      return new ItemProgressBarTransparentBgBinding((RelativeLayout) rootView, layoutDimView,
          progressBar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
