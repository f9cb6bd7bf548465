/*
 * Wraps five authenticated POSTs for broadcast chat. Each request is tagged with a type constant
 * that didConnectionFinished reads back from the connection to choose the parse and the callback.
 * Every reply first has its message, redirectActionType, showPopUpType and any "dialog" popup data
 * read out, so an error can carry them. Only a result of "1" reaches a success callback, and the
 * Delegate's default methods let a caller override just the callbacks it needs. Rejections,
 * missing data and parse failures all end in didUserBCChatRequest_Error with DataReturnZero.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast chat ("fate message") calls: the member's setting, the message templates, sending a
 * template to a member, saving the setting and the fill-content popup check.
 */
public class UserBCChatRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * These values come back as connectionType and select the branch in didConnectionFinished.
     */
    public static final int UserBCChatRequestType_FillContentPopUp = 1;
    public static final int UserBCChatRequestType_GetSetting = 2;
    public static final int UserBCChatRequestType_GetTemplates = 3;
    public static final int UserBCChatRequestType_SendNoRecordBCMsg = 4;
    public static final int UserBCChatRequestType_UpdateDetail = 5;

    private Context mContext;

    /**
     * While this is null, all outcomes are dropped without a report.
     */
    public Delegate mDelegate;

    /**
     * Only the error callback must be implemented.
     */
    public interface Delegate {
        /**
         * With an empty default body, a caller that does not override a callback ignores that
         * success.
         */
        default void didUserBCChatRequest_FillContentPopUpFinished(UserBCChat userBCChat, boolean notShowSelectMessage, boolean isShowPopUp) {}

        default void didUserBCChatRequest_GetSettingFinished(UserBCChat userBCChat) {}

        default void didUserBCChatRequest_GetTemplatesFinished(UserBCChat userBCChat) {}

        default void didUserBCChatRequest_SendNoRecordBCMsgFinished(String message) {}

        default void didUserBCChatRequest_UpdateDetailFinished(String message) {}

        void didUserBCChatRequest_Error(UserBCChatRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode, Map<String, Object> otherData);
    }

    public UserBCChatRequest(Context context) {
        mContext = context;
    }

    /**
     * comeFrom is one of the UserBCChat.FROM_* values as text.
     */
    public void fillContentPopUp(String comeFrom) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("comeFrom", comeFrom);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserBCChat/FillContentPopUp", list, UserBCChatRequestType_FillContentPopUp);
    }

    public void getSetting() {
        // An empty parameter list is still posted. The reply is parsed straight into a UserBCChat.
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserBCChat/GetSetting", new ETKeyValuePairList(), UserBCChatRequestType_GetSetting);
    }

    public void getTemplates() {
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserBCChat/GetTemplates", new ETKeyValuePairList(), UserBCChatRequestType_GetTemplates);
    }

    /**
     * The parameters seenByYN and seenByUserBCChat are sent under the keys usedByYesNo and
     * usedByUserBCChat.
     */
    public void sendNoRecordBCMsg(String title, String templateKey, String receiverKey, boolean seenByYN, boolean seenByUserBCChat) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("title", title);
        list.add("templateKey", templateKey);
        list.add("receiverKey", receiverKey);
        // The booleans go out as the text "true" or "false".
        list.add("usedByYesNo", String.valueOf(seenByYN));
        list.add("usedByUserBCChat", String.valueOf(seenByUserBCChat));
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserBCChat/SendNoRecordBCMsg", list, UserBCChatRequestType_SendNoRecordBCMsg);
    }

    /**
     * Saves the member's template, custom message and where it is shown.
     */
    public void updateDetail(String templateKey, String customMessage, boolean usedByYesNo, boolean usedByUserBCChat, String comeFrom) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("templateKey", templateKey);
        list.add("customMessage", customMessage);
        list.add("usedByYesNo", String.valueOf(usedByYesNo));
        list.add("usedByUserBCChat", String.valueOf(usedByUserBCChat));
        // comeFrom is sent as text, like the one in fillContentPopUp.
        list.add("comeFrom", comeFrom);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/UserBCChat/UpdateDetail", list, UserBCChatRequestType_UpdateDetail);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This fallback is kept only when resultDict is absent or cannot be read.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        int redirectActionType = 0;
        int showPopUpType = 0;
        // A new map is made for each reply. It is filled only when a dialog is present and is
        // passed only to the error callback.
        Map<String, Object> otherData = new HashMap<>();
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                // The popup data is read before the result check, so a rejected call can still
                // give the caller the quota popup to show.
                if (resultDict.has("dialog"))
                    otherData.put("EXTRA_PurchaseQuotaPopupData", new PurchaseQuotaPopupData(resultDict.optJSONObject("dialog")));

                if (resultDict.optString("result", "").equals("1")) {
                    // A success without a delegate is dropped here instead of being reported as an
                    // error.
                    if (mDelegate == null) return;
                    switch (requestType) {
                        case UserBCChatRequestType_FillContentPopUp: {
                            // The setting fields sit in resultDict beside the two popup flags.
                            UserBCChat userBCChat = new UserBCChat(resultDict);
                            // The flags are stored on the object and also passed as separate
                            // arguments. Each defaults to false when absent.
                            userBCChat.mNotShowSelectMessage = resultDict.optBoolean("notShowSelectMessage", false);
                            userBCChat.mShowFillContentPopUp = resultDict.optBoolean("showFillContentPopUp", false);
                            mDelegate.didUserBCChatRequest_FillContentPopUpFinished(userBCChat, userBCChat.mNotShowSelectMessage, userBCChat.mShowFillContentPopUp);
                            return;
                        }
                        case UserBCChatRequestType_GetSetting:
                            // The setting is read directly from resultDict, with no extra flags.
                            mDelegate.didUserBCChatRequest_GetSettingFinished(new UserBCChat(resultDict));
                            return;
                        case UserBCChatRequestType_GetTemplates: {
                            // Each template {templateKey, title} becomes one key/value selection.
                            UserBCChat userBCChat = new UserBCChat();
                            // If templates is missing, getJSONArray throws, and the catch turns
                            // the reply into an error callback.
                            JSONArray templates = resultDict.getJSONArray("templates");
                            for (int i = 0; i < templates.length(); i++) {
                                JSONObject template = templates.getJSONObject(i);
                                // A missing key or title is added as "".
                                userBCChat.mTemplatesSelection.add(template.optString("templateKey", ""), template.optString("title", ""));
                            }
                            mDelegate.didUserBCChatRequest_GetTemplatesFinished(userBCChat);
                            return;
                        }
                        case UserBCChatRequestType_SendNoRecordBCMsg:
                            // SendNoRecordBCMsg and UpdateDetail report only the server message.
                            mDelegate.didUserBCChatRequest_SendNoRecordBCMsgFinished(message);
                            return;
                        case UserBCChatRequestType_UpdateDetail:
                            mDelegate.didUserBCChatRequest_UpdateDetailFinished(message);
                            return;
                    }
                    // A success reply with an unknown type reaches no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure falls through to the error report, along with any popup data already
            // collected.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // The redirect, popup and dialog data collected above go along with the error.
            mDelegate.didUserBCChatRequest_Error(this, requestType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, otherData);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            // A transport failure has no server data, so it gets zeros and a new empty map.
            mDelegate.didUserBCChatRequest_Error(this, requestType, message, 0, 0, errorType, connection.connectionResponseCode, new HashMap<>());
        }
    }
}
