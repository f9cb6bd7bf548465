/*
 * Wraps the inflated activity_text_input_approval layout, holding its CoordinatorLayout root and
 * nine child views found by id as final fields. A caller either uses inflate, which builds the
 * view tree and hands it to bind, or passes an existing tree straight to bind. bind looks up the
 * children one by one in a fixed order and constructs the binding only when every one is found.
 * Otherwise it throws, so a returned binding never carries a null view.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityTextInputApprovalBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout editForm;

  @NonNull
  public final ImageView ivRejectIcon;

  @NonNull
  public final TextView lblReject;

  @NonNull
  public final TextView lblRemind;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final LinearLayout rejectLayout;

  @NonNull
  public final ScrollView scrollEditForm;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtEdit;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivityTextInputApprovalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout editForm, @NonNull ImageView ivRejectIcon, @NonNull TextView lblReject,
      @NonNull TextView lblRemind, @NonNull TextView myToolbarTitle,
      @NonNull LinearLayout rejectLayout, @NonNull ScrollView scrollEditForm,
      @NonNull Toolbar toolbar, @NonNull EditText txtEdit) {
    this.rootView = rootView;
    this.editForm = editForm;
    this.ivRejectIcon = ivRejectIcon;
    this.lblReject = lblReject;
    this.lblRemind = lblRemind;
    this.myToolbarTitle = myToolbarTitle;
    this.rejectLayout = rejectLayout;
    this.scrollEditForm = scrollEditForm;
    this.toolbar = toolbar;
    this.txtEdit = txtEdit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextInputApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is built with no parent's layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextInputApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always tells the inflater not to attach, then adds the view itself when asked. Passing the
    // parent still lets the inflater derive layout params from it. If attachToParent is true while
    // parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_text_input_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextInputApprovalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the throw below with id still holding the id that failed.
    // Falling through to the return means all nine views were found.
    missingId: {
      id = R.id.edit_form;
      LinearLayout editForm = ViewBindings.findChildViewById(rootView, id);
      if (editForm == null) {
        break missingId;
      }

      id = R.id.ivRejectIcon;
      ImageView ivRejectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRejectIcon == null) {
        break missingId;
      }

      id = R.id.lblReject;
      TextView lblReject = ViewBindings.findChildViewById(rootView, id);
      if (lblReject == null) {
        break missingId;
      }

      id = R.id.lblRemind;
      TextView lblRemind = ViewBindings.findChildViewById(rootView, id);
      if (lblRemind == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.reject_layout;
      LinearLayout rejectLayout = ViewBindings.findChildViewById(rootView, id);
      if (rejectLayout == null) {
        break missingId;
      }

      id = R.id.scroll_edit_form;
      ScrollView scrollEditForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollEditForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtEdit;
      EditText txtEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtEdit == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CoordinatorLayout. Any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new ActivityTextInputApprovalBinding((CoordinatorLayout) rootView, editForm,
          ivRejectIcon, lblReject, lblRemind, myToolbarTitle, rejectLayout, scrollEditForm, toolbar,
          txtEdit);
    }
    // Turns the numeric id into its full resource name for the message. If txtEdit is absent, the
    // message ends in id/txtEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
