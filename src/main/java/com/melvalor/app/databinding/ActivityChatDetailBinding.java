/*
 * Binds the chat-detail screen's layout to thirty typed, non-null view fields, covering the
 * toolbar, the message input bar, the sticker picker and purchase area, the super-message and tips
 * areas, and a fragment container. The inflate overloads build the view tree and pass its root to
 * bind; bind, also usable on an existing root, finds each required view by id in a fixed order and
 * stops at the first one absent. Construction happens only through bind, so the object exists only
 * when the layout holds every view. The fields are final and set once, and the object keeps no
 * other state.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.melvalor.app.R;

/**
 * Field names follow the layout ids with underscores removed and the next letter upper-cased, so
 * app_bar becomes appBar and layout_PurchaseSticker becomes layoutPurchaseSticker.
 */
public final class ActivityChatDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Keeps the id's leading capital, so the field reads AddMsgBar and not addMsgBar.
   */
  @NonNull
  public final LinearLayoutCompat AddMsgBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView bgBottom;

  @NonNull
  public final ImageView bgTop;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final RelativeLayout btnUserComment;

  @NonNull
  public final RelativeLayout chatInputContainer;

  @NonNull
  public final LinearLayout chatMsgMain;

  @NonNull
  public final EditText etChatInput;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivCameraBtn;

  @NonNull
  public final ImageView ivChatBtn;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final ImageView ivSuperMessage;

  @NonNull
  public final RelativeLayout layoutPurchaseSticker;

  @NonNull
  public final LinearLayout layoutPurchaseStickerButton;

  @NonNull
  public final RelativeLayout layoutSticker;

  @NonNull
  public final LinearLayout layoutStickerCategoryLine;

  @NonNull
  public final LinearLayout layoutSuperMessage;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final RecyclerView scrollviewStickerCategory;

  @NonNull
  public final RecyclerView scrollviewStickerValue;

  @NonNull
  public final LinearLayout sendLayout;

  /**
   * Typed as the library's MaskableFrameLayout, so the view with this id must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final MaskableFrameLayout stickerFrame;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarProfilePhoto;

  @NonNull
  public final TextView tvPurchaseSticker;

  @NonNull
  public final TextView tvTips;

  private ActivityChatDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat AddMsgBar, @NonNull AppBarLayout appBar,
      @NonNull ImageView bgBottom, @NonNull ImageView bgTop, @NonNull RelativeLayout bottomView,
      @NonNull RelativeLayout btnUserComment, @NonNull RelativeLayout chatInputContainer,
      @NonNull LinearLayout chatMsgMain, @NonNull EditText etChatInput,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivCameraBtn,
      @NonNull ImageView ivChatBtn, @NonNull ImageView ivHeart, @NonNull ImageView ivSticker,
      @NonNull ImageView ivSuperMessage, @NonNull RelativeLayout layoutPurchaseSticker,
      @NonNull LinearLayout layoutPurchaseStickerButton, @NonNull RelativeLayout layoutSticker,
      @NonNull LinearLayout layoutStickerCategoryLine, @NonNull LinearLayout layoutSuperMessage,
      @NonNull TextView myToolbarTitle, @NonNull RecyclerView scrollviewStickerCategory,
      @NonNull RecyclerView scrollviewStickerValue, @NonNull LinearLayout sendLayout,
      @NonNull MaskableFrameLayout stickerFrame, @NonNull RelativeLayout tipsLayout,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarProfilePhoto,
      @NonNull TextView tvPurchaseSticker, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.AddMsgBar = AddMsgBar;
    this.appBar = appBar;
    this.bgBottom = bgBottom;
    this.bgTop = bgTop;
    this.bottomView = bottomView;
    this.btnUserComment = btnUserComment;
    this.chatInputContainer = chatInputContainer;
    this.chatMsgMain = chatMsgMain;
    this.etChatInput = etChatInput;
    this.fragmentContainer = fragmentContainer;
    this.ivCameraBtn = ivCameraBtn;
    this.ivChatBtn = ivChatBtn;
    this.ivHeart = ivHeart;
    this.ivSticker = ivSticker;
    this.ivSuperMessage = ivSuperMessage;
    this.layoutPurchaseSticker = layoutPurchaseSticker;
    this.layoutPurchaseStickerButton = layoutPurchaseStickerButton;
    this.layoutSticker = layoutSticker;
    this.layoutStickerCategoryLine = layoutStickerCategoryLine;
    this.layoutSuperMessage = layoutSuperMessage;
    this.myToolbarTitle = myToolbarTitle;
    this.scrollviewStickerCategory = scrollviewStickerCategory;
    this.scrollviewStickerValue = scrollviewStickerValue;
    this.sendLayout = sendLayout;
    this.stickerFrame = stickerFrame;
    this.tipsLayout = tipsLayout;
    this.toolbar = toolbar;
    this.toolbarProfilePhoto = toolbarProfilePhoto;
    this.tvPurchaseSticker = tvPurchaseSticker;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the root gets no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only reads layout parameters from parent; adding to
    // parent is done below, and only when attachToParent is true, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_chat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are resolved after any attachment, so a missing-view exception can leave the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block gives a single exit for every failed lookup: a break lands on the message
    // code below, while a full pass returns from inside the block.
    missingId: {
      // Assigning id before each search matters: after a break it still holds the view that was
      // not found, which is what the error reports.
      id = R.id.AddMsgBar;
      // findChildViewById returns a generic type, so a view here of another class throws
      // ClassCastException at this assignment instead of reaching the null check.
      LinearLayoutCompat AddMsgBar = ViewBindings.findChildViewById(rootView, id);
      if (AddMsgBar == null) {
        break missingId;
      }

      // The layout id is app_bar while the field is appBar, so search the layout for the
      // underscored name.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bg_bottom;
      ImageView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_top;
      ImageView bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.bottomView;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btnUserComment;
      RelativeLayout btnUserComment = ViewBindings.findChildViewById(rootView, id);
      if (btnUserComment == null) {
        break missingId;
      }

      id = R.id.chatInputContainer;
      RelativeLayout chatInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatInputContainer == null) {
        break missingId;
      }

      id = R.id.chatMsgMain;
      LinearLayout chatMsgMain = ViewBindings.findChildViewById(rootView, id);
      if (chatMsgMain == null) {
        break missingId;
      }

      id = R.id.etChatInput;
      EditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) {
        break missingId;
      }

      // Checks run in the order of the field declarations, so if both fragment_container and
      // ivHeart were absent, only fragment_container would be reported.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivCameraBtn;
      ImageView ivCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBtn == null) {
        break missingId;
      }

      id = R.id.ivChatBtn;
      ImageView ivChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivChatBtn == null) {
        break missingId;
      }

      id = R.id.ivHeart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.ivSuperMessage;
      ImageView ivSuperMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperMessage == null) {
        break missingId;
      }

      // The layout id keeps the mixed case layout_PurchaseSticker; the field drops only the
      // underscore.
      id = R.id.layout_PurchaseSticker;
      RelativeLayout layoutPurchaseSticker = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseSticker == null) {
        break missingId;
      }

      id = R.id.layout_PurchaseStickerButton;
      LinearLayout layoutPurchaseStickerButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseStickerButton == null) {
        break missingId;
      }

      id = R.id.layout_sticker;
      RelativeLayout layoutSticker = ViewBindings.findChildViewById(rootView, id);
      if (layoutSticker == null) {
        break missingId;
      }

      id = R.id.layout_sticker_category_line;
      LinearLayout layoutStickerCategoryLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickerCategoryLine == null) {
        break missingId;
      }

      id = R.id.layout_superMessage;
      LinearLayout layoutSuperMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperMessage == null) {
        break missingId;
      }

      // my_toolbar_title and toolbar are also required by the other bindings here, so each of
      // those layouts must use the same ids.
      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.scrollview_sticker_category;
      RecyclerView scrollviewStickerCategory = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewStickerCategory == null) {
        break missingId;
      }

      id = R.id.scrollview_sticker_value;
      RecyclerView scrollviewStickerValue = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewStickerValue == null) {
        break missingId;
      }

      id = R.id.sendLayout;
      LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      // A view with this id that is not a MaskableFrameLayout fails with ClassCastException, not
      // the missing-view exception.
      id = R.id.sticker_frame;
      MaskableFrameLayout stickerFrame = ViewBindings.findChildViewById(rootView, id);
      if (stickerFrame == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      RelativeLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_profile_photo;
      ImageView toolbarProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfilePhoto == null) {
        break missingId;
      }

      id = R.id.tvPurchaseSticker;
      TextView tvPurchaseSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseSticker == null) {
        break missingId;
      }

      // Last of the thirty lookups; reaching the return below means every required view was found.
      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root itself must be a CoordinatorLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new ActivityChatDetailBinding((CoordinatorLayout) rootView, AddMsgBar, appBar, bgBottom,
          bgTop, bottomView, btnUserComment, chatInputContainer, chatMsgMain, etChatInput,
          fragmentContainer, ivCameraBtn, ivChatBtn, ivHeart, ivSticker, ivSuperMessage,
          layoutPurchaseSticker, layoutPurchaseStickerButton, layoutSticker,
          layoutStickerCategoryLine, layoutSuperMessage, myToolbarTitle, scrollviewStickerCategory,
          scrollviewStickerValue, sendLayout, stickerFrame, tipsLayout, toolbar, toolbarProfilePhoto,
          tvPurchaseSticker, tvTips);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.melvalor.app:id/tvTips, so the message names exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown after only the first missing view is found, so a layout lacking
    // several views reports one of them at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
