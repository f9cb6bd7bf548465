/*
 * Binds the item_browse_record_header layout: a LinearLayout root with a header icon, title and
 * description TextViews, and a divider that is bound through ItemDividerBinding. bind looks up the
 * three plain views, then finds the divider's view and wraps it in its own binding, so callers
 * reach the divider through vDivider and not as a raw View. Any missing ID stops binding with a
 * NullPointerException naming that ID.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvalor.app.R;

/**
 * This class implements a ViewBinding for inflating and binding a layout file into a corresponding
 * ViewBinding object.
 */
@SuppressWarnings("unused") 

public
final
class ItemBrowseRecordHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivHeaderIcon;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    /**
     * Holds a nested binding object, not a View; it is built by ItemDividerBinding.bind from the
     * view with ID vDivider.
     */
    @NonNull
    public final ItemDividerBinding vDivider;

    private ItemBrowseRecordHeaderBinding(@NonNull LinearLayout rootView,
                                          @NonNull ImageView ivHeaderIcon, @NonNull TextView tvDesc,
                                          @NonNull TextView tvTitle,
                                          @NonNull ItemDividerBinding vDivider) {
        this.rootView = rootView;
        this.ivHeaderIcon = ivHeaderIcon;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBrowseRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBrowseRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_browse_record_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBrowseRecordHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivHeaderIcon;
            ImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderIcon == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Looked up as a plain View because only its presence is checked here; any further
            // typing is left to ItemDividerBinding.bind.
            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }
            // Runs only after the null check, so this method reports a missing divider as
            // R.id.vDivider. How the view's own children are handled is decided in
            // ItemDividerBinding.
            ItemDividerBinding binding_vDivider = ItemDividerBinding.bind(vDivider);

            // The cast of the root to LinearLayout comes last, after all four lookups and the
            // nested bind.
            return new ItemBrowseRecordHeaderBinding((LinearLayout) rootView, ivHeaderIcon, tvDesc,
                    tvTitle, binding_vDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
