// Stand-in for Google Analytics' Tracker: keeps its fields in memory and logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String mName;
    private final Map<String, String> mFields = new HashMap<>();

    Tracker(String name) {
        mName = name;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mFields.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        Log.d("GoogleAnalytics", mName + " hit " + hit);
    }
}
