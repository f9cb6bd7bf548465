/*
 * Shows one category's article list as a paged, pull-to-refresh list inside a tabbed screen. Data
 * comes from a shared ArticleDataLoader keyed by category ID, where category "0" is asked for as
 * "-1". The loader calls OnDataLoaded, which hands control to AfterLoad to merge the loaded
 * articles into the list. Scrolling near the end requests the next page, and a trailing null entry
 * marks the loading row while more pages remain. Pull-to-refresh is allowed only when a flag is
 * set; clearing it starts a timer that sets it again, and each change is mirrored into a static
 * map keyed by fragment ID. Category and ID are saved in instance state so a fragment the system
 * recreates can rebuild itself.
 */
package com.melvalor.app.content.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.module.Article;
import com.melvalor.app.content.module.ArticleCategory;
import com.melvalor.app.content.module.ArticleContent;
import com.melvalor.app.content.module.ArticleRelated;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ArticleDataLoader;
import com.melvalor.app.request.ArticleRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ArticleRequest.Delegate with empty bodies; all data arrives through
 * ArticleDataLoaderListener.
 */
public class ArticleItemFragment extends Fragment implements ArticleRequest.Delegate, ArticleDataLoader.ArticleDataLoaderListener {
    //================================================================================
    // Properties
    //================================================================================
    public static Map<Integer, Boolean> canRefreshMap = new HashMap<Integer, Boolean>();
    
    private Context mContext = null;
    
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mRefreshLayout = null;
    private RecyclerView.LayoutManager mLayoutManager = null;

    /**
     * May end with a null placeholder while more pages remain; click positions index straight into
     * this list.
     */
    private ArrayList<Article> mArticleList = null;
    private ArticleAdapter mAdapter = null;
    private String mCategoryType = "";

    /**
     * Set when a scroll triggers LoadMore and cleared only when dismissLoadMoreProgressBar removes
     * the placeholder, so one page is asked for at a time.
     */
    private boolean mIsLoading = false;
    /**
     * Last page known for this category; LoadMore bumps it and AfterLoad overwrites it with the
     * loader's value.
     */
    private int mPage = 1;
    private boolean mIsLastPage = false;

    /**
     * Mirrors this fragment's entry in canRefreshMap.
     */
    private boolean mCanRefreshed = false;
    private Runnable mDelayRunnable = null;

    private OnFragmentCreated OnFragmentCreated = null;

    private LinearLayout mPrgoressBarLayout = null;
    private int mFragmentID = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the refresh timer.
     */
    private Handler mHandler = new Handler();

    private ArticleDataLoader mDataLoader = null;

    //================================================================================
    // Constructors
    //================================================================================
    public ArticleItemFragment() {

    }
    
    /**
     * An ID above 0 starts with refresh allowed. ID 0 calls setCanRefresh(false), which starts the
     * timer, so that tab cannot be pulled until the delay ends.
     */
    public ArticleItemFragment(Context context, int fragmentID, String categoryType) {
        mContext = context;
        mCategoryType = categoryType;
        mFragmentID = fragmentID;

        setCanRefresh((fragmentID > 0));

        // The loader is shared and reports back to this fragment through OnDataLoaded.
        mDataLoader = ArticleDataLoader.SharedLoader(mContext, this);
    }

    public void SetOnFragmentCreated(OnFragmentCreated listener) {
        this.OnFragmentCreated = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item_article_recyclerview, container, false);

        // The system restores this fragment through the empty constructor, so its category and ID
        // come back from the state saved in onSaveInstanceState.
        if (mDataLoader == null) {
            // This path reads the bundle directly, so it depends on onSaveInstanceState having
            // stored both keys for this fragment.
            mContext = inflater.getContext();
            mCategoryType = savedInstanceState.getString("mCategoryType", "");
            mFragmentID = savedInstanceState.getInt("mFragmentID");
            setCanRefresh((mFragmentID > 0));
            mDataLoader = ArticleDataLoader.SharedLoader(mContext, this);
        }

        mRecyclerView = rootView.findViewById(R.id.article_recycler_view);
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(OnScrollListener());
        
        mRefreshLayout = rootView.findViewById(R.id.sl);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, 
                android.R.color.holo_red_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_green_light);

        mRefreshLayout.setOnRefreshListener(OnRefreshListener());

        // The full-page progress overlay is used only for IDs above 0 and is hidden at the end of
        // AfterLoad.
        if(mFragmentID > 0) {
            mPrgoressBarLayout = rootView.findViewById(R.id.fragment_progresbar);
            mPrgoressBarLayout.setVisibility(View.VISIBLE);
        }

        // If the loader already holds this category's data, for example when the view is
        // recreated, the list is filled at once; otherwise it waits for OnDataLoaded.
        if (mDataLoader.GetIsLoadedByCategory("0".equals(mCategoryType) ? "-1" : mCategoryType)) {
            AfterLoad();
        }
        
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCategoryType", mCategoryType);
        outState.putInt("mFragmentID", mFragmentID);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //================================================================================
    // Other Methods
    //================================================================================
    public void HideRefreshIndicator() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * invalidate redraws the view so the scroll bar change shows at once.
     */
    public void SetRecyclerViewScrollBar(boolean isVisible) {
        if (mRecyclerView != null) {
            mRecyclerView.setVerticalScrollBarEnabled(isVisible);
            mRecyclerView.invalidate();
        }
    }
    
    /**
     * The next page arrives through OnDataLoaded; on the last page nothing is requested.
     */
    private void LoadMore() {
        if (mIsLastPage) {
            return;
        }

        mPage = mPage + 1;

        mDataLoader.RequestArticle("0".equals(mCategoryType) ? "-1" : mCategoryType, mPage);
    }

    private void dismissLoadMoreProgressBar() {
        // Acts only when the last entry is the null placeholder. With 21 entries and null at index
        // 20, removal leaves size 20 and notifyItemRemoved(20) names the removed row.
        if (mArticleList != null && mAdapter != null && mArticleList.size() > 0 && mArticleList.get(mArticleList.size() - 1) == null) {
            mArticleList.remove(mArticleList.size() - 1);
            mAdapter.notifyItemRemoved(mArticleList.size());
            mIsLoading = false;
        }
    }
    
    private ArticleAdapter.OnItemClickListener OnItemClickListener() {
        return new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String categoryType, int position) {
                Intent intent = new Intent(view.getContext(),ArticleDetailActivity.class);
                intent.putExtra("mPKey", mArticleList.get(position).mPKey);
                startActivity(intent);
            }
        };
    }

    private RecyclerView.OnScrollListener OnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads more once first visible plus visible count reaches the total. With total
                // 21 and 6 visible, 21 - 6 = 15 < first + 1 holds from first = 15 on.
                int visibleItemCount = mRecyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!mIsLoading && !mIsLastPage) {
                    if ((totalItemCount - visibleItemCount) < (firstVisibleItem + 1)) {
                        LoadMore();
                        // Set after LoadMore so later scroll events do not request the same page
                        // again before the placeholder is removed.
                        mIsLoading = true;
                    }
                }
            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener OnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A permitted refresh requests mPage again, the last page loaded rather than page
                // 1, and disables refresh until the timer ends; the spinner is hidden in
                // AfterLoad.
                if (mCanRefreshed) {
                    mDataLoader.RequestArticle("0".equals(mCategoryType) ? "-1" : mCategoryType, mPage);
                    setCanRefresh(false);
                }
                else {
                    // A refresh that is not yet allowed only dismisses the spinner.
                    HideRefreshIndicator();
                }
            }
        };
    }

    private void PostDelayAction()
    {
        mDelayRunnable = () -> {
            setCanRefresh(true);
            mDelayRunnable = null;
        };
        
        // The build setting is read in seconds; the default 900 gives 900 * 1000 ms, fifteen
        // minutes.
        mHandler.postDelayed(mDelayRunnable, AppBuildInType.SharedBuildType().getIntegerValue("refreshListingDataManually", 900) * 1000);
    }
    
    public void setCanRefresh(boolean isCanRefresh)
    {
        mCanRefreshed = isCanRefresh;

        // The static map is shared by all instances, so other code can read each tab's state by
        // fragment ID.
        canRefreshMap.put(mFragmentID, isCanRefresh);

        if(isCanRefresh == false) {
            // Every call with false posts a new delayed runnable and keeps only the latest in
            // mDelayRunnable.
            PostDelayAction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a pending timer so it cannot run after the fragment is destroyed.
        if(mDelayRunnable != null) {
            mHandler.removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }

        // Runs on the shared loader each time any one fragment is destroyed.
        mDataLoader.clearData();
    }

    //================================================================================
    // ArticleDataLoaderListener
    //================================================================================
    @Override
    public void OnDataLoaded(int categoryId) {
        // Compares the loader's ID for this category ("-1" for "0") with the loaded ID, so only the
        // matching fragment reacts.
        if (("0".equals(mCategoryType) ? "-1" : mCategoryType).equals(String.valueOf(categoryId))) {
            AfterLoad();
        }
    }

    //================================================================================
    // Article loaded
    //================================================================================
    private void AfterLoad() {
        // Removes the old placeholder first so the merge sees only articles.
        dismissLoadMoreProgressBar();

        if (mArticleList == null) {
            mArticleList = new ArrayList<Article>();
        }

        ArrayList<Article> newList = mDataLoader.GetArticleListByCategory("0".equals(mCategoryType) ? "-1" : mCategoryType);

        // Returns early when nothing has loaded yet or the view is gone; the list exists by then,
        // but the adapter is not touched.
        if (newList.size() == 0 || mRecyclerView == null) {
            return;
        }

        AddOrReplaceData(newList);
        mIsLastPage = mDataLoader.GetIsLastPageByCategory("0".equals(mCategoryType) ? "-1" : mCategoryType);
        mPage = mDataLoader.GetPageByCategory("0".equals(mCategoryType) ? "-1" : mCategoryType);

        // Appended after the merge, so each load ends with at most one placeholder, which
        // dismissLoadMoreProgressBar looks for at the end.
        if (!mIsLastPage) {
            mArticleList.add(null);
        }

        if (mAdapter == null) {
            // The adapter gets the same "-1" mapping for category "0" that the loader uses.
            mAdapter = new ArticleAdapter(!"0".equals(mCategoryType) ? mCategoryType : "-1", mArticleList);
            mRecyclerView.setAdapter(mAdapter);
        }
        else {
            mAdapter.notifyDataSetChanged();
        }
            
        mAdapter.setOnItemClickListener(OnItemClickListener());

        HideRefreshIndicator();

        // Fires after every successful load, not only the first one.
        if (this.OnFragmentCreated != null) {
            this.OnFragmentCreated.OnCreated();
        }

        if (mPrgoressBarLayout != null) {
            mPrgoressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the page from the first new article; page 1 clears the list so a fresh first page
     * replaces everything. Otherwise each existing entry whose mPage equals that page is replaced
     * by the next remaining new article, which is then dropped from newData, and leftovers are
     * appended. Example: a refreshed page 2 of 10 overwrites the ten old page-2 entries in order;
     * a new page 3 matches nothing and is all appended.
     */
    private void AddOrReplaceData(ArrayList<Article> newData) {
        int page = 0;

        if(newData.size() > 0) {
            page = newData.get(0).mPage;
        }

        if(page == 1) {
            mArticleList.clear();
        }

        for(int i = 0; i < mArticleList.size(); i++) {
            Article category = mArticleList.get(i);

            for(int j = 0; j < newData.size(); j++) {
                Article newCategory = newData.get(j);

                if(category.mPage == page) {
                    mArticleList.set(i, newCategory);
                    newData.remove(j);
                    break;
                }
            }
        }

        if(newData.size() > 0) {
            mArticleList.addAll(newData);
        }
    }

    //================================================================================
    // ArticleRequest
    //================================================================================
    @Override
    public void didArticleRequest_GetCategoryFinished(ArticleRequest request, ArrayList<ArticleCategory> Categories) {

    }

    @Override
    public void didArticleRequest_GetArticleFinished(ArticleRequest request, int categoryIndex, int page, boolean isLastPage, int total, ArrayList<Article> result) {

    }

    @Override
    public void didArticleRequest_GetDetailFinished(ArticleRequest request, ArrayList<ArticleRelated> relates, ArticleContent content) {

    }

    @Override
    public void didArticleRequest_Error(ArticleRequest request, int requestType, String errorMessage, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {

    }

    //================================================================================
    // interface
    //================================================================================
    public interface OnFragmentCreated {
        /**
         * Called at the end of every AfterLoad that reaches the adapter update.
         */
        void OnCreated();
    }
}
