/*
 * Binds the navigation drawer header layout and exposes its buttons, photo views, coin and VIP
 * info containers and its text fields. The root is a FrameLayout that also serves as the
 * llNavHeader field. Both inflate overloads end in bind, which looks up ten children by ID in
 * field order and throws on the first one missing, so every public field of a returned instance is
 * non-null. Views after a missing one are not searched.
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

public final class NavHeaderNavigationDrawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBecomeVIP;

  @NonNull
  public final Button btnPurchaseCoins;

  @NonNull
  public final ImageView ivNavHeaderIcon;

  @NonNull
  public final LinearLayout llCoinsInfo;

  /**
   * Refers to the same FrameLayout as rootView, not to a separate child.
   */
  @NonNull
  public final FrameLayout llNavHeader;

  @NonNull
  public final LinearLayout llVipInfo;

  @NonNull
  public final RelativeLayout rlPhoto;

  @NonNull
  public final TextView tvNavHeaderEmail;

  @NonNull
  public final TextView tvNavHeaderName;

  @NonNull
  public final TextView tvTotalCoins;

  @NonNull
  public final TextView tvVipExpireDate;

  /**
   * Takes the views in the same order as the fields. Four of the parameters are TextViews, so
   * swapping two of them at the call site would compile yet wire the wrong views.
   */
  private NavHeaderNavigationDrawBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnBecomeVIP, @NonNull Button btnPurchaseCoins,
      @NonNull ImageView ivNavHeaderIcon, @NonNull LinearLayout llCoinsInfo,
      @NonNull FrameLayout llNavHeader, @NonNull LinearLayout llVipInfo,
      @NonNull RelativeLayout rlPhoto, @NonNull TextView tvNavHeaderEmail,
      @NonNull TextView tvNavHeaderName, @NonNull TextView tvTotalCoins,
      @NonNull TextView tvVipExpireDate) {
    this.rootView = rootView;
    this.btnBecomeVIP = btnBecomeVIP;
    this.btnPurchaseCoins = btnPurchaseCoins;
    this.ivNavHeaderIcon = ivNavHeaderIcon;
    this.llCoinsInfo = llCoinsInfo;
    this.llNavHeader = llNavHeader;
    this.llVipInfo = llVipInfo;
    this.rlPhoto = rlPhoto;
    this.tvNavHeaderEmail = tvNavHeaderEmail;
    this.tvNavHeaderName = tvNavHeaderName;
    this.tvTotalCoins = tvTotalCoins;
    this.tvVipExpireDate = tvVipExpireDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderNavigationDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the header root is never attached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderNavigationDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters for the root; attaching is done by
    // hand below so the returned root is the header's FrameLayout.
    View root = inflater.inflate(R.layout.nav_header_navigation_draw, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderNavigationDrawBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Lookups run in field order. If the first three views are found but llCoinsInfo is absent,
      // id holds R.id.llCoinsInfo at the break, and the remaining views are never searched.
      id = R.id.btnBecomeVIP;
      Button btnBecomeVIP = ViewBindings.findChildViewById(rootView, id);
      if (btnBecomeVIP == null) {
        break missingId;
      }

      id = R.id.btnPurchaseCoins;
      Button btnPurchaseCoins = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseCoins == null) {
        break missingId;
      }

      id = R.id.ivNavHeaderIcon;
      ImageView ivNavHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavHeaderIcon == null) {
        break missingId;
      }

      id = R.id.llCoinsInfo;
      LinearLayout llCoinsInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCoinsInfo == null) {
        break missingId;
      }

      // This is the root itself cast to FrameLayout, so it cannot fail and sets no id; a root of
      // another type throws ClassCastException here.
      FrameLayout llNavHeader = (FrameLayout) rootView;

      id = R.id.llVipInfo;
      LinearLayout llVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (llVipInfo == null) {
        break missingId;
      }

      // The ID resource is named rl_photo while the field is rlPhoto, so a failure here reports
      // rl_photo.
      id = R.id.rl_photo;
      RelativeLayout rlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderEmail;
      TextView tvNavHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderEmail == null) {
        break missingId;
      }

      id = R.id.tvNavHeaderName;
      TextView tvNavHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHeaderName == null) {
        break missingId;
      }

      id = R.id.tvTotalCoins;
      TextView tvTotalCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCoins == null) {
        break missingId;
      }

      id = R.id.tvVipExpireDate;
      TextView tvVipExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVipExpireDate == null) {
        break missingId;
      }

      // Each argument here has passed its null check, and the two root arguments are the same
      // view.
      return new NavHeaderNavigationDrawBinding((FrameLayout) rootView, btnBecomeVIP,
          btnPurchaseCoins, ivNavHeaderIcon, llCoinsInfo, llNavHeader, llVipInfo, rlPhoto,
          tvNavHeaderEmail, tvNavHeaderName, tvTotalCoins, tvVipExpireDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
