/*
 * Handles listing, adding and removing bookmarks over authenticated POST calls and reports the
 * outcomes through two separate listener slots. Listing results go to mDelegate, while add and
 * remove results go to mUpdateDelegate, so a caller can register only for the side it needs.
 * Errors of any request type go to mDelegate when it is set, and to mUpdateDelegate only when it
 * is not. The connection's connectionType, compared with the BookMarkRequestType constants,
 * decides which success callback fires.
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

public class BookMarkRequest extends ConnectionBase implements ETConnection.ETConnectionListener {

    public final static int BookMarkRequestType_GetList = 1;
    public final static int BookMarkRequestType_Add = 2;
    public final static int BookMarkRequestType_Remove = 3;

    public Delegate mDelegate;
    /**
     * Receives add and remove results; it receives errors only while mDelegate is null.
     */
    public UpdateDelegate mUpdateDelegate;
    private Context mContext;

    public interface Delegate {
        void didBookMarkRequest_GetListFinished(BookMarkRequest bookMarkRequest, ArrayList<Member> bookMarkMembers, String firstShowTime, boolean isLastPage, String listingViewType);

        void didBookMarkRequest_Error(BookMarkRequest bookMarkRequest, int requestType, String message, ETConnection.ConnectionErrorType connectionErrorType, int responseCode);
    }

    public interface UpdateDelegate {
        void didBookMarkRequest_AddFinished(String message);

        void didBookMarkRequest_RemoveFinished(String message);

        void didBookMarkRequest_Error(BookMarkRequest bookMarkRequest, int requestType, String message, ETConnection.ConnectionErrorType connectionErrorType, int responseCode);
    }

    public BookMarkRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Requests the listing with empty firstShowTime and page.
     */
    public void getBookMarkList() {
        getBookMarkList("", "");
    }

    /**
     * Listing is the only call in this class posted through postRequestWithAuthAndNoRetry. Pass
     * back the firstShowTime from the previous result to continue paging.
     */
    public void getBookMarkList(String firstShowTime, String page) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("firstShowTime", firstShowTime);
        theParamList.add("page", page);
        this.postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/BookMark/Listing", theParamList, BookMarkRequestType_GetList);
    }

    /**
     * The target member's key is sent as randomKey; removeBookMark uses the same field.
     */
    public void addBookMark(String targetMemberKey) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("randomKey", targetMemberKey);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/BookMark/Add", theParamList, BookMarkRequestType_Add);
    }

    public void removeBookMark(String targetMemberKey) {
        ETKeyValuePairList theParamList = new ETKeyValuePairList();
        theParamList.add("randomKey", targetMemberKey);
        this.postRequestWithAuth(AppGlobal.Server_Api + "/api/BookMark/Remove", theParamList, BookMarkRequestType_Remove);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // This localized text survives only if resultDict is missing; otherwise the server's
        // message, possibly empty, replaces it.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                String resultString = resultDict.optString("result", "");
                message = resultDict.optString("message", "");
                // Only "1" is success. Other values, or a missing result, reach the error routing
                // below.
                if (resultString.equals("1")) {
                    switch (connectionType) {
                        case BookMarkRequestType_GetList: {
                            JSONArray memberDatas = resultDict.getJSONArray("memberDatas");
                            String firstShowTime = resultDict.optString("firstShowTime", "");
                            boolean lastPage = resultDict.optBoolean("lastPage", false);
                            // listingViewType is forwarded unchanged to the delegate, and is empty
                            // when the server omits it.
                            String listingViewType = resultDict.optString("listingViewType", "");
                            ArrayList<Member> arrayList = new ArrayList<Member>();
                            {
                                int count = memberDatas.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject jsonObject = memberDatas.getJSONObject(i);
                                    Member bookMarkMember = new Member(jsonObject);
                                    // Members whose parsed name or age is null are skipped; with 5
                                    // entries and one nameless, the delegate gets 4.
                                    if (bookMarkMember.mName != null && bookMarkMember.mAge != null)
                                        arrayList.add(bookMarkMember);
                                }
                            }
                            if (mDelegate != null)
                                mDelegate.didBookMarkRequest_GetListFinished(this, arrayList, firstShowTime, lastPage, listingViewType);
                            break;
                        }
                        case BookMarkRequestType_Add: {
                            // Add and remove confirmations bypass mDelegate entirely, so they are
                            // discarded when mUpdateDelegate is unset.
                            if (mUpdateDelegate != null)
                                mUpdateDelegate.didBookMarkRequest_AddFinished(message);
                            break;
                        }
                        case BookMarkRequestType_Remove: {
                            if (mUpdateDelegate != null)
                                mUpdateDelegate.didBookMarkRequest_RemoveFinished(message);
                            break;
                        }
                    }
                    // Returning skips the error routing; a success with an unrecognised
                    // connectionType produces no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Error routing prefers mDelegate. If both listeners are set, a failed add is reported to
        // mDelegate and mUpdateDelegate hears nothing; if neither is set, the error is dropped.
        if (mDelegate != null) {
            mDelegate.didBookMarkRequest_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        } else if (mUpdateDelegate != null) {
            mUpdateDelegate.didBookMarkRequest_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType connectionErrorType) {
        ETUrlConnection theConnection = (ETUrlConnection) connection;
        int connectionType = theConnection.connectionType;
        // A transport failure uses the same listener preference and passes on the caller-supplied
        // connectionErrorType instead of DataReturnZero.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didBookMarkRequest_Error(this, connectionType, message, connectionErrorType, connection.connectionResponseCode);
        } else if (mUpdateDelegate != null) {
            mUpdateDelegate.didBookMarkRequest_Error(this, connectionType, message, connectionErrorType, connection.connectionResponseCode);
        }
    }
}
