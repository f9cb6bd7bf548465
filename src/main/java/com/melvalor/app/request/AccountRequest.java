/*
 * Sends account calls to the server and turns each reply into one callback on mDelegate: sign-up,
 * login, login record, password and email changes, confirmation resend, password reset, log-off,
 * deletion and linking an external account. Each do method fills an ETKeyValuePairList, builds a
 * URL from AppGlobal.Server_Api and posts it, with or without auth, passing one of the
 * AccountRequestType constants. The two connection handlers switch on the connection's
 * connectionType against those same constants to pick the callback. mDelegate must be set before a
 * successful reply arrives, because the success branch calls it directly, while the error paths
 * skip it when it is null.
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
import com.melvalor.app.framework.connection.authorization.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequest extends ConnectionBase implements ETConnection.ETConnectionListener{
    /**
     * These request types are passed to the post calls and compared with connectionType in the
     * handlers. Login (2) succeeds through its own top-level token branch, and Logoff (9) never
     * gets a success callback.
     */
    public static final int AccountRequestType_SignUp = 1;
    public static final int AccountRequestType_Login = 2;
    public static final int AccountRequestType_UpdateLoginRecord = 3;
    public static final int AccountRequestType_ForgetPassword = 4;
    public static final int AccountRequestType_ChangePassword = 5;
    public static final int AccountRequestType_ChangeEmail = 6;
    public static final int AccountRequestType_ResendEmailConfirmation = 7;
    public static final int AccountRequestType_ResetPassword = 8;

    public static final int AccountRequestType_Logoff = 9;
    public static final int AccountRequestType_RemoveAcc = 10;
    public static final int AccountRequestType_LinkUpAcc = 11;

    /**
     * Used only to load the Connection_Fail_Message string resource.
     */
    private Context mContext = null;

    public Delegate mDelegate = null;
    /**
     * Every callback except didAccountRequest_Error has an empty default body, so an implementer
     * overrides only the results it needs.
     */
    public interface Delegate {
        default void didAccountRequest_SignUpFinished(String message){}

        default void didAccountRequest_LoginFinished(TokenInfo info){}

        default void didAccountRequest_UpdateLoginRecordFinished(Member member, String message,boolean showDailyPromote,int showPopUpType){}
        default void didAccountRequest_ForgetPasswordFinished(String message){}
        default void didAccountRequest_ChangePasswordFinished(String message){}
        default void didAccountRequest_ChangeEmailFinished(String message, TokenInfo info){}

        default void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo info){}

        default void didAccountRequest_ResetPasswordFinished(String message,TokenInfo info){}

        void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType,int connectionResponseCode);

        default void didAccountRequest_RemoveAccFinished(String message){}

        default void didAccountRequest_LinkUpAccFinished(String message){}
    }

    public AccountRequest(Context context) {
        mContext = context;
    }

    /**
     * Sends the member's profile fields plus a fixed ByNewApp of "false", without auth. The
     * success callback receives only the server message.
     */
    public void doSignUp(Member mem){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("email", mem.mEmail);
        keyPairList.add("password", mem.mPassword);
        keyPairList.add("displayName", mem.mName);
        keyPairList.add("gender", mem.mGender);
        keyPairList.add("birthday", mem.mBirthday);
        keyPairList.add("Location", mem.mLocation);
        keyPairList.add("ByNewApp", "false");

        String url = AppGlobal.Server_Api + "/api/Account/SignUp";
        this.postRequest(url, keyPairList, AccountRequestType_SignUp);
    }

    /**
     * Sends the OAuth 2 password-grant fields. The reply is a bare token object, which
     * didConnectionFinished reads through its access_token branch rather than through resultDict.
     */
    public void doLogin(String account, String password){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("username", account);
        keyPairList.add("password", password);
        keyPairList.add("grant_type", "password");

        String url = AppGlobal.Server_Api + "/api/Login";
        this.postRequest(url, keyPairList, AccountRequestType_Login);
    }

    /**
     * Logs in with the member's email as the username.
     */
    public void doLogin(Member mem){
        this.doLogin(mem.mEmail, mem.mPassword);
    }

    public void doUpdateLoginRecord(){
        doUpdateLoginRecord(false);
    }

    /**
     * Sends an authenticated request with isAutoLogin as the text "true" or "false". On success
     * the callback gets the parsed member, the daily-promote flag and the pop-up type.
     */
    public void doUpdateLoginRecord(boolean isAutoLogin){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("isAutoLogin", String.valueOf(isAutoLogin));

        String url = AppGlobal.Server_Api + "/api/Account/Login";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_UpdateLoginRecord);

    }

    public void doForgotPassword(String mail){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("email", mail);

        String url = AppGlobal.Server_Api + "/api/Account/ForgotPassword";
        this.postRequest(url, keyPairList, AccountRequestType_ForgetPassword);
    }

    public void doChangePassword(String OldPwd, String newPwd){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("oldPassword", OldPwd);
        keyPairList.add("newPassword", newPwd);

        String url = AppGlobal.Server_Api + "/api/Account/ChangePassword";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_ChangePassword);
    }

    public void doChangeEmail(String newEmail){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("Email", newEmail);

        String url = AppGlobal.Server_Api + "/api/Account/ChangeEmail";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_ChangeEmail);
    }

    public void doResendEmailConfirmation(){
        this.doResendEmailConfirmation("");
    }

    /**
     * email must not be null, because isEmpty is called on it. An empty string leaves out the
     * Email key entirely, which is what the no-argument overload does.
     */
    public void doResendEmailConfirmation(String email){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        if (!email.isEmpty()){
            keyPairList.add("Email", email);
        }

        String url = AppGlobal.Server_Api + "/api/Account/ResendEmailConfirmationCode";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_ResendEmailConfirmation);
    }

    /**
     * Sent without auth. On success the callback gets a TokenInfo read from inside resultDict.
     */
    public void doResetPassword(String email, String newPwd, String code){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("Email", email);
        keyPairList.add("Password", newPwd);
        keyPairList.add("code", code);
        keyPairList.add("isWebView", "false");

        String url = AppGlobal.Server_Api + "/api/Account/ResetPassword";
        this.postRequest(url, keyPairList, AccountRequestType_ResetPassword);
    }

    /**
     * A Logoff that succeeds raises no callback, and a failed connection for it is ignored. Only a
     * server reply whose result is not "1" reaches didAccountRequest_Error.
     */
    public void doLogoff(String token){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("refreshToken", token);

        String url = AppGlobal.Server_Api + "/api/Account/LogOff";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_Logoff);
    }

    /**
     * Posts an empty field list through the authorized post.
     */
    public void doRemoveAcc(){
        ETKeyValuePairList keyPairList = new ETKeyValuePairList();

        String url = AppGlobal.Server_Api + "/api/Account/Delete";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_RemoveAcc);
    }

    /**
     * nowType maps to a provider name: 2 is Facebook, 3 is LINE, 4 is AccountKit, 6 is Google and
     * 7 is Apple. Any other value, such as 5, sends an empty Provider. authCode is added only when
     * it is not null.
     */
    public void doLinkUpAccount(int nowType, String token, String authCode){
        String provider = "";
        switch (nowType){
            case 2:
                provider = "Facebook";
                break;
            case 3:
                provider = "LINE";
                break;
            case 4:
                provider = "AccountKit";
                break;
            case 6:
                provider = "Google";
                break;
            case 7:
                provider = "Apple";
                break;
        }

        ETKeyValuePairList keyPairList = new ETKeyValuePairList();
        keyPairList.add("ExternalAccessToken", token);
        keyPairList.add("Provider", provider);
        if (authCode != null) keyPairList.add("authCode", authCode);

        String url = AppGlobal.Server_Api + "/api/Account/LinkUpAc";
        this.postRequestWithAuth(url, keyPairList, AccountRequestType_LinkUpAcc);
    }

    //region -- ETConnection.ETConnectionListener --
    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject jsonObject) {
        // This is the request type the reply belongs to, matched against the AccountRequestType
        // constants. The cast requires the connection to be an ETUrlConnection.
        int requestType = ((ETUrlConnection) connection).connectionType;
        // Default error text. It is kept when the body has none of the fields checked below, or
        // for non-Login replies that carry only OAuth error fields.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try{
            if (jsonObject.has("resultDict")){
                JSONObject dic = jsonObject.getJSONObject("resultDict");
                String result = dic.optString("result", "");
                // Once resultDict exists, its message replaces the default, and becomes empty if
                // the key is missing. For example, {"resultDict":{"result":"0","message":"Wrong"}}
                // skips the switch and reports "Wrong" as DataReturnZero.
                message = dic.optString("message", "");
                // Only a result of "1" counts as success. A numeric 1 also passes, because
                // optString turns it into the text "1".
                if (result.equals("1")){
                    switch (requestType){
                        case AccountRequestType_SignUp:
                            mDelegate.didAccountRequest_SignUpFinished(message);
                            break;

                        case AccountRequestType_UpdateLoginRecord:
                            Member member = null;
                            // memberData may arrive as an array, in which case its first element
                            // is used, or as a single object. If the key is absent, the callback
                            // gets a null member.
                            if (dic.has("memberData")) {
                                JSONArray memberJArr = dic.optJSONArray("memberData");
                                JSONObject memberJObj;
                                if (memberJArr == null) {
                                    memberJObj = dic.optJSONObject("memberData");
                                } else {
                                    memberJObj = memberJArr.optJSONObject(0);
                                }

                                member = new Member(memberJObj);
                            }

                            // Missing flags default to false and 0.
                            boolean isGamePromote = dic.optBoolean("showDailyPromote", false);
                            int showPopUpType = dic.optInt("showPopUpType", 0);
                            mDelegate.didAccountRequest_UpdateLoginRecordFinished(member, message, isGamePromote, showPopUpType);
                            break;

                        case AccountRequestType_ForgetPassword:
                            mDelegate.didAccountRequest_ForgetPasswordFinished(message);
                            break;

                        case AccountRequestType_ChangePassword:
                            mDelegate.didAccountRequest_ChangePasswordFinished(message);
                            break;

                        case AccountRequestType_ChangeEmail:
                            // These token fields are read from inside resultDict, whereas a login
                            // reply carries them at the top level.
                            TokenInfo info3 = new TokenInfo();
                            info3.mAccessToken = dic.optString("access_token", "");
                            info3.mTokenType = dic.optString("token_type", "");
                            info3.mAccessToken_expires = dic.optString("expires_in", "");
                            info3.mRefreshToken = dic.optString("refresh_token", "");

                            mDelegate.didAccountRequest_ChangeEmailFinished(message, info3);
                            break;

                        case AccountRequestType_ResendEmailConfirmation:
                            TokenInfo info4 = new TokenInfo();
                            info4.mAccessToken = dic.optString("access_token", "");
                            info4.mTokenType = dic.optString("token_type", "");
                            info4.mAccessToken_expires = dic.optString("expires_in", "");
                            info4.mRefreshToken = dic.optString("refresh_token", "");

                            mDelegate.didAccountRequest_ResendEmailConfirmationFinished(message, info4);
                            break;

                        case AccountRequestType_ResetPassword:
                            TokenInfo info5 = new TokenInfo();
                            info5.mAccessToken = dic.optString("access_token", "");
                            info5.mTokenType = dic.optString("token_type", "");
                            info5.mAccessToken_expires = dic.optString("expires_in", "");
                            info5.mRefreshToken = dic.optString("refresh_token", "");

                            mDelegate.didAccountRequest_ResetPasswordFinished(message, info5);
                            break;

                        case AccountRequestType_RemoveAcc:
                            mDelegate.didAccountRequest_RemoveAccFinished(message);
                            break;

                        case AccountRequestType_LinkUpAcc:
                            mDelegate.didAccountRequest_LinkUpAccFinished(message);
                            break;
                    }
                    // Every successful reply ends here. Login and Logoff have no case in the
                    // switch, so a result of "1" for them raises no callback.
                    return;
                }
            } else if (jsonObject.has("access_token")) {
                // A top-level access_token counts only for Login. For any other type it falls
                // through to the error callback with the default text.
                if (requestType == AccountRequestType_Login){
                    TokenInfo info2 = new TokenInfo();
                    info2.mAccessToken = jsonObject.optString("access_token", "");
                    info2.mTokenType = jsonObject.optString("token_type", "");
                    info2.mAccessToken_expires = jsonObject.optString("expires_in", "");
                    info2.mRefreshToken = jsonObject.optString("refresh_token", "");

                    mDelegate.didAccountRequest_LoginFinished(info2);
                    return;

                }
            } else if (jsonObject.has("error_description")) {
                // OAuth-style error fields replace the message only for Login. error_description
                // takes priority over error because it is checked first.
                if (requestType == AccountRequestType_Login){
                    message = jsonObject.optString("error_description", "");
                }
            } else if (jsonObject.has("error")) {
                if (requestType == AccountRequestType_Login){
                    message = jsonObject.optString("error", "");
                }
            }
        } catch (JSONException e) {
            // A resultDict that is not a JSON object is logged here and then reported through the
            // error callback below.
            e.printStackTrace();
        }

        if (mDelegate != null){
            // Every reply that is not a success ends here, tagged DataReturnZero and carrying the
            // connection's response code.
            mDelegate.didAccountRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero,connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {

        int requestType = ((ETUrlConnection) connection).connectionType;
        // Connection failures for Logoff are dropped without any callback.
        if (requestType == AccountRequestType_Logoff) return;

        // Connection failures always use the default text and pass the framework's errorType
        // through unchanged.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null){
            mDelegate.didAccountRequest_Error(this, requestType, message, errorType,connection.connectionResponseCode);
        }
    }
    //endregion
}
