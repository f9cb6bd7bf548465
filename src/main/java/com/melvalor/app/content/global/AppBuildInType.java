/*
 * Holds app-wide configuration values and fixed key names in one shared BuildInType instance.
 * Server JSON comes in through addLocalizedSelection, which groups id and description pairs by
 * their "type" field, and through the two addOtherType overloads, which store either plain text
 * values or lists of text maps. All three pass their results to the inherited addType. Lookups
 * such as getPointItemIdByName and those made by other classes then read the stored values by key
 * through inherited getters, so server data can only be found after the add methods have run.
 */
package com.melvalor.app.content.global;

import android.util.Log;

import com.melvalor.app.framework.other.BuildInType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBuildInType extends BuildInType {
    private static AppBuildInType sBuildInType;
    /**
     * Creates the instance on the first call and returns that same object afterwards. Because the
     * constructor is private, every caller reads and writes one shared set of stored types.
     */
    public static AppBuildInType SharedBuildType() {
        if (sBuildInType == null) {
            sBuildInType = new AppBuildInType();
        }
        return sBuildInType;
    }

    private AppBuildInType() {

    }

    //SharedPreferences
    public static final String PreLoadPage = "appPreLoadPage";
    /**
     * AppNotificationSetting reads these two keys and passes 5 as the fallback for each.
     */
    public static final String NotificationSetting_ShowAlertCount = "maxPromptNum";
    public static final String NotificationSetting_ShowAlertInterval = "promptInterval";


    //Purchase
    public static final String flagOfIsFirstClickAddPhoto = "IsFirstClickAddPhoto";
    public static final String flagOfIsFirstClickYes = "IsFirstClickYes";
    public static final String flagOfIsFirstClickNo = "IsFirstClickNo";
    public static final String purchaseBase64PublicKey = "YOUR_BASE64_PUBLIC_KEY";


    //POP UP
    public static final int POPUP_NONE = 0;
    /**
     * Popup codes have gaps: 9, 12 to 16, 19 and 20 have no constant. Code must match exact
     * values, not ranges.
     */
    public static final int POPUP_FREE_CHAT_MSG_REMINDER = 1;   //free message related Popup
    public static final int POPUP_PENDING_CHAT_MSG_REMINDER = 2;
    public static final int POPUP_UPLOAD_PHOTO_REMINDER = 3;
    public static final int POPUP_FILLIN_PROFILE_REMINDER = 4;
    public static final int POPUP_EMAIL_CONFIRMATION_REMINDER = 5;
    public static final int POPUP_USERBCCHAT = 6;
    public static final int POPUP_CHAT_RECOMMEND_BOX = 7;
    public static final int POPUP_FILLIN_LANGUAGE = 8;
    public static final int POPUP_PAYMENT = 10;
    public static final int POPUP_GET_COUPON = 11;
    public static final int POPUP_LINKUP_ACC = 17;
    public static final int POPUP_EnableNotification = 18;
    public static final int POPUP_PLAIN_TEXT = 21;
    public static final int POPUP_FillEmergencyContact = 22;
    public static final int POPUP_Rating = 23;


    //Redirect
    public static final int REDIRECT_NONE = 0;
    /**
     * Redirect codes jump from 3 to 11, so they have gaps just like the popup codes.
     */
    public static final int REDIRECT_PAYMENT = 1;
    public static final int REDIRECT_CHAT = 2;
    public static final int REDIRECT_PhotoVerification = 3;
    public static final int REDIRECT_SMS = 11;
    public static final int REDIRECT_SMS_Contact = 12;
    public static final int REDIRECT_BuyPoint = 13;
    public static final int REDIRECT_BuyPointItem = 14;
    public static final int REDIRECT_YesNoExceedMax = 15;

    //Other
    public static String RefreshType_BadgeReload = "otherPage";
    public static final String YesNo_MaxInQueue = "yesNoMaxInQueue";
    public static final String YesNo_SendInterval = "yesNoSendInterval";
    public static final String Retry_MaxRetryCount = "maxRetryCount";
    public static final String Retry_GetDataFailRetryInterval = "getDataFailRetryInterval";
    public static final String Retry_RetryGetDataFailRetryInterval = "retryGetDataFailRetryInterval";
    public static final String TimerInterval_ChatMemberListing = "listingPage";
    public static final String TimerInterval_ChatPage = "chatPage";
    public static final String TimerInterval_OtherPage = "otherPage";

    public static final String TimerInterval_RefreshListingData = "refreshListingData";
    public static final String TimerInterval_RefreshListingDataManually = "refreshListingDataManually";
    public static final String TimerInterval_UpdateLoginDetails = "updateLoginDetails";

    public static final String Email_Admin = "admin";
    public static final String Email_Support = "support";




////////////////// Init //////////////////
    public void addLocalizedSelection(JSONArray typeAr) {
        // A null array adds nothing and leaves the stored types unchanged.
        if (typeAr == null) {
            return;
        }

        // The outer map keeps types in order of first appearance. Each inner map keeps ids in
        // order of first insertion.
        LinkedHashMap<String, Map<String, String>> mapType = new LinkedHashMap<>();

        for (int index = 0; index < typeAr.length(); index++) {
            try {
                JSONObject jsonObj = typeAr.getJSONObject(index);
                // An entry with no type goes into a "FailToGetType" group. A missing id or
                // description becomes "". For example, {type:"a",id:"1",description:"x"},
                // {type:"a",id:"1",description:"y"} and {type:"b",id:"2",description:"z"} give
                // a→{1:y} and b→{2:z}, because a repeated id overwrites its value but keeps its
                // first position.
                String type = jsonObj.optString("type", "FailToGetType");
                String key = jsonObj.optString("id", "");
                String value = jsonObj.optString("description", "");
                Map<String, String> tempMap;
                if (mapType.containsKey(type)) {
                    tempMap = mapType.get(type);
                } else {
                    mapType.put(type, new LinkedHashMap<String, String>());
                    tempMap = mapType.get(type);
                }
                tempMap.put(key, value);

            } catch (Exception e) {
                // An element that is not an object is logged and skipped, and the rest of the
                // array is still read.
                Log.e("AppBuildInType", "Error: Some Key Cannot Add");
            }
        }

        for (String type : mapType.keySet()) {
            try {
                // Each group passes through the inherited SortingMap before it is stored. An
                // exception for one group leaves that group out and moves on to the next.
                Map<String, String> indexMap = BuildInType.SortingMap(mapType.get(type));
                addType(type, indexMap);

            } catch (Exception e) {

            }
        }

    }

    /**
     * Stores each top-level key of the object as its own type, with the value turned into text by
     * String.valueOf. The number 30 becomes "30", nested objects or arrays become their JSON text,
     * and JSON null becomes "null". A key that fails is logged and skipped, and the others are
     * still added.
     */
    public void addOtherType(JSONObject otherObj) throws JSONException {
        String key;
        Iterator<String> iter = otherObj.keys();
        while (iter.hasNext()) {
            key = iter.next();
            try {
                addType(key, String.valueOf(otherObj.get(key)));
            } catch (Exception e) {
                Log.e("AppBuildInType", "Error: Cannot add key:" + key);
            }
        }
    }

    /**
     * Turns an array of flat objects into a list of text maps under typeKey. For example,
     * [{"id":3,"name":"A"}] becomes [{id:"3",name:"A"}]. An element that is not an object makes
     * getJSONObject throw JSONException, which leaves the method before addType runs, so nothing
     * is stored for typeKey.
     */
    public void addOtherType(String typeKey, JSONArray typeAr) throws JSONException {

        ArrayList<Map<String, String>> value = new ArrayList<>();
        for (int index = 0; index < typeAr.length(); index++) {
            JSONObject jsonObj = typeAr.getJSONObject(index);
            Map<String, String> tempMap = new LinkedHashMap<>();
            String key;
            Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                key = iter.next();
                try {
                    tempMap.put(key, String.valueOf(jsonObj.get(key)));
                } catch (Exception e) {
                    Log.e("AppBuildInType", "Error: Cannot add key:" + key);
                }
            }
            value.add(tempMap);
        }
        addType(typeKey, value);
    }

    /**
     * Walks the list stored under "pointItem" and returns the "id" of the first map whose "name"
     * equals the argument. Later duplicates are ignored. When nothing matches, including when the
     * list is empty, it returns "0".
     */
    public String getPointItemIdByName(String name) {
        ArrayList<Map<String, String>> mapAr = getArrayListValue("pointItem", new ArrayList<Map<String, String>>());
        for(Map<String, String> map: mapAr) {
            if (map.get("name").equals(name)) {
                return map.get("id");
            }
        }
        return "0";
    }
}
