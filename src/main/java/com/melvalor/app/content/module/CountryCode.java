/*
 * Describes one country as three strings: an id, a country name and a dialling code. It can be
 * built directly, from a JSON object, or from a Parcel, and its Parcel form is the three strings
 * with no other data.
 */
package com.melvalor.app.content.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A country of the coupon-by-SMS list: id, country name and dialling code (description), the same
 * shape as PhoneCountryCode. Parcel order is id, country, description.
 */
public class CountryCode implements Parcelable {

    private String id;
    private String country;
    private String description;

    public CountryCode(String id, String country, String description) {
        this.id = id;
        this.country = country;
        this.description = description;
    }

    /**
     * Missing keys become empty strings.
     */
    public CountryCode(JSONObject jsonObject) {
        // The object must be non-null, because optString is called on it before anything else.
        this(jsonObject.optString("id", ""), jsonObject.optString("country", ""), jsonObject.optString("description", ""));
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

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take id, country and
            // description in the same order writeToParcel wrote them.
            return new CountryCode(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must stay in step with createFromParcel, which relies on position and not on
        // names.
        parcel.writeString(id);
        parcel.writeString(country);
        parcel.writeString(description);
    }
}
