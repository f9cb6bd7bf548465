/*
 * Binds fragment_sms_phone to typed public fields. Its RelativeLayout root holds two buttons, a
 * phone EditText, a country-code TextView and row, a description, and a viewHaveCode LinearLayout.
 * The inflate overloads produce the tree and pass it to bind. bind resolves the seven children in
 * declaration order and builds the holder only when every lookup succeeds; otherwise it throws,
 * naming the first child not found.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class FragmentSmsPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnHaveCode;

  @NonNull
  public final Button btnNext;

  /**
   * Resolved from the resource entry countryCode_layout. The field name is the camel-cased form of
   * that entry, so the layout file uses the underscore spelling.
   */
  @NonNull
  public final LinearLayout countryCodeLayout;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final LinearLayout viewHaveCode;

  private FragmentSmsPhoneBinding(@NonNull RelativeLayout rootView, @NonNull Button btnHaveCode,
      @NonNull Button btnNext, @NonNull LinearLayout countryCodeLayout, @NonNull EditText etPhone,
      @NonNull TextView tvCountryCode, @NonNull TextView tvDesc,
      @NonNull LinearLayout viewHaveCode) {
    this.rootView = rootView;
    this.btnHaveCode = btnHaveCode;
    this.btnNext = btnNext;
    this.countryCodeLayout = countryCodeLayout;
    this.etPhone = etPhone;
    this.tvCountryCode = tvCountryCode;
    this.tvDesc = tvDesc;
    this.viewHaveCode = viewHaveCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // params without adding it. The next step attaches it and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sms_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so the break leaves it on the failing entry. For
    // example, with tvCountryCode absent, the message names tvCountryCode, and tvDesc and
    // viewHaveCode are never searched.
    missingId: {
      id = R.id.btnHaveCode;
      Button btnHaveCode = ViewBindings.findChildViewById(rootView, id);
      if (btnHaveCode == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.countryCode_layout;
      LinearLayout countryCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeLayout == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.viewHaveCode;
      LinearLayout viewHaveCode = ViewBindings.findChildViewById(rootView, id);
      if (viewHaveCode == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException here.
      return new FragmentSmsPhoneBinding((RelativeLayout) rootView, btnHaveCode, btnNext,
          countryCodeLayout, etPhone, tvCountryCode, tvDesc, viewHaveCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
