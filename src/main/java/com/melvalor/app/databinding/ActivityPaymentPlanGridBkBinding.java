/*
 * Binds a layout whose root is a RelativeLayout to typed fields for the payment plan screen: a
 * close button, two RecyclerViews, a progress bar, a scroll container and several text views. The
 * inflate overloads build the view tree from R.layout.activity_payment_plan_grid_bk and hand it to
 * bind. bind looks up each required child by id, fails on the first one that is absent, and only
 * then calls the private constructor. Callers read the public final fields and use getRoot() as
 * the content view.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

/**
 * Instances come only from bind, so every public field holds a view that was found in the tree. A
 * caller cannot build a binding with a missing view.
 */
public final class ActivityPaymentPlanGridBkBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(), which returns it already typed as
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final LinearLayout dialogContainer;

    @NonNull
    public final RelativeLayout headerView;

    @NonNull
    public final ImageView ivGooglePlay;

    @NonNull
    public final LinearLayout paymentMethodLayout;

    @NonNull
    public final RecyclerView paymentMethodRecyclerView;

    @NonNull
    public final RecyclerView paymentPlanRecyclerView;

    @NonNull
    public final ProgressBar planProgressBar;

    @NonNull
    public final RelativeLayout popupBg;

    @NonNull
    public final ScrollView svContentContainer;

    @NonNull
    public final TextView tvBasicFunction;

    @NonNull
    public final TextView tvPaymentMethodTitle;

    @NonNull
    public final TextView tvPaymentTerms;

    @NonNull
    public final TextView tvRestore;

    private ActivityPaymentPlanGridBkBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
            @NonNull LinearLayout dialogContainer, @NonNull RelativeLayout headerView,
            @NonNull ImageView ivGooglePlay, @NonNull LinearLayout paymentMethodLayout,
            @NonNull RecyclerView paymentMethodRecyclerView, @NonNull RecyclerView paymentPlanRecyclerView,
            @NonNull ProgressBar planProgressBar, @NonNull RelativeLayout popupBg,
            @NonNull ScrollView svContentContainer, @NonNull TextView tvBasicFunction,
            @NonNull TextView tvPaymentMethodTitle, @NonNull TextView tvPaymentTerms, @NonNull TextView tvRestore) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.dialogContainer = dialogContainer;
        this.headerView = headerView;
        this.ivGooglePlay = ivGooglePlay;
        this.paymentMethodLayout = paymentMethodLayout;
        this.paymentMethodRecyclerView = paymentMethodRecyclerView;
        this.paymentPlanRecyclerView = paymentPlanRecyclerView;
        this.planProgressBar = planProgressBar;
        this.popupBg = popupBg;
        this.svContentContainer = svContentContainer;
        this.tvBasicFunction = tvBasicFunction;
        this.tvPaymentMethodTitle = tvPaymentMethodTitle;
        this.tvPaymentTerms = tvPaymentTerms;
        this.tvRestore = tvRestore;
    }

    /**
     * Returns the same object that was passed to bind, so callers can pass it to setContentView or
     * add it to another container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater does not create layout params for the XML root. The root's
     * layout_ attributes take effect only once a container assigns params.
     */
    @NonNull
    public static ActivityPaymentPlanGridBkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaymentPlanGridBkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // LayoutInflater is always told not to attach, so it returns the inflated root itself
        // rather than the parent. The parent only supplies layout params, and bind receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.activity_payment_plan_grid_bk, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is resolved with ViewBindings.findChildViewById, which searches below rootView
     * and never matches rootView itself. Views are checked in a fixed order, and the constructor
     * is reached only when all fourteen are present.
     */
    @NonNull
    public static ActivityPaymentPlanGridBkBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // Only the first absent view is reported. For example, if both planProgressBar and
        // tvRestore are missing, id still holds R.id.planProgressBar when the break happens, and
        // the later lookups never run.
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.dialogContainer;
            LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.headerView;
            RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.ivGooglePlay;
            ImageView ivGooglePlay = ViewBindings.findChildViewById(rootView, id);
            if (ivGooglePlay == null) {
                break missingId;
            }

            id = R.id.payment_method_layout;
            LinearLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLayout == null) {
                break missingId;
            }

            id = R.id.payment_method_recycler_view;
            RecyclerView paymentMethodRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodRecyclerView == null) {
                break missingId;
            }

            id = R.id.payment_plan_recycler_view;
            RecyclerView paymentPlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (paymentPlanRecyclerView == null) {
                break missingId;
            }

            id = R.id.planProgressBar;
            ProgressBar planProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (planProgressBar == null) {
                break missingId;
            }

            id = R.id.popup_bg;
            RelativeLayout popupBg = ViewBindings.findChildViewById(rootView, id);
            if (popupBg == null) {
                break missingId;
            }

            id = R.id.svContentContainer;
            ScrollView svContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (svContentContainer == null) {
                break missingId;
            }

            id = R.id.tvBasicFunction;
            TextView tvBasicFunction = ViewBindings.findChildViewById(rootView, id);
            if (tvBasicFunction == null) {
                break missingId;
            }

            id = R.id.tvPaymentMethodTitle;
            TextView tvPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentMethodTitle == null) {
                break missingId;
            }

            id = R.id.tvPaymentTerms;
            TextView tvPaymentTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentTerms == null) {
                break missingId;
            }

            id = R.id.tvRestore;
            TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
            if (tvRestore == null) {
                break missingId;
            }

            // The cast runs after all lookups succeed. A root that is not a RelativeLayout
            // therefore raises a ClassCastException only for a layout that has every required
            // child.
            return new ActivityPaymentPlanGridBkBinding((RelativeLayout) rootView, btnClose, dialogContainer,
                    headerView, ivGooglePlay, paymentMethodLayout, paymentMethodRecyclerView, paymentPlanRecyclerView,
                    planProgressBar, popupBg, svContentContainer, tvBasicFunction, tvPaymentMethodTitle,
                    tvPaymentTerms, tvRestore);
        }
        // getResourceName returns a package:type/entry string. A missing tvRestore therefore
        // produces a message ending in ":id/tvRestore".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
