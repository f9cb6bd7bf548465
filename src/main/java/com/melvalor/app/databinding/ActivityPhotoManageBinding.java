/*
 * Binds the photo management layout, whose root is a CoordinatorLayout, to its toolbar, close and
 * upload buttons, a member photo RecyclerView and an upload progress section. The inflate
 * overloads create the view tree and hand it to bind. bind checks fourteen child ids in a fixed
 * order, and only when all are present does it build the binding. Callers then work with the
 * public final fields and attach getRoot() where it is needed.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

/**
 * The only way to get an instance is through bind or inflate, which guarantees that every public
 * field refers to a view present in the tree.
 */
public final class ActivityPhotoManageBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnUploadPhoto;

    @NonNull
    public final ImageView ivUploadIcon;

    @NonNull
    public final RecyclerView memberPhotoRecyclerView;

    @NonNull
    public final Toolbar myToolbar;

    @NonNull
    public final TextView myToolbarTitle;

    @NonNull
    public final LinearLayout popupBg;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView svSignupForm;

    @NonNull
    public final TextView tvOtherDesc;

    @NonNull
    public final TextView tvUploading;

    @NonNull
    public final LinearLayout uploadForm;

    @NonNull
    public final LinearLayout uploadPhotoLayout;

    @NonNull
    public final LinearLayout uploadProgress;

    private ActivityPhotoManageBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnClose,
            @NonNull Button btnUploadPhoto, @NonNull ImageView ivUploadIcon,
            @NonNull RecyclerView memberPhotoRecyclerView, @NonNull Toolbar myToolbar,
            @NonNull TextView myToolbarTitle, @NonNull LinearLayout popupBg, @NonNull ProgressBar progressBar,
            @NonNull ScrollView svSignupForm, @NonNull TextView tvOtherDesc, @NonNull TextView tvUploading,
            @NonNull LinearLayout uploadForm, @NonNull LinearLayout uploadPhotoLayout,
            @NonNull LinearLayout uploadProgress) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnUploadPhoto = btnUploadPhoto;
        this.ivUploadIcon = ivUploadIcon;
        this.memberPhotoRecyclerView = memberPhotoRecyclerView;
        this.myToolbar = myToolbar;
        this.myToolbarTitle = myToolbarTitle;
        this.popupBg = popupBg;
        this.progressBar = progressBar;
        this.svSignupForm = svSignupForm;
        this.tvOtherDesc = tvOtherDesc;
        this.tvUploading = tvUploading;
        this.uploadForm = uploadForm;
        this.uploadPhotoLayout = uploadPhotoLayout;
        this.uploadProgress = uploadProgress;
    }

    /**
     * Typed as CoordinatorLayout because bind casts the root to that type before constructing the
     * binding.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching. The root then has no layout params until a container
     * supplies them.
     */
    @NonNull
    public static ActivityPhotoManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // LayoutInflater is always asked not to attach, so it returns this layout's root, and bind
        // is given that root rather than the parent.
        View root = inflater.inflate(R.layout.activity_photo_manage, parent, false);
        // Attaching is done manually here. With attachToParent set and a null parent, addView
        // throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below rootView only. The first null result leaves the labeled block
     * with id still naming that view, and the constructor call at the end is reached only if none
     * are null.
     */
    @NonNull
    public static ActivityPhotoManageBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view, keeping its id for the error message.
        int id;
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnUploadPhoto;
            Button btnUploadPhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnUploadPhoto == null) {
                break missingId;
            }

            id = R.id.ivUploadIcon;
            ImageView ivUploadIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadIcon == null) {
                break missingId;
            }

            id = R.id.member_photo_recycler_view;
            RecyclerView memberPhotoRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (memberPhotoRecyclerView == null) {
                break missingId;
            }

            id = R.id.my_toolbar;
            Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
            if (myToolbar == null) {
                break missingId;
            }

            id = R.id.my_toolbar_title;
            TextView myToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (myToolbarTitle == null) {
                break missingId;
            }

            // Here popupBg is a descendant looked up by id, so it must sit below the root and
            // counts toward the missing-view check.
            id = R.id.popup_bg;
            LinearLayout popupBg = ViewBindings.findChildViewById(rootView, id);
            if (popupBg == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sv_signup_form;
            ScrollView svSignupForm = ViewBindings.findChildViewById(rootView, id);
            if (svSignupForm == null) {
                break missingId;
            }

            id = R.id.tvOtherDesc;
            TextView tvOtherDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherDesc == null) {
                break missingId;
            }

            id = R.id.tvUploading;
            TextView tvUploading = ViewBindings.findChildViewById(rootView, id);
            if (tvUploading == null) {
                break missingId;
            }

            id = R.id.upload_form;
            LinearLayout uploadForm = ViewBindings.findChildViewById(rootView, id);
            if (uploadForm == null) {
                break missingId;
            }

            id = R.id.upload_photo_layout;
            LinearLayout uploadPhotoLayout = ViewBindings.findChildViewById(rootView, id);
            if (uploadPhotoLayout == null) {
                break missingId;
            }

            id = R.id.upload_progress;
            LinearLayout uploadProgress = ViewBindings.findChildViewById(rootView, id);
            if (uploadProgress == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout runs last. A root of another type fails with a
            // ClassCastException only after all fourteen children were found.
            return new ActivityPhotoManageBinding((CoordinatorLayout) rootView, btnClose, btnUploadPhoto, ivUploadIcon,
                    memberPhotoRecyclerView, myToolbar, myToolbarTitle, popupBg, progressBar, svSignupForm, tvOtherDesc,
                    tvUploading, uploadForm, uploadPhotoLayout, uploadProgress);
        }
        // Turns the saved id into its resource name. For example, a missing upload_progress gives
        // a message ending in ":id/upload_progress".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
