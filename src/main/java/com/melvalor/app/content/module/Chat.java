/*
 * Models one chat message, created either locally as an unsent outgoing message or from JSON.
 * toMap and toJSONString write the same keys the JSON constructor reads, except for mUserPKey,
 * mSending and mTempImageUrlError, which are left out. getFileData prepares an image attachment
 * and records a localized error when it fails. getMessageType picks the display type from the
 * sender, hide, action and reply fields.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvalor.app.R;
import com.melvalor.app.framework.ImagePicker.ImagePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Chat {

    public static final int MESSAGE_TYPE_NORMAL            = 4; //普通消息
    public static final int MESSAGE_TYPE_ADMIN             = 2; //管理员消息
    public static final int MESSAGE_TYPE_CANT_SEND         = 3; //无法发信消息
    public static final int MESSAGE_TYPE_HIDDEN            = 1; //隐藏消息
    public static final int MESSAGE_TYPE_OPTION            = 5; //选择消息

    /**
     * The local constructor stores this as mAfterKey when it is given a null afterKey.
     */
    public static final String No_After_Key = "-1";

    public String mUserPKey;
    public String       mPkey;
    public String       mMessage;
    public int          mSender;
    public String       mDate;
    public Boolean      mCanSent;
    public String       mAction;
    public String       mActionURL;
    public String       mActionText;

    public String      msgDateText;
    public String      msgTimeText;
    public Boolean     mIsHide;
    public Boolean     mByUserBC;

    public Boolean      mIsNonSentMessage;
    public String       mLocalKey;
    public String       mAfterKey;

    public String       mType;
    public String       mDisplayDate;
    public Boolean      mSending;
    public String       mTempImageUrl;
    public String       mTempImageUrlError;

    public String      msgFunction;
    public boolean     mIsNeedReply;
    public String      mBubbleColor;
    public boolean     mIsSuperMsg;
    public String      mRandomKey;
    public String      mReplyContactMsg;
    public String      mSystemMsg = "";

    public Chat() {
        // Uses empty text, type "text" and an afterKey of "", which is not null, so mAfterKey
        // stays "" rather than No_After_Key.
        this ("", "", "text");
    }

    /**
     * Builds an outgoing message that has not been sent: sender 1, canSent true and
     * mIsNonSentMessage true. mType is first set to "text" and then overwritten with messageType.
     * mUserPKey, mRandomKey and mReplyContactMsg stay null.
     */
    public Chat(String pNewMessage, String afterKey, String messageType) {
        mSending = false;  mType = "text";

        mIsSuperMsg = false;
        mSystemMsg = "";
        mPkey = "";
        mMessage = pNewMessage;
        mSender  = 1;
        // mDate and mLocalKey come from two separate new Date() calls using the default locale and
        // time zone, so they can differ by a millisecond. Two chats built in the same millisecond
        // share a mLocalKey.
        mDate = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS").format (new Date ());

        mCanSent = true;
        mAction = "";
        mActionURL = "";
        mActionText = "";
        msgDateText = "Non-Used";
        msgTimeText = "";
        mIsHide = false;
        mByUserBC = false;
        mIsNonSentMessage = true;
        mLocalKey = new SimpleDateFormat ("yyyyMMddHHmmssSSS").format (new Date ());
        if (afterKey == null) {
            afterKey = Chat.No_After_Key;
        }

        mAfterKey = afterKey;
        mDisplayDate = "";
        mSending = false;
        mType = messageType;
        mTempImageUrl = "";
        mTempImageUrlError = "";
        msgFunction = "";
        mIsNeedReply = false;
        mBubbleColor = "";
        mSystemMsg = "";
    }

    public Chat(String jString)
            throws JSONException {

        // Malformed text throws JSONException to the caller.
        this (new JSONObject (jString));
    }

    /**
     * Turns this chat into the option companion of chat. It copies the hide, reply, user, date and
     * contact fields, forces sender 1, appends "_option" to the key (so "42" becomes "42_option")
     * and removes every "GetContact" from msgFunction. Other fields keep this chat's values, and
     * chat.msgFunction must be non-null.
     */
    public void setOptionChat(Chat chat) {
        mSender = 1;
        mIsHide = chat.mIsHide;
        mIsNeedReply = chat.mIsNeedReply;
        msgFunction = chat.msgFunction.replace ("GetContact", "");
        mUserPKey = chat.mUserPKey;
        mPkey = chat.mPkey + "_option";
        mDate = chat.mDate;
        mReplyContactMsg = chat.mReplyContactMsg;
    }

    public Chat(JSONObject jObject)
            throws JSONException {

        mSending = false;  mType = "text";
        mIsSuperMsg = false;
        mSystemMsg = "";
        // A null object returns here, leaving mIsHide, mCanSent and most other fields null.
        if (jObject == null)
        {
            return;
        }

        mPkey        = jObject.optString ("pkey", null);
        mMessage     = jObject.optString ("message", null);
        // An absent sender counts as 1, the value local messages use. canSent defaults to false
        // here but is true in the local constructor.
        mSender      = jObject.optInt    ("sender", 1);

        mDate        = jObject.optString ("date", null);
        mCanSent     = jObject.optBoolean("canSent", false);
        mAction      = jObject.optString ("action", null);
        mActionURL   = jObject.optString ("actionURL", null);
        mActionText  = jObject.optString ("actionText", null);
        msgDateText  = jObject.optString ("dateText", null);
        msgTimeText  = jObject.optString ("timeText", null);
        mIsHide      = jObject.optBoolean("isHide", false);
        mByUserBC    = jObject.optBoolean("byUserBC", false);
        mIsNonSentMessage   = jObject.optBoolean("mIsNonSentMessage", false);
        mLocalKey           = jObject.optString ("mLocalKey", null);
        mAfterKey           = jObject.optString ("mAfterKey",null);
        mType               = jObject.optString("type","text");
        mDisplayDate        = jObject.optString ("displayDate",null);
        // toMap never writes these two fields, so they are reset here rather than read.
        mSending            = false;
        mTempImageUrl       = jObject.optString("tempImageUrl","");
        mTempImageUrlError  = "";
        msgFunction         = jObject.optString ("msgFunction", "");
        mIsNeedReply        = jObject.optBoolean("needReply", false);
        mBubbleColor        = jObject.optString ("bubbleColor", "");
        mIsSuperMsg         = jObject.optBoolean ("isSuperMsg", false);
        mRandomKey          = jObject.optString ("randomKey", null);
        //Contact msg
        mReplyContactMsg    = jObject.optString ("replyContactMsg", null);
        mSystemMsg          = jObject.optString ("systemMsg", "");
    }

    public Map<String, Object> toMap() {
        Map <String, Object> lData  = new HashMap<> ();

        lData.put ("pkey", this.mPkey);
        lData.put ("message", this.mMessage);
        lData.put ("sender", this.mSender);

        lData.put ("date", this.mDate);
        lData.put ("canSent", this.mCanSent);
        lData.put ("action", this.mAction);
        lData.put ("actionURL", this.mActionURL);
        lData.put ("actionText", this.mActionText);
        lData.put ("dateText", this.msgDateText);
        lData.put ("timeText", this.msgTimeText);
        lData.put ("isHide", this.mIsHide);
        lData.put ("byUserBC", this.mByUserBC);
        lData.put ("mIsNonSentMessage",this.mIsNonSentMessage);
        lData.put ("mLocalKey",this.mLocalKey);
        lData.put ("displayDate",this.mDisplayDate);
        lData.put ("mAfterKey",this.mAfterKey);
        lData.put ("type",this.mType);
        lData.put ("tempImageUrl",this.mTempImageUrl);
        lData.put ("msgFunction",this.msgFunction);
        lData.put ("needReply", this.mIsNeedReply);
        lData.put ("bubbleColor", this.mBubbleColor);
        lData.put ("randomKey", this.mRandomKey);
        lData.put ("replyContactMsg", this.mReplyContactMsg);
        lData.put ("systemMsg", this.mSystemMsg);
        lData.put ("isSuperMsg", this.mIsSuperMsg);
        return lData;
    }

    public String toJSONString() {
        return new JSONObject (toMap ()).toString ();
    }

    /**
     * Returns the resized image only for an existing file whose trimmed, lowercased path ends in
     * .jpg, .jpeg, .png or .gif. The size limit comes from "maxPhotoEdgeSize" in the
     * "ImageResizeSetting" preferences and is -1 when unset. Otherwise it returns null and sets
     * mTempImageUrlError: the not-found reason for a missing file, and the wrong-format reason for
     * any other extension or when resizing returns null.
     */
    public Object getFileData(Context context, File file) {

        if (file.exists ()) {
            if ((file.getPath ().trim ().toLowerCase ().endsWith (".jpg")) ||
                (file.getPath ().trim ().toLowerCase ().endsWith (".jpeg")) ||
                (file.getPath ().trim ().toLowerCase ().endsWith (".png")) ||
                (file.getPath ().trim ().toLowerCase ().endsWith (".gif"))) {

                SharedPreferences sharedPref = context.getSharedPreferences (
                        "ImageResizeSetting", Context.MODE_PRIVATE);

                int lMaxPhotoEdgeSize = sharedPref.getInt ("maxPhotoEdgeSize", -1);

                Object lFile = ImagePicker.resizeImageWithSize (file, lMaxPhotoEdgeSize);
                if (lFile != null) {
                    return lFile;
                } else {
                    mTempImageUrlError = context.getResources ().getString (R.string.photo_upload_failure_reason_file_wrong_format);
                }
            } else {
                mTempImageUrlError = context.getResources ().getString (R.string.photo_upload_failure_reason_file_wrong_format);
            }
        } else {
            mTempImageUrlError = context.getResources ().getString (R.string.photo_upload_failure_reason_file_not_found);
        }

        return null;
    }

    public boolean isImageMsg() {
        // The comparison ignores case, so "Image" also counts.
        return mType.equalsIgnoreCase ("image");
    }

    /**
     * The checks run in this order, so earlier ones win: a hidden message from another sender,
     * then an admin message when both action text and URL are non-empty, then for sender 1
     * cant-send, then option (needs a reply and not hidden), else normal. Example: sender 1 with
     * canSent false and needReply true gives CANT_SEND, not OPTION. mIsHide and mCanSent are
     * unboxed, so they must be non-null.
     */
    public int getMessageType() {
        if (mIsHide && mSender != 1) {
            return Chat.MESSAGE_TYPE_HIDDEN;
        } else if (mActionText != null && !mActionText.isEmpty() &&
                   mActionURL  != null && !mActionURL.isEmpty ()) {
            return Chat.MESSAGE_TYPE_ADMIN;
        } else if (mSender == 1 && !mCanSent) {
            return Chat.MESSAGE_TYPE_CANT_SEND;
        } else if (mSender == 1 && mIsNeedReply && !mIsHide) {
            return Chat.MESSAGE_TYPE_OPTION;
        } else {
            return Chat.MESSAGE_TYPE_NORMAL;
        }
    }
}
