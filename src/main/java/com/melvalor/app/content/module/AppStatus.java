/*
 * Turns the app-status response into one status code and stores its timeout settings in the
 * "melvaLor" preferences, so later code can read them through the static getters without the
 * response. The constructor saves timeOutMaxRetry, timeoutInterval and timoutMessage each time it
 * runs, falling back to 3, 30 and "" when keys are missing. The getters use the same defaults when
 * nothing was stored.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class AppStatus extends AppResultBase {

    public static final int App_Status_NotReady          = -1;
    public static final int App_Status_Ready             = 0;
    public static final int App_Status_ForceUpdate       = 1;
    public static final int App_Status_CanUpdate         = 2;
    public static final int App_Status_Maintenance       = 3;
    public static final int App_Status_Error             = 4;
    public static final int App_Status_CannotUseApp      = 5;

    public int     timeOutMaxRetry = 3;
    public int     timeoutInterval = 30;
    public String  timoutMessage = "";

    public String  forceUpdate = "";
    public String  forceUpdateURL = "";
    public boolean maintenance = false;

    public UseAppRights useAppRights = null;



    /**
     * Checks in order: result must be "1" or the app is NotReady; maintenance beats any update;
     * forceUpdate "1" forces an update and "2" offers one; anything else is Ready. Example: result
     * "1", maintenance false and forceUpdate "0" give App_Status_Ready. It yields only NotReady,
     * Maintenance, ForceUpdate, CanUpdate or Ready.
     */
    public int getStatusType() {
        if (result.equals ("1")){
            if (maintenance) {
                return App_Status_Maintenance;
            } else { //check update
                if (forceUpdate.equals ("1")) {
                    return App_Status_ForceUpdate;
                } else if (forceUpdate.equals ("2")) {
                    return App_Status_CanUpdate;
                }
            }
        } else {
            return App_Status_NotReady;
        }

        return App_Status_Ready;
    }

    public static int getTimeOutMaxRetryFromSP(Context mContext ) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                "melvaLor", Context.MODE_PRIVATE);

        return sharedPref.getInt ("timeOutMaxRetry", 3);
    }

    public static int getTimeoutIntervalFromSP(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                "melvaLor", Context.MODE_PRIVATE);

        // The value is stored in seconds and returned in milliseconds, so the default 30 becomes
        // 30000.
        return sharedPref.getInt ("timeoutInterval", 30) * 1000;
    }

    public static String getTimoutMessageFromSP(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                "melvaLor", Context.MODE_PRIVATE);

        return sharedPref.getString ("timoutMessage", "");
    }

    public class UseAppRights {
        public boolean   canUseApp = true;
        public String    reConnectInterval = "0";

        public UseAppRights(JSONObject jsonObject) {
            // These reads have no fallback, so an absent key gives false and "", replacing the
            // field defaults true and "0".
            canUseApp = jsonObject.optBoolean ("canUseApp");
            reConnectInterval = jsonObject.optString ("reConnectInterval");
        }
    }

    public AppStatus(JSONObject resultDict, Context mContext) {
        super(resultDict);
        if (resultDict == null) {
            return;
        }

        try {
            maintenance = resultDict.optBoolean("maintenance", false);
            forceUpdate = resultDict.optString("forceUpdate", "");
            forceUpdateURL = resultDict.optString("forceUpdateURL", "");
            // If "useAppRights" is absent, useAppRights stays null and the timeout fields are
            // still read and stored.
            JSONObject useAppRightsDict = resultDict.optJSONObject ("useAppRights");
            if (useAppRightsDict != null) {
                useAppRights = new UseAppRights (useAppRightsDict);
            }
            timeOutMaxRetry = resultDict.optInt ("timeOutMaxRetry", 3);
            timeoutInterval = resultDict.optInt ("timeoutInterval", 30);
            timoutMessage = resultDict.optString ("timoutMessage", "");

            // If mContext is null this throws after the fields are parsed, so the object is usable
            // but nothing is saved. apply() updates the in-memory preferences at once, so the
            // static getters see the new values immediately.
            SharedPreferences sharedPref = mContext.getSharedPreferences (
                    "melvaLor", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit ();
            editor.putInt ("timeOutMaxRetry", timeOutMaxRetry);
            editor.putInt ("timeoutInterval", timeoutInterval);
            editor.putString ("timoutMessage", timoutMessage);
            editor.apply ();
        } catch (Exception e) {}
    }
}
