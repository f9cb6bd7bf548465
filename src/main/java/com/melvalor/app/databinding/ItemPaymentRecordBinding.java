/*
 * Binds the item_payment_record layout, a LinearLayout root with four text views, to typed fields.
 * inflate builds the view tree and passes the root to bind. bind finds each text view by id and
 * builds the instance once all four are present. If one is missing, it throws a
 * NullPointerException naming it.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ItemPaymentRecordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; unlike the RelativeLayout bindings, no public field aliases the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPaymentItem;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPlatformAmount;

  @NonNull
  public final TextView tvSettledDate;

  private ItemPaymentRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPaymentItem,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvPlatformAmount,
      @NonNull TextView tvSettledDate) {
    this.rootView = rootView;
    this.tvPaymentItem = tvPaymentItem;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPlatformAmount = tvPlatformAmount;
    this.tvSettledDate = tvSettledDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below, so passing true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.item_payment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break out of this labelled block leaves the missing
    // view's id for the message below.
    missingId: {
      id = R.id.tvPaymentItem;
      TextView tvPaymentItem = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentItem == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPlatformAmount;
      TextView tvPlatformAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformAmount == null) {
        break missingId;
      }

      id = R.id.tvSettledDate;
      TextView tvSettledDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSettledDate == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException only when every text view was found.
      return new ItemPaymentRecordBinding((LinearLayout) rootView, tvPaymentItem, tvPaymentMethod,
          tvPlatformAmount, tvSettledDate);
    }
    // Example: without tvSettledDate, the first three lookups pass, id holds R.id.tvSettledDate,
    // and the message ends with package:id/tvSettledDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
