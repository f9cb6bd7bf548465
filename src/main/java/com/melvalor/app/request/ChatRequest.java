/*
 * Builds authenticated POST requests for the chat endpoints and turns their JSON replies into
 * callbacks on up to three listener interfaces. Each request method fills an ETKeyValuePairList
 * and posts it under AppGlobal.Server_Api together with a ChatRequestType constant. When the reply
 * arrives, didConnectionFinished reads that constant back from the ETUrlConnection to decide how
 * to parse resultDict and which callback to fire, and didConnectionFailed handles transport
 * failures. Apart from photo-upload rights checks, a reply that lacks a resultDict, carries a
 * result other than "1" or fails to parse ends in a single didChatRequest_Error call. That call
 * goes to mDelegate if set, otherwise mUnreadDelegate, otherwise mChatMemberListDelegate.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Chat;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.StickerCategory;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequest extends ConnectionBase implements ETConnection.ETConnectionListener
{

    /**
     * Request type codes posted with each request and read back as connectionType when the reply
     * or failure comes in. The values must stay distinct because routing depends on them.
     * CheckRight (11) and CheckUploadPhotoRight (9) are handled before the switch on successful
     * results.
     */
    public static final int ChatRequestType_GetMemberList = 1;
    public static final int ChatRequestType_GetDetailConversation = 2;
    public static final int ChatRequestType_AddMsg = 3;
    public static final int ChatRequestType_RemoveConversation = 4;
    public static final int ChatRequestType_UnreadCount = 5;
    public static final int ChatRequestType_GetPreviousConversation = 6;
    public static final int ChatRequestType_ReadAllMsg = 7;
    public static final int ChatRequestType_AddPhoto = 8;
    public static final int ChatRequestType_CheckUploadPhotoRight = 9;
    public static final int ChatRequestType_UseSuperMsg = 10;
    public static final int ChatRequestType_CheckRight = 11;
    public static final int ChatRequestType_ReadSuperMsg = 12;
    public static final int ChatRequestType_HidesSuperMsgPrompt = 13;

    /**
     * Values sent as the "type" field by addMsg. The AddMsg reply reports the sent type back and
     * falls back to ChatMessageType_Text when the request carried none.
     */
    public static final String ChatMessageType_Text = "text";
    public static final String ChatMessageType_Image = "image";
    public static final String ChatMessageType_Sticker = "sticker";
    public static final String ChatMessageType_Contact = "contact_reply";

    /**
     * showType values for getChatList. ChatListingType_Matched switches to a different endpoint
     * with an empty parameter list, while the other values are sent as showType.
     */
    public static final String ChatListingType_SendReceived = "3";
    public static final String ChatListingType_Matched = "4";
    public static final String ChatListingType_Favourite = "5";

    /**
     * The values 0 and 1 coincide with the hasRight values that didChatRequest_CheckUploadRight
     * receives.
     */
    public static final int PhotoRightStatus_IsRequesting = -1;
    public static final int PhotoRightStatus_NoRight = 0;
    public static final int PhotoRightStatus_HasRight = 1;

    /**
     * Used only to load the Connection_Fail_Message string, so it must be non-null whenever a
     * reply or failure arrives.
     */
    private Context mContext;
    /**
     * Main listener for conversation callbacks. When it is set, it also takes precedence over the
     * other listeners for unread counts and error reports.
     */
    public Delegate mDelegate;
    /**
     * Receives unread counts and error reports only while mDelegate is null.
     */
    public UnreadCountDelegate mUnreadDelegate;
    /**
     * The only listener for ReadAllMsg and ReadSuperMsg success replies. It gets error reports
     * only when both other delegates are null.
     */
    public ChatMemberListDelegate mChatMemberListDelegate;

    public ChatRequest(Context context)
    {
        super();
        mContext = context;
    }

    /**
     * Posts the image object under the key "type" together with the caller's localKey, which the
     * AddPhoto reply echoes back. The rotation travels in the query string, so degree 90 appends
     * "?rotateDegree=90".
     */
    public void AddPhoto(Object imageB, String localKey, int degree)
    {
        ETKeyValuePairList valuePairList = new ETKeyValuePairList();
        valuePairList.add("type", imageB);
        valuePairList.add("localKey", localKey);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/UploadPhotoWithDegree" + "?rotateDegree="+degree, valuePairList, ChatRequest.ChatRequestType_AddPhoto);
    }

    /**
     * Requests older messages of the conversation named by randomKey, sending latestMsgTime as
     * lastMsgTime. The reply is parsed in the GetPreviousConversation case.
     */
    public void getChatPreviousConversation(String randomKey, String latestMsgTime)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("randomKey", randomKey);
        keyValuePairList.add("lastMsgTime", latestMsgTime);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/LoadPreviousMsg", keyValuePairList, ChatRequest.ChatRequestType_GetPreviousConversation);
    }

    /**
     * The second argument is sent under the key isGetLatest, and date and fromYesNo are passed
     * through unchanged. The reply also carries rights data that may fire extra callbacks.
     */
    public void getChatDetailConversation(String randomKey, String latestMsgTime, String date, String fromYesNo)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("randomKey", randomKey);
        keyValuePairList.add("isGetLatest", latestMsgTime);
        keyValuePairList.add("date", date);
        keyValuePairList.add("fromYesNo", fromYesNo);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/Listing", keyValuePairList, ChatRequest.ChatRequestType_GetDetailConversation);
    }

    /**
     * Defaults firstShow, page and pushCommand to empty strings.
     */
    public void getChatList(String showType)
    {
        getChatList(showType, "", "", "");
    }

    public void getChatList(String showType, String firstShow, String page)
    {
        getChatList(showType, firstShow, page, "");
    }


    /**
     * For showType "4" the request goes to the YesNo endpoint with an empty pair list, so
     * firstShow, page and pushCommand are ignored. Other listing types send all three. Both paths
     * use postRequestWithAuthAndNoRetry, unlike every other request here.
     */
    public void getChatList(String showType, String firstShow, String page, String pushCommand)
    {

        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();

        if (ChatRequest.ChatListingType_Matched.equals(showType)) {

            postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/YesNo/GetMatchedUserList", keyValuePairList, ChatRequest.ChatRequestType_GetMemberList);
        }
        else {
            keyValuePairList.add("showType", showType);
            keyValuePairList.add("firstShowTime", firstShow);
            keyValuePairList.add("page", page);

            // An empty pushCommand, which the shorter overloads always pass, leaves randomKey out
            // of the request.
            if(!pushCommand.isEmpty())
                keyValuePairList.add("randomKey", pushCommand);

            postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Chat/MemberListing", keyValuePairList, ChatRequest.ChatRequestType_GetMemberList);
        }

    }

    public void removeConversation(String userKey)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("userKey", userKey);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/RemoveMember", keyValuePairList, ChatRequest.ChatRequestType_RemoveConversation);
    }

    /**
     * The super-message flag is sent as the string "True" or "False" rather than as a boolean
     * value.
     */
    public void addMsg(String randomKey, String message, String SystemMsg, String localKey, String messageType, boolean isSuperMsg)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("randomKey", randomKey);
        keyValuePairList.add("localKey", localKey);
        keyValuePairList.add("type", messageType);
        keyValuePairList.add("IsSuperMsg", isSuperMsg == true ? "True" : "False");

        // A non-empty message is sent as "message"; for null or "" the SystemMsg argument is sent
        // instead. For example, message "" with SystemMsg "hi" posts SystemMsg=hi and no message
        // key, so exactly one of the two keys is present.
        if(message != null && message.isEmpty() == false)
            keyValuePairList.add("message", message);
        else
            keyValuePairList.add("SystemMsg", SystemMsg);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/Add", keyValuePairList, ChatRequest.ChatRequestType_AddMsg);
    }

    /**
     * Shorthand for a normal, non-super message.
     */
    public void addMsg(String randomKey, String message, String SystemMsg, String localKey, String messageType)
    {
        addMsg(randomKey, message, SystemMsg, localKey, messageType, false);
    }

    /**
     * Posts with no parameters. The count in the reply goes to mDelegate, or to mUnreadDelegate
     * when mDelegate is null.
     */
    public void getUnreadCount()
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/GetUnreadCount", keyValuePairList, ChatRequest.ChatRequestType_UnreadCount);
    }

    /**
     * Only mChatMemberListDelegate hears the success reply; mDelegate is not told.
     */
    public void readAllMsg()
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/ReadAllMsg", keyValuePairList, ChatRequest.ChatRequestType_ReadAllMsg);
    }


    /**
     * When a resultDict comes back, its reply always ends in didChatRequest_CheckUploadRight,
     * whether or not result is "1".
     */
    public void checkUploadPhotoRight()
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/CheckUploadPhotoRight", keyValuePairList, ChatRequest.ChatRequestType_CheckUploadPhotoRight);
    }

    public void useSuperMsg()
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/UseSuperMsg", keyValuePairList, ChatRequest.ChatRequestType_UseSuperMsg);
    }

    /**
     * The reply can carry both a checkUploadPhotoRight object and a checkStickerRight object, and
     * each one produces its own callback.
     */
    public void checkRight(String randomKey)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("randomKey", randomKey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/CheckRight", keyValuePairList, ChatRequest.ChatRequestType_CheckRight);
    }

    /**
     * The messageKey sent here is read back from the request pairs when the reply arrives and is
     * handed to didChatRequest_ReadSuperMsg.
     */
    public void readSuperMsg(String msgPkey)
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("messageKey", msgPkey);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/ReadSuperMsg", keyValuePairList, ChatRequest.ChatRequestType_ReadSuperMsg);
    }

    public void hidesSuperMsgPrompt()
    {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Chat/hidesupermsgprompt", keyValuePairList, ChatRequest.ChatRequestType_HidesSuperMsgPrompt);
    }

    /**
     * Reads the shared fields of resultDict first, then the two rights checks, then switches on
     * connectionType for replies whose result is "1". Every branch inside the switch ends in a
     * return, so control reaches the error dispatch only when resultDict is missing, result is not
     * "1", or a JSONException is thrown.
     */
    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject data)
    {
        String result = "";
        // Stays the connection failure text until the result dictionary supplies a message
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        String content = "";
        String smsProvider = "";
        int redirectActionType = 0;
        int showPopUpType = 0;
        boolean showHaveCodeBtn = false;
        ArrayList<Chat> chats = new ArrayList<Chat>();
        ArrayList<Member> members = new ArrayList<Member>();
        ArrayList<PhoneCountryCode> countryCodeArrayList = new ArrayList<PhoneCountryCode>();
        String firstShowTime = "";
        boolean isLastPage = true;
        String userCountry = "";
        String iconURL = "";
        // Filled only from the dialog key and the super-message alert keys, and passed on to
        // listeners.
        Map<String, Object> otherDatas = new HashMap<String, Object>();

        // The connection must be an ETUrlConnection, otherwise the cast throws. The type code it
        // carries decides every branch below.
        int connectionType = ((ETUrlConnection) connection).connectionType;

        try
        {
            if(data.has("resultDict"))
            {
                JSONObject resultData = data.getJSONObject("resultDict");
                result = resultData.optString("result", "");
                // Once resultDict exists, a missing message key yields an empty string rather than
                // the failure text.
                message = resultData.optString("message", "");
                redirectActionType = resultData.optInt("redirectActionType", 0);
                showPopUpType = resultData.optInt("showPopUpType", 0);
                showHaveCodeBtn = resultData.optBoolean("showHaveCodeBtn", false);

                // A missing countryCodeList leaves the list empty. A non-object element throws
                // JSONException, which sends the reply to the error dispatch.
                JSONArray countryCodeList = resultData.optJSONArray("countryCodeList");
                if(countryCodeList != null)
                    for(int i = 0; i < countryCodeList.length(); i++)
                    {
                        JSONObject countryCodeObject = countryCodeList.getJSONObject(i);
                        countryCodeArrayList.add(new PhoneCountryCode(countryCodeObject));
                    }

                userCountry = resultData.optString("userCountry", "");
                content = resultData.optString("content", "");
                smsProvider = resultData.optString("smsProvider", "");
                iconURL = resultData.optString("icon", "");

                showHaveCodeBtn = resultData.optBoolean("showHaveCodeBtn",false);

                // A dialog object becomes PurchaseQuotaPopupData in otherDatas, alongside the
                // fixed values 0 for the redirect type and 14 for the popup type.
                if(resultData.has("dialog")) {
                    PurchaseQuotaPopupData purchaseQuotaPopupData = new PurchaseQuotaPopupData(resultData.optJSONObject("dialog"));
                    otherDatas.put("EXTRA_PurchaseQuotaPopupData", purchaseQuotaPopupData);
                    otherDatas.put("EXTRA_RedirectActionType", 0);
                    otherDatas.put("EXTRA_ShowPopupType", 14);
                }

                // Alert values are copied as whatever JSON type the server sent.
                if(resultData.has("activateSuperMsgAlert"))
                    otherDatas.put("activateSuperMsgAlert", resultData.get("activateSuperMsgAlert"));

                if(resultData.has("deactivateSuperMsgAlert"))
                    otherDatas.put("deactivateSuperMsgAlert", resultData.get("deactivateSuperMsgAlert"));

                // For CheckRight, result, message and the phone fields are overwritten from the
                // nested checkUploadPhotoRight object, so the success test below uses the nested
                // result. If that result is not "1", the error dispatch follows the rights
                // callback. If it is "1", the switch reaches its default case and returns.
                if(((ETUrlConnection) connection).connectionType == ChatRequest.ChatRequestType_CheckRight)
                {
                    JSONObject checkUploadPhotoRightDict = resultData.optJSONObject("checkUploadPhotoRight");
                    if(checkUploadPhotoRightDict != null)
                    {
                        result = checkUploadPhotoRightDict.optString("result", "");
                        message = checkUploadPhotoRightDict.optString("message", "");
                        redirectActionType = checkUploadPhotoRightDict.optInt("redirectActionType", 0);
                        userCountry = checkUploadPhotoRightDict.optString("userCountry", "");
                        content = checkUploadPhotoRightDict.optString("content", "");
                        smsProvider = checkUploadPhotoRightDict.optString("smsProvider", "");
                        showHaveCodeBtn = checkUploadPhotoRightDict.optBoolean("showHaveCodeBtn",false);
                        // hasRight is 1 only for the exact string "1"; anything else, including
                        // "", gives 0.
                        int defaultPlanNum = checkUploadPhotoRightDict.optInt("defaultPlanNum", 0);
                        if(mDelegate != null)
                            mDelegate.didChatRequest_CheckUploadRight(this, result.equals("1") ? 1 : 0, redirectActionType, message, defaultPlanNum, countryCodeArrayList, userCountry, content, smsProvider, iconURL, showHaveCodeBtn);
                    }

                    // Sticker rights are reported after upload rights when both are present. When
                    // stickers is absent, optJSONArray yields null, and that null is passed to
                    // getStickerCategories.
                    JSONObject stickerRightDict = resultData.optJSONObject("checkStickerRight");
                    if(stickerRightDict != null)
                    {
                        if(mDelegate != null)
                            mDelegate.didChatRequest_CheckStickerRight(this, stickerRightDict.optString("message", ""), StickerCategory.getStickerCategories(stickerRightDict.optJSONArray("stickers")), stickerRightDict.optBoolean("isShowCategory", false), stickerRightDict.optInt("functionKey", 0));
                    }
                }
                else if(((ETUrlConnection) connection).connectionType == ChatRequest.ChatRequestType_CheckUploadPhotoRight)
                {
                    // The outer fields are used as they are, and the method returns here. As a
                    // result, a result other than "1" is reported as hasRight 0 and never reaches
                    // didChatRequest_Error.
                    int defaultPlanNum = resultData.optInt("defaultPlanNum", 0);
                    if(mDelegate != null)
                        mDelegate.didChatRequest_CheckUploadRight(this, result.equals("1") ? 1 : 0, redirectActionType, message, defaultPlanNum, countryCodeArrayList, userCountry, content, smsProvider, iconURL, showHaveCodeBtn);
                    return;
                }

                if(result.equals("1"))
                {
                    switch(((ETUrlConnection) connection).connectionType)
                    {
                        case ChatRequest.ChatRequestType_GetMemberList: //GetMemberList
                        {
                            // getJSONArray makes memberDatas mandatory: a success reply without it
                            // throws and is reported as an error.
                            JSONArray memberDatasArray = resultData.getJSONArray("memberDatas");
                            firstShowTime = resultData.optString("firstShowTime", "");
                            isLastPage = resultData.optBoolean("lastPage", true);

                            String tipsIcon = resultData.optString("tipsIcon", "");
                            String tipContent = resultData.optString("tipsContent", "");

                            // Members whose mName is null are dropped, so the list can be shorter
                            // than memberDatas.
                            for(int i = 0; i < memberDatasArray.length(); i++)
                            {
                                JSONObject memberObject = memberDatasArray.getJSONObject(i);
                                Member member = new Member(memberObject);
                                if(member.mName != null)
                                    members.add(member);
                            }

                            // With no mDelegate, the break leads to the return after the switch,
                            // so the parsed list is discarded and no error is reported.
                            if(mDelegate == null)
                                break;

                            // The resultDict message is passed as the tips argument.
                            mDelegate.didChatRequest_GetMemberListFinished(this,members, firstShowTime, isLastPage, message, resultData.optBoolean("isEmptyMemberList", false), tipsIcon, tipContent);
                            return;
                        }
                        case ChatRequest.ChatRequestType_GetDetailConversation: // GetDetailConversation
                        {
                            JSONArray chatDatasArray = resultData.getJSONArray("chatDatas");
                            // Unlike the member list, lastPage defaults to false here.
                            isLastPage = resultData.optBoolean("lastPage", false);
                            boolean canUseBlock = resultData.optBoolean("canUseBlock", false);
                            boolean canUseDel = resultData.optBoolean("canUseDel", false);
                            boolean showHeartSymbol = resultData.optBoolean("showHeartSymbol", false);
                            boolean showSuperMsg = resultData.optBoolean("showSuperMsg", false);
                            boolean showStickerIcon = resultData.optBoolean("showStickerIcon", false);
                            String replyOption1 = resultData.optString("replyContactOption1", "");
                            String replyOption2 = resultData.optString("replyContactOption2", "");
                            String replyOption3 = resultData.optString("replyContactOption3", "");

                            for(int i = 0; i < chatDatasArray.length(); i++)
                            {
                                JSONObject chatObject = chatDatasArray.getJSONObject(i);
                                Chat chat = new Chat(chatObject);
                                // Only chats with both mPkey and mMessage set are kept.
                                if(chat.mPkey != null && chat.mMessage != null)
                                    chats.add(chat);
                            }

                            JSONObject memberProfileObject = resultData.optJSONObject("memberProfile");
                            // memberProfile may be absent, in which case optJSONObject gives null
                            // and Member is built from null.
                            Member chatMemberProfile = new Member(memberProfileObject);

                            // showVIPAlert is always passed as false, whatever the reply holds.
                            // otherDatas carries any dialog or alert values parsed above.
                            if(mDelegate != null)
                                mDelegate.didChatRequest_GetDetailConversationFinished(chats, isLastPage, resultData.optString("tips", ""), canUseBlock, showHeartSymbol, false, replyOption1, replyOption2, replyOption3, showSuperMsg, showStickerIcon, otherDatas, chatMemberProfile, canUseDel);

                            // After the conversation callback, the same reply may also fire
                            // didChatRequest_CheckUploadRight and then
                            // didChatRequest_CheckStickerRight, so one listing request can produce
                            // up to three Delegate callbacks. Country codes and the icon still
                            // come from the outer resultDict.
                            JSONObject checkUploadPhotoRightDict = resultData.optJSONObject("checkUploadPhotoRight");
                            if(checkUploadPhotoRightDict != null)
                            {
                                result = checkUploadPhotoRightDict.optString("result", "");
                                message = checkUploadPhotoRightDict.optString("message", "");
                                redirectActionType = checkUploadPhotoRightDict.optInt("redirectActionType", 0);
                                userCountry = checkUploadPhotoRightDict.optString("userCountry", "");
                                content = checkUploadPhotoRightDict.optString("content", "");
                                smsProvider = checkUploadPhotoRightDict.optString("smsProvider", "");
                                showHaveCodeBtn = checkUploadPhotoRightDict.optBoolean("showHaveCodeBtn",false);
                                int defaultPlanNum = checkUploadPhotoRightDict.optInt("defaultPlanNum", 0);
                                if(mDelegate != null)
                                    mDelegate.didChatRequest_CheckUploadRight(this, result.equals("1") ? 1 : 0, redirectActionType, message, defaultPlanNum, countryCodeArrayList, userCountry, content, smsProvider, iconURL, showHaveCodeBtn);
                            }

                            JSONObject stickerRightDict = resultData.optJSONObject("checkStickerRight");
                            if(stickerRightDict != null)
                            {
                                if(mDelegate != null)
                                    mDelegate.didChatRequest_CheckStickerRight(this, stickerRightDict.optString("message", ""), StickerCategory.getStickerCategories(stickerRightDict.optJSONArray("stickers")), stickerRightDict.optBoolean("isShowCategory", false), stickerRightDict.optInt("functionKey", 0));
                            }
                            return;
                        }
                        case ChatRequest.ChatRequestType_AddMsg: // AddMsg
                        {
                            boolean showVIPAlert = resultData.optBoolean("showVIPAlert", false);
                            boolean cannotSentExcessMax = resultData.optBoolean("cannotSentExcessMax", false);
                            String type = ChatMessageType_Text;
                            // The type and localKey are read back from the pairs posted with this
                            // request, not from the reply. A request without a type is reported as
                            // text.
                            if(((ETUrlConnection) connection).keyPairValues.contains("type"))
                                type = (String) ((ETUrlConnection) connection).keyPairValues.get("type").value;
                            if(mDelegate != null)
                                mDelegate.didChatRequest_AddMsgFinished(showVIPAlert, cannotSentExcessMax, ((ETUrlConnection) connection).keyPairValues.get("localKey").value.toString(), type);
                            return;
                        }

                        case ChatRequest.ChatRequestType_RemoveConversation: // RemoveConversation
                        {
                            if(mDelegate != null) mDelegate.didChatRequest_RemoveConversationFinished(message);
                            return;
                        }
                        case ChatRequest.ChatRequestType_UnreadCount: // UnReadCount
                        {
                            // When both mDelegate and mUnreadDelegate are set, only mDelegate
                            // receives the count.
                            if(mDelegate != null) {
                                mDelegate.didChatRequest_UnreadCountFinished(resultData.optInt("totalUnreadCount", 0));
                                return;
                            }
                            if(mUnreadDelegate != null)
                                mUnreadDelegate.didChatRequest_UnreadCountFinished(resultData.optInt("totalUnreadCount", 0));
                            return;
                        }
                        case ChatRequest.ChatRequestType_GetPreviousConversation: // GetPreviousConversation
                        {
                            JSONArray chatDatasArray = resultData.getJSONArray("chatDatas");
                            for(int i = 0; i < chatDatasArray.length(); i++)
                            {
                                JSONObject chatObject = chatDatasArray.getJSONObject(i);
                                Chat chat = new Chat(chatObject);
                                if(chat.mPkey != null && chat.mMessage != null)
                                    chats.add(chat);
                            }
                            // An empty page forces isLastPage to true. For example, lastPage false
                            // with zero valid chats still reports true.
                            isLastPage = resultData.optBoolean("lastPage", false);
                            if(chats.size() == 0)
                                isLastPage = true;
                            // With no mDelegate, this break skips both the callback and the error
                            // report.
                            if(mDelegate == null)
                                break;
                            mDelegate.didChatRequest_GetPreviousConversationFinished(chats, isLastPage, otherDatas);
                            return;
                        }
                        case ChatRequest.ChatRequestType_ReadAllMsg: // ReadAllMsg
                        {
                            if(mChatMemberListDelegate != null)
                                mChatMemberListDelegate.didChatRequest_ReadAllMsgFinished(message);
                            return;
                        }
                        case ChatRequest.ChatRequestType_AddPhoto: // UploadPhoto
                        {
                            if(mDelegate != null)
                            {
                                // The uploaded file name arrives in the message field, and
                                // localKey is echoed from the request pairs.
                                String thumbFileName = resultData.optString("message", "");
                                mDelegate.didChatRequest_AddPhotoFinished(thumbFileName, ((ETUrlConnection) connection).keyPairValues.get("localKey").value.toString());
                            }
                            return;
                        }
                        case ChatRequest.ChatRequestType_UseSuperMsg: // UseSuperMsg
                        {
                            if(mDelegate != null)
                                mDelegate.didChatReqeust_UseSuperMsg(this, message);
                            return;
                        }
                        case ChatRequest.ChatRequestType_ReadSuperMsg: // ReadSuperMsg
                        {
                            if(mChatMemberListDelegate != null) {
                                // messageKey stays null if the request pairs lack it. readSuperMsg
                                // always adds it.
                                String messageKey = null;
                                if(((ETUrlConnection) connection).keyPairValues.contains("messageKey"))
                                    messageKey = (String) ((ETUrlConnection) connection).keyPairValues.get("messageKey").value;
                                mChatMemberListDelegate.didChatRequest_ReadSuperMsg(this, message, messageKey);
                            }
                            return;
                        }
                        case ChatRequest.ChatRequestType_HidesSuperMsgPrompt: // HidesSuperMsgPrompt
                        {
                            if(mDelegate != null)
                                mDelegate.didChatRequest_HidesSuperMsgPrompt(this, message);
                            return;
                        }
                        // Reached for CheckRight, whose callbacks were already fired before the
                        // switch.
                        default:
                            return;
                    }

                    return;
                }
            }
        }
        catch(JSONException e)
        {
            // A parse failure only prints the stack trace. It then falls through to the error
            // dispatch with whatever fields were read before the exception.
            e.printStackTrace();
        }

        // Exactly one listener gets the error, chosen in the order mDelegate, mUnreadDelegate,
        // mChatMemberListDelegate. The type is always DataReturnZero. The message is the failure
        // text when resultDict was missing or unreadable, and otherwise whatever was read from the
        // reply.
        if(mDelegate != null)
            mDelegate.didChatRequest_Error(this, connection, connectionType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, countryCodeArrayList, userCountry, content, smsProvider, otherDatas, iconURL, showHaveCodeBtn);
        else
        {
            if(mUnreadDelegate != null)
                mUnreadDelegate.didChatRequest_Error(this, connection, connectionType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, otherDatas);
            else
            {
                if(mChatMemberListDelegate != null)
                    mChatMemberListDelegate.didChatRequest_Error(this, connection, connectionType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, otherDatas);
            }
        }
    }

    /**
     * Reports transport failures with the Connection_Fail_Message text and the error type supplied
     * by the connection; no reply data is read.
     */
    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType connectionError)
    {
        int connectionType = ((ETUrlConnection) connection).connectionType;
        String possibleError = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if(mDelegate != null)
        {
            // A failed CheckUploadPhotoRight is reported to mDelegate as a rights answer with
            // hasRight 0 and redirectActionType -1, not as an error.
            if(((ETUrlConnection) connection).connectionType == ChatRequest.ChatRequestType_CheckUploadPhotoRight)
                mDelegate.didChatRequest_CheckUploadRight(this, 0, -1, possibleError, 0, new ArrayList<PhoneCountryCode>(), "", null, "", "", false);
            else
                mDelegate.didChatRequest_Error(this, connection, connectionType, possibleError, 0, 0, connectionError, connection.connectionResponseCode, new ArrayList<PhoneCountryCode>(), "", null, "", null, "", false);
        }
        else
        {
            // Uses the same precedence as didConnectionFinished, but otherDatas is null instead of
            // a map.
            if(mUnreadDelegate != null)
                mUnreadDelegate.didChatRequest_Error(this, connection, connectionType, possibleError, 0, 0, connectionError, connection.connectionResponseCode, null);
            else
            {
                if(mChatMemberListDelegate != null)
                    mChatMemberListDelegate.didChatRequest_Error(this, connection, connectionType, possibleError, 0, 0, connectionError, connection.connectionResponseCode, null);
            }
        }
    }

    /**
     * Every callback except didChatRequest_Error has an empty default body, so an implementation
     * has to supply only the error handler.
     */
    public interface Delegate
    {
        default void didChatRequest_GetMemberListFinished(ChatRequest request, ArrayList<Member> chats, String firstShowTime, boolean isLastPage,
                                                  String tips, boolean isEmptyMemberList, String tipIcon, String tipContent) {}

        default void didChatRequest_GetDetailConversationFinished(ArrayList<Chat> chats, boolean isLastPage, String tips, boolean canUseBlock, boolean showHeartSymbol,
                                                          boolean showVIPAlert, String replyOption1, String replyOption2, String replyOption3, boolean showSuperMsg, boolean showStickerIcon, Map<String, Object> otherDatas, Member memberProfile, boolean canUseDel) {}

        default void didChatRequest_AddMsgFinished(boolean showVIPAlert, boolean canotSentExcessMax, String localKey, String messageType) {}

        default void didChatRequest_RemoveConversationFinished(String message) {}

        default void didChatRequest_UnreadCountFinished(int totalCount) {}

        default void didChatRequest_GetPreviousConversationFinished(ArrayList<Chat> chats, boolean isLastPage, Map<String, Object> otherDatas) {}

        default void didChatRequest_AddPhotoFinished(String fileName, String localKey) {}

        default void didChatRequest_CheckUploadRight(ChatRequest request, int hasRight, int redirectActionType, String message, int defaultPlanNum, ArrayList<PhoneCountryCode> countryCodeList, String userCountry, String content, String smsProvider, String icon, boolean showHaveCodeBtn) {}

        void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode,
                                  ArrayList<PhoneCountryCode> countryCodeList, String userCountry, String content, String smsProvider, Map<String, Object> otherDatas, String icon, boolean showHaveCodeBtn);

        /**
         * The UseSuperMsg case calls this method by exactly this spelling, so a rename must change
         * both places.
         */
        default void didChatReqeust_UseSuperMsg(ChatRequest request, String message) {}

        default void didChatRequest_CheckStickerRight(ChatRequest reqesut, String message, ArrayList<StickerCategory> stickerCategories, boolean isShowCategory, int functionKey){}

        default void didChatRequest_HidesSuperMsgPrompt(ChatRequest request, String message) {}
    }

    /**
     * Receives the unread count and the error reports for any request type, but only while
     * mDelegate is null.
     */
    public interface UnreadCountDelegate
    {
        void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode, Map<String, Object> otherDatas);

        public void didChatRequest_UnreadCountFinished(int totalUnreadCount);
    }

    /**
     * Has no default methods, so implementers must provide all three. The error method is called
     * only when neither of the other delegates is set.
     */
    public static interface ChatMemberListDelegate
    {
        void didChatRequest_ReadAllMsgFinished(String message);

        void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode, Map<String, Object> otherDatas);

        void didChatRequest_ReadSuperMsg(ChatRequest request, String message, String messageKey);
    }
}
