/*
 * Holds an article's full content parsed from JSON. Each missing key yields "", and a null object
 * throws NullPointerException because nothing checks for it.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class ArticleContent {
    public String mPKey           = "";
    public String mCategory       = "";
    public String mTitle          = "";
    public String mContent        = "";
    public String mImage          = "";

    public ArticleContent(JSONObject obj) {
        mPKey              = obj.optString("pkey");
        mCategory          = obj.optString("category");
        mTitle             = obj.optString("title");
        mContent           = obj.optString("content");
        mImage             = obj.optString("image");
    }
}
