/*
 * Sends one access-log entry naming the notification type. The entry goes authorized when a token
 * is selected, and otherwise as a plain request with the member pkey. A reply whose
 * resultDict.result is "1" calls didNotificationAccessLogRequest_AddFinished with the server's
 * message. Any other reply or a JSON error reports DataReturnZero with the reply's message,
 * redirect and popup values, while transport failures report zero for both. The error callback
 * carries no response code.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs that the app was opened from a notification of the given type.
 */
public class NotificationAccessLogRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    public static final int NotificationAccessLogRequestType_Add = 1;

    private Context mContext;

    /**
     * Optional: with none set, the call is still sent, but its outcome goes unreported.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didNotificationAccessLogRequest_AddFinished(String message);

        void didNotificationAccessLogRequest_Error(NotificationAccessLogRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType);
    }

    public NotificationAccessLogRequest(Context context) {
        mContext = context;
    }

    /**
     * Sent with the token when one is selected, otherwise with the known member pkey.
     */
    public void Add(String notificationType) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("notificationType", notificationType);
        // The token check uses the context given to the constructor.
        if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/NotificationAccessLog/Add", list, NotificationAccessLogRequestType_Add);
        } else {
            // memberPkey is left out when LoginUserPkey is empty, so such a call carries only
            // notificationType.
            if (AppGlobal.LoginUserPkey.length() > 0) list.add("memberPkey", AppGlobal.LoginUserPkey);
            postRequest(AppGlobal.Server_Api + "/api/NotificationAccessLog/Add", list, NotificationAccessLogRequestType_Add);
        }
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        int redirectActionType = 0;
        int showPopUpType = 0;
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                // Message, redirect and popup are read before the result check, so the error
                // callback can use them too; missing keys give "" and 0.
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                if (resultDict.optString("result", "").equals("1")) {
                    if (mDelegate != null) mDelegate.didNotificationAccessLogRequest_AddFinished(message);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Example: {"resultDict":{"result":"0","message":"M","redirectActionType":1}} reports
            // M, redirect 1 and popup 0.
            mDelegate.didNotificationAccessLogRequest_Error(this, requestType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            // Transport failures carry the default message, zero for redirect and popup, and the
            // connection's error type.
            mDelegate.didNotificationAccessLogRequest_Error(this, requestType, message, 0, 0, errorType);
        }
    }
}
