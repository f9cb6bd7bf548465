/*
 * Spends the member's points on one function. pointPurchase posts the functionKey, and
 * didConnectionFinished reads the reply. A reply whose result is "1" gives the delegate the
 * server's action and recordPkey. Any other reply, including one that cannot be parsed, reports an
 * error that carries the server's message, redirectActionType and showPopUpType, so the caller can
 * redirect or show a popup. Transport failures are reported through didConnectionFailed with both
 * of those values set to 0.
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
 * Pays for a function (functionKey of a quota popup) with the member's points.
 */
public class PointRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * This is the only request type here. It comes back as connectionType in both callbacks.
     */
    public static final int PointRequestType_PointPurchase = 1;

    private Context mContext;

    /**
     * While this is null, every outcome is dropped without a report.
     */
    public Delegate mDelegate;

    public interface Delegate {
        void didPointRequest_PointPurchaseFinished(String action, String recordPkey);

        void didPointRequest_Error(PointRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public PointRequest(Context context) {
        mContext = context;
    }

    public void pointPurchase(String functionKey) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("functionKey", functionKey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Point/PointPurchase", list, PointRequestType_PointPurchase);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        // These stay 0 when resultDict is absent or cannot be read.
        int redirectActionType = 0;
        int showPopUpType = 0;
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                // Both values are read before the result check, so a rejected purchase still hands
                // the server's redirect and popup choice to the error callback.
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                if (resultDict.optString("result", "").equals("1")) {
                    // The return that follows runs even without a delegate, so a success can never
                    // be reported as an error.
                    if (mDelegate != null)
                        mDelegate.didPointRequest_PointPurchaseFinished(resultDict.optString("action", ""), resultDict.optString("recordPkey", ""));
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure continues to the error report with whatever values were read before
            // the throw.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            mDelegate.didPointRequest_Error(this, requestType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            // A transport failure has no server data, so the redirect and popup types are 0.
            mDelegate.didPointRequest_Error(this, requestType, message, 0, 0, errorType, connection.connectionResponseCode);
        }
    }
}
