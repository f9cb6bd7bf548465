// Stand-in for Kochava's Tracker (not served): keeps the configuration, logs events, and reports an empty
// attribution "{}" once through the listener, as no attribution service answers here.
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Tracker {
    private static final String TAG = "Kochava";
    private static Configuration sConfiguration;
    private static boolean sAttributionReported;

    public static void configure(Configuration configuration) {
        sConfiguration = configuration;
        Log.d(TAG, configuration.mContext.getPackageName() + " configured with app guid " + configuration.mAppGuid + ", log level " + configuration.mLogLevel);
        if (sAttributionReported || configuration.mListener == null) return;
        sAttributionReported = true;
        final AttributionUpdateListener listener = configuration.mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAttributionUpdated("{}");
            }
        });
    }

    public static void sendEvent(Event event) {
        if (sConfiguration == null) {
            Log.w(TAG, "event before configure dropped: " + event.mType);
            return;
        }
        // Here the event is only written to the log. The Kochava SDK instead queues it and sends
        // it to Kochava's servers.
        Log.d(TAG, "event type " + event.mType + " name " + event.mName + " quantity " + event.mQuantity);
    }

    public static class Configuration {
        final Context mContext;
        String mAppGuid;
        int mLogLevel;
        AttributionUpdateListener mListener;

        public Configuration(Context context) {
            mContext = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            mAppGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            mListener = listener;
            return this;
        }
    }

    public static class Event {
        final int mType;
        String mName;
        double mQuantity;

        public Event(int type) {
            mType = type;
        }

        public Event setName(String name) {
            mName = name;
            return this;
        }

        public Event setQuantity(double quantity) {
            mQuantity = quantity;
            return this;
        }
    }
}
