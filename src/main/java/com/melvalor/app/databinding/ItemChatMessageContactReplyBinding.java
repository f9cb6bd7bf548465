/*
 * Holds direct references to the views of the item_chat_message_contact_reply layout: three
 * buttons, a title text and a RelativeLayout child, under a RelativeLayout root. Both inflate
 * overloads pass the inflated root to bind, which looks up the five children in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemChatMessageContactReplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnNotNow;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView tvOptionTitle;

  /**
   * Private, so instances come only from bind once all five views have been found.
   */
  private ItemChatMessageContactReplyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNo, @NonNull Button btnNotNow, @NonNull Button btnYes,
      @NonNull RelativeLayout progressLayout, @NonNull TextView tvOptionTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnNotNow = btnNotNow;
    this.btnYes = btnYes;
    this.progressLayout = progressLayout;
    this.tvOptionTitle = tvOptionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageContactReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root; the three-argument overload keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageContactReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets the layout root, and is added to parent only
    // when asked; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_message_contact_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageContactReplyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // On the first null lookup control leaves this block with id still naming that view; for
    // example, a missing btnYes leaves id at R.id.btnYes, and progressLayout and tvOptionTitle are
    // not searched.
    missingId: {
      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      Button btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tvOptionTitle;
      TextView tvOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException here.
      return new ItemChatMessageContactReplyBinding((RelativeLayout) rootView, btnNo, btnNotNow,
          btnYes, progressLayout, tvOptionTitle);
    }
    // getResourceName turns the numeric id into its full package:id/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
