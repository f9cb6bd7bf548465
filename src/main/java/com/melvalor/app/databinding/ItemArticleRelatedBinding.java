/*
 * Binds the item_article_related layout, a LinearLayout root with a single TextView, and exposes
 * that TextView as articleRelatedItem. inflate builds the tree and passes its root to bind, which
 * either finds the one child or throws.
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
class ItemArticleRelatedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.article_related_item; the field name is the camel-cased form of that ID.
     */
    @NonNull
    public final TextView articleRelatedItem;

    private ItemArticleRelatedBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView articleRelatedItem) {
        this.rootView = rootView;
        this.articleRelatedItem = articleRelatedItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemArticleRelatedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static ItemArticleRelatedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_article_related, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemArticleRelatedBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always leaves id at R.id.article_related_item, so that is
        // the only ID the exception can name.
        missingId: {
            id = R.id.article_related_item;
            TextView articleRelatedItem = ViewBindings.findChildViewById(rootView, id);
            if (articleRelatedItem == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ItemArticleRelatedBinding((LinearLayout) rootView, articleRelatedItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
