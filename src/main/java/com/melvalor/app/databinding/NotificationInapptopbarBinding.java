/*
 * Binds the in-app notification top bar layout, exposing its RelativeLayout root, also held as
 * alertContent, plus a photo ImageView and two TextViews. The inflate overloads build the tree and
 * pass it to bind. bind casts the root, then looks up the three children by ID and throws on the
 * first one missing.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class NotificationInapptopbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as rootView, set from the cast in bind.
   */
  @NonNull
  public final RelativeLayout alertContent;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  private NotificationInapptopbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout alertContent, @NonNull ImageView ivPhoto,
      @NonNull TextView tvMessage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.alertContent = alertContent;
    this.ivPhoto = ivPhoto;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationInapptopbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationInapptopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters; attachment happens in the branch
    // below.
    View root = inflater.inflate(R.layout.notification_inapptopbar, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationInapptopbarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // The cast comes first and sets no id, and each break below follows an assignment to id.
      // This keeps id definitely assigned on every path to the message lookup, as the compiler
      // requires. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout alertContent = (RelativeLayout) rootView;

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after ivPhoto and tvMessage were found, so a failure here names tvName.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new NotificationInapptopbarBinding((RelativeLayout) rootView, alertContent, ivPhoto,
          tvMessage, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
