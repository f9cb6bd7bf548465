/*
 * Binds the item_article_category layout, whose LinearLayout root holds a category TextView and a
 * plain View called underline, so callers reach both without calling findViewById themselves.
 * inflate builds the view tree, and bind resolves the two children in order, throwing on the first
 * one that is absent.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
class ItemArticleCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvArticleCategory;

    /**
     * Typed as a plain View, so any widget class with this ID satisfies the lookup and no cast can
     * fail for it.
     */
    @NonNull
    public final View underline;

    private ItemArticleCategoryBinding(@NonNull LinearLayout rootView,
                                       @NonNull TextView tvArticleCategory, @NonNull View underline) {
        this.rootView = rootView;
        this.tvArticleCategory = tvArticleCategory;
        this.underline = underline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflater has no container to build the root's layout params from,
     * and the result is left unattached.
     */
    @NonNull
    public static ItemArticleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemArticleCategoryBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_article_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemArticleCategoryBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in declaration order, so when both children are absent the exception
        // names tvArticleCategory, the first one checked.
        missingId: {
            id = R.id.tvArticleCategory;
            TextView tvArticleCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvArticleCategory == null) {
                break missingId;
            }

            id = R.id.underline;
            View underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }

            return new ItemArticleCategoryBinding((LinearLayout) rootView, tvArticleCategory,
                    underline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
