/*
 * Holds message settings parsed from JSON: a template key, a custom message, an approval status
 * and usage flags, plus a template selection list.
 */
package com.melvalor.app.content.module;

import com.melvalor.app.framework.connection.ETKeyValuePairList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBCChat {
    public static final int FROM_SETTING = -1;
    public static final int FROM_YESNO = 0;
    public static final int FROM_MEMBER_LIST = 1;
    public static final int FROM_DAILY_PROMOTE = 2;

    public String mTemplateKey;
    public String mCustomMessage;
    public String mApprovalStatus;
    public boolean mUsedByYesNo;
    public boolean mUsedByUserBCChat;
    public boolean mAutoSelectFirstMsg;
    public boolean mNotShowSelectMessage;
    public boolean mShowFillContentPopUp;
    /**
     * Created empty with each instance; the JSON constructor does not fill it.
     */
    public ETKeyValuePairList mTemplatesSelection = new ETKeyValuePairList(); //for template list

    public UserBCChat() {

    }

    /**
     * A null jObject leaves every field at its default. mNotShowSelectMessage and
     * mShowFillContentPopUp are never read here and stay false.
     */
    public UserBCChat(JSONObject jObject) throws JSONException {
        if (jObject == null) return;

        mCustomMessage = jObject.optString("customMessage",null);
        mTemplateKey   = jObject.optString("templateKey",  null);
        mUsedByUserBCChat  	= jObject.optBoolean("usedByUserBCChat",false);
        mUsedByYesNo        = jObject.optBoolean("usedByYesNo",     false);
        mApprovalStatus	   = jObject.optString("approvalStatus",null);
        mAutoSelectFirstMsg   = jObject.optBoolean("autoSelectFirstMsg",  false);
    }
}
