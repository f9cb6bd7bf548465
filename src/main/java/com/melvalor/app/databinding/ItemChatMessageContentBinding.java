/*
 * Binds the item_chat_message_content layout to typed public final fields, so callers read views
 * directly instead of calling findViewById repeatedly. The inflate overloads build the view tree
 * from that layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order and throws at the first one missing; only when all are found does it hand them to the
 * private constructor. Since every field is final and set once, a binding stays tied to the tree
 * it was built from, and a different tree needs its own bind call.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.content.customView.ImFlexboxLayout;

public final class ItemChatMessageContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of any other type fails with ClassCastException rather than
   * reaching here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alertLayout;

  /**
   * Not a separate child: bind assigns the same root object here, so this field and getRoot()
   * always refer to one view.
   */
  @NonNull
  public final ConstraintLayout bubbleLayoutParent;

  @NonNull
  public final CardView cardSticker;

  @NonNull
  public final FrameLayout frameLayoutParentPhoto;

  @NonNull
  public final FrameLayout frameLayoutParentSticker;

  @NonNull
  public final FrameLayout frameLayoutParentText;

  @NonNull
  public final RelativeLayout incomingContactIconLayout;

  @NonNull
  public final ImageView ivAlertIcon;

  @NonNull
  public final ImageView ivIncomingContactIcon;

  @NonNull
  public final ImageView ivNonSendIcon;

  @NonNull
  public final ImageView ivOutgoingContactIcon;

  @NonNull
  public final ImageView ivPhotoError;

  @NonNull
  public final ImageView ivPhotoMsg;

  @NonNull
  public final ImageView ivStickerMsg;

  @NonNull
  public final RelativeLayout layoutSuperMessageIncomingSticker;

  @NonNull
  public final RelativeLayout layoutSuperMessageIncomingText;

  @NonNull
  public final RelativeLayout layoutSuperMessageOutcomingSticker;

  @NonNull
  public final RelativeLayout layoutSuperMessageOutcomingText;

  /**
   * Typed as the app's own ImFlexboxLayout, so the view inflated under msg_layout must be that
   * class or a subclass for the generic lookup in bind to return it without a ClassCastException.
   */
  @NonNull
  public final ImFlexboxLayout msgLayout;

  @NonNull
  public final LinearLayout msgLayoutParent;

  @NonNull
  public final RelativeLayout normalMsgLayout;

  @NonNull
  public final RelativeLayout outgoingContactIconLayout;

  @NonNull
  public final ProgressBar pbLoadingMsg;

  @NonNull
  public final ProgressBar pbStickerLoadingMsg;

  @NonNull
  public final ImageView profilePicImage;

  @NonNull
  public final TextView tvAlertContentMsg;

  @NonNull
  public final TextView tvAlertDateTime;

  @NonNull
  public final TextView tvAlertDesc;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPhotoTime;

  @NonNull
  public final TextView tvStickerTime;

  @NonNull
  public final RelativeLayout viewActionPhotoVerification;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDimPhoto;

  /**
   * Private so that bind is the only way to create an instance, which guarantees every argument
   * passed here was found in the tree and is non-null.
   */
  private ItemChatMessageContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alertLayout, @NonNull ConstraintLayout bubbleLayoutParent,
      @NonNull CardView cardSticker, @NonNull FrameLayout frameLayoutParentPhoto,
      @NonNull FrameLayout frameLayoutParentSticker, @NonNull FrameLayout frameLayoutParentText,
      @NonNull RelativeLayout incomingContactIconLayout, @NonNull ImageView ivAlertIcon,
      @NonNull ImageView ivIncomingContactIcon, @NonNull ImageView ivNonSendIcon,
      @NonNull ImageView ivOutgoingContactIcon, @NonNull ImageView ivPhotoError,
      @NonNull ImageView ivPhotoMsg, @NonNull ImageView ivStickerMsg,
      @NonNull RelativeLayout layoutSuperMessageIncomingSticker,
      @NonNull RelativeLayout layoutSuperMessageIncomingText,
      @NonNull RelativeLayout layoutSuperMessageOutcomingSticker,
      @NonNull RelativeLayout layoutSuperMessageOutcomingText, @NonNull ImFlexboxLayout msgLayout,
      @NonNull LinearLayout msgLayoutParent, @NonNull RelativeLayout normalMsgLayout,
      @NonNull RelativeLayout outgoingContactIconLayout, @NonNull ProgressBar pbLoadingMsg,
      @NonNull ProgressBar pbStickerLoadingMsg, @NonNull ImageView profilePicImage,
      @NonNull TextView tvAlertContentMsg, @NonNull TextView tvAlertDateTime,
      @NonNull TextView tvAlertDesc, @NonNull TextView tvDate, @NonNull TextView tvDateTime,
      @NonNull TextView tvMessage, @NonNull TextView tvPhotoTime, @NonNull TextView tvStickerTime,
      @NonNull RelativeLayout viewActionPhotoVerification, @NonNull View viewDimPhoto) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.bubbleLayoutParent = bubbleLayoutParent;
    this.cardSticker = cardSticker;
    this.frameLayoutParentPhoto = frameLayoutParentPhoto;
    this.frameLayoutParentSticker = frameLayoutParentSticker;
    this.frameLayoutParentText = frameLayoutParentText;
    this.incomingContactIconLayout = incomingContactIconLayout;
    this.ivAlertIcon = ivAlertIcon;
    this.ivIncomingContactIcon = ivIncomingContactIcon;
    this.ivNonSendIcon = ivNonSendIcon;
    this.ivOutgoingContactIcon = ivOutgoingContactIcon;
    this.ivPhotoError = ivPhotoError;
    this.ivPhotoMsg = ivPhotoMsg;
    this.ivStickerMsg = ivStickerMsg;
    this.layoutSuperMessageIncomingSticker = layoutSuperMessageIncomingSticker;
    this.layoutSuperMessageIncomingText = layoutSuperMessageIncomingText;
    this.layoutSuperMessageOutcomingSticker = layoutSuperMessageOutcomingSticker;
    this.layoutSuperMessageOutcomingText = layoutSuperMessageOutcomingText;
    this.msgLayout = msgLayout;
    this.msgLayoutParent = msgLayoutParent;
    this.normalMsgLayout = normalMsgLayout;
    this.outgoingContactIconLayout = outgoingContactIconLayout;
    this.pbLoadingMsg = pbLoadingMsg;
    this.pbStickerLoadingMsg = pbStickerLoadingMsg;
    this.profilePicImage = profilePicImage;
    this.tvAlertContentMsg = tvAlertContentMsg;
    this.tvAlertDateTime = tvAlertDateTime;
    this.tvAlertDesc = tvAlertDesc;
    this.tvDate = tvDate;
    this.tvDateTime = tvDateTime;
    this.tvMessage = tvMessage;
    this.tvPhotoTime = tvPhotoTime;
    this.tvStickerTime = tvStickerTime;
    this.viewActionPhotoVerification = viewActionPhotoVerification;
    this.viewDimPhoto = viewDimPhoto;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers can use
   * ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller is then responsible for adding getRoot()
   * to a hierarchy.
   */
  @NonNull
  public static ItemChatMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because parent.addView is called on
   * it and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ItemChatMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed at false even when a parent is given: the parent only
    // supplies layout params, and attaching is done separately below so that inflate returns the
    // layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.item_chat_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageContentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.alert_layout;
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      // Reuses the root itself rather than searching for a child. The cast is placed after the
      // alert_layout check, so a missing alert_layout is reported before a wrong root type is
      // discovered.
      ConstraintLayout bubbleLayoutParent = (ConstraintLayout) rootView;

      id = R.id.cardSticker;
      CardView cardSticker = ViewBindings.findChildViewById(rootView, id);
      if (cardSticker == null) {
        break missingId;
      }

      id = R.id.frame_layout_parent_photo;
      FrameLayout frameLayoutParentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutParentPhoto == null) {
        break missingId;
      }

      id = R.id.frame_layout_parent_sticker;
      FrameLayout frameLayoutParentSticker = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutParentSticker == null) {
        break missingId;
      }

      id = R.id.frame_layout_parent_text;
      FrameLayout frameLayoutParentText = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutParentText == null) {
        break missingId;
      }

      id = R.id.incoming_contactIcon_layout;
      RelativeLayout incomingContactIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingContactIconLayout == null) {
        break missingId;
      }

      id = R.id.ivAlertIcon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.ivIncomingContactIcon;
      ImageView ivIncomingContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIncomingContactIcon == null) {
        break missingId;
      }

      id = R.id.ivNonSendIcon;
      ImageView ivNonSendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNonSendIcon == null) {
        break missingId;
      }

      id = R.id.ivOutgoingContactIcon;
      ImageView ivOutgoingContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOutgoingContactIcon == null) {
        break missingId;
      }

      id = R.id.ivPhotoError;
      ImageView ivPhotoError = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoError == null) {
        break missingId;
      }

      id = R.id.ivPhotoMsg;
      ImageView ivPhotoMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoMsg == null) {
        break missingId;
      }

      id = R.id.ivStickerMsg;
      ImageView ivStickerMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMsg == null) {
        break missingId;
      }

      id = R.id.layout_superMessageIncoming_sticker;
      RelativeLayout layoutSuperMessageIncomingSticker = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperMessageIncomingSticker == null) {
        break missingId;
      }

      id = R.id.layout_superMessageIncoming_text;
      RelativeLayout layoutSuperMessageIncomingText = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperMessageIncomingText == null) {
        break missingId;
      }

      id = R.id.layout_superMessageOutcoming_sticker;
      RelativeLayout layoutSuperMessageOutcomingSticker = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperMessageOutcomingSticker == null) {
        break missingId;
      }

      id = R.id.layout_superMessageOutcoming_text;
      RelativeLayout layoutSuperMessageOutcomingText = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperMessageOutcomingText == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      // The generic findChildViewById infers its return type from the variable, so a view with
      // this id but of a different class fails here with ClassCastException instead of returning
      // null.
      ImFlexboxLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.msg_layout_parent;
      LinearLayout msgLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (msgLayoutParent == null) {
        break missingId;
      }

      id = R.id.normal_msg_layout;
      RelativeLayout normalMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalMsgLayout == null) {
        break missingId;
      }

      id = R.id.outgoing_contactIcon_layout;
      RelativeLayout outgoingContactIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingContactIconLayout == null) {
        break missingId;
      }

      id = R.id.pbLoadingMsg;
      ProgressBar pbLoadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingMsg == null) {
        break missingId;
      }

      id = R.id.pbStickerLoadingMsg;
      ProgressBar pbStickerLoadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (pbStickerLoadingMsg == null) {
        break missingId;
      }

      id = R.id.profilePicImage;
      ImageView profilePicImage = ViewBindings.findChildViewById(rootView, id);
      if (profilePicImage == null) {
        break missingId;
      }

      id = R.id.tvAlertContentMsg;
      TextView tvAlertContentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertContentMsg == null) {
        break missingId;
      }

      id = R.id.tvAlertDateTime;
      TextView tvAlertDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDateTime == null) {
        break missingId;
      }

      id = R.id.tvAlertDesc;
      TextView tvAlertDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDesc == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPhotoTime;
      TextView tvPhotoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTime == null) {
        break missingId;
      }

      id = R.id.tvStickerTime;
      TextView tvStickerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerTime == null) {
        break missingId;
      }

      id = R.id.viewActionPhotoVerification;
      RelativeLayout viewActionPhotoVerification = ViewBindings.findChildViewById(rootView, id);
      if (viewActionPhotoVerification == null) {
        break missingId;
      }

      id = R.id.viewDimPhoto;
      View viewDimPhoto = ViewBindings.findChildViewById(rootView, id);
      if (viewDimPhoto == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null; the root is cast
      // again because the constructor's first parameter is typed ConstraintLayout.
      return new ItemChatMessageContentBinding((ConstraintLayout) rootView, alertLayout,
          bubbleLayoutParent, cardSticker, frameLayoutParentPhoto, frameLayoutParentSticker,
          frameLayoutParentText, incomingContactIconLayout, ivAlertIcon, ivIncomingContactIcon,
          ivNonSendIcon, ivOutgoingContactIcon, ivPhotoError, ivPhotoMsg, ivStickerMsg,
          layoutSuperMessageIncomingSticker, layoutSuperMessageIncomingText,
          layoutSuperMessageOutcomingSticker, layoutSuperMessageOutcomingText, msgLayout,
          msgLayoutParent, normalMsgLayout, outgoingContactIconLayout, pbLoadingMsg,
          pbStickerLoadingMsg, profilePicImage, tvAlertContentMsg, tvAlertDateTime, tvAlertDesc,
          tvDate, tvDateTime, tvMessage, tvPhotoTime, tvStickerTime, viewActionPhotoVerification,
          viewDimPhoto);
    }
    // getResourceName turns the int id into readable text for the message, e.g.
    // com.melvalor.app:id/alert_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a layout that does not match this binding, for example a
    // resource variant that lacks one of the ids; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
