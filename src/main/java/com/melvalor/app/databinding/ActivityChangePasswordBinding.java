/*
 * Wraps the change-password layout so callers reach its views through typed fields instead of
 * looking them up by id each time. Either inflate overload inflates the layout and passes the new
 * root to bind, or a caller passes an existing root to bind directly. bind resolves all five
 * required child views and throws if any is absent, so every instance it returns has every field
 * set.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ActivityChangePasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText confirmPassword, @NonNull TextView myToolbarTitle,
      @NonNull EditText newPassword, @NonNull EditText oldPassword, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.myToolbarTitle = myToolbarTitle;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is inflated without layout
    // parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false stops the inflater from adding the root itself; it is
    // added below only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the first missing view;
    // if newPassword is absent, oldPassword and toolbar are never searched and the message names
    // newPassword.
    missingId: {
      id = R.id.confirmPassword;
      // The generic result is cast implicitly to EditText, so a view with this id but another type
      // throws ClassCastException rather than breaking out.
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.newPassword;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityChangePasswordBinding((CoordinatorLayout) rootView, confirmPassword,
          myToolbarTitle, newPassword, oldPassword, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
