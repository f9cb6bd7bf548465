/*
 * Binds the about-us layout to typed view references. inflate builds the view tree from the layout
 * and passes it to bind. bind looks up each required child by id and either returns a binding
 * holding all of them or throws, naming the first id it did not find.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, a CoordinatorLayout, kept private and exposed through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout aboutUsLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEnquiriesEmail;

  @NonNull
  public final TextView tvMarketingEmail;

  @NonNull
  public final TextView tvOtherDesc;

  @NonNull
  public final TextView tvTerms;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAboutUsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout aboutUsLayout, @NonNull ImageView ivLogo,
      @NonNull TextView myToolbarTitle, @NonNull Toolbar toolbar, @NonNull TextView tvEmail,
      @NonNull TextView tvEnquiriesEmail, @NonNull TextView tvMarketingEmail,
      @NonNull TextView tvOtherDesc, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.aboutUsLayout = aboutUsLayout;
    this.ivLogo = ivLogo;
    this.myToolbarTitle = myToolbarTitle;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvEnquiriesEmail = tvEnquiriesEmail;
    this.tvMarketingEmail = tvMarketingEmail;
    this.tvOtherDesc = tvOtherDesc;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout parameters. Attaching
    // is done by addView instead, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so a layout missing several views reports the first of them, for
   * example about_us_layout before ivLogo.
   */
  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.about_us_layout;
      LinearLayout aboutUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLayout == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEnquiriesEmail;
      TextView tvEnquiriesEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEnquiriesEmail == null) {
        break missingId;
      }

      id = R.id.tvMarketingEmail;
      TextView tvMarketingEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketingEmail == null) {
        break missingId;
      }

      id = R.id.tvOtherDesc;
      TextView tvOtherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDesc == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a view of another type fails here with a
      // ClassCastException.
      return new ActivityAboutUsBinding((CoordinatorLayout) rootView, aboutUsLayout, ivLogo,
          myToolbarTitle, toolbar, tvEmail, tvEnquiriesEmail, tvMarketingEmail, tvOtherDesc,
          tvTerms);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
