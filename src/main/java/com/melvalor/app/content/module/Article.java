/*
 * Holds one list item parsed from JSON; missing strings become "" and a missing isNew becomes
 * false. A null object throws NullPointerException, and mPage is never set here, so it stays 0.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class Article {
    public String mPKey        = "";
    public String mCategory    = "";
    public String mImageUrl    = "";
    public String mTitle       = "";
    public Boolean mIsNew      = false;
    public int mPage           = 0;

    public Article(JSONObject obj) {
        mPKey        = obj.optString("pkey");
        mCategory    = obj.optString("category");
        mImageUrl    = obj.optString("image");
        mTitle       = obj.optString("title");
        mIsNew       = obj.optBoolean("isNew");
    }
}
