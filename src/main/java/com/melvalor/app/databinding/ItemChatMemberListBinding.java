/*
 * Holds direct references to the views of the item_chat_member_list layout so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which finds twelve child views by
 * id in a fixed order and builds the instance only when every one is found. The first missing view
 * stops the search and raises a NullPointerException naming its id. The layout root must be a
 * LinearLayout, because bind casts it to one.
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

public final class ItemChatMemberListBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is the view handed to bind and the one getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivMatched;

  @NonNull
  public final ImageView ivPhotoMessage;

  @NonNull
  public final ImageView ivStickerMsg;

  @NonNull
  public final ImageView ivTopMsg;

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
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ItemChatMemberListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGo,
      @NonNull ImageView ivMatched, @NonNull ImageView ivPhotoMessage,
      @NonNull ImageView ivStickerMsg, @NonNull ImageView ivTopMsg, @NonNull TextView memberName,
      @NonNull ImageView memberPhoto, @NonNull RelativeLayout rlMemberPhoto,
      @NonNull LinearLayout rlTimeUnread, @NonNull TextView tvMessage,
      @NonNull TextView tvMsgDateTime, @NonNull TextView tvUnreadNum) {
    this.rootView = rootView;
    this.ivGo = ivGo;
    this.ivMatched = ivMatched;
    this.ivPhotoMessage = ivPhotoMessage;
    this.ivStickerMsg = ivStickerMsg;
    this.ivTopMsg = ivTopMsg;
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
  public static ItemChatMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are dropped; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout root, which bind needs; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.item_chat_member_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMemberListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below with id still set to the missing
    // view's id; for example, if ivGo is found but ivMatched is not, id equals R.id.ivMatched and
    // the later ten views are never searched.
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

      id = R.id.ivStickerMsg;
      ImageView ivStickerMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMsg == null) {
        break missingId;
      }

      id = R.id.ivTopMsg;
      ImageView ivTopMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopMsg == null) {
        break missingId;
      }

      // The ids here are member_name and member_photo while the fields are memberName and
      // memberPhoto, so searching the layout for the field names will not find them.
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

      // Reached only when all twelve lookups returned a view.
      return new ItemChatMemberListBinding((LinearLayout) rootView, ivGo, ivMatched,
          ivPhotoMessage, ivStickerMsg, ivTopMsg, memberName, memberPhoto, rlMemberPhoto,
          rlTimeUnread, tvMessage, tvMsgDateTime, tvUnreadNum);
    }
    // getResourceName gives the full name in the form package:id/entry, so the ivMatched case
    // above reports something like com.melvalor.app:id/ivMatched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
