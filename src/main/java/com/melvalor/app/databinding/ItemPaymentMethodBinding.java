/*
 * Binds the item_payment_method layout to typed view fields. inflate creates the view tree and
 * hands its root to bind, which resolves four children by id and builds the instance only when all
 * of them are found. The root must be a RelativeLayout and serves both as the binding root and as
 * methodRelativeLayout. A missing child ends in a NullPointerException carrying that child's
 * resource name.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root returned by getRoot; bind sets it by casting the root, not by an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout methodRelativeLayout;

  @NonNull
  public final LinearLayout paymentMethodContainer;

  @NonNull
  public final TextView tvPaymentExtraPeriod;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPromoSentence;

  private ItemPaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout methodRelativeLayout,
      @NonNull LinearLayout paymentMethodContainer, @NonNull TextView tvPaymentExtraPeriod,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvPromoSentence) {
    this.rootView = rootView;
    this.methodRelativeLayout = methodRelativeLayout;
    this.paymentMethodContainer = paymentMethodContainer;
    this.tvPaymentExtraPeriod = tvPaymentExtraPeriod;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPromoSentence = tvPromoSentence;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so with attachToParent true the parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any child id is checked.
      RelativeLayout methodRelativeLayout = (RelativeLayout) rootView;

      id = R.id.paymentMethodContainer;
      LinearLayout paymentMethodContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.tvPaymentExtraPeriod;
      TextView tvPaymentExtraPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentExtraPeriod == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPromoSentence;
      TextView tvPromoSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSentence == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((RelativeLayout) rootView, methodRelativeLayout,
          paymentMethodContainer, tvPaymentExtraPeriod, tvPaymentMethod, tvPromoSentence);
    }
    // Reached only through a break. For example, if tvPaymentMethod is absent, the lookups for
    // paymentMethodContainer and tvPaymentExtraPeriod have already passed, and the message names
    // tvPaymentMethod.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
