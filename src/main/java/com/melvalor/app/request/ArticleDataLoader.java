/*
 * Caches each category's article list and tells registered listeners when new data arrives. One
 * shared instance owns an ArticleRequest and acts as its delegate. RequestArticle forwards the
 * call, and when a page arrives it is stored under the category's decimal text before every
 * listener's OnDataLoaded runs. The Get methods read that cache for the UI and return fixed
 * defaults for a category that has no data yet. Errors and the category and detail callbacks are
 * ignored, so listeners hear nothing when a request fails.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.content.module.Article;
import com.melvalor.app.content.module.ArticleCategory;
import com.melvalor.app.content.module.ArticleContent;
import com.melvalor.app.content.module.ArticleListDataObject;
import com.melvalor.app.content.module.ArticleRelated;
import com.melvalor.app.framework.connection.ETConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleDataLoader implements ArticleRequest.Delegate {
    /**
     * Created on the first SharedLoader call. Later calls reuse it and ignore their context
     * argument.
     */
    private static ArticleDataLoader mInstance = null;

    private Context mContext = null;
    /**
     * Keyed by String.valueOf of the numeric category, for example "12", so callers must look
     * categories up in that form.
     */
    private Map<String, ArticleListDataObject> mDataSets = new HashMap<>();
    private ArticleRequest mRequest = null;
    private ArrayList<ArticleDataLoaderListener> mListeners = new ArrayList<>();

    public ArticleDataLoader(Context context) {
        mContext = context;

        mRequest = new ArticleRequest(mContext);
        mRequest.mDelegate = this;
    }

    /**
     * A listener is added only once, and null is ignored. Listeners stay registered until
     * RemoveAllListener, since no single listener can be removed.
     */
    public static ArticleDataLoader SharedLoader(Context context, ArticleDataLoaderListener listener) {
        if (mInstance == null) {
            mInstance = new ArticleDataLoader(context);
        }

        if (!mInstance.mListeners.contains(listener) && listener != null) {
            mInstance.mListeners.add(listener);
        }

        return mInstance;
    }

    public void RemoveAllListener() {
        mListeners.clear();
    }

    /**
     * Results arrive later in didArticleRequest_GetArticleFinished. categoryType must be an
     * integer in text form, because the reply handler parses it as an int.
     */
    public void RequestArticle(String categoryType, int page) {
        mRequest.getArticleList(categoryType, page);
    }

    //For UI
    public boolean GetIsLoadedByCategory(String caetegoryType) {
        if (mDataSets.containsKey(caetegoryType)) {
            return mDataSets.get(caetegoryType).mIsLoaded;
        } else {
            return false;
        }
    }

    /**
     * A category with no data counts as the last page, so the UI treats it as having nothing more
     * to load. The neighbouring getters report page 1, not loaded, and an empty list.
     */
    public boolean GetIsLastPageByCategory(String caetegoryType) {
        if (mDataSets.containsKey(caetegoryType)) {
            return mDataSets.get(caetegoryType).mIsLastPage;
        } else {
            return true;
        }
    }

    public int GetPageByCategory(String caetegoryType) {
        if (mDataSets.containsKey(caetegoryType)) {
            return mDataSets.get(caetegoryType).mNowPage;
        } else {
            return 1;
        }
    }

    /**
     * Returns the cached list itself, not a copy. A category with no data gets a new empty list on
     * each call.
     */
    public ArrayList<Article> GetArticleListByCategory(String caetegoryType) {
        if (mDataSets.containsKey(caetegoryType)) {
            return mDataSets.get(caetegoryType).mArticleList;
        } else {
            return new ArrayList<Article>();
        }
    }

    /**
     * Clears only the cached data; listeners stay registered.
     */
    public void clearData() {
        mDataSets.clear();
    }

    //region -- ArticleRequest Delegate --
    @Override
    public void didArticleRequest_GetArticleFinished(ArticleRequest request, int categoryType, int page, boolean isLastPage, int total, ArrayList<Article> articleList) {
        // Each page replaces the category's entry instead of appending to it. After page 2 loads,
        // the cache holds only page 2's articles, with mNowPage set to 2. A null list leaves the
        // old entry in place, but listeners are still notified.
        if (articleList != null) {
            ArticleListDataObject dataObj = new ArticleListDataObject();
            dataObj.mArticleList.addAll(articleList);
            dataObj.mIsLastPage = isLastPage;
            dataObj.mIsLoaded = true;
            dataObj.mNowPage = page;

            mDataSets.put(String.valueOf(categoryType), dataObj);
        }

        if (mListeners != null) {
            for (ArticleDataLoaderListener listener : mListeners) {
                listener.OnDataLoaded(categoryType);
            }
        }
    }

    /**
     * Failures are ignored here: no listener is notified and the cache is left unchanged.
     */
    @Override
    public void didArticleRequest_Error(ArticleRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType,int connectionResponseCode) {

    }

    @Override
    public void didArticleRequest_GetCategoryFinished(ArticleRequest request, ArrayList<ArticleCategory> categoryList) {

    }

    @Override
    public void didArticleRequest_GetDetailFinished(ArticleRequest request, final ArrayList<ArticleRelated> articleRelated, ArticleContent content) {

    }
    //endregion

    //region -- interface --
    public interface ArticleDataLoaderListener {
        void OnDataLoaded(int categoryType);
    }
    //endregion
}
