/*
 * Binds the activity_android_campaign_give_score layout to typed fields for its buttons, texts,
 * images, step-three section and the txtGooglePlayID input. inflate creates the view tree and
 * passes it to bind. bind checks each required view by id and either builds the binding or throws
 * with the first missing id.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityAndroidCampaignGiveScoreBinding implements ViewBinding {
  /**
   * Root LinearLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnGoGooglePlay;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerStep3;

  @NonNull
  public final ImageView ivGiveStar;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final TextView myToolbarTitle;

  @NonNull
  public final LinearLayout step3Layout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv24HrApprovalCM;

  @NonNull
  public final TextView tv24HrApprovalCode;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvGiveStar;

  @NonNull
  public final TextView tvPromoCode;

  @NonNull
  public final TextView tvTutorial;

  /**
   * The only editable view in the binding.
   */
  @NonNull
  public final EditText txtGooglePlayID;

  /**
   * Private, and built only by bind after all sixteen children are found.
   */
  private ActivityAndroidCampaignGiveScoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnComplete, @NonNull Button btnCopy, @NonNull Button btnGoGooglePlay,
      @NonNull View dividerStep3, @NonNull ImageView ivGiveStar, @NonNull ImageView ivTutorial,
      @NonNull TextView myToolbarTitle, @NonNull LinearLayout step3Layout, @NonNull Toolbar toolbar,
      @NonNull TextView tv24HrApprovalCM, @NonNull TextView tv24HrApprovalCode,
      @NonNull TextView tvContactUs, @NonNull TextView tvGiveStar, @NonNull TextView tvPromoCode,
      @NonNull TextView tvTutorial, @NonNull EditText txtGooglePlayID) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnCopy = btnCopy;
    this.btnGoGooglePlay = btnGoGooglePlay;
    this.dividerStep3 = dividerStep3;
    this.ivGiveStar = ivGiveStar;
    this.ivTutorial = ivTutorial;
    this.myToolbarTitle = myToolbarTitle;
    this.step3Layout = step3Layout;
    this.toolbar = toolbar;
    this.tv24HrApprovalCM = tv24HrApprovalCM;
    this.tv24HrApprovalCode = tv24HrApprovalCode;
    this.tvContactUs = tvContactUs;
    this.tvGiveStar = tvGiveStar;
    this.tvPromoCode = tvPromoCode;
    this.tvTutorial = tvTutorial;
    this.txtGooglePlayID = txtGooglePlayID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityAndroidCampaignGiveScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAndroidCampaignGiveScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here; the view is added by addView afterwards, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_android_campaign_give_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below, so the reported id is the first one missing. With
   * btnCopy and tvTutorial both absent, the message names btnCopy.
   */
  @NonNull
  public static ActivityAndroidCampaignGiveScoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break leaves this block before the return and lands on the throw.
    missingId: {
      id = R.id.btnComplete;
      Button btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnGoGooglePlay;
      Button btnGoGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnGoGooglePlay == null) {
        break missingId;
      }

      id = R.id.dividerStep3;
      View dividerStep3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerStep3 == null) {
        break missingId;
      }

      id = R.id.ivGiveStar;
      ImageView ivGiveStar = ViewBindings.findChildViewById(rootView, id);
      if (ivGiveStar == null) {
        break missingId;
      }

      id = R.id.ivTutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      // Layout ids with underscores map to camelCase fields: my_toolbar_title becomes
      // myToolbarTitle, and tv24HrApproval_CM below becomes tv24HrApprovalCM.
      id = R.id.my_toolbar_title;
      TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (myToolbarTitle == null) {
        break missingId;
      }

      id = R.id.step3Layout;
      LinearLayout step3Layout = ViewBindings.findChildViewById(rootView, id);
      if (step3Layout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv24HrApproval_CM;
      TextView tv24HrApprovalCM = ViewBindings.findChildViewById(rootView, id);
      if (tv24HrApprovalCM == null) {
        break missingId;
      }

      id = R.id.tv24HrApproval_Code;
      TextView tv24HrApprovalCode = ViewBindings.findChildViewById(rootView, id);
      if (tv24HrApprovalCode == null) {
        break missingId;
      }

      id = R.id.tvContactUs;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tvGiveStar;
      TextView tvGiveStar = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveStar == null) {
        break missingId;
      }

      id = R.id.tvPromoCode;
      TextView tvPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoCode == null) {
        break missingId;
      }

      id = R.id.tvTutorial;
      TextView tvTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }

      id = R.id.txtGooglePlayID;
      EditText txtGooglePlayID = ViewBindings.findChildViewById(rootView, id);
      if (txtGooglePlayID == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new ActivityAndroidCampaignGiveScoreBinding((LinearLayout) rootView, btnComplete,
          btnCopy, btnGoGooglePlay, dividerStep3, ivGiveStar, ivTutorial, myToolbarTitle,
          step3Layout, toolbar, tv24HrApprovalCM, tv24HrApprovalCode, tvContactUs, tvGiveStar,
          tvPromoCode, tvTutorial, txtGooglePlayID);
    }
    // The numeric id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
