/*
 * Adds a report or block against a member, and removes it again, using two authenticated POSTs
 * keyed by userKey. Each request is tagged with a type constant, and didConnectionFinished reads
 * that type from the connection to choose the success callback. Adding hands back the reason the
 * request was sent with, read from the finished connection's own parameters. A reply whose result
 * is not "1", a missing resultDict or a parse failure goes to the error callback with
 * DataReturnZero. Transport failures go there too, with their own error type.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePair;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports or blocks a member (reason "0" is a plain block) and lifts it again.
 */
public class ReportUserRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * The two constants come back as connectionType and select the success callback.
     */
    public static final int ReportUserRequestType_Add = 1;
    public static final int ReportUserRequestType_Remove = 2;

    private Context mContext;

    /**
     * While this is null, success replies are ignored and errors are not reported.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didReportUserRequest_AddFinished(String message, String reason);

        void didReportUserRequest_RemoveFinished(String message);

        void didReportUserRequest_Error(ReportUserRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public ReportUserRequest(Context context) {
        mContext = context;
    }

    /**
     * The reason is sent as given. On success it is echoed back to
     * didReportUserRequest_AddFinished.
     */
    public void addReportUser(String userKey, String reason) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("userKey", userKey);
        list.add("reason", reason);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/ReportUser/Add", list, ReportUserRequestType_Add);
    }

    public void removeReportUser(String userKey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("userKey", userKey);
        // The reply reaches didReportUserRequest_RemoveFinished with the server message only.
        postRequestWithAuth(AppGlobal.Server_Api + "/api/ReportUser/Remove", list, ReportUserRequestType_Remove);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This fallback is kept only when resultDict is absent or unreadable. Otherwise the server
        // text, even an empty one, replaces it.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                // optString also turns a numeric 1 into "1", so either form counts as success.
                if (resultDict.optString("result", "").equals("1")) {
                    // A success without a delegate is dropped here and does not fall through to
                    // the error report.
                    if (mDelegate == null) return;
                    if (requestType == ReportUserRequestType_Add) {
                        // The reason is the one this request was sent with.
                        ETKeyValuePair reason = ((ETUrlConnection) connection).keyPairValues.get("reason");
                        // The reason is read back from the finished connection rather than kept on
                        // this object. If no reason pair is found, the callback gets "". Sending
                        // reason "0" yields "0".
                        mDelegate.didReportUserRequest_AddFinished(message, reason != null ? String.valueOf(reason.value) : "");
                    } else if (requestType == ReportUserRequestType_Remove) {
                        mDelegate.didReportUserRequest_RemoveFinished(message);
                    }
                    // A success reply with any other type reaches no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure falls through to the error report below.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Server rejections and parse failures share DataReturnZero. The HTTP code from the
            // connection goes along with them.
            mDelegate.didReportUserRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // A transport failure always reports the fallback text, because no server message exists.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didReportUserRequest_Error(this, requestType, message, errorType, connection.connectionResponseCode);
        }
    }
}
