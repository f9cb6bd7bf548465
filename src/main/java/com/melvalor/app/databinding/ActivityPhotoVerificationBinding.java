/*
 * Binds the photo verification layout, whose root is a RelativeLayout, to its toolbar and title, a
 * RecyclerView and a progress section with its uploading label. inflate builds the tree and passes
 * it to bind. bind checks the six child ids in order and throws on the first one that is missing,
 * so a returned binding always has every field filled.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

public final class ActivityPhotoVerificationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView myToolbarTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvUploading;

    /**
     * Private. Only bind creates instances, after all six views were found.
     */
    private ActivityPhotoVerificationBinding(@NonNull RelativeLayout rootView, @NonNull TextView myToolbarTitle,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView tvUploading) {
        this.rootView = rootView;
        this.myToolbarTitle = myToolbarTitle;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvUploading = tvUploading;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the layout's root gets no layout params from a container at inflation
     * time.
     */
    @NonNull
    public static ActivityPhotoVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by LayoutInflater, so the returned view is this layout's root. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_photo_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoVerificationBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        // Lookups follow field order. With both recyclerView and tvUploading absent, the error
        // names recyclerView, since it is checked first.
        missingId: {
            id = R.id.my_toolbar_title;
            TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (myToolbarTitle == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvUploading;
            TextView tvUploading = ViewBindings.findChildViewById(rootView, id);
            if (tvUploading == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only once every child has been found. A different
            // root type throws a ClassCastException here.
            return new ActivityPhotoVerificationBinding((RelativeLayout) rootView, myToolbarTitle, progressBar,
                    progressLayout, recyclerView, toolbar, tvUploading);
        }
        // getResourceName expands the saved id into a package:type/entry name. For example, a
        // missing progressLayout gives a message ending in ":id/progressLayout".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
