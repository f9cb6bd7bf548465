/*
 * Holds one notice for a user, parsed from a JSON object into public string and boolean fields.
 */
package com.melvalor.app.content.module;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
    public String mPkey;
    public boolean mIsRead;
    public String mDescription;
    public String mCreatedDate;
    public String mUserPKey;
    public String mName;
    public String mGender;
    public String mAge;
    public String mPhoto;
    public String mRandomKey;
    /**
     * Not read from JSON; it starts false on every new instance.
     */
    public boolean mIsUnreadRecordSent = false;

    public Notice() {

    }

    public Notice(JSONObject jObject) throws JSONException {
        if (jObject == null) return;

        mPkey         = jObject.optString("pkey",       null);
        // A missing "readflag" counts as read, so a notice shows as unread only when the server
        // sends false. With a null jObject the field keeps the Java default false.
        mIsRead       = jObject.optBoolean("readflag",  true);
        mDescription  = jObject.optString("description",null);
        mCreatedDate  = jObject.optString("createdDate",null);
        mUserPKey 	  = jObject.optString("userPkey",	null);
        mName	  	  = jObject.optString("name",		null);
        mGender 	  = jObject.optString("gender",		null);
        mAge	 	  = jObject.optString("age",		null);
        mPhoto 		  = jObject.optString("photo",		null);
        mRandomKey 	  = jObject.optString("randomKey",	null);
    }

}
