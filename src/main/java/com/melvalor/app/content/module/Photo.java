/*
 * Holds one user photo parsed from JSON: key, date, URL, approval status and two flags.
 */
package com.melvalor.app.content.module;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo {
    public String mPkey;
    public String mCreatedDate;
    public String mPhotoURL;
    public String mApprovalStatus;
    public Boolean mMainPhoto;
    public Boolean mCanCrop;
    public String mType;
    public String mLikeNum;
    public String mUserLiked;
    public Boolean mIsCropped;
    public String mUserPKey;

    public Photo() {

    }

    public Photo(JSONObject jObject) throws JSONException {
        // With a null jObject every field, including the Boolean ones, stays null rather than
        // false.
        if (jObject == null) return;

        mPkey         = jObject.optString("pkey",       null);
        mCreatedDate  = jObject.optString("createdDate",null);
        // The URL comes from the "photo" key. mType, mLikeNum, mUserLiked, mIsCropped and
        // mUserPKey are not read here and stay null.
        mPhotoURL     = jObject.optString("photo",		null);
        mApprovalStatus	= jObject.optString("approvalStatus",null);
        mMainPhoto = jObject.optBoolean("mainPhoto", false);
        mCanCrop = jObject.optBoolean("canCrop", false);
    }

}
