/*
 * Binds the activity_tutorial layout, resolving its RelativeLayout root and fifteen child views.
 * These include three button parents, their image views, four hint containers, two FrameLayouts
 * and a SwipeFlingAdapterView. Calls flow one way: inflate builds the tree, may attach it to a
 * parent, then calls bind. bind checks each id in a fixed sequence and builds the immutable
 * binding only when all fifteen are present, throwing otherwise. Because every field is final and
 * non-null, code using the binding can reach any view without null checks.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnChatParent;

  @NonNull
  public final RelativeLayout btnLeftParent;

  @NonNull
  public final RelativeLayout btnRightParent;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final FrameLayout flNext;

  @NonNull
  public final FrameLayout flYesNo;

  /**
   * Typed as the app's SwipeFlingAdapterView, so the layout element with id frame must be that
   * class. A plain view with the same id fails when bind assigns it.
   */
  @NonNull
  public final SwipeFlingAdapterView frame;

  /**
   * The four hint containers are separate fields. bind fails if any one is absent, even when the
   * other three are present.
   */
  @NonNull
  public final LinearLayout hintNoClickContainer;

  @NonNull
  public final LinearLayout hintNoSlideContainer;

  @NonNull
  public final LinearLayout hintYesClickContainer;

  @NonNull
  public final LinearLayout hintYesSlideContainer;

  @NonNull
  public final ImageView left;

  @NonNull
  public final LinearLayout llButtonYesNo;

  @NonNull
  public final ImageView right;

  @NonNull
  public final LinearLayout yesnoParent;

  /**
   * Private, so the sole caller is bind, which supplies the root and the fifteen views in this
   * parameter order.
   */
  private ActivityTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnChatParent, @NonNull RelativeLayout btnLeftParent,
      @NonNull RelativeLayout btnRightParent, @NonNull ImageView chat, @NonNull FrameLayout flNext,
      @NonNull FrameLayout flYesNo, @NonNull SwipeFlingAdapterView frame,
      @NonNull LinearLayout hintNoClickContainer, @NonNull LinearLayout hintNoSlideContainer,
      @NonNull LinearLayout hintYesClickContainer, @NonNull LinearLayout hintYesSlideContainer,
      @NonNull ImageView left, @NonNull LinearLayout llButtonYesNo, @NonNull ImageView right,
      @NonNull LinearLayout yesnoParent) {
    this.rootView = rootView;
    this.btnChatParent = btnChatParent;
    this.btnLeftParent = btnLeftParent;
    this.btnRightParent = btnRightParent;
    this.chat = chat;
    this.flNext = flNext;
    this.flYesNo = flYesNo;
    this.frame = frame;
    this.hintNoClickContainer = hintNoClickContainer;
    this.hintNoSlideContainer = hintNoSlideContainer;
    this.hintYesClickContainer = hintYesClickContainer;
    this.hintYesSlideContainer = hintYesSlideContainer;
    this.left = left;
    this.llButtonYesNo = llButtonYesNo;
    this.right = right;
    this.yesnoParent = yesnoParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to add getRoot to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the view is added at most once, by the explicit
    // addView below. A true attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each branch stores the id before its lookup, so the break carries exactly the id that
    // failed. Lookups stop at the first miss, so only one missing view is named even if several
    // are absent.
    missingId: {
      id = R.id.btnChat_parent;
      RelativeLayout btnChatParent = ViewBindings.findChildViewById(rootView, id);
      if (btnChatParent == null) {
        break missingId;
      }

      id = R.id.btnLeft_parent;
      RelativeLayout btnLeftParent = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftParent == null) {
        break missingId;
      }

      id = R.id.btnRight_parent;
      RelativeLayout btnRightParent = ViewBindings.findChildViewById(rootView, id);
      if (btnRightParent == null) {
        break missingId;
      }

      id = R.id.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.flNext;
      FrameLayout flNext = ViewBindings.findChildViewById(rootView, id);
      if (flNext == null) {
        break missingId;
      }

      id = R.id.flYesNo;
      FrameLayout flYesNo = ViewBindings.findChildViewById(rootView, id);
      if (flYesNo == null) {
        break missingId;
      }

      id = R.id.frame;
      // The generic lookup infers SwipeFlingAdapterView from the declared type. A mismatched view
      // class raises a ClassCastException here rather than reaching the labeled break.
      SwipeFlingAdapterView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.hintNoClickContainer;
      LinearLayout hintNoClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintNoClickContainer == null) {
        break missingId;
      }

      id = R.id.hintNoSlideContainer;
      LinearLayout hintNoSlideContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintNoSlideContainer == null) {
        break missingId;
      }

      id = R.id.hintYesClickContainer;
      LinearLayout hintYesClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintYesClickContainer == null) {
        break missingId;
      }

      id = R.id.hintYesSlideContainer;
      LinearLayout hintYesSlideContainer = ViewBindings.findChildViewById(rootView, id);
      if (hintYesSlideContainer == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.llButtonYesNo;
      LinearLayout llButtonYesNo = ViewBindings.findChildViewById(rootView, id);
      if (llButtonYesNo == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // This is the last check. Passing it means every field argument below is non-null.
      id = R.id.yesno_parent;
      LinearLayout yesnoParent = ViewBindings.findChildViewById(rootView, id);
      if (yesnoParent == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a layout rooted in another type fails here and not in
      // the constructor.
      return new ActivityTutorialBinding((RelativeLayout) rootView, btnChatParent, btnLeftParent,
          btnRightParent, chat, flNext, flYesNo, frame, hintNoClickContainer, hintNoSlideContainer,
          hintYesClickContainer, hintYesSlideContainer, left, llButtonYesNo, right, yesnoParent);
    }
    // getResourceName converts the stored integer id into its full resource name, such as
    // id/yesno_parent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
