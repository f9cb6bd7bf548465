/*
 * Binds the item_photo_verification_text_cell layout, a LinearLayout root with a divider, title,
 * description and a reminder row, to typed fields. Callers inflate through a LayoutInflater or
 * pass an existing view to bind. bind finds the five children in a fixed order and throws with the
 * name of the first one it cannot find.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.framework.plugin.AutoResizeTextView;

public final class ItemPhotoVerificationTextCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed as the app's AutoResizeTextView, so the view carrying id tvReminder must be that class;
   * otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView tvReminder;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewReminder;

  private ItemPhotoVerificationTextCellBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView tvDesc, @NonNull AutoResizeTextView tvReminder,
      @NonNull TextView tvTitle, @NonNull LinearLayout viewReminder) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvDesc = tvDesc;
    this.tvReminder = tvReminder;
    this.tvTitle = tvTitle;
    this.viewReminder = viewReminder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoVerificationTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflate itself never attaches, so the
   * returned root stays the layout's own view.
   */
  @NonNull
  public static ItemPhotoVerificationTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_verification_text_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run divider, tvDesc, tvReminder, tvTitle, viewReminder. The first null stops the block
   * with id still set to that view's id.
   */
  @NonNull
  public static ItemPhotoVerificationTextCellBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvReminder;
      // The generic lookup casts on assignment, which is where a type mismatch for tvReminder
      // would surface.
      AutoResizeTextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewReminder;
      LinearLayout viewReminder = ViewBindings.findChildViewById(rootView, id);
      if (viewReminder == null) {
        break missingId;
      }

      // Reached only when all five children exist; the root is cast to LinearLayout last.
      return new ItemPhotoVerificationTextCellBinding((LinearLayout) rootView, divider, tvDesc,
          tvReminder, tvTitle, viewReminder);
    }
    // For example, a missing viewReminder leaves id at R.id.viewReminder after four successful
    // lookups, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
