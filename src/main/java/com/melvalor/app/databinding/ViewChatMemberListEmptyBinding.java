/*
 * Wraps the view_chat_member_list_empty layout, a RelativeLayout root with a send button, a
 * RecyclerView, a logo, a title and a description. The inflate overloads produce a view tree and
 * pass it to bind. bind resolves each child ID in order and constructs this object only when every
 * view exists. Otherwise it throws a NullPointerException carrying the first missing ID's resource
 * name.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ViewChatMemberListEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendMsg;

  @NonNull
  public final RecyclerView chatMemberEmptyRecyclerView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances exist only after bind has confirmed all child views
   * are present.
   */
  private ViewChatMemberListEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendMsg, @NonNull RecyclerView chatMemberEmptyRecyclerView,
      @NonNull ImageView ivLogo, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSendMsg = btnSendMsg;
    this.chatMemberEmptyRecyclerView = chatMemberEmptyRecyclerView;
    this.ivLogo = ivLogo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatMemberListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatMemberListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach. This keeps root as the
    // layout's own top view, which bind needs for its lookups and its root cast.
    View root = inflater.inflate(R.layout.view_chat_member_list_empty, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatMemberListEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first records its ID in id, so the error path can report whichever view was
      // absent.
      id = R.id.btnSendMsg;
      Button btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      id = R.id.chatMemberEmptyRecyclerView;
      RecyclerView chatMemberEmptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatMemberEmptyRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups succeed. A root of another
      // type throws ClassCastException, not the missing-view error.
      return new ViewChatMemberListEmptyBinding((RelativeLayout) rootView, btnSendMsg,
          chatMemberEmptyRecyclerView, ivLogo, tvDesc, tvTitle);
    }
    // Suppose btnSendMsg and chatMemberEmptyRecyclerView resolve but ivLogo does not. id holds
    // R.id.ivLogo, and the message ends with its full resource name, package:id/ivLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
