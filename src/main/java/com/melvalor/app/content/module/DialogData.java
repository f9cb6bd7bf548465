/*
 * Turns one JSON object into a pop-up dialog's text, member list, country-code list and action
 * array, all kept in public fields that callers read directly. Every field gets a default before
 * parsing, and a single try block wraps the whole parse.
 */
package com.melvalor.app.content.module;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogData {
    public ArrayList<Member> members;
    public String title;
    public String description;
    public String icon;

    public String button;
    public String signInMethod = "";
    public int showPopUpType;

    public int enableSetting = 0;
    public JSONArray actionArray;
    public boolean lockPopup = false;

    public String email;
    public String phone;
    public String countryCode;
    public ArrayList<PhoneCountryCode> phoneCountryCodeArrayList;

    /**
     * Any exception stops parsing where it happens and is logged. This includes a null jObject or
     * a non-object entry in either array. Fields set so far keep their values and later ones keep
     * their defaults. So title, description, icon and button are at least "", but email, phone,
     * countryCode and phoneCountryCodeArrayList stay null if the failure comes before they are
     * assigned.
     */
    public DialogData(JSONObject jObject){
        members = new ArrayList<>();
        title = "";
        description = "";
        icon = "";
        button = "";
        try {
            showPopUpType = jObject.optInt("showPopUpType", 0);
            JSONArray memberObjects = jObject.optJSONArray("memberDatas");
            if(memberObjects!=null) {
                for (int i = 0; i < memberObjects.length(); i++) {
                    JSONObject obj = memberObjects.getJSONObject(i);
                    members.add(new Member(obj));
                }
            }

            title = jObject.optString("header", "");
            description = jObject.optString("content", "");
            button = jObject.optString("button", "");
            icon = jObject.optString("icon", "");
            signInMethod = jObject.optString("signInMethod", "");
            enableSetting = jObject.optInt("enableSetting", 0);
            lockPopup = jObject.optBoolean("lockPopup", false);

            phoneCountryCodeArrayList = new ArrayList<>();
            email = jObject.optString("email", "");
            phone = jObject.optString("phone", "");
            countryCode = jObject.optString("countryCode", "");

            JSONArray countryObjects = jObject.optJSONArray("countryCodeList");
            if (countryObjects != null) {
                for (int i = 0; i < countryObjects.length(); i++) {
                    JSONObject obj = countryObjects.getJSONObject(i);
                    phoneCountryCodeArrayList.add(new PhoneCountryCode(obj));
                }
            }

            // actionArray stays null when "actions" is absent, and optJSONArray also gives null
            // when the value is not an array.
            if(jObject.has("actions")) {
                actionArray = jObject.optJSONArray("actions");
            }

        } catch (Exception e){
            Log.e("DevTest","Dialog Data Convert Error");
        }
    }
}
