/*
 * Binds the landing layout: a CoordinatorLayout root holding five login buttons, a progress bar, a
 * list of previous users, title, logo and terms texts, and the layouts that group them. Callers
 * either inflate the layout through one of the two inflate overloads or hand an existing root to
 * bind. Both paths end in bind, which looks up all nineteen child views by id in a fixed order and
 * stops at the first absent one. The resulting object only holds the found references and adds no
 * behaviour of its own.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityLandingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and non-null once an instance exists, because bind returns an
   * instance only after each lookup has produced a view.
   */
  @NonNull
  public final Button btnLoginWithApple;

  @NonNull
  public final Button btnLoginWithFacebook;

  @NonNull
  public final Button btnLoginWithGoogle;

  @NonNull
  public final Button btnLoginWithLine;

  @NonNull
  public final Button btnLoginWithSMS;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final RelativeLayout landingForm;

  @NonNull
  public final ProgressBar landingProgress;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout layoutLoginMethod;

  @NonNull
  public final RelativeLayout layoutLoginPreviousUser;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final RelativeLayout loginTitleLeft;

  @NonNull
  public final RelativeLayout loginTitleRight;

  @NonNull
  public final RecyclerView recyclerPreviousUser;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvMoreLoginMethod;

  @NonNull
  public final TextView tvTermsButton;

  @NonNull
  public final TextView tvTermsTitle;

  /**
   * Private, so bind is the only way to build an instance and the all-views-present guarantee
   * cannot be skipped.
   */
  private ActivityLandingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnLoginWithApple, @NonNull Button btnLoginWithFacebook,
      @NonNull Button btnLoginWithGoogle, @NonNull Button btnLoginWithLine,
      @NonNull Button btnLoginWithSMS, @NonNull ImageView imageView3,
      @NonNull RelativeLayout landingForm, @NonNull ProgressBar landingProgress,
      @NonNull LinearLayout layoutLogin, @NonNull LinearLayout layoutLoginMethod,
      @NonNull RelativeLayout layoutLoginPreviousUser, @NonNull TextView loginTitle,
      @NonNull RelativeLayout loginTitleLeft, @NonNull RelativeLayout loginTitleRight,
      @NonNull RecyclerView recyclerPreviousUser, @NonNull TextView tvLogo,
      @NonNull TextView tvMoreLoginMethod, @NonNull TextView tvTermsButton,
      @NonNull TextView tvTermsTitle) {
    this.rootView = rootView;
    this.btnLoginWithApple = btnLoginWithApple;
    this.btnLoginWithFacebook = btnLoginWithFacebook;
    this.btnLoginWithGoogle = btnLoginWithGoogle;
    this.btnLoginWithLine = btnLoginWithLine;
    this.btnLoginWithSMS = btnLoginWithSMS;
    this.imageView3 = imageView3;
    this.landingForm = landingForm;
    this.landingProgress = landingProgress;
    this.layoutLogin = layoutLogin;
    this.layoutLoginMethod = layoutLoginMethod;
    this.layoutLoginPreviousUser = layoutLoginPreviousUser;
    this.loginTitle = loginTitle;
    this.loginTitleLeft = loginTitleLeft;
    this.loginTitleRight = loginTitleRight;
    this.recyclerPreviousUser = recyclerPreviousUser;
    this.tvLogo = tvLogo;
    this.tvMoreLoginMethod = tvMoreLoginMethod;
    this.tvTermsButton = tvTermsButton;
    this.tvTermsTitle = tvTermsTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params from the layout file have nothing to be built
    // against, and the root is left unattached for the caller to place, for example as an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but never attaching here keeps the root's layout params while
    // letting bind run on the view before it joins the parent.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in field order, so when several views are missing only the first is reported;
      // if both landing_form and tvLogo were absent, the message would name landing_form, since it
      // is checked earlier.
      id = R.id.btnLoginWithApple;
      // The lookup's result type is taken from the assignment, so an id placed on a view of
      // another class fails here with ClassCastException rather than with the missing-view error.
      Button btnLoginWithApple = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithApple == null) {
        break missingId;
      }

      id = R.id.btnLoginWithFacebook;
      Button btnLoginWithFacebook = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.landing_form;
      RelativeLayout landingForm = ViewBindings.findChildViewById(rootView, id);
      if (landingForm == null) {
        break missingId;
      }

      id = R.id.landing_progress;
      ProgressBar landingProgress = ViewBindings.findChildViewById(rootView, id);
      if (landingProgress == null) {
        break missingId;
      }

      id = R.id.layout_Login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_login_method;
      LinearLayout layoutLoginMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginMethod == null) {
        break missingId;
      }

      id = R.id.layout_login_previous_user;
      RelativeLayout layoutLoginPreviousUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginPreviousUser == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.login_title_Left;
      RelativeLayout loginTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleLeft == null) {
        break missingId;
      }

      id = R.id.login_title_Right;
      RelativeLayout loginTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleRight == null) {
        break missingId;
      }

      id = R.id.recycler_previousUser;
      RecyclerView recyclerPreviousUser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPreviousUser == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvMoreLoginMethod;
      TextView tvMoreLoginMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreLoginMethod == null) {
        break missingId;
      }

      id = R.id.tvTermsButton;
      TextView tvTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsButton == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      TextView tvTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a missing child is reported
      // before a wrong root class would be.
      return new ActivityLandingBinding((CoordinatorLayout) rootView, btnLoginWithApple,
          btnLoginWithFacebook, btnLoginWithGoogle, btnLoginWithLine, btnLoginWithSMS, imageView3,
          landingForm, landingProgress, layoutLogin, layoutLoginMethod, layoutLoginPreviousUser,
          loginTitle, loginTitleLeft, loginTitleRight, recyclerPreviousUser, tvLogo,
          tvMoreLoginMethod, tvTermsButton, tvTermsTitle);
    }
    // getResourceName yields the full package:id/entry name, so a missing tvTermsTitle produces a
    // message ending in id/tvTermsTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so a layout that lacks a view crashes at
    // bind time instead of later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
