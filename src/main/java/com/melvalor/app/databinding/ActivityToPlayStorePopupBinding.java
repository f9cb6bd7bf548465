/*
 * Binds the activity_to_play_store_popup layout, exposing its RelativeLayout root and six child
 * views as final fields. inflate builds the tree, optionally adds it to a parent, then defers to
 * bind. bind resolves each child by id, and a binding is created only when every lookup succeeds.
 * The first id not found is reported through a NullPointerException.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityToPlayStorePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final LinearLayout llStar;

  @NonNull
  public final CardView rlButton;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvALertButtonText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after all six views are confirmed non-null.
   */
  private ActivityToPlayStorePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnClose, @NonNull LinearLayout llStar, @NonNull CardView rlButton,
      @NonNull RelativeLayout rlHeader, @NonNull TextView tvALertButtonText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llStar = llStar;
    this.rlButton = rlButton;
    this.rlHeader = rlHeader;
    this.tvALertButtonText = tvALertButtonText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToPlayStorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToPlayStorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a parent is used only for layout params unless attachToParent asks
    // for addView. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_to_play_store_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToPlayStorePopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. If both llStar and tvTitle are
    // absent, only llStar is named in the exception.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById is generic. A view that has this id but is not an AppCompatButton fails
      // with a ClassCastException at this assignment, not with the missing-view error.
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.llStar;
      LinearLayout llStar = ViewBindings.findChildViewById(rootView, id);
      if (llStar == null) {
        break missingId;
      }

      id = R.id.rlButton;
      CardView rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tvALertButtonText;
      TextView tvALertButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvALertButtonText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout. A layout rooted in another type fails here with a
      // ClassCastException.
      return new ActivityToPlayStorePopupBinding((RelativeLayout) rootView, btnClose, llStar,
          rlButton, rlHeader, tvALertButtonText, tvTitle);
    }
    // getResourceName maps the saved id to its full resource name, so the message names the view,
    // such as id/rlButton, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
