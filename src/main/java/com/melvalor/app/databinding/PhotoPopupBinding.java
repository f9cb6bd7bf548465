/*
 * Binds the photo popup layout, whose LinearLayout root also serves as the popupBg field, around
 * one ImageView, ivImage. The inflate overloads create the tree and pass it to bind. bind resolves
 * the image by ID and throws if it is absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class PhotoPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  /**
   * Refers to the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout popupBg;

  private PhotoPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout popupBg) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.popupBg = popupBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the popup root stays detached with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the branch below, so the returned root is always the popup's own
    // view.
    View root = inflater.inflate(R.layout.photo_popup, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPopupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.ivImage;
      // Only this lookup can leave the block early, so a failure always reports ivImage.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The cast happens after the image lookup, so a missing ivImage is reported before a wrong
      // root type would throw ClassCastException.
      LinearLayout popupBg = (LinearLayout) rootView;

      return new PhotoPopupBinding((LinearLayout) rootView, ivImage, popupBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
