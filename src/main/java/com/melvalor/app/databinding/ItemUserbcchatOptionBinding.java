/*
 * Binds item_userbcchat_option, whose RelativeLayout root also fills the content field, together
 * with an ImageView ivTick and a TextView tvTitle. Both inflate overloads end in bind. bind checks
 * ivTick and then tvTitle, and throws a NullPointerException naming the first one missing.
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

public final class ItemUserbcchatOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView and getRoot(), so changes made through content act on the root
   * itself.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvTitle;

  private ItemUserbcchatOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView ivTick, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.ivTick = ivTick;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserbcchatOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops root layout params and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserbcchatOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. With attachToParent true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.item_userbcchat_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserbcchatOptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Taken from rootView by a cast rather than by lookup, so it can never be the missing view.
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout content = (RelativeLayout) rootView;

      // findChildViewById searches only below the root, so ivTick and tvTitle must be descendants.
      id = R.id.ivTick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemUserbcchatOptionBinding((RelativeLayout) rootView, content, ivTick, tvTitle);
    }
    // Reached only after a failed lookup, with id holding either ivTick or tvTitle. The message
    // ends in that view's id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
