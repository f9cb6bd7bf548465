/*
 * Holds one blog post and its author's profile as strings parsed from JSON. Every field falls back
 * to null, so a missing key yields null rather than "" and callers must null-check each field.
 * Numbers such as likeNum are kept as their text.
 */
package com.melvalor.app.content.module;

import org.json.JSONException;
import org.json.JSONObject;

public class Blog {
    public String mPkey;
    public String mType;
    public String mBlogContent;
    public String mCreatedDate;
    public String mImage1;
    public String mImage2;
    public String mLikeNum;
    public String mUserLiked;
    public String mUserPKey;
    public String mApprovalStatus;
    public String mName;
    public String mGender;
    public String mAge;
    public String mPhoto;
    public String mRandomKey;

    public Blog() {

    }

    /**
     * A null object leaves all fifteen fields null, the same as the no-argument constructor.
     */
    public Blog(JSONObject jObject) throws JSONException {

        if (jObject == null) {
            return;
        }

        mPkey           = jObject.optString("pkey",null);
        mType           = jObject.optString("type",null);
        mBlogContent    = jObject.optString("blogContent",null);
        mCreatedDate    = jObject.optString("createdDate",null);
        mImage1         = jObject.optString("image1",null);
        mImage2         = jObject.optString("image2",null);
        mLikeNum        = jObject.optString("likeNum",null);
        mUserLiked      = jObject.optString("userLiked",null);
        mUserPKey       = jObject.optString("userPkey",null);
        mApprovalStatus = jObject.optString("approvalStatus",null);
        mName           = jObject.optString("name",null);
        mGender         = jObject.optString("gender",null);
        mAge            = jObject.optString("age",null);
        mPhoto          = jObject.optString("photo",null);
        mRandomKey      = jObject.optString("randomKey",null);

    }
}
