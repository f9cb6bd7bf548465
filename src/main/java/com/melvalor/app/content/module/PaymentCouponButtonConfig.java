/*
 * Holds whether a coupon button is shown, plus its message and colors, taken from explicit values,
 * a JSON object or blank defaults. The color getters substitute a fixed default whenever the
 * stored color is empty, so callers always receive a non-empty color string.
 */
package com.melvalor.app.content.module;

import android.text.TextUtils;

import org.json.JSONObject;

public class PaymentCouponButtonConfig {
    private boolean isShow;
    private String message;
    private String bgColor;
    private String textColor;

    /**
     * Returned by the getters when the stored color is null or "", which is always the case after
     * the no-argument constructor.
     */
    private static final String defaultBgColor = "#23688E";
    private static final String defaultTextColor = "#FFFFFF";


    public PaymentCouponButtonConfig(boolean isShow, String message, String bgColor, String textColor) {
        this.isShow = isShow;
        this.message = message;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public PaymentCouponButtonConfig() {
        this.isShow = false;
        this.message = "";
        this.bgColor = "";
        this.textColor = "";
    }

    /**
     * Missing keys give false and "", so a config parsed from an empty object is hidden and uses
     * the default colors.
     */
    public PaymentCouponButtonConfig(JSONObject jsonObject) {
        this.isShow = jsonObject.optBoolean("showCoupon", false);
        this.message = jsonObject.optString("couponMsg", "");
        this.bgColor = jsonObject.optString("couponBGColor", "");
        this.textColor = jsonObject.optString("couponTextColor", "");
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Unlike the colors, the message has no fallback and may be "".
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBgColor() {
        return TextUtils.isEmpty(bgColor) ? defaultBgColor : bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return TextUtils.isEmpty(textColor) ? defaultTextColor : textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
