/*
 * Binds the coupon dialog layout, R.layout.activity_coupon_dialog, to typed references for its
 * nine child views, including a WebView and a progress overlay. inflate produces the view tree and
 * passes its root to bind. bind looks up each view by ID and stops at the first absent one with a
 * NullPointerException naming it. Otherwise it builds an instance whose final fields then stay
 * fixed.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityCouponDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout popupBg;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webview;

  /**
   * Reachable only from bind, which supplies views it has already verified as non-null.
   */
  private ActivityCouponDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnSubmit, @NonNull CardView container, @NonNull ImageView ivClose,
      @NonNull ImageView ivIcon, @NonNull LinearLayout popupBg,
      @NonNull FrameLayout progressLayout, @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.popupBg = popupBg;
    this.progressLayout = progressLayout;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so the returned view is the layout root; attaching, if
    // requested, is done by addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_coupon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // On any break, id still holds the resource of the lookup that failed, which the code after
    // this block turns into the error message.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The view ID popup_bg maps to field popupBg; error messages use the resource name, so they
      // show popup_bg.
      id = R.id.popup_bg;
      LinearLayout popupBg = ViewBindings.findChildViewById(rootView, id);
      if (popupBg == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Every child view is found before the root is cast to FrameLayout, so a root of another
      // class throws ClassCastException only when no view is missing.
      return new ActivityCouponDialogBinding((FrameLayout) rootView, btnClose, btnSubmit, container,
          ivClose, ivIcon, popupBg, progressLayout, tvTitle, webview);
    }
    // For example, with no webview in the tree the first eight lookups pass, id stays at
    // R.id.webview, and the message ends in id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
