/*
 * Wraps the popup_remove_account layout, whose root is a RelativeLayout. It exposes a card, an
 * icon, a toolbar and several text views as typed, non-null fields. The inflate overloads create
 * the view tree and delegate to bind. bind finds each child by ID in declaration order and builds
 * the instance only if all are found; otherwise it throws a NullPointerException naming the first
 * missing ID. popupBg and getRoot() refer to the same root object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melvalor.app.R;

public final class PopupRemoveAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cvPauseButton;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final RelativeLayout popupBg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPause;

  /**
   * The constructor is reachable only through bind, so every field is known to be non-null once an
   * instance exists.
   */
  private PopupRemoveAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cvPauseButton, @NonNull ImageView ivPause,
      @NonNull TextView myToolbarTitle, @NonNull RelativeLayout popupBg, @NonNull Toolbar toolbar,
      @NonNull TextView tvDelete, @NonNull TextView tvMsg, @NonNull TextView tvPause) {
    this.rootView = rootView;
    this.cvPauseButton = cvPauseButton;
    this.ivPause = ivPause;
    this.myToolbarTitle = myToolbarTitle;
    this.popupBg = popupBg;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvMsg = tvMsg;
    this.tvPause = tvPause;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRemoveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRemoveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by the explicit addView below, so the inflater always returns this
    // layout's own root, which bind requires. Passing parent still lets the root receive matching
    // layout params.
    View root = inflater.inflate(R.layout.popup_remove_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRemoveAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its ID in id first. A failed lookup breaks out with id naming that
      // view, and no later lookups run.
      id = R.id.cvPauseButton;
      MaterialCardView cvPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (cvPauseButton == null) {
        break missingId;
      }

      id = R.id.ivPause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      // This ID uses the snake_case resource name my_toolbar_title, while the field is
      // myToolbarTitle. A rename in the layout has to match this ID, not the field name.
      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      // popupBg is the root cast to RelativeLayout, not a searched child. If the root has a
      // different type, the cast throws ClassCastException before any remaining lookups run.
      RelativeLayout popupBg = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvPause;
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      return new PopupRemoveAccountBinding((RelativeLayout) rootView, cvPauseButton, ivPause,
          myToolbarTitle, popupBg, toolbar, tvDelete, tvMsg, tvPause);
    }
    // Suppose cvPauseButton and ivPause are found but my_toolbar_title is not. id equals
    // R.id.my_toolbar_title here, and the thrown message ends with a name of the form
    // package:id/my_toolbar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
