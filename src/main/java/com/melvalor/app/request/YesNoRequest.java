/*
 * Runs the yes/no card calls as authenticated POSTs, each tagged with a type constant.
 * didConnectionFinished reads that constant back from the connection to choose the parse and the
 * callback. Every reply first has its message, redirectActionType, showPopUpType and any "dialog"
 * quota popup read out. A result of "1" goes to the type's default-bodied callback. Anything else,
 * or a parse failure, goes to didYesNoRequest_Error with that data and DataReturnZero. GetList
 * also reads the page number from the delegate when the delegate is a DataLoader. That ties the
 * listing to the loader's paging state.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;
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

/**
 * Yes/no (like) cards: the listing, single and batched clicks, the daily click right, the
 * search right and the advance search check, and the matched/unread counts.
 */
public class YesNoRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * Callers compare these numbers directly (2, 5, 6, 10, 11), so they must stay as they are.
     */
    public static final int YesNoRequestType_GetList = 1;
    public static final int YesNoRequestType_ClickYesNo = 2;
    public static final int YesNoRequestType_UnreadCount = 3;
    public static final int YesNoRequestType_GetUnreadMatchedUserList = 4;
    public static final int YesNoRequestType_CheckYesNoRight = 5;
    public static final int YesNoRequestType_ClickYesNoList = 6;
    /**
     * The values skip from 6 to 10. Only distinctness matters for the dispatch in this class.
     */
    public static final int YesNoRequestType_CheckSearchRight = 10;
    public static final int YesNoRequestType_CheckAdvanceSearchValue = 11;

    private Context mContext;

    /**
     * Besides receiving callbacks, this field supplies the listing page to GetList when it holds a
     * DataLoader.
     */
    public Delegate mDelegate;

    /**
     * Only the error callback must be implemented.
     */
    public interface Delegate {
        /**
         * Callers override only the callbacks they need. The default bodies ignore the rest.
         */
        default void didYesNoRequest_GetListFinished(YesNoRequest request, ArrayList<Member> memberList, String message, boolean showSearchButton) {}

        default void didYesNoRequest_ClickYesNoFinished(boolean alreadyReceiveChatBefore, int showPopUpType, int totalUnreadMatchedRecord, ArrayList<Member> memberList, boolean canSentMsg, Map<String, Object> otherData) {}

        default void didYesNoRequest_ClickYesNoListFinished(boolean alreadyReceiveChatBefore, int showPopUpType, int totalUnreadMatchedRecord, ArrayList<Member> memberList, boolean canSentMsg, Map<String, Object> otherData) {}

        default void didYesNoRequest_UnreadCountFinished(int totalUnreadMatchedRecord, int totalUnreadLikeMeRecord, int totalUnreadMatchedListingRecord, int totalUnreadRecord) {}

        default void didYesNoRequest_GetUnreadMatchedUserListFinished(int totalUnreadMatchedRecord, ArrayList<Member> memberList, boolean canSentMsg) {}

        /**
         * maxDailyLimitClickForNonVIP is -1 when clicks are unlimited.
         */
        default void didYesNoRequest_CheckYesNoRight(String message, int numAlreadyClickToday, int maxDailyLimitClickForNonVIP, String becomeVIPToUseUnlimitedYesNo, int showPopUpType, Map<String, Object> otherData) {}

        default void didYesNoRequest_CheckSearchRight(boolean hasRight) {}

        default void didYesNoRequest_CheckAdvanceSearchValue(String message) {}

        void didYesNoRequest_Error(YesNoRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode, Map<String, Object> otherData);
    }

    public YesNoRequest(Context context) {
        mContext = context;
    }

    /**
     * With isSearch the saved search criteria go along.
     */
    public void GetList(boolean isSearch) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        // The saved criteria are added first and the page after them. Without isSearch, only the
        // page, if any, is sent.
        if (isSearch) list.addAll(SearchMember.getSearchCriteriaFromSP(mContext));
        // The DataLoader's page for the list: 1 starts it again, later pages go on after the members already sent.
        if (mDelegate instanceof DataLoader) list.add("page", String.valueOf(((DataLoader) mDelegate).getDataWithKey(DataLoader.kType_YesNoListing_Default).mCurrentPage));
        // Only the listing uses the no-retry variant. Every other call here uses
        // postRequestWithAuth.
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/YesNo/Listing", list, YesNoRequestType_GetList);
    }

    /**
     * The Boolean parameters are turned into text with String.valueOf, so a null sends the text
     * "null" instead of throwing.
     */
    public void ClickYesNo(Boolean isYes, String pkey, Boolean fromYesNo) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("isYes", String.valueOf(isYes));
        list.add("pkey", pkey);
        list.add("fromYesNo", String.valueOf(fromYesNo));
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/ClickYesNo", list, YesNoRequestType_ClickYesNo);
    }

    /**
     * Both are comma lists in the same order, e.g. yesNo "true,false" for pkeys "a,b".
     */
    public void ClickYesNoList(String yesNo, String pkeys) {
        // The two lists are sent as given. Their counts are not compared here.
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("yesNo", yesNo);
        list.add("pkeys", pkeys);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/ClickYesNoList", list, YesNoRequestType_ClickYesNoList);
    }

    public void getUnreadCount() {
        // This request sends no parameters. The reply fills four unread counters, each 0 when
        // absent.
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/GetUnreadCount", new ETKeyValuePairList(), YesNoRequestType_UnreadCount);
    }

    public void getUnreadMatchedUserList() {
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/GetUnreadMatchedUserList", new ETKeyValuePairList(), YesNoRequestType_GetUnreadMatchedUserList);
    }

    public void requestCheckYesNoRight() {
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/CheckRight", new ETKeyValuePairList(), YesNoRequestType_CheckYesNoRight);
    }

    public void requestCheckYesNoSearchRight() {
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/CheckSearchRight", new ETKeyValuePairList(), YesNoRequestType_CheckSearchRight);
    }

    public void requestCheckAdvanceSearchValue(ArrayList<SearchMember> searchMembers) {
        // The criteria come from the list passed in, not from the saved preferences that GetList
        // uses.
        ETKeyValuePairList list = SearchMember.getSearchCriteriaFromArrayList(mContext, searchMembers);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/YesNo/CheckAdvanceSearchValue", list, YesNoRequestType_CheckAdvanceSearchValue);
    }

    /**
     * A null array gives an empty list, so this also serves for optional memberDatas.
     */
    private ArrayList<Member> getMembers(JSONArray memberDatas) throws JSONException {
        ArrayList<Member> members = new ArrayList<>();
        for (int i = 0; memberDatas != null && i < memberDatas.length(); i++) {
            members.add(new Member(memberDatas.getJSONObject(i)));
        }
        return members;
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This fallback is kept only when resultDict is absent or unreadable.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        int redirectActionType = 0;
        int showPopUpType = 0;
        // A new map is made for each reply. It is filled only when a dialog is present.
        Map<String, Object> otherData = new HashMap<>();
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                message = resultDict.optString("message", "");
                redirectActionType = resultDict.optInt("redirectActionType", 0);
                showPopUpType = resultDict.optInt("showPopUpType", 0);
                // The popup data is read before the result check, so it reaches both the success
                // callbacks that take otherData and the error callback.
                if (resultDict.has("dialog"))
                    otherData.put("EXTRA_PurchaseQuotaPopupData", new PurchaseQuotaPopupData(resultDict.optJSONObject("dialog")));

                if (resultDict.optString("result", "").equals("1")) {
                    // A success without a delegate is dropped here and never reported as an error.
                    if (mDelegate == null) return;
                    switch (requestType) {
                        case YesNoRequestType_GetList:
                            // The listing requires memberDatas, because getJSONArray throws when
                            // it is missing. The click and unread branches accept its absence and
                            // pass an empty list.
                            mDelegate.didYesNoRequest_GetListFinished(this, getMembers(resultDict.getJSONArray("memberDatas")), message, resultDict.optBoolean("showSearchButton", false));
                            return;
                        case YesNoRequestType_ClickYesNo:
                        // Single and batched clicks share this parse and differ only in which
                        // callback they reach.
                        case YesNoRequestType_ClickYesNoList: {
                            boolean alreadyReceiveChatBefore = resultDict.optBoolean("alreadyReceiveChatBefore", false);
                            // Each counter is 0 when the key is absent.
                            int totalUnreadMatchedRecord = resultDict.optInt("totalUnreadMatchedRecord", 0);
                            ArrayList<Member> members = getMembers(resultDict.optJSONArray("memberDatas"));
                            boolean canSentMsg = resultDict.optBoolean("canSentMsg", false);
                            if (requestType == YesNoRequestType_ClickYesNo)
                                mDelegate.didYesNoRequest_ClickYesNoFinished(alreadyReceiveChatBefore, showPopUpType, totalUnreadMatchedRecord, members, canSentMsg, otherData);
                            else
                                mDelegate.didYesNoRequest_ClickYesNoListFinished(alreadyReceiveChatBefore, showPopUpType, totalUnreadMatchedRecord, members, canSentMsg, otherData);
                            return;
                        }
                        case YesNoRequestType_UnreadCount:
                            // The four counters are passed in the order the server keys are read.
                            // Each is 0 when absent.
                            mDelegate.didYesNoRequest_UnreadCountFinished(resultDict.optInt("totalUnreadMatchedRecord", 0), resultDict.optInt("totalUnreadLikeMeRecord", 0),
                                    resultDict.optInt("totalUnreadMatchedListingRecord", 0), resultDict.optInt("totalUnreadRecord", 0));
                            return;
                        case YesNoRequestType_GetUnreadMatchedUserList:
                            // canSentMsg is false when the key is absent.
                            mDelegate.didYesNoRequest_GetUnreadMatchedUserListFinished(resultDict.optInt("totalUnreadMatchedRecord", 0),
                                    getMembers(resultDict.optJSONArray("memberDatas")), resultDict.optBoolean("canSentMsg", false));
                            return;
                        case YesNoRequestType_CheckYesNoRight:
                            // numAlreadyClickToday defaults to 0. An absent
                            // maxDailyLimitClickForNonVIP becomes -1.
                            mDelegate.didYesNoRequest_CheckYesNoRight(message, resultDict.optInt("numAlreadyClickToday", 0), resultDict.optInt("maxDailyLimitClickForNonVIP", -1),
                                    resultDict.optString("becomeVIPToUseUnlimitedYesNo", ""), showPopUpType, otherData);
                            return;
                        case YesNoRequestType_CheckSearchRight:
                            // This callback is only ever called with true. A denied right arrives
                            // through the error callback instead.
                            mDelegate.didYesNoRequest_CheckSearchRight(true);
                            return;
                        case YesNoRequestType_CheckAdvanceSearchValue:
                            // On success, only the server message is reported.
                            mDelegate.didYesNoRequest_CheckAdvanceSearchValue(message);
                            return;
                    }
                    // A success reply with an unknown type reaches no callback.
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure ends in the error report, together with any popup data already
            // collected.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // The redirect type, popup type and dialog data read above go along with the error.
            mDelegate.didYesNoRequest_Error(this, requestType, message, redirectActionType, showPopUpType, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, otherData);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            // A transport failure has no server data, so it gets zeros and a new empty map.
            mDelegate.didYesNoRequest_Error(this, requestType, message, 0, 0, errorType, connection.connectionResponseCode, new HashMap<>());
        }
    }
}
