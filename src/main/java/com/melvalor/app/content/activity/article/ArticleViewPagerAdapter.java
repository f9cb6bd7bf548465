/*
 * Supplies one ArticleItemFragment per ArticleCategory to a ViewPager2, passing each fragment its
 * context, position and the category's mPKey. Every fragment it creates is appended to mFragments.
 * The scroll-bar methods and SetOnFragmentCreatedListener loop over that list, so they reach only
 * pages created so far. The stored listener is also given to pages that createFragment builds
 * later.
 */
package com.melvalor.app.content.activity.article;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melvalor.app.content.module.ArticleCategory;

import java.util.ArrayList;

/**
 * Adapter for ArticleView of ViewPager2
 */
public class ArticleViewPagerAdapter extends FragmentStateAdapter {

    private ArrayList<ArticleCategory> mArticleCategorieList = null;

    private Context mContext = null;

    private ArrayList<ArticleItemFragment> mFragments = new ArrayList<>();

    private ArticleItemFragment.OnFragmentCreated mListener = null;

    /**
     * Provide a suitable constructor (depends on the kind of dataset)
     */
    public ArticleViewPagerAdapter(
            @NonNull FragmentActivity fragmentActivity,
            Context context,
            ArrayList<ArticleCategory> articleCategorieList) {
        super(fragmentActivity);
        mArticleCategorieList = articleCategorieList;
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ArticleItemFragment ArticleItemFragment = new ArticleItemFragment(
                mContext,
                position,
                mArticleCategorieList.get(position).mPKey);
        ArticleItemFragment.SetOnFragmentCreated(mListener);
        // The list index is creation order, not page position; getFragmentByPos depends on the two
        // matching.
        mFragments.add(ArticleItemFragment);
        return ArticleItemFragment;
    };

    @Override
    public int getItemCount() {
        return mArticleCategorieList.size();
    };

    public ArticleItemFragment getFragmentByPos(int pos) {
        // A pos at or beyond the number of fragments created so far throws
        // IndexOutOfBoundsException.
        return mFragments.get(pos);
    }

    public void HideRecyclerViewScrollBar() {
        for (ArticleItemFragment fragment : mFragments) {
            fragment.SetRecyclerViewScrollBar(false);
        }
    }

    public void ShowRecyclerViewScrollBar() {
        for (ArticleItemFragment fragment : mFragments) {
            fragment.SetRecyclerViewScrollBar(true);
        }
    }

    public void SetOnFragmentCreatedListener(ArticleItemFragment.OnFragmentCreated listener) {
        for (ArticleItemFragment fragment : mFragments) {
            fragment.SetOnFragmentCreated(listener);
        }
        // Stored after updating the existing fragments so that pages created later in
        // createFragment get the same listener.
        mListener = listener;
    }
}
