/*
 * Binds a phone number popup layout, whose root is a LinearLayout, to its cancel and confirm
 * buttons, an EditText, a country code row and its text views. inflate creates the tree and
 * forwards it to bind. bind resolves each child by id and stops at the first missing one. Unlike
 * the other fields, popupBg is not looked up: it is the root view itself, so getRoot() and popupBg
 * return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityPhoneInputPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivCountryCodeArrow;

    @NonNull
    public final LinearLayout llCountryCode;

    /**
     * Same object as rootView. bind assigns it by casting the root rather than by searching for
     * it.
     */
    @NonNull
    public final LinearLayout popupBg;

    @NonNull
    public final LinearLayout popupParent;

    @NonNull
    public final TextView tvCountryCode;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvPopUpTitle;

    /**
     * Private, and called only after bind has found every child, so none of these arguments can be
     * null.
     */
    private ActivityPhoneInputPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull EditText etInput, @NonNull ImageView ivCountryCodeArrow,
            @NonNull LinearLayout llCountryCode, @NonNull LinearLayout popupBg, @NonNull LinearLayout popupParent,
            @NonNull TextView tvCountryCode, @NonNull TextView tvDesc, @NonNull TextView tvPopUpTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etInput = etInput;
        this.ivCountryCodeArrow = ivCountryCodeArrow;
        this.llCountryCode = llCountryCode;
        this.popupBg = popupBg;
        this.popupParent = popupParent;
        this.tvCountryCode = tvCountryCode;
        this.tvDesc = tvDesc;
        this.tvPopUpTitle = tvPopUpTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhoneInputPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhoneInputPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never passed through to LayoutInflater, so the result is always this
        // layout's root. When attaching is requested, parent.addView needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_phone_input_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches only below rootView. That is why the root-level popupBg cannot be
     * found by id and is taken from rootView directly.
     */
    @NonNull
    public static ActivityPhoneInputPopupBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.etInput;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.ivCountryCodeArrow;
            ImageView ivCountryCodeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivCountryCodeArrow == null) {
                break missingId;
            }

            id = R.id.llCountryCode;
            LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (llCountryCode == null) {
                break missingId;
            }

            // No id check happens here, so popupBg can never cause the missing-view error, and id
            // keeps R.id.llCountryCode until the next assignment. If the root is not a
            // LinearLayout, the cast throws a ClassCastException here, before the remaining four
            // lookups run.
            LinearLayout popupBg = (LinearLayout) rootView;

            id = R.id.popup_parent;
            LinearLayout popupParent = ViewBindings.findChildViewById(rootView, id);
            if (popupParent == null) {
                break missingId;
            }

            id = R.id.tvCountryCode;
            TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCode == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvPopUpTitle;
            TextView tvPopUpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPopUpTitle == null) {
                break missingId;
            }

            // rootView is cast a second time for the root field, so the constructor receives the
            // same view twice, once as rootView and once as popupBg.
            return new ActivityPhoneInputPopupBinding((LinearLayout) rootView, btnCancel, btnConfirm, etInput,
                    ivCountryCodeArrow, llCountryCode, popupBg, popupParent, tvCountryCode, tvDesc, tvPopUpTitle);
        }
        // Reports the first missing view in lookup order. For example, a layout lacking tvDesc
        // yields a message ending in ":id/tvDesc".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
