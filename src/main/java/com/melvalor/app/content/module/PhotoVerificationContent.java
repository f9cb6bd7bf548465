/*
 * Describes one row of a photo-verification form: text, a photo upload or an input field, plus a
 * footer type. Rows built from JSON carry titles, icons and flags, while input and filePath start
 * empty and are filled through their setters. The int constructor builds rows, such as the footer,
 * that carry only a type.
 */
package com.melvalor.app.content.module;

import org.json.JSONObject;

public class PhotoVerificationContent {

    /**
     * Row kinds stored in type. The JSON constructor falls back to Type_Text when "type" is
     * missing.
     */
    public static final int Type_Footer = -1;

    public static final int Type_Text = 1;
    public static final int Type_Photo = 2;
    public static final int Type_Input = 3;

    private int type;
    private String title;
    private String desc;        // not required
    private String reminder;    // not required
    private String icon;

    // for photo
    private boolean needUploadPhoto;
    private String camIcon;

    // for input
    private String keyName;
    /**
     * Typed as Object, so callers of getInput must check or cast it; both constructors start it as
     * "".
     */
    private Object input;
    private String filePath;    // not required

    public PhotoVerificationContent(JSONObject jObject){
        this.type = jObject.optInt("type", 1);
        this.title = jObject.optString("title", "");
        this.desc = jObject.optString("desc", "");
        this.reminder = jObject.optString("reminder", "");
        this.icon = jObject.optString("icon", "");
        this.camIcon = jObject.optString("camIcon", "");
        // Missing keys give "" or false, so rows built from JSON never hold null strings.
        this.needUploadPhoto = jObject.optBoolean("needUploadPhoto", false);
        this.keyName = jObject.optString("keyName", "");
        this.input = "";
        this.filePath = "";
    }

    /**
     * camIcon is not set here, so getCamIcon returns null for rows built this way, while every
     * other string field is "".
     */
    public PhotoVerificationContent(int type){
        this.type = type;
        this.title = "";
        this.desc = "";
        this.reminder = "";
        this.icon = "";
        this.needUploadPhoto = false;
        this.keyName = "";
        this.input = "";
        this.filePath = "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isNeedUploadPhoto() {
        return needUploadPhoto;
    }

    public void setNeedUploadPhoto(boolean needUploadPhoto) {
        this.needUploadPhoto = needUploadPhoto;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public Object getInput() {
        return input;
    }

    public void setInput(Object input) {
        this.input = input;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCamIcon() {
        return camIcon;
    }
}
