/*
 * Base for parsed responses: it keeps the raw JSON and its "result" and "message" strings. A null
 * dict leaves both strings "" and originResult null.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class AppResultBase {
    public JSONObject originResult;
    public String result = "";
    public String message = "";

    public AppResultBase(JSONObject resultDict) {
        originResult = resultDict;

        try {
            result = resultDict.optString ("result", "");
            message = resultDict.optString ("message", "");
        } catch (Exception e) {}
    }
}
