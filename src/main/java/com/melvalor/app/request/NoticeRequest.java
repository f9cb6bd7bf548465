/*
 * Requests one page of notices with authorization, through postRequestWithAuthAndNoRetry, and
 * parses the reply into Notice objects. A reply whose resultDict.result is "1" yields the list
 * together with the reply's firstShowTime and lastPage values. Any other reply or a JSON error
 * ends in didNoticeRequest_Error with DataReturnZero. Transport failures pass on their own error
 * type and response code.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Notice;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged notice listing (DataLoader).
 */
public class NoticeRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    public static final int NoticeRequestType_GetList = 1;

    private Context mContext;

    /**
     * When null, the reply is still parsed, but nothing is reported.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didNoticeRequest_GetListFinished(NoticeRequest request, ArrayList<Notice> noticeList, String firstShowTime, boolean isLastPage);

        void didNoticeRequest_UpdateUnreadFinished(String message);

        void didNoticeRequest_Error(NoticeRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public NoticeRequest(Context context) {
        mContext = context;
    }

    public void getList(String firstShowTime, String page) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        // Both values are sent exactly as the caller passes them; the page number travels as text.
        list.add("firstShowTime", firstShowTime);
        list.add("page", page);
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Notice/Listing", list, NoticeRequestType_GetList);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // Used only when the reply lacks resultDict; otherwise the server's message, possibly
        // empty, takes its place.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                if (resultDict.optString("result", "").equals("1")) {
                    // A missing noticeDatas array throws and turns the success into the error
                    // callback; an empty array gives an empty list.
                    JSONArray noticeDatas = resultDict.getJSONArray("noticeDatas");
                    ArrayList<Notice> notices = new ArrayList<>();
                    for (int i = 0; i < noticeDatas.length(); i++) {
                        notices.add(new Notice(noticeDatas.getJSONObject(i)));
                    }
                    if (mDelegate != null)
                        mDelegate.didNoticeRequest_GetListFinished(this, notices, resultDict.optString("firstShowTime", ""), resultDict.optBoolean("lastPage", false));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.didNoticeRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // Failed connections report the default message with the connection's own error type.
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didNoticeRequest_Error(this, requestType, message, errorType, connection.connectionResponseCode);
        }
    }
}
