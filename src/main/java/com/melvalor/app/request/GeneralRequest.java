/*
 * Builds the POST bodies for the start-up and rating calls, chooses between a token request and a
 * plain request, and maps every reply to the delegate. App info and app config replies are passed
 * on as soon as a resultDict exists. The rating reply counts only when result is "1", and even
 * then produces no callback. Any other reply, a missing resultDict or a JSON error reaches
 * didGeneralRequest_Error as DataReturnZero. Transport failures keep their own error type, except
 * for the authorized 401 case.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.AppConfig;
import com.melvalor.app.content.module.AppInfo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App start-up calls (app info, app config) and the rating update. The app info and config
 * replies go to the delegate whole, as AppInfo / AppConfig, and the caller checks their sections.
 */
public class GeneralRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * Read back from the connection's connectionType to route the reply.
     */
    public static final int GeneralRequestType_GetAppInfo = 1;
    public static final int GeneralRequestType_GetAppConfig = 2;
    public static final int GeneralRequestType_UpdateRating = 3;

    private Context mContext;

    public GeneralRequestDelegate mDelegate;

    /**
     * Every callback except the error one has an empty default, so a caller overrides only what it
     * uses.
     */
    public interface GeneralRequestDelegate {
        default void didGetAppInfo(GeneralRequest request, ETConnection connection, AppInfo appInfo) {}

        default void didGetAppConfig(GeneralRequest request, ETConnection connection, AppConfig appConfig) {}

        default void didRequestAppDomain(GeneralRequest request, String apiUrl, String spaUrl) {}

        default void didRequestAppCulture(GeneralRequest request, String culture) {}

        default void didRequestGetRegisterPageFinished(GeneralRequest request, boolean noNeedUploadCarrier, boolean showFacebookLoginOnly) {}

        default void didRequestUseWebViewOrNativeFinished(GeneralRequest request, boolean isUseWebApp) {}

        void didGeneralRequest_Error(GeneralRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public interface GeneralRequestAppStyleDelegate {
        void didGeneralRequestAppStyle_Error(GeneralRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public GeneralRequest(Context context) {
        mContext = context;
    }

    /**
     * Sent without a token: it runs first on start and gives back the API address for the rest.
     */
    public void requestGetAppInfo(boolean isVip, String gender, String country, int prevUserCount, boolean isFirstTimeSignUp) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        // Booleans are sent as "true" or "false" text, and a null gender or country is sent as an
        // empty string.
        list.add("isVIP", String.valueOf(isVip));
        list.add("gender", gender == null ? "" : gender);
        list.add("country", country == null ? "" : country);
        list.add("previousUserCount", prevUserCount);
        list.add("isFirstTimeSignUp", String.valueOf(isFirstTimeSignUp));
        postRequest(AppGlobal.Server_Api + "/api/General/GetAppInfo", list, GeneralRequestType_GetAppInfo);
    }

    /**
     * Carries the auto-login check, so it goes with the token when one is selected, otherwise
     * with the known member pkey.
     */
    public void requestGetAppConfig(Context context, boolean isLogout) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("isLogout", String.valueOf(isLogout));
        // The selected token decides the call. With a token it is an authorized request; without
        // one it is a plain request carrying memberPkey, which is left out when LoginUserPkey is
        // empty.
        if (TokenHelper.getSelected_TokenInfo(context) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/General/GetAppConfig", list, GeneralRequestType_GetAppConfig);
        } else {
            if (AppGlobal.LoginUserPkey.length() > 0) list.add("memberPkey", AppGlobal.LoginUserPkey);
            postRequest(AppGlobal.Server_Api + "/api/General/GetAppConfig", list, GeneralRequestType_GetAppConfig);
        }
    }

    public void requestUpdateRating(int rating) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("rating", rating);
        // A successful reply produces no callback; only failures reach the delegate.
        postRequestWithAuth(AppGlobal.Server_Api + "/api/General/UpdateRating", list, GeneralRequestType_UpdateRating);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // Replaced by the server's message, possibly empty, once resultDict is present.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                // App info and config go on whatever their result; the sections carry their own.
                if (requestType == GeneralRequestType_GetAppInfo) {
                    // AppInfo also receives the context, while AppConfig does not. With no
                    // delegate nothing is built, and the return still keeps the error callback
                    // from running.
                    if (mDelegate != null) mDelegate.didGetAppInfo(this, connection, new AppInfo(resultDict, mContext));
                    return;
                } else if (requestType == GeneralRequestType_GetAppConfig) {
                    if (mDelegate != null) mDelegate.didGetAppConfig(this, connection, new AppConfig(resultDict));
                    return;
                } else if (resultDict.optString("result", "").equals("1")) {
                    return;
                }
            }
        } catch (JSONException e) {
            // A JSON failure, such as a resultDict that is not an object, also leads to the error
            // callback below.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Example: a rating reply {"resultDict":{"result":"0","message":"M"}} reports M with
            // DataReturnZero and the HTTP response code.
            mDelegate.didGeneralRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        // A saved token that the server refuses (401) is reported as a failed refresh, which SplashActivity answers by
        // dropping the token. (The after-login call keeps its plain 401: LandingActivity removes that saved account.)
        if (connection.connectionResponseCode == 401 && ((ETUrlConnection) connection).isUseAuthorization) errorType = ETConnection.ConnectionErrorType.TokenRefreshError;
        // Example: an authorized config call answered with 401 reaches the delegate as
        // TokenRefreshError with code 401, while a plain call answered with 401 keeps the error
        // type it arrived with.
        if (mDelegate != null) {
            mDelegate.didGeneralRequest_Error(this, requestType, message, errorType, connection.connectionResponseCode);
        }
    }
}
