/*
 * Binds the crop-photo layout to its three child views under a CoordinatorLayout root: a
 * CropImageView from the cropper library, a Toolbar and its title TextView. inflate creates the
 * tree, and bind looks each view up by ID, failing on the first one absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.melvalor.app.R;

public final class ActivityCropPhotoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView myToolbarTitle;

  private ActivityCropPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull Toolbar myToolbar,
      @NonNull TextView myToolbarTitle) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.myToolbar = myToolbar;
    this.myToolbarTitle = myToolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, is bound; addView below attaches it
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropPhotoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // IDs my_toolbar and my_toolbar_title map to myToolbar and myToolbarTitle; an error message
      // shows the ID's resource name, not the field name.
      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a CoordinatorLayout or this
      // cast throws ClassCastException.
      return new ActivityCropPhotoBinding((CoordinatorLayout) rootView, cropImageView, myToolbar,
          myToolbarTitle);
    }
    // If cropImageView is absent, id is still R.id.cropImageView, so the message names it even
    // though the later views were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
