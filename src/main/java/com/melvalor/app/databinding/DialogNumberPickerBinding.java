/*
 * Bundles the views of the dialog_number_picker layout into one object, so callers reach both
 * NumberPicker widgets, both buttons, the title text and the enclosing layouts through typed
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds each required child by id and passes them all to the private
 * constructor. Since bind is the only caller of that constructor, and it stops at the first absent
 * view, every instance holds nine non-null children.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

/**
 * Instances are immutable after construction, and every public field points at a view inside the
 * tree returned by getRoot.
 */
public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAlertCancel;

  @NonNull
  public final Button btnAlertConfirm;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llTextViewLine;

  @NonNull
  public final RelativeLayout llTitleView;

  @NonNull
  public final NumberPicker maxNumPicker;

  @NonNull
  public final NumberPicker minNumPicker;

  @NonNull
  public final TextView tvTitle;

  private DialogNumberPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAlertCancel, @NonNull Button btnAlertConfirm,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llTextViewLine, @NonNull RelativeLayout llTitleView,
      @NonNull NumberPicker maxNumPicker, @NonNull NumberPicker minNumPicker,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAlertCancel = btnAlertCancel;
    this.btnAlertConfirm = btnAlertConfirm;
    this.llButtons = llButtons;
    this.llContent = llContent;
    this.llTextViewLine = llTextViewLine;
    this.llTitleView = llTitleView;
    this.maxNumPicker = maxNumPicker;
    this.minNumPicker = minNumPicker;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; bind needs that root so it can cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.dialog_number_picker, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // or the addView call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // The checks run in this fixed order: if btnAlertCancel and tvTitle were both absent, only
      // btnAlertCancel would be named.
      id = R.id.btnAlertCancel;
      Button btnAlertCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertCancel == null) {
        break missingId;
      }

      id = R.id.btnAlertConfirm;
      Button btnAlertConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnAlertConfirm == null) {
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

      id = R.id.maxNumPicker;
      NumberPicker maxNumPicker = ViewBindings.findChildViewById(rootView, id);
      if (maxNumPicker == null) {
        break missingId;
      }

      id = R.id.minNumPicker;
      NumberPicker minNumPicker = ViewBindings.findChildViewById(rootView, id);
      if (minNumPicker == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The inflated root itself must be a RelativeLayout; any other root type fails here with a
      // ClassCastException, even after all nine lookups succeed.
      return new DialogNumberPickerBinding((RelativeLayout) rootView, btnAlertCancel,
          btnAlertConfirm, llButtons, llContent, llTextViewLine, llTitleView, maxNumPicker,
          minNumPicker, tvTitle);
    }
    // This is reached only through a break. getResourceName turns the numeric id into a readable
    // name of the form package:id/entry, so a missing minNumPicker produces a message ending in
    // id/minNumPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
