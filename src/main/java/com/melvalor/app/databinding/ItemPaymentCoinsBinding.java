/*
 * Holds typed references to the views of the item_payment_coins layout, so callers can reach them
 * without repeated id lookups. An instance comes from inflate, which builds the view tree and
 * passes its root to bind, or from bind called on a view that is already inflated. bind looks up
 * each required child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find, so every field of a built instance is set. The root must be a RelativeLayout and
 * is stored twice, as the private root and as planRelativeLayout.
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

public final class ItemPaymentCoinsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; it is the same object as
   * planRelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLayoutIconVip;

  @NonNull
  public final LinearLayout paymentCoinsContainer;

  @NonNull
  public final LinearLayout paymentCoinsSubContainer;

  /**
   * Not found by id lookup: bind casts the root itself into this field, so it and getRoot() refer
   * to one view.
   */
  @NonNull
  public final RelativeLayout planRelativeLayout;

  @NonNull
  public final TextView tvCoinsAmount;

  @NonNull
  public final TextView tvCoinsSubAmount;

  @NonNull
  public final TextView tvPromoSentence;

  @NonNull
  public final TextView tvTotalCoins;

  @NonNull
  public final TextView tvTotalCoinsX;

  private ItemPaymentCoinsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLayoutIconVip, @NonNull LinearLayout paymentCoinsContainer,
      @NonNull LinearLayout paymentCoinsSubContainer, @NonNull RelativeLayout planRelativeLayout,
      @NonNull TextView tvCoinsAmount, @NonNull TextView tvCoinsSubAmount,
      @NonNull TextView tvPromoSentence, @NonNull TextView tvTotalCoins,
      @NonNull TextView tvTotalCoinsX) {
    this.rootView = rootView;
    this.ivLayoutIconVip = ivLayoutIconVip;
    this.paymentCoinsContainer = paymentCoinsContainer;
    this.paymentCoinsSubContainer = paymentCoinsSubContainer;
    this.planRelativeLayout = planRelativeLayout;
    this.tvCoinsAmount = tvCoinsAmount;
    this.tvCoinsSubAmount = tvCoinsSubAmount;
    this.tvPromoSentence = tvPromoSentence;
    this.tvTotalCoins = tvTotalCoins;
    this.tvTotalCoinsX = tvTotalCoinsX;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below, so a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_payment_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching and breaks out of this labelled block on a null
    // result, so on exit id names the missing view; only a full pass reaches the return.
    missingId: {
      id = R.id.ivLayoutIcon_vip;
      ImageView ivLayoutIconVip = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutIconVip == null) {
        break missingId;
      }

      id = R.id.paymentCoinsContainer;
      LinearLayout paymentCoinsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCoinsContainer == null) {
        break missingId;
      }

      id = R.id.paymentCoinsSubContainer;
      LinearLayout paymentCoinsSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentCoinsSubContainer == null) {
        break missingId;
      }

      // The root is reused here without a lookup; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout planRelativeLayout = (RelativeLayout) rootView;

      id = R.id.tvCoinsAmount;
      TextView tvCoinsAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinsAmount == null) {
        break missingId;
      }

      id = R.id.tvCoinsSubAmount;
      TextView tvCoinsSubAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinsSubAmount == null) {
        break missingId;
      }

      id = R.id.tvPromoSentence;
      TextView tvPromoSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSentence == null) {
        break missingId;
      }

      id = R.id.tvTotalCoins;
      TextView tvTotalCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCoins == null) {
        break missingId;
      }

      id = R.id.tvTotalCoinsX;
      TextView tvTotalCoinsX = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCoinsX == null) {
        break missingId;
      }

      return new ItemPaymentCoinsBinding((RelativeLayout) rootView, ivLayoutIconVip,
          paymentCoinsContainer, paymentCoinsSubContainer, planRelativeLayout, tvCoinsAmount,
          tvCoinsSubAmount, tvPromoSentence, tvTotalCoins, tvTotalCoinsX);
    }
    // Example: with no tvCoinsAmount view, id still holds R.id.tvCoinsAmount, and the message ends
    // with its full name in the form package:id/tvCoinsAmount. If several views are absent, only
    // the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
