/*
 * Fetches the article categories, one page of an article list, or a single article with its
 * related articles, and parses each reply into model objects for mDelegate. Each get method posts
 * an authenticated request tagged with one of the three type constants. didConnectionFinished
 * switches on the connection's type, runs the matching Serialize method, which stores its result
 * in an instance field, and passes that field to the delegate. A reply whose resultDict.result is
 * not "1", or that lacks a required JSON field, goes to didArticleRequest_Error as DataReturnZero.
 * Connection failures also go there, with the default message.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Article;
import com.melvalor.app.content.module.ArticleCategory;
import com.melvalor.app.content.module.ArticleContent;
import com.melvalor.app.content.module.ArticleRelated;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    public static final int ArticleRequestList = 1;
    public static final int ArticleRequestContent = 2;
    public static final int ArticleRequestCategory = 3;

    private Context mContext = null;

    //region -- Variable --
    private ArrayList<Article> mArticleList = null;
    /**
     * Holds the latest parsed results. Each reply assigns a new object, so lists already handed to
     * the delegate are not changed by later replies.
     */
    private ArrayList<ArticleCategory> mCategoryList = null;
    private ArticleContent mArticleContent = null;
    private ArrayList<ArticleRelated> mArticleRelated = null;

    //endregion

    //region -- Delegate --
    public Delegate mDelegate = null;

    public interface Delegate {
        void didArticleRequest_GetArticleFinished(ArticleRequest request, int categoryType, int page, boolean isLastPage, int total, final ArrayList<Article> articleList);

        void didArticleRequest_GetCategoryFinished(ArticleRequest request, final ArrayList<ArticleCategory> categoryList);

        void didArticleRequest_GetDetailFinished(ArticleRequest request, final ArrayList<ArticleRelated> articleRelated, ArticleContent content);

        void didArticleRequest_Error(ArticleRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType,int connectionResponseCode);
    }
    //endregion

    //region -- Constractor --
    public ArticleRequest(Context context) {
        mContext = context;
    }
    //endregion

    //region -- Method --
    public void getCategoryList() {
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        String url = AppGlobal.Server_Api + "/api/Article/GetCategoryList";
        this.postRequestWithAuth(url, keyPairList, ArticleRequestCategory);
    }

    /**
     * page is sent as an int and read back from the connection's key-value pairs when the reply
     * arrives. CategoryID must be an integer in text form, because that reply parses it.
     */
    public void getArticleList(String CategoryID, int page) {
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("category", CategoryID);
        keyPairList.add("page", page);

        String url = AppGlobal.Server_Api + "/api/Article/Listing";
        this.postRequestWithAuth(url, keyPairList, ArticleRequestList);
    }

    /**
     * The key is sent under the name pkey.
     */
    public void getArticleContent(String gkey) {
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("pkey", gkey);

        String url = AppGlobal.Server_Api + "/api/Article/Get";
        this.postRequestWithAuth(url, keyPairList, ArticleRequestContent);
    }
    //endregion

    //region -- Private Method/解析Json --
    private void SerializeArticleListJson(int page, JSONArray jsonArray) {
        // Each article is tagged with the requested page. If one element fails to parse, the
        // articles before it are kept and the rest are skipped.
        this.mArticleList = new ArrayList<Article>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JSONObject = jsonArray.getJSONObject(i);
                Article article = new Article(JSONObject);
                article.mPage = page;

                this.mArticleList.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SerializeCategoryJson(JSONArray jsonArray) {
        this.mCategoryList = new ArrayList<ArticleCategory>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JSONObject = jsonArray.getJSONObject(i);
                ArticleCategory category = new ArticleCategory(JSONObject);
                this.mCategoryList.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void SerializeArticleContentJson(JSONObject jsonObject) {
        this.mArticleContent = new ArticleContent(jsonObject);
    }

    private void SerializeRelatedJson(JSONArray jsonArray) {
        this.mArticleRelated = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ArticleRelated related = new ArticleRelated(jsonObject);
                this.mArticleRelated.add(related);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region -- ETConnection.ETConnectionListener --
    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject jsonObject) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // Default error text. Once resultDict is found, it is replaced by resultDict's message,
        // which is empty if that key is absent.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (jsonObject.has("resultDict")) {
                JSONObject dic = jsonObject.getJSONObject("resultDict");
                String result = dic.optString("result", "");
                message = dic.optString("message", "");
                if (result.equals("1")) {
                    switch (requestType) {
                        case ArticleRequestCategory:
                            // A missing categoryList throws a JSONException, which ends in the
                            // error callback.
                            SerializeCategoryJson(dic.getJSONArray("categoryList"));

                            if (mDelegate != null) {
                                mDelegate.didArticleRequest_GetCategoryFinished(this, mCategoryList);
                            }
                            break;
                        case ArticleRequestList:
                            JSONArray json = dic.getJSONArray("articleList");
                            // Recovers the page from the posted pairs: an int 3 becomes "3" and
                            // then 3 again. A non-numeric value throws NumberFormatException,
                            // which propagates out of this method rather than reaching the
                            // JSONException catch.
                            int page = Integer.parseInt(String.valueOf(((ETUrlConnection) connection).keyPairValues.get("page").value));
                            SerializeArticleListJson(page, json);
                            if (mDelegate != null) {
                                int categoryType = Integer.parseInt(String.valueOf(((ETUrlConnection) connection).keyPairValues.get("category").value));
                                // lastPage and total are required. If either is missing, the list
                                // has already been parsed but the error callback fires instead of
                                // this one.
                                mDelegate.didArticleRequest_GetArticleFinished(this,categoryType, page, dic.getBoolean("lastPage"), dic.getInt("total"), mArticleList);
                            }
                            break;

                        case ArticleRequestContent:
                            // A missing or JSON-null article produces a detail callback with both
                            // arguments null, not an error.
                            if (dic != null && !dic.isNull("article")) {
                                SerializeArticleContentJson(dic.getJSONObject("article"));
                                // Once article exists, relatedArticleList is required; without it
                                // the error callback fires.
                                SerializeRelatedJson(dic.getJSONArray("relatedArticleList"));

                                if (mDelegate != null) {
                                    mDelegate.didArticleRequest_GetDetailFinished(this, mArticleRelated, this.mArticleContent);
                                }
                            } else {
                                if (mDelegate != null) {
                                    mDelegate.didArticleRequest_GetDetailFinished(this, null, null);
                                }
                            }
                            break;
                    }
                    // Success returns here, so the error report below runs only on failure paths.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.didArticleRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero,connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // Connection failures always use the default text, whatever the request type.
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didArticleRequest_Error(this, requestType, message, errorType,connection.connectionResponseCode);
        }
    }
    //endregion

}
