/*
 * Binds the item_browse_record_hide layout, a LinearLayout root holding a LinearLayout with ID
 * unread_num_layout and an AutoResizeTextView for an unread number. bind resolves tvUnreadNum
 * first, then unreadNumLayout, and throws on the first one that is missing. Both inflate overloads
 * end in bind.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;
import com.melvalor.app.framework.plugin.AutoResizeTextView;

/**
 * This class implements a ViewBinding for inflating and binding a layout file into a corresponding
 * ViewBinding object.
 */
@SuppressWarnings("unused") 

public
final
class ItemBrowseRecordHideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the app's own AutoResizeTextView, so the view with ID tvUnreadNum must be of that
     * class or a subclass in the layout.
     */
    @NonNull
    public final AutoResizeTextView tvUnreadNum;

    @NonNull
    public final LinearLayout unreadNumLayout;

    private ItemBrowseRecordHideBinding(@NonNull LinearLayout rootView,
                                        @NonNull AutoResizeTextView tvUnreadNum,
                                        @NonNull LinearLayout unreadNumLayout) {
        this.rootView = rootView;
        this.tvUnreadNum = tvUnreadNum;
        this.unreadNumLayout = unreadNumLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBrowseRecordHideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even when attachToParent is false; only a true value adds the
     * root to it.
     */
    @NonNull
    public static ItemBrowseRecordHideBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_browse_record_hide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBrowseRecordHideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvUnreadNum;
            // findChildViewById is generic, so the cast to AutoResizeTextView happens at this
            // assignment. A plain TextView with this ID throws ClassCastException here instead of
            // returning null.
            AutoResizeTextView tvUnreadNum = ViewBindings.findChildViewById(rootView, id);
            if (tvUnreadNum == null) {
                break missingId;
            }

            id = R.id.unread_num_layout;
            LinearLayout unreadNumLayout = ViewBindings.findChildViewById(rootView, id);
            if (unreadNumLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to pass.
            return new ItemBrowseRecordHideBinding((LinearLayout) rootView, tvUnreadNum,
                    unreadNumLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
