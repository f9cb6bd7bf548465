/*
 * Inflates the item_article_card layout, or wraps an already inflated copy of it, and exposes its
 * RelativeLayout root and six descendant views as typed final fields. Both inflate overloads end
 * in bind. bind is the only caller of the private constructor, so every instance holds views found
 * under one root. bind stops at the first child it cannot find and throws a NullPointerException
 * naming that ID.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
class ItemArticleCardBinding implements ViewBinding {
    /**
     * Handed out only through getRoot; it is the same object that bind was given, cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout conPhoto;

    @NonNull
    public final ImageView ivArticle;

    @NonNull
    public final ImageView ivArticleNew;

    @NonNull
    public final ImageView ivArticlePlaceholder;

    @NonNull
    public final TextView tvArticleTitle;

    @NonNull
    public final TextView tvCategory;

    /**
     * Private, so instances come only from bind after every lookup has succeeded, and no field is
     * null.
     */
    private ItemArticleCardBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ConstraintLayout conPhoto, @NonNull ImageView ivArticle,
                                   @NonNull ImageView ivArticleNew,
                                   @NonNull ImageView ivArticlePlaceholder,
                                   @NonNull TextView tvArticleTitle,
                                   @NonNull TextView tvCategory) {
        this.rootView = rootView;
        this.conPhoto = conPhoto;
        this.ivArticle = ivArticle;
        this.ivArticleNew = ivArticleNew;
        this.ivArticlePlaceholder = ivArticlePlaceholder;
        this.tvArticleTitle = tvArticleTitle;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemArticleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is called with attachToRoot false even when attaching is wanted, because with
     * true it would return parent instead of the new root, and bind needs the root. Passing parent
     * still lets the root get layout params from it. A true attachToParent with a null parent
     * fails at parent.addView with a NullPointerException.
     */
    @NonNull
    public static ItemArticleCardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_article_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemArticleCardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block stands in for nested ifs: any failed lookup breaks to the code after
        // the block, and only a full set of views reaches the return inside it.
        missingId: {
            // id is set before each lookup so that after a break it still names the view that was
            // not found. For example, if conPhoto is found but ivArticle is not, id equals
            // R.id.ivArticle when the block exits.
            id = R.id.conPhoto;
            ConstraintLayout conPhoto = ViewBindings.findChildViewById(rootView, id);
            if (conPhoto == null) {
                break missingId;
            }

            id = R.id.ivArticle;
            ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
            if (ivArticle == null) {
                break missingId;
            }

            id = R.id.ivArticleNew;
            ImageView ivArticleNew = ViewBindings.findChildViewById(rootView, id);
            if (ivArticleNew == null) {
                break missingId;
            }

            id = R.id.ivArticlePlaceholder;
            ImageView ivArticlePlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (ivArticlePlaceholder == null) {
                break missingId;
            }

            id = R.id.tvArticleTitle;
            TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvArticleTitle == null) {
                break missingId;
            }

            id = R.id.tvCategory;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            // This cast expects the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new ItemArticleCardBinding((RelativeLayout) rootView, conPhoto, ivArticle,
                    ivArticleNew, ivArticlePlaceholder, tvArticleTitle, tvCategory);
        }
        // getResourceName gives a package:type/entry string, so the message names the missing view
        // instead of printing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
