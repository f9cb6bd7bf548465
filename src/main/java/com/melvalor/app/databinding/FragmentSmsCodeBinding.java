/*
 * Binds fragment_sms_code, a RelativeLayout containing two buttons, an EditText, two LinearLayouts
 * and four TextViews, to typed public fields. Both inflate overloads end in bind, which finds the
 * nine children one by one in declaration order and builds the holder only after all are found.
 * Any null lookup stops the search and ends in a NullPointerException that names the missing
 * resource. Fields are final and set once, so a holder never exposes a null child.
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

public final class FragmentSmsCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every field here, this is resolved once in bind. Binding the same root again returns a
   * new holder that points at the same view objects.
   */
  @NonNull
  public final Button btnCodeMask;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout codeTvContainer;

  @NonNull
  public final EditText etCodeInput;

  @NonNull
  public final LinearLayout llPhoneNumber;

  @NonNull
  public final TextView tvCounterResend;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvReminder;

  private FragmentSmsCodeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCodeMask,
      @NonNull Button btnNext, @NonNull LinearLayout codeTvContainer, @NonNull EditText etCodeInput,
      @NonNull LinearLayout llPhoneNumber, @NonNull TextView tvCounterResend,
      @NonNull TextView tvDesc, @NonNull TextView tvPhone, @NonNull TextView tvReminder) {
    this.rootView = rootView;
    this.btnCodeMask = btnCodeMask;
    this.btnNext = btnNext;
    this.codeTvContainer = codeTvContainer;
    this.etCodeInput = etCodeInput;
    this.llPhoneNumber = llPhoneNumber;
    this.tvCounterResend = tvCounterResend;
    this.tvDesc = tvDesc;
    this.tvPhone = tvPhone;
    this.tvReminder = tvReminder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only informs layout params. Attachment happens
    // in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sms_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id, searches, and breaks on null, so the throw below always reports the first
    // missing view. For example, with etCodeInput absent, id is R.id.etCodeInput at the break, and
    // the five lookups after it do not run.
    missingId: {
      id = R.id.btnCodeMask;
      Button btnCodeMask = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeMask == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.codeTvContainer;
      LinearLayout codeTvContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeTvContainer == null) {
        break missingId;
      }

      id = R.id.etCodeInput;
      EditText etCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (etCodeInput == null) {
        break missingId;
      }

      id = R.id.llPhoneNumber;
      LinearLayout llPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvCounterResend;
      TextView tvCounterResend = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterResend == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvReminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException here
      // even if all nine children were found.
      return new FragmentSmsCodeBinding((RelativeLayout) rootView, btnCodeMask, btnNext,
          codeTvContainer, etCodeInput, llPhoneNumber, tvCounterResend, tvDesc, tvPhone,
          tvReminder);
    }
    // getResourceName maps the numeric id back to its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
