/*
 * Wraps the popup_userbcchat_msg layout, whose RelativeLayout root contains buttons, a dim
 * overlay, a RecyclerView, a progress bar, two switches and their labels. The inflate overloads
 * create the view tree and pass it to bind. bind resolves every child ID in a fixed sequence and
 * constructs this object only when all are present. The first absent ID ends the search and is
 * reported in a NullPointerException. popupBg and getRoot() are the same root instance, so changes
 * through either field affect one view.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class PopupUserbcchatMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RelativeLayout layoutDimView;

  @NonNull
  public final RecyclerView optionRecyclerView;

  @NonNull
  public final RelativeLayout popupBg;

  @NonNull
  public final LinearLayout popupParent;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final SwitchCompat scUsedByBC;

  @NonNull
  public final SwitchCompat scUsedByYN;

  @NonNull
  public final TextView tvPopUpTitle;

  @NonNull
  public final TextView tvUsedByBC;

  @NonNull
  public final TextView tvUsedByYN;

  /**
   * The constructor is private, so only bind, after it has checked every argument for null,
   * creates instances.
   */
  private PopupUserbcchatMsgBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull RelativeLayout layoutDimView,
      @NonNull RecyclerView optionRecyclerView, @NonNull RelativeLayout popupBg,
      @NonNull LinearLayout popupParent, @NonNull ProgressBar progressBar2,
      @NonNull SwitchCompat scUsedByBC, @NonNull SwitchCompat scUsedByYN,
      @NonNull TextView tvPopUpTitle, @NonNull TextView tvUsedByBC, @NonNull TextView tvUsedByYN) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutDimView = layoutDimView;
    this.optionRecyclerView = optionRecyclerView;
    this.popupBg = popupBg;
    this.popupParent = popupParent;
    this.progressBar2 = progressBar2;
    this.scUsedByBC = scUsedByBC;
    this.scUsedByYN = scUsedByYN;
    this.tvPopUpTitle = tvPopUpTitle;
    this.tvUsedByBC = tvUsedByBC;
    this.tvUsedByYN = tvUsedByYN;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUserbcchatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is returned detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUserbcchatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so this call always yields the layout's
    // root. Asking the inflater to attach would return the parent instead, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.popup_userbcchat_msg, parent, false);
    // attachToParent being true requires a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUserbcchatMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Storing each ID in id before its lookup lets the code after the block report exactly which
      // view failed.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layoutDimView;
      RelativeLayout layoutDimView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDimView == null) {
        break missingId;
      }

      // This lookup uses the resource ID option_recycler_view, which differs in spelling from the
      // field optionRecyclerView. Layout renames must track this ID.
      id = R.id.option_recycler_view;
      RecyclerView optionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionRecyclerView == null) {
        break missingId;
      }

      // popupBg is the root cast to RelativeLayout rather than a found child. A root of another
      // type throws ClassCastException at this point, and the lookups after it never run.
      RelativeLayout popupBg = (RelativeLayout) rootView;

      id = R.id.popup_parent;
      LinearLayout popupParent = ViewBindings.findChildViewById(rootView, id);
      if (popupParent == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // Both SwitchCompat fields are required like every other view. If either is missing from the
      // layout, binding fails instead of yielding a null field.
      id = R.id.scUsedByBC;
      SwitchCompat scUsedByBC = ViewBindings.findChildViewById(rootView, id);
      if (scUsedByBC == null) {
        break missingId;
      }

      id = R.id.scUsedByYN;
      SwitchCompat scUsedByYN = ViewBindings.findChildViewById(rootView, id);
      if (scUsedByYN == null) {
        break missingId;
      }

      id = R.id.tvPopUpTitle;
      TextView tvPopUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopUpTitle == null) {
        break missingId;
      }

      id = R.id.tvUsedByBC;
      TextView tvUsedByBC = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedByBC == null) {
        break missingId;
      }

      id = R.id.tvUsedByYN;
      TextView tvUsedByYN = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedByYN == null) {
        break missingId;
      }

      return new PopupUserbcchatMsgBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          layoutDimView, optionRecyclerView, popupBg, popupParent, progressBar2, scUsedByBC,
          scUsedByYN, tvPopUpTitle, tvUsedByBC, tvUsedByYN);
    }
    // Suppose every lookup through scUsedByBC succeeds but scUsedByYN is missing. The break leaves
    // id as R.id.scUsedByYN, and getResourceName gives a name of the form package:id/scUsedByYN
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
