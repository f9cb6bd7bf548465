/*
 * Binds the loading view layout, whose LinearLayout root also serves as the dialogView field,
 * alongside one ProgressBar. The inflate overloads build the tree and pass it to bind. bind casts
 * the root and looks up the progress bar, throwing if the bar is absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final ProgressBar progressBar2;

  private LoadingViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogView,
      @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the returned root is always this layout's own view.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // dialogView is the root itself, not a child lookup, so it and getRoot() return the same
    // object. A root that is not a LinearLayout throws ClassCastException here, before any search.
    LinearLayout dialogView = (LinearLayout) rootView;

    int id = R.id.progressBar2;
    ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
    // With just one required child, a single check stands in for the labeled block the other
    // bindings use. The message carries the resource name of progressBar2.
    if (progressBar2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LoadingViewBinding((LinearLayout) rootView, dialogView, progressBar2);
  }
}
