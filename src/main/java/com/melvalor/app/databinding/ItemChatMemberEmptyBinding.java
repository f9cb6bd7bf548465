/*
 * Binds the item_chat_member_empty layout, a LinearLayout root containing a name TextView, a photo
 * ImageView and a RelativeLayout with ID rl_photo. Callers either inflate the layout or pass an
 * existing root to bind. bind finds the three children in order and throws a NullPointerException
 * naming the first absent ID. The resulting fields stay fixed for the life of the binding.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
class ItemChatMemberEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by R.id.member_name, the same ID ItemBrowseRecordBinding uses. Lookups stay inside
     * this rootView, so the two layouts do not pick up each other's views.
     */
    @NonNull
    public final TextView memberName;

    @NonNull
    public final ImageView memberPhoto;

    @NonNull
    public final RelativeLayout rlPhoto;

    private ItemChatMemberEmptyBinding(@NonNull LinearLayout rootView,
                                       @NonNull TextView memberName, @NonNull ImageView memberPhoto,
                                       @NonNull RelativeLayout rlPhoto) {
        this.rootView = rootView;
        this.memberName = memberName;
        this.memberPhoto = memberPhoto;
        this.rlPhoto = rlPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatMemberEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Each call inflates a fresh view tree, so calling this twice with attachToParent true adds
     * two separate roots to parent.
     */
    @NonNull
    public static ItemChatMemberEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_member_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatMemberEmptyBinding bind(@NonNull View rootView) {
        int id;
        // Example: if member_name and member_photo are present but rl_photo is not, id ends as
        // R.id.rl_photo and the message names that resource.
        missingId: {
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

            id = R.id.rl_photo;
            RelativeLayout rlPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoto == null) {
                break missingId;
            }

            return new ItemChatMemberEmptyBinding((LinearLayout) rootView, memberName, memberPhoto,
                    rlPhoto);
        }
        // getResourceName runs only on the failure path, so a successful bind does no
        // resource-name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
