/*
 * Holds one FAQ entry parsed from JSON, either a category or a question with its answer, all as
 * strings.
 */
package com.melvalor.app.content.module;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQ {
    public String mCategory;
    public String mCategoryID;
    public String mCategorySeq;

    public String mPkey;
    public String mAnswer;
    public String mQuestion;
    public String mSeq;

    public FAQ() {

    }

    /**
     * isCategory picks which set of keys is read; the other set stays null. The same happens to
     * every field when jObject is null, and to any field whose key is missing.
     */
    public FAQ(JSONObject jObject, boolean isCategory) throws JSONException {
        if (jObject == null) return;

        if(isCategory) {
            //category
            mCategoryID 	= jObject.optString("categoryID",	null);
            mCategory 	    = jObject.optString("category",		null);
            mCategorySeq 	= jObject.optString("categorySeq",	null);
        } else {
            //question and ans
            mPkey     	 = jObject.optString("pkey",	   null);
            mSeq 	     = jObject.optString("seq",		   null);
            mQuestion	 = jObject.optString("question",   null);
            mAnswer	     = jObject.optString("answer",     null);
        }
    }
}
