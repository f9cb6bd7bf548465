/*
 * Holds the content of the quota purchase popup: its texts, an image URL, a function key and a
 * list of action buttons, each with a numeric type. It is built from a JSON object and carried
 * between activities as a Parcelable. For the parcel, each Action is flattened to a string joined
 * with :: and parsed back on the other side. getPointSource maps the function key to a number that
 * the popup passes along when a purchase fails.
 */
package com.melvalor.app.content.activity.Quota;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvalor.app.content.global.AppBuildInType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseQuotaPopupData implements Parcelable {
    /**
     * Not read from JSON; it travels through the parcel with the other strings.
     */
    public String paymentMethod;
    public String functionKey;

    /**
     * With these empty defaults, a field absent from the JSON hides its view, while functionKey
     * stays null.
     */
    public String title = "";
    public String subTitle = "";
    public String desc = "";
    public String subDesc = "";
    public String hint = "";
    public String photo = "";

    public ArrayList<Action> actions = new ArrayList<>();

    /**
     * A non-static inner class, so each Action holds a reference to the data object that created
     * it.
     */
    public class Action {
        static final public String splitString = "::";
        /**
         * -1 marks an action without a type, and the JSON constructor drops such actions.
         */
        public int type = -1;
        public String title = "";
        public String desc = "";
        public String icon = "";

        public Action(String string) {
            if (string == null) {
                return;
            }
            // Parses the toString form. For example, 14::Buy::Uses points::a.png gives type 14 and
            // the three strings. split drops trailing empty parts, so an empty icon keeps its
            // default. A non-numeric first part throws NumberFormatException, and the round trip
            // holds only when no string contains ::.
            String[] temp = string.split("::");

            if (temp.length > 0) type = Integer.parseInt(temp[0]);
            if (temp.length > 1) title = temp[1];
            if (temp.length > 2) desc = temp[2];
            if (temp.length > 3) icon = temp[3];
        }

        public Action(JSONObject jObj) {
            if (jObj == null) {
                return;
            }

            // Missing keys keep the defaults, so an object without a type stays at -1.
            type = jObj.optInt("type", type);
            title = jObj.optString("title", title);
            desc = jObj.optString("desc", desc);
            icon = jObj.optString("icon", icon);
        }

        @Override
        public String toString() {
            return type + splitString + title + splitString + desc + splitString + icon;
        }
    }

    public PurchaseQuotaPopupData(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        functionKey = jObj.optString("functionKey", functionKey);

        title = jObj.optString("title", title);
        subTitle = jObj.optString("subTitle", subTitle);
        desc = jObj.optString("desc", desc);
        subDesc = jObj.optString("subDesc", subDesc);
        hint = jObj.optString("hint", hint);
        // The photo URL is read from the image key.
        photo = jObj.optString("image", photo);

        JSONArray jArray = jObj.optJSONArray("actions");
        if (jArray != null) {
            for(int i = 0; i < jArray.length(); i++) {
                // optJSONObject returns null for a non-object entry, which gives an Action with
                // type -1 that the check below skips.
                Action action = new Action(jArray.optJSONObject(i));
                if (action.type != -1) {
                    actions.add(action);
                }
            }
        }
    }

    /**
     * Compares the function key, ignoring case, with point item ids looked up by name, and the
     * first match wins: RequestContact gives 3, YesNo 2, Stickers 5 and SuperMessage 4. A null or
     * unmatched key gives 1.
     */
    public int getPointSource(){
        if (functionKey != null) {
            if (functionKey.equalsIgnoreCase(AppBuildInType.SharedBuildType().getPointItemIdByName("RequestContact")))
                return 3;
            if (functionKey.equalsIgnoreCase(AppBuildInType.SharedBuildType().getPointItemIdByName("YesNo")))
                return 2;
            if (functionKey.equalsIgnoreCase(AppBuildInType.SharedBuildType().getPointItemIdByName("Stickers")))
                return 5;
            if (functionKey.equalsIgnoreCase(AppBuildInType.SharedBuildType().getPointItemIdByName("SuperMessage")))
                return 4;
        }

        return 1;
    }

    /*******************************************************************************************************************************
     *******************************************************************************************************************************
     *****  PARCELABLE *******************************************************************************************************************************
     *******************************************************************************************************************************
     *******************************************************************************************************************************/

    public PurchaseQuotaPopupData(Parcel in) {
        // The array length and order must match writeToParcel exactly: eight strings, from
        // paymentMethod to photo.
        String[] stringData = new String[8];
        in.readStringArray(stringData);
        paymentMethod = stringData[0];
        functionKey = stringData[1];
        title = stringData[2];
        subTitle = stringData[3];
        desc = stringData[4];
        subDesc = stringData[5];
        hint = stringData[6];
        photo = stringData[7];

        // Actions come back in their string form and are parsed again, with no type filter at this
        // point.
        ArrayList<String> actionArray = (ArrayList<String>)in.readSerializable();
        for (int i = 0; i < actionArray.size(); i++) {
            actions.add(new Action(actionArray.get(i)));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{paymentMethod, functionKey, title, subTitle, desc, subDesc, hint, photo});

        ArrayList<String> actionArray = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            actionArray.add(actions.get(i).toString());
        }
        dest.writeSerializable(actionArray);
    }

    /**
     * Android finds this static field by name in order to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public PurchaseQuotaPopupData createFromParcel(Parcel in) {
            return new PurchaseQuotaPopupData(in);
        }

        @Override
        public PurchaseQuotaPopupData[] newArray(int size) {
            return new PurchaseQuotaPopupData[size];
        }
    };
}
