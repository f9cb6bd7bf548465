/*
 * Binds the item_browse_record layout. Its RelativeLayout root carries ImageViews for a photo,
 * location, occupation, an unread icon and the item_btn_chat and item_btn_like IDs, plus
 * TextViews, LinearLayout rows and a button named btnBecomeVIP. The inflate overloads build or
 * attach the tree and pass the root to bind. bind resolves fourteen descendants in a fixed order
 * and stops at the first missing one with a NullPointerException. The content field is never
 * looked up: it is the root itself, so content and getRoot return the same object.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
class ItemBrowseRecordBinding implements ViewBinding {
    /**
     * The same object as content; both are set from the one rootView passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnBecomeVIP;

    /**
     * Unlike the other fields, it has no ID lookup and no null check, because it is the root view
     * cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final ImageView itemBtnChat;

    @NonNull
    public final ImageView itemBtnLike;

    @NonNull
    public final ImageView ivLocation;

    @NonNull
    public final ImageView ivOccupation;

    @NonNull
    public final ImageView ivUnreadIcon;

    @NonNull
    public final LinearLayout layoutLocation;

    @NonNull
    public final LinearLayout layoutOccupation;

    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final TextView memberName;

    @NonNull
    public final ImageView memberPhoto;

    /**
     * Found below the root by R.id.rlBrowseRecord. Because lookups only search descendants, it is
     * always a different view from content and rootView.
     */
    @NonNull
    public final RelativeLayout rlBrowseRecord;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvOccupation;

    /**
     * Takes sixteen views: the root, content (the same root again) and the fourteen looked-up
     * children, in the order bind passes them. Many parameters share a type, so swapping two
     * ImageView arguments would still compile but would wire the wrong views to the fields.
     */
    private ItemBrowseRecordBinding(@NonNull RelativeLayout rootView,
                                    @NonNull Button btnBecomeVIP, @NonNull RelativeLayout content,
                                    @NonNull ImageView itemBtnChat, @NonNull ImageView itemBtnLike,
                                    @NonNull ImageView ivLocation, @NonNull ImageView ivOccupation,
                                    @NonNull ImageView ivUnreadIcon,
                                    @NonNull LinearLayout layoutLocation,
                                    @NonNull LinearLayout layoutOccupation,
                                    @NonNull LinearLayout llInfo, @NonNull TextView memberName,
                                    @NonNull ImageView memberPhoto,
                                    @NonNull RelativeLayout rlBrowseRecord,
                                    @NonNull TextView tvLocation, @NonNull TextView tvOccupation) {
        this.rootView = rootView;
        this.btnBecomeVIP = btnBecomeVIP;
        this.content = content;
        this.itemBtnChat = itemBtnChat;
        this.itemBtnLike = itemBtnLike;
        this.ivLocation = ivLocation;
        this.ivOccupation = ivOccupation;
        this.ivUnreadIcon = ivUnreadIcon;
        this.layoutLocation = layoutLocation;
        this.layoutOccupation = layoutOccupation;
        this.llInfo = llInfo;
        this.memberName = memberName;
        this.memberPhoto = memberPhoto;
        this.rlBrowseRecord = rlBrowseRecord;
        this.tvLocation = tvLocation;
        this.tvOccupation = tvOccupation;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBrowseRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even when attachToParent is false; only a true value adds the
     * root to it, and then parent must not be null.
     */
    @NonNull
    public static ItemBrowseRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_browse_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBrowseRecordBinding bind(@NonNull View rootView) {
        int id;
        // The fourteen lookups run in this order and the first null ends the block. For example,
        // if both ivLocation and tvOccupation are absent, the message names ivLocation.
        missingId: {
            id = R.id.btnBecomeVIP;
            Button btnBecomeVIP = ViewBindings.findChildViewById(rootView, id);
            if (btnBecomeVIP == null) {
                break missingId;
            }

            // The layout's root view is itself the "content" view.
            RelativeLayout content = (RelativeLayout) rootView;

            // If the root is not a RelativeLayout, the content cast just above throws
            // ClassCastException after btnBecomeVIP has been found and before any later lookup
            // runs.
            id = R.id.item_btn_chat;
            ImageView itemBtnChat = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnChat == null) {
                break missingId;
            }

            id = R.id.item_btn_like;
            ImageView itemBtnLike = ViewBindings.findChildViewById(rootView, id);
            if (itemBtnLike == null) {
                break missingId;
            }

            id = R.id.ivLocation;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.ivOccupation;
            ImageView ivOccupation = ViewBindings.findChildViewById(rootView, id);
            if (ivOccupation == null) {
                break missingId;
            }

            id = R.id.ivUnreadIcon;
            ImageView ivUnreadIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUnreadIcon == null) {
                break missingId;
            }

            id = R.id.layoutLocation;
            LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocation == null) {
                break missingId;
            }

            id = R.id.layoutOccupation;
            LinearLayout layoutOccupation = ViewBindings.findChildViewById(rootView, id);
            if (layoutOccupation == null) {
                break missingId;
            }

            id = R.id.llInfo;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            // R.id.member_name and R.id.member_photo are also used by ItemChatMemberEmptyBinding.
            // Lookups are scoped to this rootView, so only this layout's views match.
            id = R.id.member_name;
            TextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = R.id.member_photo;
            ImageView memberPhoto = ViewBindings.findChildViewById(rootView, id);
            if (memberPhoto == null) {
                break missingId;
            }

            id = R.id.rlBrowseRecord;
            RelativeLayout rlBrowseRecord = ViewBindings.findChildViewById(rootView, id);
            if (rlBrowseRecord == null) {
                break missingId;
            }

            id = R.id.tvLocation;
            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tvOccupation;
            TextView tvOccupation = ViewBindings.findChildViewById(rootView, id);
            if (tvOccupation == null) {
                break missingId;
            }

            // Casting rootView again gives the object already held in content, so this cast cannot
            // fail once the earlier cast has passed.
            return new ItemBrowseRecordBinding((RelativeLayout) rootView, btnBecomeVIP, content,
                    itemBtnChat, itemBtnLike, ivLocation, ivOccupation, ivUnreadIcon, layoutLocation,
                    layoutOccupation, llInfo, memberName, memberPhoto, rlBrowseRecord, tvLocation,
                    tvOccupation);
        }
        // Reached only through a break, with id holding the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
