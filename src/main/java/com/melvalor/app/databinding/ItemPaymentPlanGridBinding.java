/*
 * Binds the item_payment_plan_grid layout to typed fields: a tick image, a LinearLayout container,
 * five text views, and the RelativeLayout root. inflate builds the view tree and passes its root
 * to bind. bind looks up six children by id in a fixed order, and every one must be present. The
 * root is reused for planRelativeLayout, and a missing view stops the process with a
 * NullPointerException that names its resource id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPaymentPlanGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final LinearLayout paymentPlanContainer;

  /**
   * The same object as getRoot(); bind casts the root into it instead of searching by id.
   */
  @NonNull
  public final RelativeLayout planRelativeLayout;

  @NonNull
  public final TextView tvExtraPeriod;

  @NonNull
  public final TextView tvMainPrice;

  @NonNull
  public final TextView tvNumMonth;

  @NonNull
  public final TextView tvPromoSentence;

  @NonNull
  public final TextView tvSubAmount;

  private ItemPaymentPlanGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTick,
      @NonNull LinearLayout paymentPlanContainer, @NonNull RelativeLayout planRelativeLayout,
      @NonNull TextView tvExtraPeriod, @NonNull TextView tvMainPrice,
      @NonNull TextView tvNumMonth, @NonNull TextView tvPromoSentence,
      @NonNull TextView tvSubAmount) {
    this.rootView = rootView;
    this.ivTick = ivTick;
    this.paymentPlanContainer = paymentPlanContainer;
    this.planRelativeLayout = planRelativeLayout;
    this.tvExtraPeriod = tvExtraPeriod;
    this.tvMainPrice = tvMainPrice;
    this.tvNumMonth = tvNumMonth;
    this.tvPromoSentence = tvPromoSentence;
    this.tvSubAmount = tvSubAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentPlanGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentPlanGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_plan_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentPlanGridBinding bind(@NonNull View rootView) {
    int id;
    // Each search is preceded by assigning id, and a null result breaks out of this labelled
    // block, so after the block id identifies the view that was not found.
    missingId: {
      id = R.id.ivTick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.paymentPlanContainer;
      LinearLayout paymentPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentPlanContainer == null) {
        break missingId;
      }

      // The root is taken without a lookup; the cast fails with ClassCastException if the layout
      // root is not a RelativeLayout.
      RelativeLayout planRelativeLayout = (RelativeLayout) rootView;

      id = R.id.tvExtraPeriod;
      TextView tvExtraPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraPeriod == null) {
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

      return new ItemPaymentPlanGridBinding((RelativeLayout) rootView, ivTick, paymentPlanContainer,
          planRelativeLayout, tvExtraPeriod, tvMainPrice, tvNumMonth, tvPromoSentence, tvSubAmount);
    }
    // Example: if ivTick and tvSubAmount are both missing, the first lookup already breaks, so the
    // message names only ivTick, in the form package:id/ivTick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
