/*
 * Binds the custom camera layout, R.layout.activity_custom_camera, to twenty typed child views
 * under a RelativeLayout root. These include preview containers, capture and confirm controls, a
 * captured-image view, a guideline image, an alert area, a toolbar and a progress overlay. inflate
 * creates the tree and passes its root to bind, which looks the views up one by one in a fixed
 * order. bind either throws on the first absent view or hands all of them to the private
 * constructor. Every field is final, so the binding reflects the tree as it stood at bind time.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityCustomCameraBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout only after all twenty lookups succeed; getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final RelativeLayout btnCapture;

  /**
   * Typed as plain View, so only View members are available without a further cast.
   */
  @NonNull
  public final View btnCaptureInside;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ConstraintLayout cameraPreviewContainer;

  @NonNull
  public final RelativeLayout cameraView;

  @NonNull
  public final ConstraintLayout capturedImageContainer;

  @NonNull
  public final ImageView ivCamIcon;

  @NonNull
  public final ImageView ivCapturedImage;

  @NonNull
  public final ImageView ivGuideline;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final TextView tvCameraAlert;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RelativeLayout viewCameraAlert;

  /**
   * Called only by bind, with twenty views it has already checked for null, in the same order as
   * the field list.
   */
  private ActivityCustomCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull RelativeLayout bottomView,
      @NonNull Button btnCancel, @NonNull RelativeLayout btnCapture, @NonNull View btnCaptureInside,
      @NonNull Button btnConfirm, @NonNull FrameLayout cameraPreview,
      @NonNull ConstraintLayout cameraPreviewContainer, @NonNull RelativeLayout cameraView,
      @NonNull ConstraintLayout capturedImageContainer, @NonNull ImageView ivCamIcon,
      @NonNull ImageView ivCapturedImage, @NonNull ImageView ivGuideline,
      @NonNull TextView myToolbarTitle, @NonNull FrameLayout progressLayout,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topView, @NonNull TextView tvCameraAlert,
      @NonNull TextView tvDesc, @NonNull RelativeLayout viewCameraAlert) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.bottomView = bottomView;
    this.btnCancel = btnCancel;
    this.btnCapture = btnCapture;
    this.btnCaptureInside = btnCaptureInside;
    this.btnConfirm = btnConfirm;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewContainer = cameraPreviewContainer;
    this.cameraView = cameraView;
    this.capturedImageContainer = capturedImageContainer;
    this.ivCamIcon = ivCamIcon;
    this.ivCapturedImage = ivCapturedImage;
    this.ivGuideline = ivGuideline;
    this.myToolbarTitle = myToolbarTitle;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tvCameraAlert = tvCameraAlert;
    this.tvDesc = tvDesc;
    this.viewCameraAlert = viewCameraAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout root even when a parent is given. The
    // parent then only supplies LayoutParams, and addView below attaches when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCameraBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the listed order and stop at the first absent ID, so with several views
    // missing only the earliest one is reported, such as action_container before topView.
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.bottomView;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Declared as a RelativeLayout, not a Button. The generic lookup result is cast to this type
      // at assignment, so a view of another class under btnCapture fails with ClassCastException
      // rather than the missing-view error.
      id = R.id.btnCapture;
      RelativeLayout btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnCaptureInside;
      View btnCaptureInside = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureInside == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_container;
      ConstraintLayout cameraPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewContainer == null) {
        break missingId;
      }

      id = R.id.cameraView;
      RelativeLayout cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // The ID capturedImage_container mixes camel case and an underscore; the field drops the
      // underscore, while error messages keep the resource name as written.
      id = R.id.capturedImage_container;
      ConstraintLayout capturedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (capturedImageContainer == null) {
        break missingId;
      }

      id = R.id.ivCamIcon;
      ImageView ivCamIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCamIcon == null) {
        break missingId;
      }

      id = R.id.ivCapturedImage;
      ImageView ivCapturedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCapturedImage == null) {
        break missingId;
      }

      id = R.id.ivGuideline;
      ImageView ivGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideline == null) {
        break missingId;
      }

      // The title TextView uses ID my_toolbar_title while the Toolbar below uses toolbar; both
      // must exist for binding to succeed.
      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvCameraAlert;
      TextView tvCameraAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraAlert == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.viewCameraAlert;
      RelativeLayout viewCameraAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraAlert == null) {
        break missingId;
      }

      // Reached only when all twenty lookups return non-null views; the root cast to
      // RelativeLayout is the last check, throwing ClassCastException for a root of another type.
      return new ActivityCustomCameraBinding((RelativeLayout) rootView, actionContainer, bottomView,
          btnCancel, btnCapture, btnCaptureInside, btnConfirm, cameraPreview,
          cameraPreviewContainer, cameraView, capturedImageContainer, ivCamIcon, ivCapturedImage,
          ivGuideline, myToolbarTitle, progressLayout, toolbar, topView, tvCameraAlert, tvDesc,
          viewCameraAlert);
    }
    // For example, if ivGuideline is missing, the first twelve lookups pass, the thirteenth breaks
    // with id equal to R.id.ivGuideline, and the exception message ends in id/ivGuideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
