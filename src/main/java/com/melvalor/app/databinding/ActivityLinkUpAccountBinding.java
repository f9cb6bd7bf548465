/*
 * Binds the account link-up popup layout: a FrameLayout root with a close button and close image,
 * four pairs of link-up containers, the layout grouping them, two background layouts and header
 * and content texts. inflate builds the hierarchy and hands its root to bind, and bind alone
 * constructs the binding after finding all fifteen children in declaration order. A layout that
 * lacks any of them makes bind throw instead of returning a partial binding.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityLinkUpAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; bind casts the given view to that class, so another root
   * class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivClose;

  /**
   * Each link-up option appears twice, as a FrameLayout and as a LinearLayout found through the id
   * with the _2 suffix; both are required, so dropping either from the layout makes bind throw.
   */
  @NonNull
  public final FrameLayout layoutLinkupApple;

  @NonNull
  public final LinearLayout layoutLinkupApple2;

  @NonNull
  public final FrameLayout layoutLinkupFacebook;

  @NonNull
  public final LinearLayout layoutLinkupFacebook2;

  @NonNull
  public final FrameLayout layoutLinkupGoogle;

  @NonNull
  public final LinearLayout layoutLinkupGoogle2;

  @NonNull
  public final FrameLayout layoutLinkupLine;

  @NonNull
  public final LinearLayout layoutLinkupLine2;

  @NonNull
  public final LinearLayout layoutLinkupMethod;

  @NonNull
  public final RelativeLayout popupBg;

  @NonNull
  public final RelativeLayout popupBg2;

  @NonNull
  public final TextView popupContent;

  @NonNull
  public final TextView popupHeader;

  /**
   * Private, so bind is the only way to build an instance and every field is known to hold a found
   * view.
   */
  private ActivityLinkUpAccountBinding(@NonNull FrameLayout rootView, @NonNull Button btnClose,
      @NonNull ImageView ivClose, @NonNull FrameLayout layoutLinkupApple,
      @NonNull LinearLayout layoutLinkupApple2, @NonNull FrameLayout layoutLinkupFacebook,
      @NonNull LinearLayout layoutLinkupFacebook2, @NonNull FrameLayout layoutLinkupGoogle,
      @NonNull LinearLayout layoutLinkupGoogle2, @NonNull FrameLayout layoutLinkupLine,
      @NonNull LinearLayout layoutLinkupLine2, @NonNull LinearLayout layoutLinkupMethod,
      @NonNull RelativeLayout popupBg, @NonNull RelativeLayout popupBg2,
      @NonNull TextView popupContent, @NonNull TextView popupHeader) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivClose = ivClose;
    this.layoutLinkupApple = layoutLinkupApple;
    this.layoutLinkupApple2 = layoutLinkupApple2;
    this.layoutLinkupFacebook = layoutLinkupFacebook;
    this.layoutLinkupFacebook2 = layoutLinkupFacebook2;
    this.layoutLinkupGoogle = layoutLinkupGoogle;
    this.layoutLinkupGoogle2 = layoutLinkupGoogle2;
    this.layoutLinkupLine = layoutLinkupLine;
    this.layoutLinkupLine2 = layoutLinkupLine2;
    this.layoutLinkupMethod = layoutLinkupMethod;
    this.popupBg = popupBg;
    this.popupBg2 = popupBg2;
    this.popupContent = popupContent;
    this.popupHeader = popupHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkUpAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent-based layout params and left for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkUpAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to inflate as false so the root can be bound before it is added;
    // with the flag true and a null parent, addView fails.
    View root = inflater.inflate(R.layout.activity_link_up_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkUpAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow field order and the first absent id ends the search, so if both btnClose
      // and popup_header were missing the message would name btnClose only.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_linkup_apple;
      // The lookup's result type comes from the assignment, so an id on a view of another class
      // throws ClassCastException here.
      FrameLayout layoutLinkupApple = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupApple == null) {
        break missingId;
      }

      id = R.id.layout_linkup_apple_2;
      LinearLayout layoutLinkupApple2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupApple2 == null) {
        break missingId;
      }

      id = R.id.layout_linkup_facebook;
      FrameLayout layoutLinkupFacebook = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupFacebook == null) {
        break missingId;
      }

      id = R.id.layout_linkup_facebook_2;
      LinearLayout layoutLinkupFacebook2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupFacebook2 == null) {
        break missingId;
      }

      id = R.id.layout_linkup_google;
      FrameLayout layoutLinkupGoogle = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupGoogle == null) {
        break missingId;
      }

      id = R.id.layout_linkup_google_2;
      LinearLayout layoutLinkupGoogle2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupGoogle2 == null) {
        break missingId;
      }

      id = R.id.layout_linkup_line;
      FrameLayout layoutLinkupLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupLine == null) {
        break missingId;
      }

      id = R.id.layout_linkup_line_2;
      LinearLayout layoutLinkupLine2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupLine2 == null) {
        break missingId;
      }

      id = R.id.layout_linkup_method;
      LinearLayout layoutLinkupMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinkupMethod == null) {
        break missingId;
      }

      id = R.id.popup_bg;
      RelativeLayout popupBg = ViewBindings.findChildViewById(rootView, id);
      if (popupBg == null) {
        break missingId;
      }

      id = R.id.popup_bg_2;
      RelativeLayout popupBg2 = ViewBindings.findChildViewById(rootView, id);
      if (popupBg2 == null) {
        break missingId;
      }

      id = R.id.popup_content;
      TextView popupContent = ViewBindings.findChildViewById(rootView, id);
      if (popupContent == null) {
        break missingId;
      }

      id = R.id.popup_header;
      TextView popupHeader = ViewBindings.findChildViewById(rootView, id);
      if (popupHeader == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root class.
      return new ActivityLinkUpAccountBinding((FrameLayout) rootView, btnClose, ivClose,
          layoutLinkupApple, layoutLinkupApple2, layoutLinkupFacebook, layoutLinkupFacebook2,
          layoutLinkupGoogle, layoutLinkupGoogle2, layoutLinkupLine, layoutLinkupLine2,
          layoutLinkupMethod, popupBg, popupBg2, popupContent, popupHeader);
    }
    // getResourceName gives the package:id/entry form, so a missing popup_bg_2 yields a message
    // ending in id/popup_bg_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
