/*
 * Binds the item_article_recyclerview layout: a CoordinatorLayout root holding a RecyclerView, a
 * SwipeRefreshLayout, a ProgressBar, a LinearLayout named fragmentProgresbar and a loading-message
 * TextView. Callers inflate or bind once and then use the final fields, which never change after
 * construction. bind resolves the five children in a fixed order and stops at the first missing
 * one with a NullPointerException naming it.
 */
package com.melvalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
class ItemArticleRecyclerviewBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The field name differs from its ID, R.id.article_recycler_view; bind looks the view up by
     * the ID, not by the field name.
     */
    @NonNull
    public final RecyclerView articleRecyclerView;

    /**
     * Matches R.id.fragment_progresbar, spelled as it stands in the layout.
     */
    @NonNull
    public final LinearLayout fragmentProgresbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout sl;

    @NonNull
    public final TextView tvLoadingMsg;

    private ItemArticleRecyclerviewBinding(@NonNull CoordinatorLayout rootView,
                                           @NonNull RecyclerView articleRecyclerView,
                                           @NonNull LinearLayout fragmentProgresbar,
                                           @NonNull ProgressBar progressBar,
                                           @NonNull SwipeRefreshLayout sl,
                                           @NonNull TextView tvLoadingMsg) {
        this.rootView = rootView;
        this.articleRecyclerView = articleRecyclerView;
        this.fragmentProgresbar = fragmentProgresbar;
        this.progressBar = progressBar;
        this.sl = sl;
        this.tvLoadingMsg = tvLoadingMsg;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemArticleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot stays false in the inflater call so that the return value is the new
     * CoordinatorLayout and not parent. The root is then added to parent only when attachToParent
     * is true.
     */
    @NonNull
    public static ItemArticleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_article_recyclerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemArticleRecyclerviewBinding bind(@NonNull View rootView) {
        int id;
        // findChildViewById is generic, so each result is cast to the type of the variable it is
        // assigned to. A view with a matching ID but a different class throws ClassCastException
        // at that assignment instead of yielding null.
        missingId: {
            // Each lookup searches the children of rootView and their subtrees but not rootView
            // itself, so a view's nesting depth inside the layout does not matter.
            id = R.id.article_recycler_view;
            RecyclerView articleRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (articleRecyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_progresbar;
            LinearLayout fragmentProgresbar = ViewBindings.findChildViewById(rootView, id);
            if (fragmentProgresbar == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sl;
            SwipeRefreshLayout sl = ViewBindings.findChildViewById(rootView, id);
            if (sl == null) {
                break missingId;
            }

            id = R.id.tvLoadingMsg;
            TextView tvLoadingMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingMsg == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views; the cast requires the inflated
            // root to be a CoordinatorLayout.
            return new ItemArticleRecyclerviewBinding((CoordinatorLayout) rootView,
                    articleRecyclerView, fragmentProgresbar, progressBar, sl, tvLoadingMsg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
