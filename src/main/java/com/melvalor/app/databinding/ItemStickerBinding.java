/*
 * Binds the item_sticker layout, a ConstraintLayout holding a placeholder image, the sticker image
 * and a loading ProgressBar, to typed fields. Both inflate overloads funnel into bind, which finds
 * the three children in a fixed order. It either returns the binding or throws with the first
 * missing id's name.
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

public final class ItemStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * ivPlaceholder and ivSticker are both ImageView, so swapping these arguments would compile but
   * point each field at the other view.
   */
  private ItemStickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlaceholder,
      @NonNull ImageView ivSticker, @NonNull ProgressBar pbLoading) {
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
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent adds the detached root to parent, which must be non-null. The inflate
   * call never attaches, so bind always receives the layout's root.
   */
  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ivPlaceholder, ivSticker, then pbLoading, setting id before each so that a break
   * names the view that was missing.
   */
  @NonNull
  public static ItemStickerBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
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
      // A view under pbLoading that is not a ProgressBar fails the assignment with a
      // ClassCastException.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all three children exist.
      return new ItemStickerBinding((ConstraintLayout) rootView, ivPlaceholder, ivSticker,
          pbLoading);
    }
    // For example, a layout without pbLoading passes two checks and breaks with id equal to
    // R.id.pbLoading, whose resource name fills the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
