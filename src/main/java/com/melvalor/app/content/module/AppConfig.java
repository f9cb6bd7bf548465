/*
 * Parses a config response into four sections (culture, sign-in info, auto-login and a web view),
 * each an inner AppResultBase built from its own sub-object, so each also carries that
 * sub-object's result and message. The inner classes are non-static, so they are created inside
 * the AppConfig constructor. Every constructor swallows exceptions, so a missing key leaves
 * defaults or null instead of throwing. Persisting starts from
 * AppSignInInfo.SaveToSharedPreferences, which writes its own keys and then hands off to
 * AppSmsInfo for the SMS keys.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvalor.app.framework.connection.authorization.TokenInfo;

import org.json.JSONObject;

public class AppConfig extends AppResultBase {

    public AppCulture   appCulture;
    public AppSignInInfo appSignInInfo;
    public AppAutoLogin  appAutoLogin;

    public AppShowWebView appShowWebView;

    public class AppCulture extends AppResultBase {

        public String culture                             = "";

        public AppCulture(JSONObject resultDict) {
            super(resultDict);

            try {
                // A null sub-object makes optString throw inside the try, and a missing "culture"
                // key returns "", so either way culture stays "".
                culture = resultDict.optString ("culture");

            } catch (Exception e) {
            }
        }
    }

    public class AppSignInInfo extends AppResultBase {
        public String signInMethod;
        private String  signInWithAppleUrl;
        public AppSmsInfo smsInfo;

        public AppSignInInfo(JSONObject resultDict) {
            super(resultDict);

            try {
                // A null dict, as when "signInInfo" is absent, makes this line throw, so
                // signInMethod, signInWithAppleUrl and smsInfo all stay null.
                signInMethod                                   = resultDict.optString ("signInMethod", "");
                signInWithAppleUrl                              = resultDict.optString ("appleSignInUrl", "");
                // smsInfo sits two levels down, under "smsInfo" then "resultDict". If "smsInfo" is
                // absent, the exception leaves smsInfo null.
                smsInfo = new AppSmsInfo(resultDict.optJSONObject("smsInfo").optJSONObject("resultDict"));
            } catch (Exception e) {
            }
        }

        /**
         * Writes synchronously with commit() to the "melvalor" file. Preference names are
         * case-sensitive, so this is a different file from "melvaLor" used by AppInfo and AppStatus.
         */
        public void SaveToSharedPreferences(Context context)
        {
            SharedPreferences sharedPref = context.getSharedPreferences (
                    "melvalor", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString ("signInMethod", signInMethod);
            editor.putString ("signInWithAppleUrl", signInWithAppleUrl);
            editor.commit();

            // The SMS keys are only written when smsInfo was parsed.
            if (smsInfo != null) {
                smsInfo.SaveToSharedPreferences (context);
            }
        }
    }

    public class AppSmsInfo extends AppResultBase {
        public String userCountry;
        public String smsProvider;
        public String countryCodeJsonArray = "";
        public String desc;

        public AppSmsInfo(JSONObject resultDict) {
            super(resultDict);

            try {
                userCountry         = resultDict.optString ("userCountry", "");
                // desc is read from "content" but saved as "smsDesc", so the same value goes by
                // two key names.
                desc             = resultDict.optString ("content", "");
                smsProvider         = resultDict.optString ("smsProvider", "");
                // If countryCodeList holds a JSON array, optString yields the array's JSON text,
                // which is what this String field keeps.
                countryCodeJsonArray = resultDict.optString ("countryCodeList", "");
            } catch (Exception e) {
            }
        }

        /**
         * Writes to the same "melvalor" file as AppSignInInfo, with its own synchronous commit().
         */
        public void SaveToSharedPreferences(Context context)
        {
            SharedPreferences sharedPref = context.getSharedPreferences (
                    "melvalor", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString ("countryCodeList", countryCodeJsonArray);
            editor.putString ("smsProvider", smsProvider);
            editor.putString ("userCountry", userCountry);
            editor.putString ("smsDesc", desc);
            editor.commit();
        }
    }

    public class AppAutoLogin extends AppResultBase {
        public AppCheckHasLogin appCheckHasLogin;

        public AppAutoLogin(JSONObject resultDict) {
            super(resultDict);

            try {
                // A missing "checkHasLogin" passes null, and AppCheckHasLogin then leaves hasLogin
                // false and accessToken null.
                appCheckHasLogin = new AppCheckHasLogin(resultDict.optJSONObject("checkHasLogin"));
            } catch (Exception e) {
            }
        }
    }

    public class AppCheckHasLogin extends AppResultBase {
        public boolean hasLogin = false;

        public TokenInfo accessToken = null;

        public AppCheckHasLogin(JSONObject resultDict) {
            super(resultDict);

            try {
                hasLogin = resultDict.optBoolean("hasLogin");
                if (hasLogin) {
                    accessToken = new TokenInfo();
                    accessToken.mAccessToken = resultDict.optString ("access_token", "");
                    accessToken.mTokenType = resultDict.optString ("token_type", "");
                    accessToken.mAccessToken_expires = resultDict.optString ("expires_in", "");
                    accessToken.mRefreshToken = resultDict.optString ("refresh_token", "");

                    // A token is kept only when both access and refresh tokens are non-empty.
                    // Example: hasLogin true, access_token "abc" and refresh_token missing gives a
                    // refresh token of "", so accessToken goes back to null. expires_in is kept as
                    // text, so a numeric 3600 becomes "3600".
                    if (accessToken.mAccessToken == null || accessToken.mAccessToken.length () == 0) {
                        accessToken = null;
                    } else if (accessToken.mRefreshToken == null || accessToken.mRefreshToken.length () == 0) {
                        accessToken = null;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public class AppShowWebView extends AppResultBase {
        public String  webViewTitle;
        public String  webViewURL;

        public AppShowWebView(JSONObject resultDict) {
            super(resultDict);

            try {
                webViewTitle = resultDict.optString ("webViewTitle", "");
                // Missing keys give "", but a missing "showWebView" section makes the first read
                // throw, leaving both fields null.
                webViewURL = resultDict.optString ("webViewURL", "");
            }
            catch (Exception e) {
            }
        }
    }

    public AppConfig(JSONObject resultDict)
    {
        super (resultDict);

        // If resultDict is null the first line throws and all four sections stay null. Otherwise
        // each section is always constructed, even from a null sub-object, so callers get an
        // object with default or null fields rather than a null section.
        try {
            appCulture = new AppCulture(resultDict.optJSONObject("culture"));
            appSignInInfo = new AppSignInInfo(resultDict.optJSONObject("signInInfo"));
            appAutoLogin = new AppAutoLogin(resultDict.optJSONObject("autoLogin"));
            appShowWebView = new AppShowWebView(resultDict.optJSONObject("showWebView"));
        } catch (Exception e) {}
    }
}
