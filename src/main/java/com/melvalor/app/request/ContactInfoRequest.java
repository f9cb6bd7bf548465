/*
 * Sends authenticated contact-info calls to the server (editing, fetching, a paged listing, asking
 * another member for a contact and answering such a request) and turns each JSON reply into a call
 * on the Delegate. Each public method fills an ETKeyValuePairList and posts it tagged with one of
 * the five type constants. When the connection completes, didConnectionFinished or
 * didConnectionFailed reads that tag back from the ETUrlConnection to choose the parser and the
 * callback. Index and contact-type values put on the list are read back in the callbacks, so the
 * caller can match a reply to the item that started it.
 */
package com.melvalor.app.request;

import android.content.Context;
import android.util.Log;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePair;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoRequest extends ConnectionBase implements ETConnection.ETConnectionListener {

    /**
     * Tags stored on each connection as connectionType; didConnectionFinished compares against
     * them to decide which resultDict fields to parse and which Delegate method to call.
     */
    public static final  int ContactInfoRequestType_Update = 1;
    public static final  int ContactInfoRequestType_Get = 2;
    public static final  int ContactInfoRequestType_List = 3;
    public static final  int ContactInfoRequestType_AskForContact = 4;
    public static final  int ContactInfoRequestType_Reply = 5;

    /**
     * Used to load the fallback error string and to read the saved search criteria for listings.
     */
    private Context mContext;

    /**
     * Must be set before a successful reply arrives, because the success branches call it directly
     * while only the error branches check it for null.
     */
    public Delegate mDelegate;

    public ContactInfoRequest(Context contextA) {

        mContext = contextA;

    }

    /**
     * All seven fields go in one edit call; on success only the server's message is handed to
     * didContactInfoRequest_UpdateFinished.
     */
    public void UpdateContactInfo (String  facebook, String whatsapp, String wechat, String line, String instagram, String countryCode, String phoneNumber) {

        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        mInputData.add("facebook"  , facebook);
        mInputData.add("whatsApp", whatsapp);
        mInputData.add("weChat", wechat);
        mInputData.add("line", line);
        mInputData.add("instagram", instagram);
        mInputData.add("countryCode", countryCode);
        mInputData.add("phone", phoneNumber);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/ContactInfo/Edit", mInputData, ContactInfoRequestType_Update);
    }

    /**
     * No parameters are needed; on success the resultDict.contactData object is turned into a
     * single Member.
     */
    public void GetContactInfo() {
        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        postRequestWithAuth(AppGlobal.Server_Api + "/api/ContactInfo/Get", mInputData, ContactInfoRequestType_Get);

    }

    /**
     * firstShowTime and page are sent as given, and the server's own firstShowTime is passed back
     * in didContactInfoRequest_GetListFinished so the caller can send it with the next page.
     */
    public void getList(final String firstShowTime, final String page, final boolean saveLastSearchData) {

        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        mInputData.add("firstShowTime", firstShowTime);
        mInputData.add("page",  page);

        // When saveLastSearchData is true, the criteria returned by
        // SearchMember.getSearchCriteriaFromSP are appended to the same request, and the combined
        // data is logged.
        if (saveLastSearchData)
        {
            mInputData.addAll(SearchMember.getSearchCriteriaFromSP(mContext));
            Log.d("Search", "Contact List Search :" + mInputData.toJSONString());

        }

        // Listing is the only call here that uses postRequestWithAuthAndNoRetry; the other calls
        // use postRequestWithAuth.
        postRequestWithAuthAndNoRetry(AppGlobal.Server_Api + "/api/ContactInfo/Listing", mInputData, ContactInfoRequestType_List);
    }

    public void requestContact (final String contactType, final String replyPkey, final int indexPosition) {

        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        // The contact type is added twice: "type" carries it in the request, while
        // apiKeyContactType and apiKeyIndexPosition are read back from the connection's
        // keyPairValues in both callbacks.
        mInputData.add("randomKey", replyPkey);
        mInputData.add("type", contactType);
        mInputData.add("apiKeyIndexPosition", indexPosition);
        mInputData.add("apiKeyContactType", contactType);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/ContactInfo/RequestContact", mInputData, ContactInfoRequestType_AskForContact);

    }

    public void replyContact (final int answer, final String replyPkey, final String contactInfo, final String countryCode, final String contactType, final int indexPosition) {

        ETKeyValuePairList mInputData = new ETKeyValuePairList();

        // Answer is added as an int because the callbacks read it back with an int cast,
        // defaulting to 0 when it is absent.
        mInputData.add("Answer", answer);
        // Strips the suffix before sending, e.g. "abc_option" becomes "abc"; a key without the
        // suffix is sent unchanged.
        mInputData.add("ReplyPkey", replyPkey.replace("_option", ""));
        mInputData.add("contactInfo", contactInfo);
        mInputData.add("CountryCode", countryCode);
        mInputData.add("apiKeyIndexPosition", indexPosition);
        mInputData.add("apiKeyContactType", contactType);

        postRequestWithAuth(AppGlobal.Server_Api + "/api/ContactInfo/ReplyContact", mInputData, ContactInfoRequestType_Reply);

    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject jData) {
        int connectionType = ((ETUrlConnection)connection).connectionType;


        // Starts as the generic failure text and is replaced by resultDict.message whenever
        // resultDict exists, even when that message is empty.
        String mErrorMsg = mContext.getResources().getString(R.string.Connection_Fail_Message);
        // These defaults let the error callback receive filled values even when parsing stops
        // early or resultDict is missing.
        String userCountry = "";
        ArrayList<PhoneCountryCode> phoneCountryCodeList = new ArrayList<>();
        String content = "";
        String countryCode = "";
        String smsProvider = "";
        String iconUrl = "";
        boolean canEditCountryCode = false;
        boolean showHaveCodeBtn = false;

        ETKeyValuePair metaData;

        // Only requestContact and replyContact put these keys on the list, so for update, get and
        // list requests they fall back to "", -1 and 0.
        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyContactType");
        String contactType = metaData != null ? (String) metaData.value : "";

        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyIndexPosition");
        int indexPosition = metaData != null ? (int) metaData.value : -1;

        metaData = ((ETUrlConnection)connection).keyPairValues.get("Answer");
        int answer = metaData != null ? (int) metaData.value : 0;

        int redirectActionType = 0;
        int showPopUpType = 0;
        Map<String, Object> otherData = new HashMap<String, Object>();


        PurchaseQuotaPopupData mPurchaseQuotaPopupData = null;

        try {
            // Without resultDict nothing is parsed, and control drops to the error callback with
            // the generic message.
            if (jData.has("resultDict")) {
                JSONObject jData_sub = jData.getJSONObject("resultDict");

                String sDone = jData_sub.optString("result", "");
                mErrorMsg = jData_sub.optString("message", "");
                showPopUpType = jData_sub.optInt("showPopUpType", 0);
                redirectActionType = jData_sub.optInt("redirectActionType", 0);
                countryCode        = jData_sub.optString("countryCode", "");
                canEditCountryCode = jData_sub.optBoolean("canEditCountryCode", false);

                // The list is optional; each entry becomes one PhoneCountryCode, and a non-object
                // entry throws, jumping to the catch with the list only partly filled.
                JSONArray mPhoneCountryCodeDatas = jData_sub.optJSONArray("countryCodeList");

                if (mPhoneCountryCodeDatas != null) {
                    for (int i = 0; i < mPhoneCountryCodeDatas.length(); i++) {
                        JSONObject country = mPhoneCountryCodeDatas.getJSONObject(i);
                        PhoneCountryCode mPhoneCountryCode = new PhoneCountryCode(country);
                        phoneCountryCodeList.add(mPhoneCountryCode);
                    }
                }
                userCountry = jData_sub.optString("userCountry","");
                content = jData_sub.optString("content", "");
                smsProvider = jData_sub.optString("smsProvider", "");
                iconUrl = jData_sub.optString("icon","");
                showHaveCodeBtn = jData_sub.optBoolean("showHaveCodeBtn", false);

                // The popup data goes to the success callbacks directly and into otherData under
                // "EXTRA_PurchaseQuotaPopupData" for the error callback.
                if (jData_sub.has("dialog"))
                {
                    JSONObject jDataDialog = jData_sub.optJSONObject("dialog");
                    mPurchaseQuotaPopupData = new PurchaseQuotaPopupData(jDataDialog);

                    otherData.put("EXTRA_PurchaseQuotaPopupData", mPurchaseQuotaPopupData);
                }

                // Only the string "1" counts as success; any other value, including a missing
                // result (read as ""), ends in the error callback.
                if (sDone.equals("1")) { // done

                    if (connectionType == ContactInfoRequestType_Update) {
                        mDelegate.didContactInfoRequest_UpdateFinished(mErrorMsg);
                        return;
                    }
                    else if (connectionType == ContactInfoRequestType_Get) {

                        JSONObject objContactData = jData_sub.optJSONObject("contactData");
                        Member data = new Member(objContactData);
                        mDelegate.didContactInfoRequest_GetFinished(data);
                        return;
                    }
                    else if (connectionType == ContactInfoRequestType_List) {

                        // Unlike the optional fields, memberDatas is required: getJSONArray throws
                        // when it is missing, sending the listing to the error path.
                        JSONArray memberDatas = jData_sub.getJSONArray("memberDatas");
                        String firstShowTime = jData_sub.optString("firstShowTime", "");
                        boolean isLastPage = jData_sub.optBoolean("lastPage", false);
                        String noResultText = jData_sub.optString("tips", "");
                        boolean showSearchBtn = jData_sub.optBoolean("showSearchButton", false);

                        ArrayList<Member> members = new ArrayList<Member>();
                        for (int i = 0; i < memberDatas.length(); i++) {
                            JSONObject mem = memberDatas.getJSONObject(i);
                            Member member = new Member(mem);
                            // Entries whose Member has no name are skipped, so the delivered list
                            // can be shorter than memberDatas.
                            if (member.mName != null) {
                                members.add(member);
                            }
                        }

                        mDelegate.didContactInfoRequest_GetListFinished(this, members, mErrorMsg, firstShowTime, isLastPage, noResultText, showSearchBtn);
                        return;
                    }
                    else if (connectionType == ContactInfoRequestType_AskForContact) {
                        mDelegate.didContactInfoRequest_AskForContactFinishe(mErrorMsg, contactType, indexPosition, redirectActionType, showPopUpType, phoneCountryCodeList, userCountry, content, smsProvider, mPurchaseQuotaPopupData, iconUrl, showHaveCodeBtn);
                        return;
                    }
                    else if (connectionType == ContactInfoRequestType_Reply) {

                        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyContactType");
                        contactType = metaData != null ? (String) metaData.value : "";

                        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyIndexPosition");
                        indexPosition = metaData != null ? (int) metaData.value : -1;

                        // A reply reports the same parsed fields as an ask-for-contact request,
                        // through its own callback.
                        mDelegate.didContactInfoRequest_ReplyFinished(mErrorMsg, contactType, indexPosition, redirectActionType, showPopUpType, phoneCountryCodeList, userCountry, content, smsProvider, mPurchaseQuotaPopupData, iconUrl, showHaveCodeBtn);
                        return;
                    }
                    // A successful reply with an unrecognized type returns without calling any
                    // Delegate method.
                    return;
                }


            }

        } catch (JSONException e) {
            // JSON errors are only printed; execution falls through to the error callback with
            // whatever was parsed before the exception.
            e.printStackTrace();
        }

        if (mDelegate != null) {
            // Server-side rejections and parse errors are both reported as DataReturnZero,
            // together with the HTTP response code of the connection.
            mDelegate.didContactInfoRequest_Error(this, connectionType, mErrorMsg, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode, redirectActionType, showPopUpType, contactType, indexPosition, answer, countryCode, canEditCountryCode, phoneCountryCodeList, userCountry, content, smsProvider, otherData, iconUrl, showHaveCodeBtn);
        }

    }

    /**
     * For transport failures there is no JSON, so every parsed field keeps its default; here
     * content is null and otherData is null, whereas the finished-error path passes "" and a map.
     */
    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType error) {
        int connectionType = ((ETUrlConnection)connection).connectionType;

        String mErrorMsg = mContext.getResources().getString(R.string.Connection_Fail_Message);

        ETKeyValuePair metaData;

        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyContactType");
        String contactType = metaData != null ? (String) metaData.value : "";

        metaData = ((ETUrlConnection)connection).keyPairValues.get("apiKeyIndexPosition");
        int indexPosition = metaData != null ? (int) metaData.value : -1;

        metaData = ((ETUrlConnection)connection).keyPairValues.get("Answer");
        int answer = metaData != null ? (int) metaData.value : 0;
        String countryCode = "";
        boolean canEditCountryCode = false;
        ArrayList<PhoneCountryCode> phoneCountryCodeList = new ArrayList<>();
        String userCountry = "";
        String content = null;
        String smsProvider = "";
        String iconUrl = "";
        boolean showHaveCodeBtn = false;

        if (mDelegate != null) {
            mDelegate.didContactInfoRequest_Error(this, connectionType , mErrorMsg, error, connection.connectionResponseCode, 0, 0, contactType, indexPosition, answer, countryCode, canEditCountryCode, phoneCountryCodeList, userCountry, content, smsProvider, null, iconUrl, showHaveCodeBtn);
        }

    }


    /**
     * Every method has an empty default body, so an implementer overrides only the events it needs
     * and the rest are dropped.
     */
    public interface Delegate {

        public default void didContactInfoRequest_Error(ContactInfoRequest contactInfoRequest, int ContactInfoRequestType, String  ErrorMessage, ETConnection.ConnectionErrorType error, int ResponseCode, int redirectActionType, int showPopUpType, String contactType, int indexPosition, int answer, String countryCode, boolean canEditCountryCode, ArrayList<PhoneCountryCode> phoneCountryCodeList, String userCountry, String content, String smsProvider, Map<String, Object> otherData, String iconUrl, boolean showHaveCodeBtn) {}

        public default void didContactInfoRequest_UpdateFinished(String ErrorMessage) {}

        public default void didContactInfoRequest_GetFinished(Member member) {}

        public default void didContactInfoRequest_GetListFinished(final ContactInfoRequest contactInfoRequest, final ArrayList<Member> members, String ErrorMessage, String firstShowTime, boolean isLastPage, String tips, boolean showSearchButton) {}

        public default void didContactInfoRequest_AskForContactFinishe(String ErrorMessage, String contactType, int indexPosition, int redirectActionType, int showPopUpType, ArrayList<PhoneCountryCode> phoneCountryCodeList, String userCountry, String content, String smsProvider, PurchaseQuotaPopupData popupData, String iconUrl, boolean showHaveCodeBtn) {}

        public default void didContactInfoRequest_ReplyFinished(String ErrorMessage, String contactType, int indexPosition, int redirectActionType, int showPopUpType, ArrayList<PhoneCountryCode> phoneCountryCodeList, String userCountry, String content, String smsProvider, PurchaseQuotaPopupData popupData, String iconUrl, boolean showHaveCodeBtn) {}
    }

}
