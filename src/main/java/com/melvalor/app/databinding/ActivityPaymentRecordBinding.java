/*
 * Binds the payment record layout, whose root is a RelativeLayout, to a title TextView, a
 * RecyclerView, a SwipeRefreshLayout and a Toolbar. inflate creates the tree and passes it to
 * bind, which checks all four ids in order before the private constructor stores them.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityPaymentRecordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView myToolbarTitle;

    @NonNull
    public final RecyclerView paymentRecordRecyclerView;

    @NonNull
    public final SwipeRefreshLayout sl;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so every instance comes from bind with all four views already found.
     */
    private ActivityPaymentRecordBinding(@NonNull RelativeLayout rootView, @NonNull TextView myToolbarTitle,
            @NonNull RecyclerView paymentRecordRecyclerView, @NonNull SwipeRefreshLayout sl,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.myToolbarTitle = myToolbarTitle;
        this.paymentRecordRecyclerView = paymentRecordRecyclerView;
        this.sl = sl;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaymentRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaymentRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the returned view is this layout's root. Attaching
        // happens afterward only if requested, and that requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_payment_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaymentRecordBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // Checks run in field order. If sl and toolbar are both missing, the error names sl,
        // because the break leaves with id set to R.id.sl.
        missingId: {
            id = R.id.my_toolbar_title;
            TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (myToolbarTitle == null) {
                break missingId;
            }

            id = R.id.payment_record_recycler_view;
            RecyclerView paymentRecordRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (paymentRecordRecyclerView == null) {
                break missingId;
            }

            id = R.id.sl;
            SwipeRefreshLayout sl = ViewBindings.findChildViewById(rootView, id);
            if (sl == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting to RelativeLayout happens only after all four lookups succeed. A root of
            // another type throws a ClassCastException at this point.
            return new ActivityPaymentRecordBinding((RelativeLayout) rootView, myToolbarTitle,
                    paymentRecordRecyclerView, sl, toolbar);
        }
        // The message carries the full resource name of the first missing view, such as one ending
        // in ":id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
