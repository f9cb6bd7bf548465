/*
 * Builds authenticated POST requests for member listings, member detail, profile edits, browse
 * records, the daily promotion and emergency contact, and routes each JSON reply back to whichever
 * callback interface the caller set. Each request method fills an ETKeyValuePairList and tags the
 * call with a MemberRequestType_ code. When the reply arrives, didConnectionFinished reads that
 * code back from the ETUrlConnection to choose how to parse resultDict. A reply with result "1"
 * (or any non-"0" result for member lists) goes to a success callback. Everything else, including
 * parse failures, ends in a single error dispatch that notifies only the first non-null delegate,
 * checked in a fixed order.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.util.Log;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.module.DialogData;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own connection listener, so every reply from the requests below comes back through
 * didConnectionFinished or didConnectionFailed on this same instance.
 */
public class MemberRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * Request type codes are stored as the connection's connectionType and read back in the
     * response switch, so each value must stay unique.
     */
    public static final int MemberRequestType_GetMemberList = 1;
    public static final int MemberRequestType_GetMemberDetail = 2;
    public static final int MemberRequestType_GetBrowseRecordList = 3;
    public static final int MemberRequestType_GetFavouriteList = 4;
    public static final int MemberRequestType_GetMemberEdit = 5;
    public static final int MemberRequestType_UpdateMemberDetail = 6;
    public static final int MemberRequestType_BrowseRecordUnreadCount = 7;
    public static final int MemberRequestType_BrowseRecordUpdateReadFlag = 8;
    public static final int MemberRequestType_ShowDailyPromote = 9;
    public static final int MemberRequestType_UpdateListingType = 10;
    public static final int MemberRequestType_GetNoBrowseRecordListing = 11;
    public static final int MemberRequestType_FillEmergencyContact = 12;
    public static final int MemberRequestType_UpdateEmergencyContact = 13;

    /**
     * These are strings in the same form as the "result" value read from resultDict with
     * optString, where the switch below treats "1" as success.
     */
    public static final String BrowseRecordResultCode_Success = "1";
    public static final String BrowseRecordResultCode_UploadPhoto = "2";
    public static final String BrowseRecordResultCode_UpdateProfile = "3";
    public static final String BrowseRecordResultCode_BecomeVIP = "4";
    public static final String BrowseRecordResultCode_PromoCode = "5";
    public static final String BrowseRecordResultCode_PromoCM = "6";
    public static final String BrowseRecordResultCode_PromoCode_BecomeVIP = "7";


    /**
     * Main callback interface. Only the error method is abstract; the default no-op bodies let an
     * implementer override just the replies it cares about. When set, it takes precedence over
     * every narrower delegate below.
     */
    public interface Delegate {
        void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);

        default void didMemberRequest_GetMemberListFinished(MemberRequest request,
                                                            ArrayList<Member>memberArrayList,
                                                            String firstShowTime,
                                                            String total,
                                                            boolean ifLastPage,
                                                            String message,
                                                            String resultCode,
                                                            String listingViewType,
                                                            boolean isEmptyMemberList,
                                                            boolean showSearchButton) {}
        default void didMemberRequest_GetMemberDetailFinished(Member member, int RequestType) {}
        default void didMemberRequest_BrowseRecordUpdateUnreadFinished(String message) {}
        default void didMemberRequest_BrowseRecordUnreadCountFinished(int totalUnreadCount) {}
        default void didMemberRequest_ShowDailyPromoteFinished(DialogData dialogData) {}
        default void didMemberRequest_UpdateListingTypeFinished(MemberRequest request){}
        default void didMemberRequest_FillEmergencyContact(String message, int showPopUpType, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String phone, String email){}
        default void didMemberRequest_UpdateEmergencyContact(String message){}
    }

    /**
     * Narrower callback for member detail replies, used only when mDelegate is null.
     */
    public interface MemberEditDelegate {
        void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);

        void didMemberRequest_GetMemberDetailFinished(Member member, int RequestType);
    }

    /**
     * The only callback for profile edit success; mDelegate has no equivalent, so an edit reply
     * reports success only through this interface.
     */
    public interface UpdateMemberDetailDelegate {
        void didMemberRequest_UpdateMemberDetail_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);

        void didMemberRequest_UpdateMemberDetailFinished();
    }

    /**
     * Narrower callback for the unread browse-record count, used only when mDelegate is null.
     */
    public interface BrowseRecordUnreadCountDelegate {
        void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);

        void didMemberRequest_BrowseRecordUnreadCountFinished(int totalUnreadCount);
    }

    /**
     * Used for the fallback error string, the saved search criteria and the account helper. It
     * must be non-null before any reply arrives, because both listener methods read resources from
     * it.
     */
    private Context mContext;
    public Delegate mDelegate;
    public UpdateMemberDetailDelegate mUpdateDelegate;
    public MemberEditDelegate mEditDelegate;
    public BrowseRecordUnreadCountDelegate mUnreadDelegate;

    public MemberRequest(Context context) {
        mContext = context;
    }

    /**
     * Defaults isGuest to true, so the reply is parsed as a plain detail view.
     */
    public void getMemberDetail(String memberKey){
        getMemberDetail(memberKey, true);
    }

    /**
     * isGuest chooses the type code. true gives GetMemberDetail and builds Member(memberDetail);
     * false gives GetMemberEdit and builds Member(memberDetail, true). The same flag is also sent
     * as "viewmode".
     */
    public void getMemberDetail(String memberKey, boolean isGuest){

        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("randomKey", memberKey);
        keyValuePairList.add("viewmode", isGuest);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Member/Get", keyValuePairList, isGuest? MemberRequestType_GetMemberDetail: MemberRequestType_GetMemberEdit);
    }

    /**
     * With isSearch set, the saved search criteria from SearchMember are appended after "Type".
     * The combined list is logged as JSON before it is sent.
     */
    public void getMemberList(String type, boolean isSearch){
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("Type", type);
        if (isSearch) {
            keyValuePairList.addAll(SearchMember.getSearchCriteriaFromSP(mContext));

            Log.d("Search","Member List Search :" + keyValuePairList.toJSONString());
        }
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Member/Listing", keyValuePairList, MemberRequestType_GetMemberList);
    }

    public void updateMemberDetail(String updateField, String updateValue) {
        updateMemberDetail(new String[][]{{updateField, updateValue}});
    }

    /**
     * Each row must hold at least two entries (key, value), otherwise indexing [i][1] throws
     * ArrayIndexOutOfBoundsException. For example, {{"nickname","  "},{"age","30"}} sends
     * nickname=[EMPTY] and age=30.
     */
    public void updateMemberDetail(String[][] updateFieldNValue) {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        for (int i = 0; i < updateFieldNValue.length; i++) {
            String key = updateFieldNValue[i][0];
            String value = updateFieldNValue[i][1];
            // blank values are sent as the "[EMPTY]" placeholder
            String realValue = value == null || value.trim().isEmpty() ? "[EMPTY]" : updateFieldNValue[i][1];
            keyValuePairList.add(key, realValue);
        }

        postRequestWithAuth(AppGlobal.Server_Api + "/api/Manage/Edit", keyValuePairList, MemberRequestType_UpdateMemberDetail);
    }

    /**
     * Sends empty strings for both firstShowTime and page.
     */
    public void getBrowseRecordList() {
        getBrowseRecordList("","");
    }

    public void getBrowseRecordList(String firstShowTime, String page) {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("firstShowTime", firstShowTime);
        keyValuePairList.add("page", page);
        // Tagged with the member list type code, so browse-record replies go through the member
        // list parser and reach didMemberRequest_GetMemberListFinished.
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/BrowseRecord/Listing", keyValuePairList, MemberRequestType_GetMemberList);
    }

    public void getBrowseRecordUnreadCount() {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/BrowseRecord/GetUnreadCount", keyValuePairList, MemberRequestType_BrowseRecordUnreadCount);
    }

    public void updateBrowseRecordReadFlag(String pkeyList) {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("pkey", pkeyList);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/BrowseRecord/UpdateReadFlag", keyValuePairList, MemberRequestType_BrowseRecordUpdateReadFlag);
    }

    /**
     * The switch in didConnectionFinished has no case for this type code, so a reply reaches the
     * default branch and then the error dispatch.
     */
    public void getNoBrowseRecordListing() {
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Member/NoBrowseRecordListing", keyValuePairList, MemberRequestType_GetNoBrowseRecordListing);
    }

    /**
     * Prefers a reply cached by AccountHelper under Type_showDailyPromote over a network call.
     */
    public void showDailyPromote(){
        JSONObject jsonObject = AccountHelper.SharedHelper(mContext).getAfterLoginDataWithResultDict(AccountHelper.Type_showDailyPromote);
        // Cleared before the check, so a cached reply is used at most once, and a non-JSONObject
        // entry is dropped as well.
        AccountHelper.SharedHelper(mContext).clearAfterLoginDataWithType(AccountHelper.Type_showDailyPromote);

        // The exact-class comparison rejects subclasses of JSONObject, which then fall back to the
        // network request.
        if (jsonObject != null && jsonObject.getClass().equals(JSONObject.class)){
            // Builds a stand-alone connection that carries only the type code, then feeds the
            // cached object through the normal reply parser. The cached object therefore needs the
            // same "resultDict" layout as a live reply.
            ETUrlConnection urlConnection = new ETUrlConnection(null);
            urlConnection.connectionType = MemberRequestType_ShowDailyPromote;
            didConnectionFinished(urlConnection, jsonObject);
        }
        else {
            ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
            postRequestWithAuth(AppGlobal.Server_Api + "/api/Member/ShowDailyPromote" , keyValuePairList, MemberRequestType_ShowDailyPromote);
        }

    }

    public void updateListingType(String viewType){
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("viewType", viewType);
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/General/UpdateListingViewType", keyValuePairList, MemberRequestType_UpdateListingType);
    }

    public void requestFillEmergencyContact(){
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Member/FillEmergencyContact", keyValuePairList, MemberRequestType_FillEmergencyContact);
    }

    /**
     * Parameters arrive as (email, countryCode, contactNumber), but the pairs are added in the
     * order email, phone, countryCode.
     */
    public void updateEmergencyContact(String email, String countryCode, String contactNumber){
        ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();
        keyValuePairList.add("email", email);
        keyValuePairList.add("phone", contactNumber);
        keyValuePairList.add("countryCode", countryCode);
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/Member/UpdateEmergencyContact", keyValuePairList, MemberRequestType_UpdateEmergencyContact);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject jsonObject) {
        // Assumes every connection is an ETUrlConnection; any other type would throw
        // ClassCastException before any delegate is notified.
        int connectionType = ((ETUrlConnection)connection).connectionType;
        // Starts from the generic failure text, which is what the error callback receives when the
        // reply has no "resultDict".
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        String resultCode = "";
        try {
            if (jsonObject.has("resultDict")){
                JSONObject resultDict = jsonObject.getJSONObject("resultDict");
                resultCode = resultDict.optString("result","");
                // Once resultDict exists, the server message replaces the generic text even when
                // absent, so an error from a reply without "message" carries an empty string.
                message = resultDict.optString("message","");
                // A result of "0" skips all parsing and drops to the error dispatch below, passing
                // along the server's message.
                if (resultCode.equals("0")){

                }
                else {
                    ArrayList<Member> memberArrayList;
                    JSONArray memberDatas;
                    ArrayList<PhoneCountryCode> phoneCountryCodeArrayList;
                    JSONArray countryCodeList;
                    String total;
                    String firstShowTime;
                    boolean lastPage;
                    boolean isEmptyMemberList;
                    String listingViewType;
                    boolean showSearchButton;
                    // Each case returns after its success callback. Breaking out instead, through
                    // a non-"1" result or the default branch, leads to the error dispatch.
                    switch (connectionType){
                        case MemberRequestType_GetMemberList:
                            if (!resultCode.equals("0")){
                                // getJSONArray throws when "memberDatas" is missing. The
                                // JSONException is caught below, so the caller gets the error
                                // callback rather than an empty list.
                                memberDatas = resultDict.getJSONArray("memberDatas");
                                // "total" stays a string and defaults to "0".
                                total = resultDict.optString("total","0");
                                firstShowTime = resultDict.optString("firstShowTime", "");
                                lastPage = resultDict.optBoolean("lastPage", false);
                                listingViewType = resultDict.optString("listingViewType","");
                                showSearchButton = resultDict.optBoolean("showSearchButton", false);

                                memberArrayList = new ArrayList<>();
                                for (int i = 0; i < memberDatas.length(); i++){
                                    JSONObject dataObject = memberDatas.getJSONObject(i);
                                    Member member = new Member(dataObject);
                                    // Entries whose Member has a null mName are silently skipped,
                                    // so the list can be shorter than memberDatas.
                                    if (member.mName != null) {
                                        memberArrayList.add(member);
                                    }
                                }
                                // With no mDelegate, the parsed list is discarded but the method
                                // still returns, so no error is reported either.
                                if (mDelegate != null){
                                    isEmptyMemberList = resultDict.optBoolean("isEmptyMemberList",false);
                                    mDelegate.didMemberRequest_GetMemberListFinished(this, memberArrayList,firstShowTime, total, lastPage, message, resultCode, listingViewType, isEmptyMemberList, showSearchButton);
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_GetMemberDetail:
                        case MemberRequestType_GetMemberEdit:
                            if (resultCode.equals("1")){
                                // "memberData" may arrive as an array, of which only the first
                                // element is used, or as a single object. Both shapes give the
                                // same Member construction.
                                JSONArray memberDetailArray = resultDict.optJSONArray("memberData");
                                JSONObject memberDetail;
                                if (memberDetailArray == null){
                                    memberDetail = resultDict.optJSONObject("memberData");
                                }
                                else {
                                    memberDetail = memberDetailArray.optJSONObject(0);
                                }
                                Member member;
                                if (connectionType == MemberRequestType_GetMemberDetail) {
                                    member = new Member(memberDetail);
                                } else {
                                    member = new Member(memberDetail, true);
                                }

                                // Only one delegate is told: mDelegate if set, otherwise
                                // mEditDelegate.
                                if (mDelegate != null) {
                                    mDelegate.didMemberRequest_GetMemberDetailFinished(member, connectionType);
                                } else if (mEditDelegate != null) {
                                    mEditDelegate.didMemberRequest_GetMemberDetailFinished(member, connectionType);
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_BrowseRecordUnreadCount:
                            if (resultCode.equals("1")){
                                if (mDelegate != null) {
                                    // A missing "totalUnreadCount" reads as 0, the same as a real
                                    // count of zero.
                                    mDelegate.didMemberRequest_BrowseRecordUnreadCountFinished(resultDict.optInt("totalUnreadCount", 0));
                                }
                                else if (mUnreadDelegate != null){
                                    mUnreadDelegate.didMemberRequest_BrowseRecordUnreadCountFinished(resultDict.optInt("totalUnreadCount", 0));
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_BrowseRecordUpdateReadFlag:
                            if (resultCode.equals("1")){
                                if (mDelegate != null) {
                                    mDelegate.didMemberRequest_BrowseRecordUpdateUnreadFinished(message);
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_UpdateMemberDetail:
                            if (resultCode.equals("1")){
                                if (mUpdateDelegate != null) {
                                    mUpdateDelegate.didMemberRequest_UpdateMemberDetailFinished();
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_ShowDailyPromote:
                            if (resultCode.equals("1")){
                                // DialogData is built from the whole resultDict, not from a nested
                                // field.
                                DialogData dialogData = new DialogData(resultDict);
                                if (mDelegate != null) {
                                    mDelegate.didMemberRequest_ShowDailyPromoteFinished(dialogData);
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_UpdateListingType:
                            if (resultCode.equals("1")) {
                                if (mDelegate != null) {
                                    mDelegate.didMemberRequest_UpdateListingTypeFinished(this);
                                }
                                return;
                            }
                            break;
                        case MemberRequestType_FillEmergencyContact:
                            if (resultCode.equals("1")) {
                                // The list stays empty when "countryCodeList" is absent. An
                                // element that is not an object makes getJSONObject throw, which
                                // sends the whole reply to the error path.
                                phoneCountryCodeArrayList = new ArrayList<>();
                                String email = resultDict.optString("email","");
                                String phone = resultDict.optString("phone","");
                                String userCountry = resultDict.optString("userCountry","");
                                // showPopUpType defaults to 0 when the server omits it.
                                int showPopUpType = resultDict.optInt("showPopUpType",0);
                                countryCodeList = resultDict.optJSONArray("countryCodeList");
                                if (countryCodeList != null) {
                                    for (int i = 0; i < countryCodeList.length(); i++) {
                                        JSONObject dataObject = countryCodeList.getJSONObject(i);
                                        PhoneCountryCode phoneCountryCode = new PhoneCountryCode(dataObject);
                                        phoneCountryCodeArrayList.add(phoneCountryCode);
                                    }
                                }
                                if (mDelegate != null){
                                    mDelegate.didMemberRequest_FillEmergencyContact(message,showPopUpType, phoneCountryCodeArrayList, userCountry, phone, email);
                                }

                                return;
                            }
                            break;
                        case MemberRequestType_UpdateEmergencyContact:
                            if (resultCode.equals("1")) {
                                if (mDelegate != null) {
                                    mDelegate.didMemberRequest_UpdateEmergencyContact(message);
                                }
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; control continues to the error dispatch with
            // whatever message had been read so far.
            e.printStackTrace();
        }

        // Reached for result "0", for a non-"1" result in a typed case, for unknown type codes,
        // for a missing resultDict and for JSON errors. All of these report DataReturnZero with
        // the connection's response code.
        if (mDelegate != null) {
            mDelegate.didMemberRequest_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        } else if (mUpdateDelegate != null){
            mUpdateDelegate.didMemberRequest_UpdateMemberDetail_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        } else if (mEditDelegate != null){
            mEditDelegate.didMemberRequest_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        } else if (mUnreadDelegate != null) {
            mUnreadDelegate.didMemberRequest_Error(this, connectionType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // Transport failures skip parsing entirely and always use the generic failure text. The
        // caller's errorType is passed through unchanged, and the delegate order is the same as in
        // the error dispatch above.
        int connectionType = ((ETUrlConnection)connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mDelegate != null) {
            mDelegate.didMemberRequest_Error(this, connectionType, message, errorType, connection.connectionResponseCode);
        } else if (mUpdateDelegate != null){
            mUpdateDelegate.didMemberRequest_UpdateMemberDetail_Error(this, connectionType, message, errorType, connection.connectionResponseCode);
        } else if (mEditDelegate != null){
            mEditDelegate.didMemberRequest_Error(this, connectionType, message, errorType, connection.connectionResponseCode);
        } else if (mUnreadDelegate != null) {
            mUnreadDelegate.didMemberRequest_Error(this, connectionType, message, errorType, connection.connectionResponseCode);
        }
    }
}
