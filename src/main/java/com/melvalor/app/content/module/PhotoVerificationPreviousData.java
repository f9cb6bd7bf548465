/*
 * Holds a key name and a value in private fields, set by its one JSON constructor, with no
 * getters.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class PhotoVerificationPreviousData {

    private String keyName;
    private String value;

    public PhotoVerificationPreviousData(JSONObject jsonObject){
        this.keyName = jsonObject.optString("");
        this.value = value;
    }
}
