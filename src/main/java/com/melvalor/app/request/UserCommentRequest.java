/*
 * Posts the member's feedback text together with a numeric comeFrom, and reports back through the
 * delegate. A result of "1" passes the server message to didUserCommentRequest_AddCommentFinished.
 * A missing resultDict, any other result, or a parse failure ends in the error callback with
 * DataReturnZero. Transport failures reach the same error callback through didConnectionFailed,
 * with their own error type and the fallback text.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the member's feedback text.
 */
public class UserCommentRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * This is the only request type here. It comes back as connectionType and is passed to the
     * error callback.
     */
    public static final int UserCommentRequestType_AddComment = 1;

    private Context mContext;

    /**
     * While this is null, every outcome is ignored.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didUserCommentRequest_AddCommentFinished(String message);

        void didUserCommentRequest_Error(UserCommentRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public UserCommentRequest(Context context) {
        mContext = context;
    }

    /**
     * content is sent exactly as the caller gives it. comeFrom is sent as a number.
     */
    public void addComment(String content, int comeFrom) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("content", content);
        list.add("comeFrom", comeFrom);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserComment/Add", list, UserCommentRequestType_AddComment);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This fallback is kept only when resultDict is missing or cannot be read.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                // After this point, even an empty server message replaces the fallback.
                message = resultDict.optString("message", "");
                if (resultDict.optString("result", "").equals("1")) {
                    // The return runs even without a delegate, so a success never falls through to
                    // the error report.
                    if (mDelegate != null) mDelegate.didUserCommentRequest_AddCommentFinished(message);
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure ends in the error report below.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Server rejections and parse failures share DataReturnZero, together with the HTTP
            // code from the connection.
            mDelegate.didUserCommentRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // A transport failure always reports the fallback text.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didUserCommentRequest_Error(this, requestType, message, errorType, connection.connectionResponseCode);
        }
    }
}
