/*
 * Sends the two blog-like calls to the server and turns their JSON replies into delegate
 * callbacks. getMemberList and addBlogLike each build a parameter list and post it with
 * authentication, tagged with one of the BlogLikeRequestType constants. When didConnectionFinished
 * or didConnectionFailed is later called, the connection's connectionType is matched against those
 * constants to pick the callback. Results reach the caller only through mDelegate, which must be
 * assigned before a reply arrives; while it is null, replies are dropped silently. mContext
 * supplies the localized fallback error text.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogLikeRequest extends ConnectionBase implements ETConnection.ETConnectionListener {

    /**
     * Request-type tags that the response handlers switch on, so they must stay distinct within
     * this class.
     */
    public final static int BlogLikeRequestType_GetMemberList = 1;
    public final static int BlogLikeRequestType_Add = 2;

    /**
     * Select what a like targets; both senders treat every value other than BlogLikeType_Blog, for
     * example 0 or 3, as a blog reply.
     */
    public final static int BlogLikeType_Blog = 1;
    public final static int BlogLikeType_BlogReply = 2;

    public Delegate mDelegate;
    private Context mContext;
    public interface Delegate {
        void didBlogLikeRequest_GetMemberListFinished(final ArrayList<Member> blogMembers);
        void didBlogLikeRequest_AddFinished(String message);

        /**
         * Single error path for both request types: requestType says which call failed, and
         * connectionErrorType is DataReturnZero when the server answered but the reply was not a
         * success.
         */
        void didBlogLikeRequest_Error(BlogLikeRequest blogMemberRequest, ETUrlConnection connection, int requestType, String message, int redirectActionType, int showPopUp, ETConnection.ConnectionErrorType connectionErrorType, int responseCode);
    }

    public BlogLikeRequest(Context context){
        this.mContext = context;
    }

    public void getMemberList(int type, String id){
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        // The target kind goes in a separate "type" field and the key is always sent as "pkey";
        // addBlogLike instead signals the kind through the parameter name.
        if(type==BlogLikeType_Blog)
            theParamList.add("type", "blog");
        else
            theParamList.add("type", "blogreply");
        theParamList.add("pkey", id);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/BlogLike/MemberListing", theParamList, BlogLikeRequestType_GetMemberList);
    }

    public void addBlogLike(int type, String id){
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        // Here the kind is carried by the field name: blogPkey for a blog, blogReplyPkey for
        // anything else.
        if(type==BlogLikeType_Blog)
            theParamList.add("blogPkey", id);
        else
            theParamList.add("blogReplyPkey", id);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/BlogLike/Add", theParamList, BlogLikeRequestType_Add);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // This localized fallback survives only when the reply has no resultDict; once resultDict
        // is present, its message replaces the fallback even when that message is empty.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        int redirectActionType = 0;
        int showPopUpType = 0;
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                String resultString = resultDict.optString("result", "");
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                // Only the exact string "1" counts as success; any other value, or a missing
                // result, falls through to the error callback below with the server's message and
                // redirect and popup values.
                if (resultString.equals("1")) {
                    switch (connectionType) {
                        case BlogLikeRequestType_GetMemberList: {
                            // getJSONArray throws if memberDatas is missing or is not an array;
                            // the catch below logs it, and the reply is then reported as a
                            // DataReturnZero error.
                            JSONArray memberDatas = resultDict.getJSONArray("memberDatas");
                            ArrayList<Member> arrayList = new ArrayList<Member>();
                            {
                                int count = memberDatas.length();
                                for(int i = 0; i < count; i++)
                                {
                                    JSONObject jsonObject = memberDatas.getJSONObject(i);
                                    Member blogMember = new Member(jsonObject);
                                    arrayList.add(blogMember);
                                }
                            }
                            if (mDelegate != null) mDelegate.didBlogLikeRequest_GetMemberListFinished(arrayList);
                            break;
                        }
                        case BlogLikeRequestType_Add: {
                            if (mDelegate != null) mDelegate.didBlogLikeRequest_AddFinished(message);
                            break;
                        }
                    }
                    // Returning here skips the error path, so a success whose connectionType
                    // matches no case ends with no callback at all.
                    return;
                }
            }
        } catch (JSONException e) {
            // After logging, control falls through to the error report, which carries whatever
            // message and flags were read before the failure.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.didBlogLikeRequest_Error(this, theConnection, connectionType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType connectionErrorType) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // A transport failure has no server data, so redirect and popup types are passed as 0, and
        // the message in this method is always the localized fallback.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if(mDelegate != null){
            mDelegate.didBlogLikeRequest_Error(this, theConnection, connectionType, message, 0, 0, connectionErrorType, connection.connectionResponseCode);
        }
    }


}
