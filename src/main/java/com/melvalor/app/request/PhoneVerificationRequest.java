/*
 * Sends phone-verification calls to the server and turns each JSON reply into a typed callback on
 * mDelegate. getSmsInfo, sendSms and verifyCode each build a key/value body, post it to
 * AppGlobal.Server_Api plus an endpoint path, and tag it with one of the
 * PhoneVerificationRequestType constants. The completion then arrives in didConnectionFinished or
 * didConnectionFailed, which switch on that tag. A reply of a known type that carries a resultDict
 * object reaches the matching *Finished callback, with isSuccess taken from its result field,
 * whether or not the call succeeded. A missing or malformed resultDict and transport failures both
 * go to didPhoneVerificationRequest_Error, and the GetSmsInfo reply is also cached in the
 * "melvalor" SharedPreferences before its callback runs.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationRequest
        extends ConnectionBase
        implements ETConnection.ETConnectionListener {
    /**
     * These are request tags; the completion handlers read them back from the connection's
     * connectionType to pick the callback.
     */
    public static final int PhoneVerificationRequestType_SendSms = 1;
    public static final int PhoneVerificationRequestType_VerifyCode = 2;
    public static final int PhoneVerificationRequestType_GetSmsInfo = 3;
    /**
     * These are values the server may return in errorState. A reply without errorState yields 0,
     * the same value as SmsRequestError_ExceedMax, so errorState alone cannot tell a missing value
     * from that error.
     */
    public static final int SmsRequestError_ExceedMax = 0;
    public static final int SmsRequestError_TooFrequently = 1;
    public static final int SmsRequestError_MissingInfo = 2;
    public static final int SmsRequestError_PhoneUsed = 3;
    /**
     * Receives every outcome. The one-argument constructor leaves it null, and the *Finished
     * dispatch in didConnectionFinished calls it without a null check, so it must be assigned
     * before any reply with a resultDict arrives.
     */
    public Delegate mDelegate;
    private Context mContext;

    public PhoneVerificationRequest(Context context) {
        this.mContext = context;
    }

    public PhoneVerificationRequest(Context context, Delegate listener) {
        this.mContext = context;
        this.mDelegate = listener;
    }

    /**
     * Posts an empty body. postRequestWithAuth is used only when TokenHelper has a selected token
     * for mContext; otherwise the call goes out through plain postRequest.
     */
    public void getSmsInfo() {
        ETKeyValuePairList list = new ETKeyValuePairList();
        if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/General/GetSignInInfo", list, PhoneVerificationRequestType_GetSmsInfo);
        } else {
            postRequest(AppGlobal.Server_Api + "/api/General/GetSignInInfo", list, PhoneVerificationRequestType_GetSmsInfo);
        }

    }

    /**
     * alreadHadCode is sent under the key "alreadyHadCode"; as in getSmsInfo, the authorized
     * variant is chosen by whether a token is selected.
     */
    public void sendSms(String phone, String countryCode, String function, boolean alreadHadCode, String provider) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("phoneNo", phone);
        list.add("CountryCode", countryCode);
        list.add("Function", function);
        list.add("alreadyHadCode", alreadHadCode);
        list.add("Provider", provider);


        if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/PhoneVerification/SendSMS", list, PhoneVerificationRequestType_SendSms);
        } else {
            postRequest(AppGlobal.Server_Api + "/api/PhoneVerification/SendSMS", list, PhoneVerificationRequestType_SendSms);
        }

    }

    public void verifyCode(String code, String provider, String externalAccessToken, String phoneNo, String countryCode, String function) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        // ExternalAccessToken is left out entirely when it is null or empty, rather than sent as a
        // blank value.
        if (!TextUtils.isEmpty(externalAccessToken)) {
            list.add("ExternalAccessToken", externalAccessToken);
        }
        list.add("code", code);
        list.add("Provider", provider);

        list.add("phoneNo", phoneNo);
        list.add("CountryCode", countryCode);
        list.add("Function", function);

        if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
            postRequestWithAuth(AppGlobal.Server_Api + "/api/PhoneVerification/VerifyCode", list, PhoneVerificationRequestType_VerifyCode);
        } else {
            postRequest(AppGlobal.Server_Api + "/api/PhoneVerification/VerifyCode", list, PhoneVerificationRequestType_VerifyCode);
        }
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        // This is the fallback message for the error path; it is replaced by the server's message
        // only once resultDict has been read as an object.
        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);


        try {
            // Once resultDict exists, every outcome of a known type, including result other than
            // 1, goes to a *Finished callback; only a missing or non-object resultDict reaches the
            // error callback below. Example: {"resultDict":"x"} makes getJSONObject throw, so the
            // error callback gets the fallback message and DataReturnZero.
            if (result.has("resultDict")) {
                JSONObject data = result.getJSONObject("resultDict");
                // Only an exact 1 counts as success; a missing result defaults to 0.
                int resultInt = data.optInt("result", 0);

                errorMessage = data.optString("message", "");

                int errorState = data.optInt("errorState", 0);
                boolean isSuccess = false;
                if (resultInt == 1) {
                    isSuccess = true;
                }
                switch (connectionType) {
                    case PhoneVerificationRequestType_SendSms: {
                        // Missing fields take the defaults shown: {"result":1} alone gives
                        // reminder "", canResendSMSCode true and a 60-second resend wait.
                        String sentTo = data.optString("reminder", "");
                        boolean canResendSMSCode = data.optBoolean("canResendSMSCode", true);
                        int resendSMSCodeSec = data.optInt("resendSMSCodeSec", 60);
                        String provider = data.optString("provider", "");
                        this.mDelegate.didPhoneVerificationRequest_SendSmsFinished(isSuccess, errorState, errorMessage, sentTo, canResendSMSCode, resendSMSCodeSec, provider);
                        return;

                    }
                    case PhoneVerificationRequestType_VerifyCode: {
                        // The server's "code" field is passed on as the token argument.
                        String token = data.optString("code", "");
                        this.mDelegate.didPhoneVerificationRequest_VerifyCodeFinished(isSuccess, errorState, errorMessage, token);
                        return;
                    }

                    case PhoneVerificationRequestType_GetSmsInfo: {
                        List<String> countryCodeList = new ArrayList<>();
                        String countryCodeStr = "";
                        String userCountry = "";
                        String smsDesc = "";
                        String smsProvider = "";
                        String signInMethod = "";
                        signInMethod = data.optString("signInMethod", "");

                        // smsInfo and its nested resultDict are both optional; when either is
                        // absent, the four values stay empty.
                        JSONObject smsInfo = data.optJSONObject("smsInfo");
                        if (smsInfo != null) {
                            JSONObject resultDict = smsInfo.optJSONObject("resultDict");
                            if (resultDict != null) {
                                countryCodeStr = resultDict.optString("countryCodeList", "");
                                userCountry = resultDict.optString("userCountry", "");
                                smsDesc = resultDict.optString("content", "");
                                smsProvider = resultDict.optString("smsProvider", "");
                            }
                        }


                        SharedPreferences.Editor editor;

                        // All five keys are rewritten on every GetSmsInfo reply, so a reply
                        // without smsInfo overwrites earlier cached values with empty strings.
                        // commit writes synchronously before the delegate is told.
                        SharedPreferences sharePre = mContext.getSharedPreferences("melvalor", 0);
                        editor = sharePre.edit();
                        editor.putString("countryCodeList", countryCodeStr);
                        editor.putString("smsProvider", smsProvider);
                        editor.putString("userCountry", userCountry);
                        editor.putString("smsDesc", smsDesc);
                        editor.putString("signInMethod",signInMethod);
                        editor.commit();

                        this.mDelegate.didPhoneVerificationRequest_GetSmsInfoFinished(isSuccess, errorState, errorMessage);
                        return;
                    }
                }
                // A resultDict reply with an unknown connectionType ends here with no callback at
                // all.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when the result has no resultDict or when reading it threw.
        if (this.mDelegate != null) {
            this.mDelegate.didPhoneVerificationRequest_Error(this, connectionType, errorMessage, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        ETUrlConnection etUrlConnection = (ETUrlConnection) connection;
        int connectionType = etUrlConnection.connectionType;

        // Transport failures always report the generic message, and the connection's errorType is
        // forwarded unchanged.
        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);

        if (this.mDelegate != null) {
            this.mDelegate.didPhoneVerificationRequest_Error(this, connectionType, errorMessage, errorType, connection.connectionResponseCode);
        }
    }


    /**
     * Every callback has an empty default, so an implementor overrides only the outcomes it cares
     * about.
     */
    public interface Delegate {
        default void didPhoneVerificationRequest_SendSmsFinished(boolean isSuccess, int errorState, String errorMessage, String reminder, boolean canResendSMSCode, int resendSMSCodeSec, String provider) {}

        default void didPhoneVerificationRequest_VerifyCodeFinished(boolean isSuccess, int errorState, String errorMessage, String code) {}

        default void didPhoneVerificationRequest_GetSmsInfoFinished(boolean isSuccess, int errorState, String errorMessage) {}

        default void didPhoneVerificationRequest_Error(PhoneVerificationRequest listener, int connectionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {}
    }

    /**
     * The errorState values above, as SplashActivity marks the GetSmsInfo errorState.
     */
    @IntDef({SmsRequestError_ExceedMax, SmsRequestError_TooFrequently, SmsRequestError_MissingInfo, SmsRequestError_PhoneUsed})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestInfoStatus {}
}
