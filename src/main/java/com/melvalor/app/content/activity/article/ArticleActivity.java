/*
 * Shows article categories as swipeable pages with a tab strip, plus an icon and a description for
 * the selected category. onCreate hides the content, shows a full-screen progress layout and asks
 * the request object for the category list. The category callback fills the list, builds the page
 * adapter once, hooks page scrolling, asks the data loader for page 1 of the first category and
 * builds the tabs. The progress layout goes away when the adapter reports a created fragment or a
 * request fails, while the content views appear once the loader reports loaded data. mCategories
 * and mLastCategoryIndex are shared by the page callback, the tab setup and the tab labels.
 */
package com.melvalor.app.content.activity.article;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.squareup.picasso.Callback;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Article;
import com.melvalor.app.content.module.ArticleCategory;
import com.melvalor.app.content.module.ArticleContent;
import com.melvalor.app.content.module.ArticleRelated;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ArticleDataLoader;
import com.melvalor.app.request.ArticleRequest;

import java.util.ArrayList;

public class ArticleActivity extends AppCompatActivity implements ArticleRequest.Delegate, ArticleDataLoader.ArticleDataLoaderListener
{
    private ArticleRequest mRequest = null;
    private ArticleViewPagerAdapter mArticleAdapter = null;
    private ImageView mIvCategory = null;
    private TextView mTvCategoryDesc = null;
    private TabLayout mTabLayout = null;
    private View mVDived = null;
    private ViewPager2 mVPArticleList = null;

    /**
     * Refilled in place on each category reply; the page callback, tab labels and icon lookups all
     * index into it by page position.
     */
    private ArrayList<ArticleCategory> mCategories = new ArrayList<>();
    /**
     * Position last reported by page scrolling; starts at 0 so the first tab setup shows the first
     * category.
     */
    private int mLastCategoryIndex = 0;
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = null;
    private ArticleDataLoader mDataLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);

        LinearLayout fullScreenProgress = findViewById(R.id.progress_layout);
        fullScreenProgress.setVisibility(View.VISIBLE);

        mIvCategory = findViewById(R.id.ivCategory);
        mTvCategoryDesc = findViewById(R.id.tvDesc);
        mTabLayout = findViewById(R.id.article_tab_layout);
        mVDived = findViewById(R.id.article_dived);
        mVPArticleList = findViewById(R.id.vpArticleList);

        // Content is made invisible rather than gone, so the layout keeps its space until
        // ShowContent reveals it after the loader reports data.
        mVDived.setVisibility(View.INVISIBLE);
        mTabLayout.setVisibility(View.INVISIBLE);
        mTvCategoryDesc.setVisibility(View.INVISIBLE);
        mIvCategory.setVisibility(View.INVISIBLE);
        mVPArticleList.setVisibility(View.INVISIBLE);


        mRequest = new ArticleRequest(this);
        // The delegate is set before the category request so the reply reaches
        // didArticleRequest_GetCategoryFinished here.
        mRequest.mDelegate = this;
        mRequest.getCategoryList();

        // The loader reports back through OnDataLoaded; its listeners are dropped in onDestroy.
        this.mDataLoader = ArticleDataLoader.SharedLoader(this, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppPixel.setScreenName(this, "ActicleActivity");

        // Null until categories arrive; otherwise the pages are rebound each time the activity
        // comes back to the front.
        if(this.mArticleAdapter != null)
            this.mArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void didArticleRequest_GetArticleFinished(ArticleRequest reqInstance, int categoryType, int page, boolean isLastPage, int total, ArrayList<Article> items)
    {

    }

    @Override
    public void didArticleRequest_GetCategoryFinished(ArticleRequest reqInstance, ArrayList<ArticleCategory> category)
    {
        // Cleared and refilled rather than replaced, so mCategories stays the same list object
        // that is handed to the adapter below.
        mCategories.clear();
        mCategories.addAll(category);

        // The adapter is built only on the first reply; later replies reuse it with the refilled
        // list.
        if(this.mArticleAdapter == null)
        {
            this.mArticleAdapter = new ArticleViewPagerAdapter(this, this, mCategories);
            this.mVPArticleList.setAdapter(this.mArticleAdapter);
        }

        // The first fragment creation hides the full-screen progress; later creations set GONE
        // again, which changes nothing.
        this.mArticleAdapter.SetOnFragmentCreatedListener(new ArticleItemFragment.OnFragmentCreated()
        {
            @Override
            public void OnCreated()
            {
                LinearLayout fullScreenProgress = findViewById(R.id.progress_layout);
                fullScreenProgress.setVisibility(View.GONE);
            }
        });

        this.mVPArticleList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // onPageScrolled fires many times during a swipe; each call records the page,
                // hides the icon and reloads that page's icon, which turns visible only once
                // Picasso reports success, so a failed load leaves it hidden.
                mLastCategoryIndex = position;

                mIvCategory.setVisibility(View.INVISIBLE);

                PicassoHelper.load(ArticleActivity.this, "CategoryIcon", mCategories.get(mLastCategoryIndex).mIconUrl, mIvCategory, 0, 0, null, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        mIvCategory.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError()
                    {

                    }
                });

                // Only a page whose refresh flag is set triggers a request, and that fragment's
                // refresh is then turned off so repeated scroll calls on the same page don't ask
                // again. The page number asked for is whatever the loader currently holds for that
                // category.
                if(ArticleItemFragment.canRefreshMap.get(position))
                {
                    // Category "0" is asked for and kept in the loader as "-1", as its fragment does.
                    String categoryKey = "0".equals(mCategories.get(mLastCategoryIndex).mPKey) ? "-1" : mCategories.get(mLastCategoryIndex).mPKey;
                    mDataLoader.RequestArticle(categoryKey, mDataLoader.GetPageByCategory(categoryKey));
                    mArticleAdapter.getFragmentByPos(position).setCanRefresh(false);
                }

                mTvCategoryDesc.setText(mCategories.get(mLastCategoryIndex).mDesc);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);

                // The page lists hide their scroll bars while the pager is dragged or settling and
                // show them again once it is idle.
                if(state == ViewPager2.SCROLL_STATE_SETTLING || state == ViewPager2.SCROLL_STATE_DRAGGING)
                    mArticleAdapter.HideRecyclerViewScrollBar();
                else
                    mArticleAdapter.ShowRecyclerViewScrollBar();
            }
        });

        // An empty reply makes no article request; otherwise page 1 of the first category is
        // loaded with the same "0" to "-1" key mapping.
        if(this.mCategories.size() > 0)
            mDataLoader.RequestArticle("0".equals(this.mCategories.get(0).mPKey) ? "-1" : this.mCategories.get(0).mPKey, 1);

        // Re-Setup TabLayout Margin
        int iMargin = 6 * (this.mCategories.size() - 4) - 22; // 4 is Default 4 Category, -22 is self adapt
        // RelativeLayout
        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        // The same dp margin goes on both sides and grows by 6 dp per category beyond four: 4
        // categories give -22 dp, 6 give 6*2-22 = -10 dp, and only from 8 on (6*4-22 = 2 dp) is it
        // positive; top and bottom margins are kept.
        relativeParam.setMargins(GeneralHelper.convertDp2Px(this, iMargin), relativeParam.topMargin, GeneralHelper.convertDp2Px(this,iMargin), relativeParam.bottomMargin);
        mTabLayout.setLayoutParams(relativeParam);

        // Guards the get calls in SetupCategory: with an empty list 0 < 0 fails and no tabs are
        // built.
        if(this.mLastCategoryIndex < this.mCategories.size())
            SetupCategory();
    }

    @Override
    public void didArticleRequest_GetDetailFinished(ArticleRequest reqInstance, ArrayList<ArticleRelated> article, ArticleContent detail)
    {

    }

    @Override
    public void didArticleRequest_Error(ArticleRequest reqInstance, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorType, int responseCode)
    {
        // The progress layout is hidden before any message, so the error path does not leave it
        // covering the screen.
        LinearLayout fullScreenProgress = findViewById(R.id.progress_layout);
        fullScreenProgress.setVisibility(View.GONE);
        // When errorChecking returns false, a message is built from the error details and shown in
        // a confirm-only alert whose button finishes the activity.
        if(!GeneralHelper.errorChecking(this, errorType, responseCode))
        {
            errorMsg = AppGlobal.showErrorMeesageWithType(this, errorMsg, errorType, this, reqInstance, requestType, responseCode);

            AppGlobal.showAlertConfirmOnly(this, errorMsg, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Asks the loader to drop its listeners, this activity among them, once the activity is
        // gone.
        this.mDataLoader.RemoveAllListener();
    }

    private void ShowContent()
    {
        mVDived.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mTvCategoryDesc.setVisibility(View.VISIBLE);
        mIvCategory.setVisibility(View.VISIBLE);
        mVPArticleList.setVisibility(View.VISIBLE);
    }

    private void SetupCategory()
    {
        // Old tabs and any earlier listener are cleared first so repeated setups don't stack tabs
        // or handlers.
        mTabLayout.removeAllTabs();
        if(this.mOnTabSelectedListener != null)
            mTabLayout.removeOnTabSelectedListener(this.mOnTabSelectedListener);

        PicassoHelper.load(this, "CategoryIcon", mCategories.get(mLastCategoryIndex).mIconUrl, mIvCategory, 0, 0);
        mTvCategoryDesc.setText(this.mCategories.get(this.mLastCategoryIndex).mDesc);
        // The mediator makes one tab per pager page, labelled with that category's name, and keeps
        // tab selection and page swipes in step.
        new TabLayoutMediator(mTabLayout, mVPArticleList, (tab, position) -> {
            tab.setText(mCategories.get(position).mName);
        }).attach();

        // Moves the tab indicator to the remembered page; on a first setup that is tab 0.
        mTabLayout.setScrollPosition(mLastCategoryIndex, 0f, true);
    }

    @Override
    public void OnDataLoaded(int categoryType)
    {
        // Called for any category, so the content appears on the first load; later calls set the
        // same views visible again.
        ShowContent();
    }

    // Font Scaling Fix
    @Override
    public Resources getResources()
    {
        // Every resources lookup pins fontScale to 1.0, so the system font size setting doesn't
        // resize text; the configuration is written back only when it differs.
        Resources res = super.getResources();
        Configuration certainConfiguration = res.getConfiguration();
        if(certainConfiguration.fontScale != 1.0f)
        {
            certainConfiguration.fontScale = 1.0f;
            res.updateConfiguration(certainConfiguration, res.getDisplayMetrics());
        }
        return res;
    }
}
