/*
 * Binds the item_payment_plan layout to typed fields for its RelativeLayout root, a
 * ConstraintLayout container, two Guideline views, a tips icon and tips layout, and five text
 * views. inflate produces the view tree and passes the root to bind. bind resolves ten children by
 * id in declaration order and reuses the root for planRelativeLayout. It builds the instance only
 * after every lookup succeeds; otherwise it throws a NullPointerException with the resource name
 * of the first missing id.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPaymentPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound like the other views: bind throws if either guideline id is absent from the layout.
   */
  @NonNull
  public final Guideline divider1;

  @NonNull
  public final Guideline divider2;

  @NonNull
  public final ImageView ivTipsIcon;

  @NonNull
  public final ConstraintLayout paymentPlanContainer;

  /**
   * Set in bind by casting the root, so it is the same view as getRoot() rather than a separate
   * child.
   */
  @NonNull
  public final RelativeLayout planRelativeLayout;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView tvMainPrice;

  @NonNull
  public final TextView tvNumMonth;

  @NonNull
  public final TextView tvPromoSentence;

  @NonNull
  public final TextView tvSubAmount;

  @NonNull
  public final TextView tvTipsContent;

  private ItemPaymentPlanBinding(@NonNull RelativeLayout rootView, @NonNull Guideline divider1,
      @NonNull Guideline divider2, @NonNull ImageView ivTipsIcon,
      @NonNull ConstraintLayout paymentPlanContainer, @NonNull RelativeLayout planRelativeLayout,
      @NonNull LinearLayout tipsLayout, @NonNull TextView tvMainPrice,
      @NonNull TextView tvNumMonth, @NonNull TextView tvPromoSentence,
      @NonNull TextView tvSubAmount, @NonNull TextView tvTipsContent) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivTipsIcon = ivTipsIcon;
    this.paymentPlanContainer = paymentPlanContainer;
    this.planRelativeLayout = planRelativeLayout;
    this.tipsLayout = tipsLayout;
    this.tvMainPrice = tvMainPrice;
    this.tvNumMonth = tvNumMonth;
    this.tvPromoSentence = tvPromoSentence;
    this.tvSubAmount = tvSubAmount;
    this.tvTipsContent = tvTipsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; adding to it happens below, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentPlanBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each search, so whichever lookup breaks out of this block
    // leaves its own id behind for the error message after it.
    missingId: {
      id = R.id.divider_1;
      Guideline divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      Guideline divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ivTipsIcon;
      ImageView ivTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsIcon == null) {
        break missingId;
      }

      id = R.id.paymentPlanContainer;
      ConstraintLayout paymentPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentPlanContainer == null) {
        break missingId;
      }

      // No lookup and no null check: the root is taken as is, and the cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout planRelativeLayout = (RelativeLayout) rootView;

      id = R.id.tips_layout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tvMainPrice;
      TextView tvMainPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMainPrice == null) {
        break missingId;
      }

      id = R.id.tvNumMonth;
      TextView tvNumMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvNumMonth == null) {
        break missingId;
      }

      id = R.id.tvPromoSentence;
      TextView tvPromoSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSentence == null) {
        break missingId;
      }

      id = R.id.tvSubAmount;
      TextView tvSubAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSubAmount == null) {
        break missingId;
      }

      id = R.id.tvTipsContent;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      return new ItemPaymentPlanBinding((RelativeLayout) rootView, divider1, divider2, ivTipsIcon,
          paymentPlanContainer, planRelativeLayout, tipsLayout, tvMainPrice, tvNumMonth,
          tvPromoSentence, tvSubAmount, tvTipsContent);
    }
    // Example: if tips_layout is missing, the four earlier lookups and the root cast have already
    // run, id holds R.id.tips_layout, and the message names it in the form package:id/tips_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
