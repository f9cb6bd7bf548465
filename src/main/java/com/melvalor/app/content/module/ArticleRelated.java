/*
 * Holds a related article's key and title; missing keys give "" and a null object throws.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class ArticleRelated {
    public String mPKey        = "";
    public String mTitle       = "";

    public ArticleRelated(JSONObject obj) {
        mPKey          = obj.optString("pkey");
        mTitle         = obj.optString("title");
    }
}
