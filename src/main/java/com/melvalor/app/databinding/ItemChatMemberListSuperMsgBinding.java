/*
 * Holds direct references to the fourteen child views of the item_chat_member_list_super_msg
 * layout. It follows the same inflate-then-bind path as the plain member-list binding and shares
 * eleven ids with it, adds ivReply and ivSuperMessage, and binds ivTopMsg_Disable where that
 * binding has ivTopMsg. bind checks the views in declaration order and stops at the first one not
 * found, throwing a NullPointerException that names its id. The root is cast to LinearLayout, so
 * the layout's top element must be one.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemChatMemberListSuperMsgBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind receives it and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivMatched;

  @NonNull
  public final ImageView ivPhotoMessage;

  /**
   * Typed TextView both here and in bind, so the layout's ivReply view must be a TextView or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView ivReply;

  @NonNull
  public final ImageView ivStickerMsg;

  @NonNull
  public final ImageView ivSuperMessage;

  /**
   * Filled from R.id.ivTopMsg_Disable; code shared with the plain member-list binding cannot reach
   * an ivTopMsg field here.
   */
  @NonNull
  public final ImageView ivTopMsgDisable;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final ImageView memberPhoto;

  @NonNull
  public final RelativeLayout rlMemberPhoto;

  @NonNull
  public final LinearLayout rlTimeUnread;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMsgDateTime;

  @NonNull
  public final TextView tvUnreadNum;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have returned a view.
   */
  private ItemChatMemberListSuperMsgBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGo, @NonNull ImageView ivMatched, @NonNull ImageView ivPhotoMessage,
      @NonNull TextView ivReply, @NonNull ImageView ivStickerMsg,
      @NonNull ImageView ivSuperMessage, @NonNull ImageView ivTopMsgDisable,
      @NonNull TextView memberName, @NonNull ImageView memberPhoto,
      @NonNull RelativeLayout rlMemberPhoto, @NonNull LinearLayout rlTimeUnread,
      @NonNull TextView tvMessage, @NonNull TextView tvMsgDateTime,
      @NonNull TextView tvUnreadNum) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.ivMatched = ivMatched;
    this.ivPhotoMessage = ivPhotoMessage;
    this.ivReply = ivReply;
    this.ivStickerMsg = ivStickerMsg;
    this.ivSuperMessage = ivSuperMessage;
    this.ivTopMsgDisable = ivTopMsgDisable;
    this.memberName = memberName;
    this.memberPhoto = memberPhoto;
    this.rlMemberPhoto = rlMemberPhoto;
    this.rlTimeUnread = rlTimeUnread;
    this.tvMessage = tvMessage;
    this.tvMsgDateTime = tvMsgDateTime;
    this.tvUnreadNum = tvUnreadNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMemberListSuperMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no layout params; prefer the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMemberListSuperMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind, while parent still
    // supplies layout params; the optional attach happens next.
    View root = inflater.inflate(R.layout.item_chat_member_list_super_msg, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMemberListSuperMsgBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the throw below with id holding the missing view's id; for
    // example, if ivTopMsg_Disable is absent, id is R.id.ivTopMsg_Disable and none of the seven
    // later views is searched.
    missingId: {
      id = R.id.ivGo;
      ImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.ivMatched;
      ImageView ivMatched = ViewBindings.findChildViewById(rootView, id);
      if (ivMatched == null) {
        break missingId;
      }

      id = R.id.ivPhotoMessage;
      ImageView ivPhotoMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoMessage == null) {
        break missingId;
      }

      id = R.id.ivReply;
      TextView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.ivStickerMsg;
      ImageView ivStickerMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMsg == null) {
        break missingId;
      }

      id = R.id.ivSuperMessage;
      ImageView ivSuperMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperMessage == null) {
        break missingId;
      }

      // The underscore in this id does not carry over to the field name ivTopMsgDisable, so a
      // search by field name will not find it in the layout.
      id = R.id.ivTopMsg_Disable;
      ImageView ivTopMsgDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivTopMsgDisable == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.member_photo;
      ImageView memberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (memberPhoto == null) {
        break missingId;
      }

      id = R.id.rlMemberPhoto;
      RelativeLayout rlMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlMemberPhoto == null) {
        break missingId;
      }

      id = R.id.rlTimeUnread;
      LinearLayout rlTimeUnread = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeUnread == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMsgDateTime;
      TextView tvMsgDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDateTime == null) {
        break missingId;
      }

      id = R.id.tvUnreadNum;
      TextView tvUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadNum == null) {
        break missingId;
      }

      // Runs only when every lookup above returned a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemChatMemberListSuperMsgBinding((LinearLayout) rootView, ivGo, ivMatched,
          ivPhotoMessage, ivReply, ivStickerMsg, ivSuperMessage, ivTopMsgDisable, memberName,
          memberPhoto, rlMemberPhoto, rlTimeUnread, tvMessage, tvMsgDateTime, tvUnreadNum);
    }
    // getResourceName returns the full package:id/entry name, so the failure message names the
    // exact id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
