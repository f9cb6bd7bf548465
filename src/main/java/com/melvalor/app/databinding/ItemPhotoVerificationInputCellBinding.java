/*
 * Binds the item_photo_verification_input_cell layout, a LinearLayout root with an edit field and
 * a title, to typed fields. inflate builds the layout and passes its root to bind. bind looks up
 * the edit field first and the title second, and throws a NullPointerException naming the first of
 * these that is absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPhotoVerificationInputCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Input field of the cell; the title text is held separately in tvTitle.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvTitle;

  private ItemPhotoVerificationInputCellBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoVerificationInputCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoVerificationInputCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens in the next step
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_verification_input_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoVerificationInputCellBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves the missing view's id for the message
    // after the block.
    missingId: {
      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new ItemPhotoVerificationInputCellBinding((LinearLayout) rootView, etInput, tvTitle);
    }
    // Example: if both views are absent, etInput is checked first, so the message names etInput
    // rather than tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
