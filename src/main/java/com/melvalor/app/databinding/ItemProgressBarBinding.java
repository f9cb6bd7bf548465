/*
 * Binds the item_progress_bar layout, a LinearLayout holding a ProgressBar and a loading message
 * TextView. The root is exposed twice, as getRoot and as progressLayout. bind looks up the two
 * children by id and throws naming the first absent one.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as the root; bind assigns it from rootView instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView tvLoadingMsg;

  private ItemProgressBarBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull TextView tvLoadingMsg) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.tvLoadingMsg = tvLoadingMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent. The root is inflated detached and then
   * added, so the binding always wraps the layout's own root.
   */
  @NonNull
  public static ItemProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only progressBar and tvLoadingMsg are searched for. progressLayout comes from the root, so it
   * can never be the missing id.
   */
  @NonNull
  public static ItemProgressBarBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-LinearLayout root; it runs after the
      // progressBar lookup and before tvLoadingMsg's.
      LinearLayout progressLayout = (LinearLayout) rootView;

      id = R.id.tvLoadingMsg;
      TextView tvLoadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMsg == null) {
        break missingId;
      }

      // rootView and progressLayout are the same view, passed once as the root and once as the
      // named field.
      return new ItemProgressBarBinding((LinearLayout) rootView, progressBar, progressLayout,
          tvLoadingMsg);
    }
    // For example, if tvLoadingMsg is absent, id is R.id.tvLoadingMsg when the block breaks, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
