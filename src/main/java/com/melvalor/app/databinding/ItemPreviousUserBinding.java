/*
 * Binds the item_previous_user layout, a LinearLayout row with profile and VIP images, a left
 * space area and a group of five login buttons. The buttons cover Apple, Facebook, Google, Line
 * and SMS, and each child gets its own typed field. Both inflate overloads pass the inflated root
 * to bind, which resolves ten children by id, one after another. It builds the object only if all
 * ten are present and otherwise throws with the name of the first missing id.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPreviousUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoginWithApple;

  /**
   * Unlike the other four login buttons this one is an AppCompatButton, so the view with id
   * btnLoginWithFacebook must be of that class for bind to succeed.
   */
  @NonNull
  public final AppCompatButton btnLoginWithFacebook;

  @NonNull
  public final Button btnLoginWithGoogle;

  @NonNull
  public final Button btnLoginWithLine;

  @NonNull
  public final Button btnLoginWithSMS;

  @NonNull
  public final ImageView ivIsVIP;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final ImageView ivProfilePicBorder;

  /**
   * Filled from the id layout_login_provider, not from an id spelled like this field.
   */
  @NonNull
  public final LinearLayout layoutLoginProvider;

  @NonNull
  public final RelativeLayout leftSpace;

  /**
   * Four parameters share the Button type and three share ImageView. Callers must keep this exact
   * order, because a swap would still compile but wire the wrong view to a field.
   */
  private ItemPreviousUserBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLoginWithApple, @NonNull AppCompatButton btnLoginWithFacebook,
      @NonNull Button btnLoginWithGoogle, @NonNull Button btnLoginWithLine,
      @NonNull Button btnLoginWithSMS, @NonNull ImageView ivIsVIP, @NonNull ImageView ivProfilePic,
      @NonNull ImageView ivProfilePicBorder, @NonNull LinearLayout layoutLoginProvider,
      @NonNull RelativeLayout leftSpace) {
    this.rootView = rootView;
    this.btnLoginWithApple = btnLoginWithApple;
    this.btnLoginWithFacebook = btnLoginWithFacebook;
    this.btnLoginWithGoogle = btnLoginWithGoogle;
    this.btnLoginWithLine = btnLoginWithLine;
    this.btnLoginWithSMS = btnLoginWithSMS;
    this.ivIsVIP = ivIsVIP;
    this.ivProfilePic = ivProfilePic;
    this.ivProfilePicBorder = ivProfilePicBorder;
    this.layoutLoginProvider = layoutLoginProvider;
    this.leftSpace = leftSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviousUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached with the parent only for layout parameters. A true attachToParent then adds
   * the root itself and requires a non-null parent.
   */
  @NonNull
  public static ItemPreviousUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_previous_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the Apple, Facebook, Google, Line and SMS buttons, then ivIsVIP, ivProfilePic,
   * ivProfilePicBorder, layout_login_provider and leftSpace. id is reassigned before each lookup
   * so that a break identifies the failing one.
   */
  @NonNull
  public static ItemPreviousUserBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnLoginWithApple;
      Button btnLoginWithApple = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithApple == null) {
        break missingId;
      }

      id = R.id.btnLoginWithFacebook;
      // The generic lookup casts on assignment, so a plain Button under this id would throw a
      // ClassCastException here rather than break to the error message.
      AppCompatButton btnLoginWithFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithFacebook == null) {
        break missingId;
      }

      id = R.id.btnLoginWithGoogle;
      Button btnLoginWithGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithGoogle == null) {
        break missingId;
      }

      id = R.id.btnLoginWithLine;
      Button btnLoginWithLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithLine == null) {
        break missingId;
      }

      id = R.id.btnLoginWithSMS;
      Button btnLoginWithSMS = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithSMS == null) {
        break missingId;
      }

      id = R.id.ivIsVIP;
      ImageView ivIsVIP = ViewBindings.findChildViewById(rootView, id);
      if (ivIsVIP == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ivProfilePicBorder;
      ImageView ivProfilePicBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicBorder == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel case; a rename in the layout
      // must update this line.
      id = R.id.layout_login_provider;
      LinearLayout layoutLoginProvider = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginProvider == null) {
        break missingId;
      }

      id = R.id.leftSpace;
      RelativeLayout leftSpace = ViewBindings.findChildViewById(rootView, id);
      if (leftSpace == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. The root is cast to
      // LinearLayout only after all ten lookups succeed.
      return new ItemPreviousUserBinding((LinearLayout) rootView, btnLoginWithApple,
          btnLoginWithFacebook, btnLoginWithGoogle, btnLoginWithLine, btnLoginWithSMS, ivIsVIP,
          ivProfilePic, ivProfilePicBorder, layoutLoginProvider, leftSpace);
    }
    // For example, if only leftSpace is absent, nine checks pass, id ends as R.id.leftSpace, and
    // the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
