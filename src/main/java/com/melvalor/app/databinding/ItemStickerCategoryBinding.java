/*
 * Holds direct references to the root ConstraintLayout of the item_sticker_category layout and to
 * its two ImageViews and its ProgressBar, so callers never search for them by id again. Both
 * inflate overloads end in bind, and bind can also wrap a view that was inflated elsewhere. bind
 * resolves every child before it calls the private constructor, so a returned binding never has a
 * null field.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemStickerCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null.
   */
  private ItemStickerCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPlaceholder, @NonNull ImageView ivSticker,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.ivPlaceholder = ivPlaceholder;
    this.ivSticker = ivSticker;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means any layout params declared on the layout's root are dropped, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params and attaching
    // happens on the next lines. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_sticker_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerCategoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // A successful pass returns from inside this block, so the code after it runs only when a
    // lookup failed, with id still holding that view's id.
    missingId: {
      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ItemStickerCategoryBinding((ConstraintLayout) rootView, ivPlaceholder, ivSticker,
          pbLoading);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing ivSticker produces a
    // message ending in id/ivSticker instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
