/*
 * Binds the coupon activity layout to typed view references. inflate builds the view tree from
 * R.layout.activity_coupon, optionally adds it to a parent, then hands the root to bind. bind
 * fetches fourteen views by ID beneath the root and stores them, with the root, in the final
 * fields of a new instance. Fields are filled once, in the private constructor, and never
 * reassigned. Any absent view aborts binding with a NullPointerException naming that view's
 * resource, so a returned instance holds every view.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melvalor.app.R;

public final class ActivityCouponBinding implements ViewBinding {
  /**
   * Root view handed to bind, cast to FrameLayout; the same object is also stored in the public
   * parent field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClaim;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPhoneCountry;

  @NonNull
  public final LinearLayout llTextViewLine;

  @NonNull
  public final RelativeLayout llTitleView;

  /**
   * Not a child lookup: bind stores the root itself here, so parent and getRoot() refer to one
   * view.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final MaterialCardView phoneContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only path to an instance runs through bind, which has already null-checked
   * every argument; the constructor just copies references.
   */
  private ActivityCouponBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnClaim, @NonNull EditText etEmail, @NonNull EditText etPhone,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llPhoneCountry, @NonNull LinearLayout llTextViewLine,
      @NonNull RelativeLayout llTitleView, @NonNull FrameLayout parent,
      @NonNull MaterialCardView phoneContainer, @NonNull TextView tvContent,
      @NonNull TextView tvCountryCode, @NonNull TextView tvProvider, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClaim = btnClaim;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.llButtons = llButtons;
    this.llContent = llContent;
    this.llPhoneCountry = llPhoneCountry;
    this.llTextViewLine = llTextViewLine;
    this.llTitleView = llTitleView;
    this.parent = parent;
    this.phoneContainer = phoneContainer;
    this.tvContent = tvContent;
    this.tvCountryCode = tvCountryCode;
    this.tvProvider = tvProvider;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root attributes have no container to build LayoutParams
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root rather than the parent;
    // parent, when given, only supplies LayoutParams, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found; only a run where all lookups succeed reaches the return. The String named missingId
    // below lives in a different namespace from this label.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClaim;
      Button btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llPhoneCountry;
      LinearLayout llPhoneCountry = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneCountry == null) {
        break missingId;
      }

      id = R.id.llTextViewLine;
      LinearLayout llTextViewLine = ViewBindings.findChildViewById(rootView, id);
      if (llTextViewLine == null) {
        break missingId;
      }

      id = R.id.llTitleView;
      RelativeLayout llTitleView = ViewBindings.findChildViewById(rootView, id);
      if (llTitleView == null) {
        break missingId;
      }

      // The root doubles as parent, obtained by cast, not lookup. Because the cast comes after the
      // nine lookups above, a missing view from btnCancel through llTitleView is reported before a
      // non-FrameLayout root would throw ClassCastException here.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.phoneContainer;
      MaterialCardView phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvProvider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityCouponBinding((FrameLayout) rootView, btnCancel, btnClaim, etEmail,
          etPhone, llButtons, llContent, llPhoneCountry, llTextViewLine, llTitleView, parent,
          phoneContainer, tvContent, tvCountryCode, tvProvider, tvTitle);
    }
    // Reached only via break. getResourceName returns the package:type/entry form, so a missing
    // tvProvider gives a message ending in id/tvProvider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
