/*
 * Holds one article category parsed from JSON, plus a TextView and underline View that the
 * constructor never fills. A null object leaves every string "" instead of throwing.
 */
package com.melvalor.app.content.module;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class ArticleCategory {
    public String mPKey                 = "";
    public String mName                 = "";
    public String mDesc                 = "";
    public String mIconUrl              = "";

    public TextView mTv = null;
    public View     mUnderlineView = null;

    public ArticleCategory(JSONObject obj) {
        if (obj == null) {
            return;
        }
        mPKey             = obj.optString("pkey");
        mName             = obj.optString("name");
        mDesc             = obj.optString("description");
        mIconUrl          = obj.optString("icon");
    }
}
