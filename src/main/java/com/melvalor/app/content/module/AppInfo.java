/*
 * Parses the app-info response into an AppStatus and the app URLs, and stores a non-empty
 * advertising app id in the "melvaLor" preferences with apply(). A null response returns early,
 * leaving appStatus and appUrls null and facebookAdvAppId empty.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public class AppInfo extends AppResultBase {

    public AppStatus appStatus = null;
    public AppUrls   appUrls = null;
    public String facebookAdvAppId = "";

    public class AppUrls extends AppResultBase {
        public String apiurl = "";
        public String webViewURL = "";
        public AppUrls(JSONObject resultDict) {
            super(resultDict);
            if (resultDict == null)
            {
                return;
            }

            try {
                apiurl = resultDict.optString ("apiurl", "");
                webViewURL = resultDict.optString ("webViewURL", "");
            } catch (Exception e) {}
        }
    }

    public AppInfo(JSONObject resultDict, Context mContext)
    {
        super (resultDict);
        if (resultDict == null)
        {
            return;
        }

        try {
            // Constructing AppStatus also writes the timeout settings to "melvaLor" as a side
            // effect. The URLs come from the singular "appUrl" key.
            appStatus = new AppStatus (resultDict.optJSONObject ("appStatus"), mContext);
            appUrls = new AppUrls (resultDict.optJSONObject ("appUrl"));

            facebookAdvAppId = resultDict.optString ("facebookAdvAppId", "");

            // An empty or missing id leaves any previously stored value untouched.
            if (!TextUtils.isEmpty (facebookAdvAppId)) {
                SharedPreferences sharedPref = mContext.getSharedPreferences (
                        "melvaLor", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPref.edit ();
                editor.putString ("facebookAdvAppId", facebookAdvAppId);
                editor.apply ();
            }
        } catch (Exception e) {}
    }
}
