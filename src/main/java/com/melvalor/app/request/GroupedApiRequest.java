/*
 * Sends key-value POST requests to four server endpoints (after login, reopen, member profile and
 * auto-login check) and turns each JSON reply into a call on the Delegate. Each request method
 * fills an ETKeyValuePairList, appends a path to AppGlobal.Server_Api and hands it to the
 * inherited postRequestWithAuth or postRequest together with a request-type code. The two listener
 * methods read that code back from the ETUrlConnection's connectionType to choose how the reply is
 * parsed. A parsed success goes to the matching did...Finished callback, while a transport
 * failure, a JSON error or an unhandled outcome ends in didGroupedApiRequestError.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.gcm.InstallReferrerHelper;
import com.melvalor.app.framework.notification.NotificationsUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupedApiRequest extends ConnectionBase implements ETConnection.ETConnectionListener{
    /**
     * Request-type codes passed with each post and read back from connectionType to route the
     * reply; they must stay distinct because the switch in didConnectionFinished keys on them.
     */
    public static final int GroupedApiRequestType_AfterLogin = 1;
    public static final int GroupedApiRequestType_Reopen = 2;
    public static final int GroupedApiRequestType_GetMemberProfile = 3;
    public static final int GroupedApiRequestType_CheckAutoLogin = 4;

    /**
     * Receiver of parsed results; only didGroupedApiRequestError must be implemented, since the
     * four success callbacks default to doing nothing.
     */
    public interface Delegate {

        default void didGroupedApiRequestAfterLoginFinished(boolean isSuccess, String customMessage, JSONObject resultInfo) {

        }

        default void didGroupedApiRequestReopenFinished(boolean isSuccess, String customMessage, JSONObject resultInfo) {

        }
        default void didGroupedApiRequestGetMemberProfileFinished(String customMessage
                , Member memberProfileViewData
                , Member memberProfileEditData
                , Blog latestBlog
                , ArrayList<Photo> photoList
                , Member contactMemberProfileViewData
                , boolean canUseBlock) {
        }

        default void didGroupedApiRequestCheckAutoLogin(String customMessage
                , TokenInfo accessTokenInfo) {
        }

        /**
         * Called for transport failures and for any reply not delivered through a success
         * callback; requestType is one of the constants above and responseStatus is the
         * connection's response code.
         */
        void didGroupedApiRequestError(GroupedApiRequest controller, int requestType, String errorMessage
                , ETConnection.ConnectionErrorType connectionErrorType, int responseStatus);
    }

    /**
     * Used for string resources, attribution values and notification state; doCheckAutoLogin uses
     * its own Context argument instead.
     */
    private Context mContext;

    /**
     * Set by the caller before a reply arrives; while it is null, every outcome, success or
     * failure, is dropped without a callback.
     */
    public Delegate mDelegate;

    public GroupedApiRequest(Context context){
        mContext = context;
    }

    /**
     * @api POST /api/Account/AfterLogin
     */
    public void requestAfterLoginWithDeviceToken(String deviceToken, int intCustomEntry, boolean isAutoLogin) {

        // Install-referrer values go in first, then the two attribution entries, each added only
        // when non-empty so an absent value sends no key rather than an empty one.
        ETKeyValuePairList list = new ETKeyValuePairList();
        InstallReferrerHelper.addValue(mContext, list);
        if(!TextUtils.isEmpty(AppGlobal.getKochavaAttribution(mContext))) {
            list.add("kochavaReferrer", AppGlobal.getKochavaAttribution(mContext));
        }
        if(!TextUtils.isEmpty(AppGlobal.getFacebookDeferredDeepLink(mContext))) {
            list.add("fbReferrer", AppGlobal.getFacebookDeferredDeepLink(mContext));
        }
        // intCustomEntry is added as an int under the key action, while the booleans are sent as
        // the strings true or false via String.valueOf.
        list.add("action", intCustomEntry);
        list.add("isAutoLogin", String.valueOf(isAutoLogin));
        list.add("deviceToken", deviceToken);
        // The notification flag is read at request time, so it reflects the setting at the moment
        // the request is built.
        list.add("enablePhoneNotification", String.valueOf(NotificationsUtils.isNotificationEnabled(mContext)));

        String url = AppGlobal.Server_Api + "/api/Account/AfterLogin";
        // Tagged with GroupedApiRequestType_AfterLogin so the listener routes the reply to the
        // after-login branch.
        this.postRequestWithAuth(url, list, GroupedApiRequestType_AfterLogin);
    }

    /**
     * @api POST /api/General/ReOpen
     */
    public void doReOpenWithDeviceToken(String deviceToken, int intCustomEntry) {
        // Same fields as the after-login request minus isAutoLogin; the reply is routed by
        // GroupedApiRequestType_Reopen.
        ETKeyValuePairList list = new ETKeyValuePairList();
        InstallReferrerHelper.addValue(mContext, list);
        if(!TextUtils.isEmpty(AppGlobal.getKochavaAttribution(mContext))) {
            list.add("kochavaReferrer", AppGlobal.getKochavaAttribution(mContext));
        }
        if(!TextUtils.isEmpty(AppGlobal.getFacebookDeferredDeepLink(mContext))) {
            list.add("fbReferrer", AppGlobal.getFacebookDeferredDeepLink(mContext));
        }
        list.add("action", intCustomEntry);
        list.add("deviceToken", deviceToken);
        list.add("enablePhoneNotification", String.valueOf(NotificationsUtils.isNotificationEnabled(mContext)));
        String url = AppGlobal.Server_Api + "/api/General/ReOpen";
        this.postRequestWithAuth(url, list, GroupedApiRequestType_Reopen);
    }

    /**
     * 下載 會員資料
     *
     * @api POST /api/Member/GetProfile
     */
    public void doGetMemberProfile(String stringMemberRandomKey) {
        // Defaults to a non-signup request; the two-argument overload then defaults IsPreview to
        // false.
        doGetMemberProfile(stringMemberRandomKey, false);
    }

    public void doGetMemberProfile(String stringMemberRandomKey, boolean IsSignUp) {
        doGetMemberProfile(stringMemberRandomKey, IsSignUp, false);
    }

    /**
     * isSignup is always sent but isPreview only when IsSignUp is false, so a signup request never
     * carries a preview flag. Example: (key, true, true) sends just randomKey and isSignup=true.
     */
    public void doGetMemberProfile(String stringMemberRandomKey, boolean IsSignUp, boolean IsPreview) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("randomKey", stringMemberRandomKey);
        list.add("isSignup", String.valueOf(IsSignUp));
        if (!IsSignUp) {
            list.add("isPreview", String.valueOf(IsPreview));
        }

        String url = AppGlobal.Server_Api + "/api/Member/GetProfile";
        this.postRequestWithAuth(url, list, GroupedApiRequestType_GetMemberProfile);
    }
    /**
     * APP 登入後，存取用戶資訊並確保 用戶的 access_token 有效
     */
    public void doCheckAutoLogin(String deviceToken, Context context) {
        // Uses the context argument, not mContext, both for the referrer values and for the stored
        // token lookup.
        ETKeyValuePairList list = new ETKeyValuePairList();
        InstallReferrerHelper.addValue(context, list);
        list.add("deviceToken", deviceToken);

        TokenInfo tokenInfo = TokenHelper.getSelected_TokenInfo(context);

        // With a stored token the request goes out through postRequestWithAuth; without one it
        // uses plain postRequest and, when a login member key is known, identifies the user by
        // memberPkey instead.
        if (tokenInfo != null) {
            String url = AppGlobal.Server_Api + "/api/Account/CheckAutoLogin";
            this.postRequestWithAuth(url, list, GroupedApiRequestType_CheckAutoLogin);
        } else {
            // Requires LoginUserPkey to be non-null because length() is called on it; an empty key
            // adds no entry.
            if (AppGlobal.LoginUserPkey.length() > 0) {
                list.add("memberPkey", AppGlobal.LoginUserPkey);
            }

            String url = AppGlobal.Server_Api + "/api/Account/CheckAutoLogin";
            this.postRequest(url, list, GroupedApiRequestType_CheckAutoLogin);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // The cast assumes each connection reporting here is an ETUrlConnection; its
        // connectionType is the code given when the request was posted.
        ETUrlConnection urlConnection = (ETUrlConnection) connection;
        final int requestType = urlConnection.connectionType;

        // Failures always carry the generic connection-failure text, whatever the errorType.
        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);

        if (this.mDelegate != null) {
            this.mDelegate.didGroupedApiRequestError(this, requestType, errorMessage, errorType, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject responseInfo) {
        ETUrlConnection urlConnection = (ETUrlConnection) connection;
        final int requestType = urlConnection.connectionType;

        // Generic text kept only if reading resultDict throws; once resultDict is read it is
        // replaced by the server message, which may be empty.
        String errorMessage = mContext.getResources().getString(R.string.Connection_Fail_Message);


        try {

            // getJSONObject throws JSONException when resultDict is missing or not an object,
            // which skips the switch and ends in the error callback.
            JSONObject resultDict = responseInfo.getJSONObject("resultDict");

            // Both fields default to empty strings; a result of "1" marks success in the
            // after-login, reopen and profile branches.
            String stringResult = resultDict.optString("result", "");
            String stringMessage = resultDict.optString("message", "");

            errorMessage = stringMessage;

            // Each case returns after its callback; with a null mDelegate a case falls through to
            // the next, and an unsuccessful profile reply breaks out, both ending at the error
            // call below.
            switch (requestType) {
                case GroupedApiRequestType_AfterLogin: {
                    if (this.mDelegate != null) {
                        // 當沒有 message 資訊，則統整被拒絕狀態
                        if (stringMessage == null || stringMessage.length() == 0) {
                            Iterator<String> keys = resultDict.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Non-object entries such as the result and message strings give
                                // null here and are skipped.
                                JSONObject jsonObject = resultDict.optJSONObject(key);

                                if (jsonObject != null) {
                                    String subStringResult = jsonObject.optString("result", "");
                                    String subStringMessage = jsonObject.optString("message", "");

                                    if (subStringResult.equalsIgnoreCase("0")) {
                                        if (subStringMessage.length() > 0) {
                                            stringMessage += key + ":" + subStringMessage + "\n";
                                        }
                                    }
                                }
                            }
                        }

                        // Success comes from the top-level result alone, whatever the nested
                        // entries say; the whole resultDict is passed on for the caller to read.
                        boolean success = stringResult.equalsIgnoreCase("1");
                        this.mDelegate.didGroupedApiRequestAfterLoginFinished(success, stringMessage, resultDict);
                        return;
                    }
                }
                case GroupedApiRequestType_Reopen: {
                    if (this.mDelegate != null) {
                        // Reopen passes the raw message and resultDict without merging nested
                        // messages.
                        boolean success = stringResult.equalsIgnoreCase("1");
                        this.mDelegate.didGroupedApiRequestReopenFinished(success, stringMessage, resultDict);
                        return;
                    }
                }
                case GroupedApiRequestType_GetMemberProfile: {
                    if (this.mDelegate != null) {
                        // Any result other than 1 breaks to the error callback, with the server
                        // message as errorMessage.
                        if (stringResult.equalsIgnoreCase("1")) {

                            // Each section is optional: a missing or non-object section leaves its
                            // model null, while a present section without its inner object passes
                            // null into the model constructor.
                            JSONObject memberProfileViewData = resultDict.optJSONObject("memberProfileView");
                            JSONObject memberProfileEditData = resultDict.optJSONObject("memberProfileEdit");
                            JSONObject latestBlogData = resultDict.optJSONObject("latestBlog");
                            JSONObject photoListingData = resultDict.optJSONObject("photoListing");
                            JSONObject contactMemberProfileViewData = resultDict.optJSONObject("contactInfo");
                            // canUseBlock defaults to true when the key is absent or cannot be
                            // read as a boolean.
                            boolean canUseBlock = resultDict.optBoolean("canUseBlock", true);

                            Member contactMemberProfileViewInfo = null;
                            if (contactMemberProfileViewData != null) {
                                // The contact section nests its member under contactData; the
                                // display-contact array and blurred contact object are copied onto
                                // that Member below and may each be null.
                                contactMemberProfileViewInfo = new Member(contactMemberProfileViewData.optJSONObject("contactData"));
                            }
                            if (contactMemberProfileViewInfo != null) {
                                contactMemberProfileViewInfo.mArDisplayContact = contactMemberProfileViewData.optJSONArray("arDisplayContact");
                            }
                            if (contactMemberProfileViewInfo != null) {
                                contactMemberProfileViewInfo.mbluredContactInfo = contactMemberProfileViewData.optJSONObject("bluredContactInfo");
                            }

                            Member memberProfileViewInfo = null;
                            if (memberProfileViewData != null) {
                                memberProfileViewInfo = new Member(memberProfileViewData.optJSONObject("memberData"));
                            }
                            Member memberProfileEditInfo = null;
                            if (memberProfileEditData != null) {
                                // The edit copy uses the two-argument Member constructor with
                                // true, while the view copy uses the one-argument constructor.
                                memberProfileEditInfo = new Member(memberProfileEditData.optJSONObject("memberData"), true);
                            }

                            Blog latestBlog = null;
                            if (latestBlogData != null) {
                                latestBlog = new Blog(latestBlogData.optJSONObject("blogData"));
                            }
                            JSONArray jsonPhotoDatas = null;
                            // has() guards the read, but getJSONArray still throws if photoDatas
                            // is not an array, sending the whole profile reply to the error
                            // callback.
                            if (photoListingData != null && photoListingData.has("photoDatas")) {
                                jsonPhotoDatas = photoListingData.getJSONArray("photoDatas");
                            }
                            // photoList is never null; it is empty when no photo section arrives.
                            ArrayList<Photo> photoList = new ArrayList<Photo>();
                            if (jsonPhotoDatas != null) {
                                for (int i = 0; i < jsonPhotoDatas.length(); i++) {
                                    JSONObject jsonPhoto = jsonPhotoDatas.getJSONObject(i);
                                    Photo photoData = new Photo(jsonPhoto);
                                    // Photos whose URL is null or blank after trimming are
                                    // dropped, so the list can be shorter than photoDatas.
                                    // Example: URLs "a.jpg", " " and null yield one photo.
                                    if (photoData.mPhotoURL != null && !photoData.mPhotoURL.trim().isEmpty()) {
                                        photoList.add(photoData);
                                    }
                                }
                            }
                            this.mDelegate.didGroupedApiRequestGetMemberProfileFinished(stringMessage, memberProfileViewInfo, memberProfileEditInfo, latestBlog, photoList, contactMemberProfileViewInfo
                                    , canUseBlock);
                            return;
                        }
                    }
                    break;
                }
                case GroupedApiRequestType_CheckAutoLogin: {
                    if (this.mDelegate != null) {
                        // The result field is not consulted here; tokenInfo stays null unless
                        // hasLogin is true and both tokens are present, and the callback fires
                        // either way, so null means no usable token came back.
                        TokenInfo tokenInfo = null;

                        if (resultDict.has("checkHasLogin")) {
                            JSONObject checkHasLogin = resultDict.optJSONObject("checkHasLogin");

                            if (checkHasLogin != null && checkHasLogin.has("hasLogin") && checkHasLogin.optBoolean("hasLogin")) {
                                TokenInfo token = new TokenInfo();
                                token.mAccessToken = checkHasLogin.optString("access_token", "");
                                token.mTokenType = checkHasLogin.optString("token_type", "");
                                // expires_in is kept as a string, exactly as received.
                                token.mAccessToken_expires = checkHasLogin.optString("expires_in", "");
                                token.mRefreshToken = checkHasLogin.optString("refresh_token", "");

                                // Token type and expiry may be empty; only the access and refresh
                                // tokens are required.
                                if (token.mAccessToken != null && token.mAccessToken.length() != 0
                                        && token.mRefreshToken != null && token.mRefreshToken.length() != 0) {
                                    tokenInfo = token;
                                }
                            }

                        }

                        this.mDelegate.didGroupedApiRequestCheckAutoLogin(stringMessage, tokenInfo);
                        return;
                    }
                }
                default:
                    break;

            }

        } catch (JSONException e) {
            // Parse errors are only logged; control then reaches the error callback with whatever
            // errorMessage held at that point.
            e.printStackTrace();
        }

        // Reached for a failed profile reply, an unknown request type, a JSON error or a null
        // delegate, and reports DataReturnZero with the connection's response code.
        if (this.mDelegate != null) {
            this.mDelegate.didGroupedApiRequestError(this, requestType, errorMessage, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }

    }
}
