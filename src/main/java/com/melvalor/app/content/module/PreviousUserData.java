/*
 * Describes an account previously used on the device: its key, photo, provider, VIP state, gender,
 * country and token. It converts to and from JSON. A whole list is stored in the private "PUD"
 * preferences file under numbered keys, plus a count and a server message, and load and loadMsg
 * read them back.
 */
package com.melvalor.app.content.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousUserData {
    public String randomKey = "";
    public String photo = "";
    public String provider = "";
    public String vipExpireDate = "";
    public String gender = "";
    public String country = "";
    public TokenInfo tokenInfo = null;
    public boolean isVIP = false;

    private PreviousUserData() {

    }

    /**
     * Returns an instance with every string "", isVIP false and tokenInfo null, so isValid is
     * false until a token is set.
     */
    public static PreviousUserData newInstance() {
        return new PreviousUserData();
    }

    public PreviousUserData(JSONObject jObject) throws JSONException {
        randomKey = jObject.optString("randomKey", "");
        photo = jObject.optString("photo", "");
        provider = jObject.optString("provider", "");
        vipExpireDate = jObject.optString("vipExpireDate", "");
        gender = jObject.optString("gender", "");
        country = jObject.optString("country", "");
        if (jObject.has("tokenInfo")) { // token info nested as a JSON string
            tokenInfo = new TokenInfo(jObject.optString("tokenInfo"));
        } else { // token fields inline in the same object
            tokenInfo = new TokenInfo(jObject);
        }
        isVIP = jObject.optBoolean("isVIP", false);
    }

    public PreviousUserData(String json) throws JSONException {
        this(new JSONObject(json));
    }

    /**
     * Passes true for any gender other than "female" in any letter case, including the default "".
     */
    public int getProfilePlaceHolder() {
        return GeneralHelper.getEmptyCircleProfileResInv(!gender.toLowerCase().equals("female"));
    }

    /**
     * Needs a token that is present and for which isExpire(0) returns false.
     */
    public boolean isValid() {
        return tokenInfo != null && !tokenInfo.isExpire(0);
    }

    public String toJSONString() throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("gender", gender);
        jObject.put("randomKey", randomKey);
        jObject.put("photo", photo);
        jObject.put("provider", provider);
        jObject.put("vipExpireDate", vipExpireDate);
        jObject.put("isVIP", isVIP);
        // The token is stored as a nested JSON string, so reading this output back takes the
        // "tokenInfo" branch of the constructor. A null tokenInfo makes this throw, and save
        // catches that by skipping the entry.
        jObject.put("tokenInfo", tokenInfo.toJSONString());
        jObject.put("country", country);
        return jObject.toString();
    }

    private static final String PREF_KEY_SAVED_USER_X = "PREF_KEY_SAVED_USER_";
    private static final String PREF_KEY_SAVED_COUNT = "PREF_KEY_SAVED_COUNT";
    private static final String PREF_KEY_SAVED_MSG = "PREF_KEY_SAVED_MSG";

    /**
     * Writes entries under suffixes 0 to count-1, then the count and message, and apply finishes
     * the write in the background. Keys left by an earlier, longer save are not removed, but load
     * stops at the new count. For example, saving 3 entries and then 1 leaves suffixes 1 and 2
     * stored but unread.
     */
    public static void save(Context context, ArrayList<PreviousUserData> pudArr, String serverMessage) {
        SharedPreferences pref = context.getSharedPreferences("PUD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        int i = 0;
        for (PreviousUserData pud : pudArr) {
            try {
                // toJSONString runs before i advances, so a failing entry uses no index and is not
                // counted.
                String pudJson = pud.toJSONString();
                editor.putString(PREF_KEY_SAVED_USER_X + i++, pudJson);
            } catch (Exception e) {
                // NO-OP
            }
        }
        editor.putInt(PREF_KEY_SAVED_COUNT, i);
        editor.putString(PREF_KEY_SAVED_MSG, serverMessage);
        editor.apply();
    }

    public static String loadMsg(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PUD", Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_SAVED_MSG, "");
    }

    /**
     * A missing or unparsable entry is skipped, so the result can be shorter than the saved count.
     * A missing key returns "", which fails the JSON parse.
     */
    public static ArrayList<PreviousUserData> load(Context context) {
        ArrayList<PreviousUserData> pudArr = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("PUD", Context.MODE_PRIVATE);
        int count = pref.getInt(PREF_KEY_SAVED_COUNT, 0);
        for (int i = 0; i < count; i++) {
            try {
                String pudJson = pref.getString(PREF_KEY_SAVED_USER_X + i, "");
                PreviousUserData pud = new PreviousUserData(pudJson);
                pudArr.add(pud);
            } catch (Exception e) {
                // NO-OP
            }
        }
        return pudArr;
    }
}
