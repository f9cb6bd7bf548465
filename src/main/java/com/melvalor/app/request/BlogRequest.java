/*
 * Wraps the blog endpoints: listing posts, fetching the latest one, adding, removing and checking
 * whether the user may create posts. Each public sender builds an authenticated POST tagged with a
 * BlogRequestType constant. didConnectionFinished parses the shared resultDict envelope and routes
 * it by that tag to mDelegate. Delegate gives empty defaults for every success callback, so an
 * implementer must supply only didBlogRequest_Error and overrides just the results it uses.
 * Nothing is reported while mDelegate is null.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogRequest extends ConnectionBase implements ETConnection.ETConnectionListener {

    /**
     * Tags compared with connectionType in the handlers; GetList is the only one posted through
     * postRequestWithAuthAndNoRetry.
     */
    public final static int BlogRequestType_GetList = 1;
    public final static int BlogRequestType_GetLatest = 2;
    public final static int BlogRequestType_Add = 3;
    public final static int BlogRequestType_Remove = 4;
    public final static int BlogRequestType_CheckRight = 5;

    public Delegate mDelegate;
    private Context mContext;

    public interface Delegate {
        default void didBlogRequest_GetListFinished(BlogRequest blogRequest, final ArrayList<Blog> blogs, String firstShowTime, boolean isLastPage){}
        default void didBlogRequest_GetLatestBlogFinished(final Blog blog){}

        default void didBlogRequest_AddBlogFinished(String message){}

        default void didBlogRequest_RemoveBlogFinished(String message){}

        default void didBlogRequest_CheckRight(boolean isHasRight){}

        /**
         * The one abstract callback. Both server-side refusals (DataReturnZero) and transport
         * failures arrive here, told apart by connectionErrorType.
         */
        void didBlogRequest_Error(BlogRequest blogRequest, int requestType, String message, int redirectActionType, int showPopUp, ETConnection.ConnectionErrorType connectionErrorType, int responseCode);
    }

    public BlogRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Ends up as getBlogList("", "", ""): empty firstShowTime, page and member key.
     */
    public void getBlogList() {
        getBlogList("");
    }

    public void getBlogList(String targetMemberKey) {
        getBlogList("", "", targetMemberKey);
    }

    /**
     * For a later page, pass back the firstShowTime handed to didBlogRequest_GetListFinished
     * together with the page value. The member key is sent under the name randomKey.
     */
    public void getBlogList(String firstShowTime, String page, String targetMemberKey) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("firstShowTime", firstShowTime);
        theParamList.add("page", page);
        theParamList.add("randomKey", targetMemberKey);
        this.postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Blog/Listing", theParamList, BlogRequestType_GetList);
    }

    public void getLatestBlog(String targetMemberKey){
        ETKeyValuePairList theParamList = new ETKeyValuePairList();

        // The member key travels as randomKey, the same field name the listing uses.
        theParamList.add("randomKey", targetMemberKey);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/Blog/getLatestBlog", theParamList, BlogRequestType_GetLatest);
    }

    public void addBlog(String blogContent) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("BlogContent", blogContent);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/Blog/Add", theParamList, BlogRequestType_Add);
    }

    public void removeBlog(String blogKey) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("blogPkey", blogKey);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/Blog/Remove", theParamList, BlogRequestType_Remove);
    }

    /**
     * Sends an empty parameter list; the answer is carried only by whether the reply counts as a
     * success.
     */
    public void checkRight() {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/Blog/CheckBlogCreateRight", theParamList, BlogRequestType_CheckRight);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // Unlike the failure handler, the default here is empty, so a reply without resultDict
        // produces an error callback with an empty message.
        String message = "";
        int redirectActionType = 0;
        int showPopUpType = 0;
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                String resultString = resultDict.optString("result", "");
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                // Only "1" is success. Any other result, including a missing one, goes to
                // didBlogRequest_Error with the server's message.
                if (resultString.equals("1")) {
                    switch (connectionType) {
                        case BlogRequestType_GetList: {
                            JSONArray blogDatas = resultDict.getJSONArray("blogDatas");
                            String firstShowTime = resultDict.optString("firstShowTime","");
                            // A missing lastPage is reported as false, meaning more pages may
                            // follow.
                            boolean lastPage = resultDict.optBoolean("lastPage", false);

                            ArrayList<Blog> arrayList = new ArrayList<Blog>();
                            {
                                int count = blogDatas.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject jsonObject = blogDatas.getJSONObject(i);
                                    Blog blog = new Blog(jsonObject);
                                    // Entries whose parsed name or age is null are dropped, so the
                                    // list can be shorter than blogDatas; with 10 entries of which
                                    // 2 lack an age, the delegate receives 8.
                                    if (blog.mName != null && blog.mAge != null)
                                        arrayList.add(blog);
                                }
                            }
                            if(mDelegate != null)
                                mDelegate.didBlogRequest_GetListFinished(this, arrayList, firstShowTime, lastPage);
                            break;
                        }
                        case BlogRequestType_GetLatest: {
                            // blogData may come as an array or as a single object
                            JSONArray blogDataArray = resultDict.optJSONArray("blogData");
                            JSONObject blogData;
                            // optJSONArray returns null when blogData is absent or is an object,
                            // so the object form is tried next; from an array only the first
                            // element is used. blogData is null when the key is missing or the
                            // array is empty, and that null is passed to the Blog constructor as
                            // is.
                            if(blogDataArray == null)
                                blogData = resultDict.optJSONObject("blogData");
                            else
                                blogData = blogDataArray.optJSONObject(0);

                            Blog tempBlog = new Blog(blogData);
                            if(mDelegate != null)
                                mDelegate.didBlogRequest_GetLatestBlogFinished(tempBlog);
                            break;
                        }
                        case BlogRequestType_Add: {
                            if (mDelegate != null)
                                mDelegate.didBlogRequest_AddBlogFinished(message);
                            break;
                        }
                        case BlogRequestType_Remove: {
                            if (mDelegate != null)
                                mDelegate.didBlogRequest_RemoveBlogFinished(message);
                            break;
                        }
                        case BlogRequestType_CheckRight: {
                            if (mDelegate != null)
                                mDelegate.didBlogRequest_CheckRight(true);
                            break;
                        }
                    }
                    // Returning skips the error report; a success with an unknown connectionType
                    // yields no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example when blogDatas is missing, is logged and then reported
            // like a reply that did not succeed.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.didBlogRequest_Error(this, connectionType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType connectionErrorType) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // Transport failures always use the localized fallback text and pass 0 for the redirect
        // and popup types.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didBlogRequest_Error(this, connectionType, message, 0, 0, connectionErrorType, connection.connectionResponseCode);
        }
    }
}
