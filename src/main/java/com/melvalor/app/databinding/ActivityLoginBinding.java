/*
 * Binds the login layout: a RelativeLayout root with email and password fields, two buttons, a
 * progress bar, a toolbar with its title, a forgot-password text, the containers grouping them,
 * and a divider held as its own nested binding. Both inflate overloads end in bind, which finds
 * the twelve children in a fixed order and returns an instance only when all are present.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout LandingRelativeLayout;

  @NonNull
  public final Button btnLogin;

  /**
   * Holds the divider's nested binding built from its root view, not the view itself.
   */
  @NonNull
  public final ItemDividerBinding dividerManualSignup;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView tvForgotPassword;

  /**
   * Private, so instances exist only through bind after all lookups have succeeded.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LandingRelativeLayout, @NonNull Button btnLogin,
      @NonNull ItemDividerBinding dividerManualSignup, @NonNull EditText email,
      @NonNull LinearLayout emailLoginForm, @NonNull Button loginButton,
      @NonNull ScrollView loginForm, @NonNull ProgressBar loginProgress, @NonNull Toolbar myToolbar,
      @NonNull TextView myToolbarTitle, @NonNull EditText password,
      @NonNull TextView tvForgotPassword) {
    this.rootView = rootView;
    this.LandingRelativeLayout = LandingRelativeLayout;
    this.btnLogin = btnLogin;
    this.dividerManualSignup = dividerManualSignup;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.loginButton = loginButton;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.myToolbar = myToolbar;
    this.myToolbarTitle = myToolbarTitle;
    this.password = password;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done by hand afterwards, and a
    // true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.LandingRelativeLayout;
      RelativeLayout LandingRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (LandingRelativeLayout == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.dividerManualSignup;
      // Looked up as a plain View because only its root is needed here; the nested bind call below
      // resolves the divider's own contents.
      View dividerManualSignup = ViewBindings.findChildViewById(rootView, id);
      if (dividerManualSignup == null) {
        break missingId;
      }
      // Runs before email and the later views are looked up, so anything this nested bind throws
      // comes ahead of their checks.
      ItemDividerBinding binddividerManualSignup = ItemDividerBinding.bind(dividerManualSignup);

      // From here the order matches the fields; if both email and password were missing, the
      // message would name email, which is checked first.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root class.
      return new ActivityLoginBinding((RelativeLayout) rootView, LandingRelativeLayout, btnLogin,
          binddividerManualSignup, email, emailLoginForm, loginButton, loginForm, loginProgress,
          myToolbar, myToolbarTitle, password, tvForgotPassword);
    }
    // A missing tvForgotPassword yields a message ending in id/tvForgotPassword, since
    // getResourceName returns the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
