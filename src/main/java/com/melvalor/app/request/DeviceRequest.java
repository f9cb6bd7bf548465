/*
 * Registers the device's push token and device details with the server, allowing only one update
 * at a time per instance. UpdateDeviceToken sets mIsUpdatingToken, then posts either an authorized
 * request or, when no token is selected, a plain request carrying the logged-in member key. Both
 * connection callbacks clear the flag on every outcome before notifying the Delegate, and success
 * hands back the member key that was sent, or an empty string.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.Global.DeviceInfo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.gcm.InstallReferrerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends ConnectionBase implements ETConnection.ETConnectionListener {

    private static final int     DeviceRequestType_UpdateDeviceToken = 1;
    private Context              mContext;
    /**
     * While true, further UpdateDeviceToken calls are dropped; both callbacks reset it so one
     * failed update does not block the next.
     */
    private boolean              mIsUpdatingToken = false;
    /**
     * Records which member key went out with the current request: "" on the authorized path or
     * when no user is logged in.
     */
    private String               mUpdatingMemberPkey = "";

    public Delegate mDelegate;

    public DeviceRequest(Context contextA) {

        mContext = contextA;

    }

    public void UpdateDeviceToken(final String deviceToken, Context context) {

        // For example, two calls before the first response: the second returns here and its token
        // is never sent.
        if (mIsUpdatingToken) {
            return;
        }

        mIsUpdatingToken = true;
        mUpdatingMemberPkey = "";

        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        // The context parameter feeds the referrer and device-info helpers, while the referrer
        // lookups below use the constructor's mContext.
        InstallReferrerHelper.addValue(context, mInputData);

        // Each referrer value is added only when non-empty, so missing attributions send no field
        // at all.
        if (!TextUtils.isEmpty(AppGlobal.getKochavaAttribution(mContext)))
            mInputData.add("kochavaReferrer", AppGlobal.getKochavaAttribution(mContext));

        if (!TextUtils.isEmpty(AppGlobal.getFacebookDeferredDeepLink(mContext)))
            mInputData.add("fbReferrer", AppGlobal.getFacebookDeferredDeepLink(mContext));

        mInputData.add("deviceToken", deviceToken);
        mInputData.add("versionCode", DeviceInfo.getVersionCode(context));
        mInputData.add("versionName", DeviceInfo.getVersionName(context));
        mInputData.add("vendorID", DeviceInfo.getVentorID());
        mInputData.add("osType", "Android");
        mInputData.add("osVersion", DeviceInfo.getDeviceOSVersion());
        mInputData.add("deviceModel", DeviceInfo.getDeviceName());

        // A selected token decides the route: authorized post without a member key, or a plain
        // post identified by memberPkey.
        if (TokenHelper.getSelected_TokenInfo(context) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/Device/UpdateUserDeviceToken", mInputData, DeviceRequestType_UpdateDeviceToken);
        }
        else  {
            // memberPkey is sent only when the logged-in key is non-empty; otherwise the request
            // goes out with device data alone.
            if (AppGlobal.LoginUserPkey.length() > 0) {
                mUpdatingMemberPkey = AppGlobal.LoginUserPkey;
                mInputData.add("memberPkey", AppGlobal.LoginUserPkey);
            }

            postRequest(AppGlobal.Server_Api + "/api/Device/UpdateUserDeviceToken", mInputData, DeviceRequestType_UpdateDeviceToken);
        }
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject jData) {
        int connectionType = ((ETUrlConnection)connection).connectionType;

        String mErrorMsg = mContext.getResources().getString(R.string.Connection_Fail_Message);

        try {
            if (jData.has("resultDict")) {
                JSONObject jData_sub = jData.getJSONObject("resultDict");

                String sDone = jData_sub.optString("result", "");
                mErrorMsg = jData_sub.optString("message", "");

                // Only "1" counts as success; the flag is cleared before the Delegate is told, so
                // the callback can start another update.
                if (sDone.equals("1")) { // done

                    if (((ETUrlConnection)connection).connectionType == DeviceRequestType_UpdateDeviceToken) {
                        mIsUpdatingToken = false;
                        mDelegate.didDeviceRequest_UpdateDeviceTokenFinished(DeviceRequest.this, mUpdatingMemberPkey);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for a non-"1" result, a missing resultDict or a JSON error; all are reported as
        // DataReturnZero with the server message if one was read.
        mIsUpdatingToken = false;

        if (mDelegate != null) {
            mDelegate.didDeviceRequest_Error(this, connectionType, mErrorMsg, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }

    }


    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType error) {
        int connectionType = ((ETUrlConnection)connection).connectionType;

        String mErrorMsg = mContext.getResources().getString(R.string.Connection_Fail_Message);

        // Cleared before the Delegate runs, so a retry started from inside the error callback is
        // not dropped by the in-flight guard.
        mIsUpdatingToken = false;

        if (mDelegate != null) {
            mDelegate.didDeviceRequest_Error(this, connectionType , mErrorMsg, error, connection.connectionResponseCode);
        }

    }


    /**
     * Unlike the contact-info delegate, both methods are abstract, so every implementer must
     * handle success and error.
     */
    public interface Delegate {
        public void didDeviceRequest_Error(DeviceRequest deviceRequest, int ConnectionType, String  ErrorMessage, ETConnection.ConnectionErrorType error, int ResponseCode);
        public void didDeviceRequest_UpdateDeviceTokenFinished(DeviceRequest deviceRequest, String memberPkey);
    }

}
