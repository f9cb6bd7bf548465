/*
 * Binds the photo fragment layout: a FrameLayout root holding one ImageView, IVMemberPhoto. The
 * inflate overloads build the tree and hand it to bind. bind looks up the image view by ID and
 * throws if it is absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class PhotoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView IVMemberPhoto;

  private PhotoFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView IVMemberPhoto) {
    this.rootView = rootView;
    this.IVMemberPhoto = IVMemberPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies the root's layout parameters; the branch below does the
    // attaching.
    View root = inflater.inflate(R.layout.photo_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // The only required child, so when it is absent the message always names IVMemberPhoto.
      id = R.id.IVMemberPhoto;
      ImageView IVMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (IVMemberPhoto == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a FrameLayout.
      return new PhotoFragmentBinding((FrameLayout) rootView, IVMemberPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
