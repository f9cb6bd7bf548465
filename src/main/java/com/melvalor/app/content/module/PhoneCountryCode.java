/*
 * Represents a country entry for phone input with an id, a country name and a description, built
 * from fields, a JSON object or a parcel. Static helpers turn a JSON array string into a list and
 * pull the country names out for display. Parcelable support lets entries travel inside Android
 * bundles and intents.
 */
package com.melvalor.app.content.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCountryCode implements Parcelable {

    private String id;      // id value. not a code
    private String country; // country name
    private String description;

    public PhoneCountryCode(String id, String country, String description) {
        this.id = id;
        this.country = country;
        this.description = description;
    }

    /**
     * Missing keys become "", so the getters never return null for entries built here.
     */
    public PhoneCountryCode(JSONObject jsonObject){
        this.id = jsonObject.optString("id", "");
        this.country = jsonObject.optString("country", "");
        this.description = jsonObject.optString("description", "");
    }

    /**
     * Entries parsed before a failure are kept and the stack trace is printed. A string that is
     * not a valid JSON array yields an empty list.
     */
    public static ArrayList<PhoneCountryCode> convertFromJsonString(String jsonString){
        ArrayList<PhoneCountryCode> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                result.add(new PhoneCountryCode(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the country names, not ids or descriptions, in the same order as the input list.
     */
    public static ArrayList<String> getCountryCodeArray(ArrayList<PhoneCountryCode> phoneCountryCodeArrayList) {
        ArrayList<String> names = new ArrayList<>();
        for(PhoneCountryCode countryCode : phoneCountryCodeArrayList){
            names.add(countryCode.getCountry());
        }
        return names;
    }

    public String getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Joins name and description with " +"; for example, country "X" and description "12" give "X
     * +12".
     */
    public String getCountryWithCode(){
        return getCountry() + " +" + getDescription();
    }

    //Parcelable
    public static final Creator CREATOR = new Creator() {
        @Override
        public PhoneCountryCode createFromParcel(Parcel in) {
            // Reads the three strings in the order writeToParcel writes them: id, then country,
            // then description. Changing one order without the other swaps fields.
            return new PhoneCountryCode(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PhoneCountryCode[] newArray(int size) {
            return new PhoneCountryCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(country);
        parcel.writeString(description);
    }

}
