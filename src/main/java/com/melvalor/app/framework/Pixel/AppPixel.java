/*
 * Sends app analytics and advertising events to several reporting libraries: Google Analytics
 * screen hits, Firebase Analytics events, Facebook app events, AdWords conversions, campaign
 * tracking through MyCampaignTrackingReceiver, and Tracker events. Each public method maps one app
 * moment, such as first open, sign-up or a store purchase, to the events it sends out. Every
 * Facebook event goes through LogFacebookEvent, which initializes the SDK on each send and records
 * each sent name in a private preferences file, so events flagged as one-time are skipped
 * afterwards. LogEvent instead attaches device and app metadata read from ETUrlConnection statics
 * and the current locale.
 */
package com.melvalor.app.framework.Pixel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kochava.base.Tracker;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.Localization.LocalizationHelper;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.facebook.FacebookSDKHelper;
import com.melvalor.app.framework.gcm.MyCampaignTrackingReceiver;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class AppPixel {
    /**
     * Sets the screen name on the application's shared default tracker, so the name stays set for
     * later hits on that tracker as well.
     */
    public static void setScreenName(Context con, String screenName) {
        MyApplication application = MyApplication.getApplication(con);

        application.getDefaultTracker().setScreenName(screenName);
        application.getDefaultTracker().send( new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Records first open in Firebase and reports an OpenApp campaign event; the Facebook install
     * event is logged separately by logFacebookInstall.
     */
    public static void LogInstall(Context inContext) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(inContext);
        analytics.logEvent("first_open_2", new Bundle());

        //CampaignTracking
        MyCampaignTrackingReceiver.sendCampaignTrackingEvent(inContext, "OpenApp");
    }

    /**
     * Passes alwaysOnce as true, so OpenApp reaches Facebook only while its flag is absent from
     * the preferences file.
     */
    public static void logFacebookInstall(Context context) {
        LogFacebookEvent(context, "OpenApp", true);
    }


    /**
     * Sends one sign-up out to Firebase, to an AdWords conversion with value 0.00 marked
     * repeatable, to campaign tracking, to three Facebook events and to a Tracker event; none of
     * the Facebook calls are one-time.
     */
    public static void LogSignUp(Context inContext) {

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(inContext);

        Bundle signupBundle = new Bundle();
        analytics.logEvent("sign_up", signupBundle);


        //google conversion tracking
        AdWordsConversionReporter.reportWithConversionId(inContext.getApplicationContext(),
                "YOUR_ADWORDS_CONVERSION_ID",
                "YOUR_ADWORDS_CONVERSION_LABEL",
                "0.00",
                true);
        //CampaignTracking
        MyCampaignTrackingReceiver.sendCampaignTrackingEvent(inContext, "SignUp");


        //facebook
        LogFacebookEvent(inContext, "SignUp", false);

        //facebook only
        LogFacebookEvent(inContext, "fb_mobile_achievement_unlocked", false);
        LogFacebookEvent(inContext, "fb_mobile_complete_registration", false);


        Tracker.sendEvent(new Tracker.Event(8));


    }

    /**
     * Matches the product id by substring in the order below, so the first period found wins. Each
     * period logs one extra Facebook event plus a GooglePay_ event, named "1mth" in the singular
     * and "3mths", "6mths" and "12mths" for the others. Ids matching nothing log the bare
     * "GooglePay_" name.
     */
    public static void LogProductByPeriod_GooglePay(Context context, String productNo) {
        String GooglePay_ = "GooglePay_";
        if ( productNo.contains("1mth") ) {
            //facebook only
            LogFacebookEvent( context, "fb_mobile_search", false);

            LogFacebookEvent( context , GooglePay_ + "1mth" , false);

        }
        else if ( productNo.contains("3mth") ) {
            //facebook only
            LogFacebookEvent( context, "fb_mobile_tutorial_completion", false);

            LogFacebookEvent( context , GooglePay_ + "3mths" , false);

        }
        else if ( productNo.contains("6mth") ) {
            //facebook only
            LogFacebookEvent( context, "FindLocation", false);

            LogFacebookEvent( context , GooglePay_ + "6mths" , false);

        }
        else if ( productNo.contains("12mth") ) {
            //facebook only
            LogFacebookEvent( context, "fb_mobile_content_view", false);

            LogFacebookEvent( context , GooglePay_ + "12mths" , false);


        }
        else if (productNo.contains("com.melvalor.app.coins")) {
            // The dot is escaped because split takes a regex; a bare "." would match every
            // character and leave no parts to index.
            String[] productParts = productNo.split("\\.");


            // Plan letters are checked in order from a to d, and only the first match sends its
            // extra Facebook event.
            if (productNo.contains("plana")) {
                LogFacebookEvent(context, "fb_mobile_add_to_cart", false);

            } else if (productNo.contains("planb")) {
                LogFacebookEvent(context, "fb_mobile_add_to_wishlist", false);

            } else if (productNo.contains("planc")) {
                LogFacebookEvent(context, "fb_mobile_add_payment_info", false);

            } else if (productNo.contains("pland")) {
                LogFacebookEvent(context, "fb_mobile_level_achieved", false);

            }

            // Uses the last dot-separated segment, e.g. "com.melvalor.app.coins.plana" logs
            // "GooglePay_plana". Coin products matching no plan still log this event.
            LogFacebookEvent( context , "GooglePay_" + productParts[productParts.length-1]  , false);
        }
        else {
            LogFacebookEvent( context , GooglePay_  , false);

        }


    }

    /**
     * Sends the same name to Firebase, campaign tracking and Facebook, then logs a Facebook
     * purchase of 1.0 in the currency of the Locale.TRADITIONAL_CHINESE country and a matching
     * Tracker event with quantity 1.0.
     */
    public static void LogGooglePlayPurchase(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent("GooglePlay_purchase", new Bundle());

        MyCampaignTrackingReceiver.sendCampaignTrackingEvent(context, "GooglePlay_purchase");

        LogFacebookEvent(context, "GooglePlay_purchase",false );

        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(1.0), Currency.getInstance(Locale.TRADITIONAL_CHINESE));

        Tracker.sendEvent(new Tracker.Event(6).setName("GooglePlay_purchase").setQuantity(1.0));

    }

    /**
     * Mirrors LogGooglePlayPurchase under the _point name, with the same Facebook purchase amount
     * and currency.
     */
    public static void LogGooglePlayPointPurchase(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent("GooglePlay_purchase_point", new Bundle());

        MyCampaignTrackingReceiver.sendCampaignTrackingEvent(context, "GooglePlay_purchase_point");

        LogFacebookEvent(context, "GooglePlay_purchase_point", false);

        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(1.0), Currency.getInstance(Locale.TRADITIONAL_CHINESE));


        Tracker.sendEvent(new Tracker.Event(6).setName("GooglePlay_purchase_point").setQuantity(1.0));

    }



    /**
     * The preferences file, keyed by event name, records every event sent, one-time or not, so a
     * later one-time call for a name already sent as repeatable is skipped.
     */
    public static void LogFacebookEvent(Context context, String eventName, Boolean alwaysOnce) {
        SharedPreferences sharedPref = context.getSharedPreferences( "FacebookAppEventsLogger" , Context.MODE_PRIVATE);

        // Skips only when alwaysOnce is true and the name is already stored; repeatable calls
        // always log and store the flag again.
        if (alwaysOnce && sharedPref.getBoolean(eventName, false)) {
            // already logged once
        } else {
            // The SDK is initialized and the advertiser app id set before every log, not once per
            // process.
            FacebookSDKHelper.sdkInitialize( context );

            FacebookSDKHelper.setFacebookAdvAppId( context );

            AppEventsLogger logger = AppEventsLogger.newLogger( context );
            logger.logEvent( eventName );

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean( eventName , true);
            editor.apply();
        }

    }

    /**
     * Logs eventKey to Firebase with a fixed bundle of app and device fields; the locale appears
     * under both Localization and Culture, and the package name under both AppBundle and
     * PackageName.
     */
    public static void LogEvent(Context context, String eventKey) {

        Bundle eventBundle = new Bundle();
        eventBundle.putString("AppVersion", ETUrlConnection.sAppVersion);
        eventBundle.putInt("BuildVersion", ETUrlConnection.sAppBuildVersion);
        // Uses the locale cached by LocalizationHelper.getCurrentAppLocale, not one applied later
        // through setLocalization.
        eventBundle.putString("Localization" ,LocalizationHelper.getCurrentAppLocale().toString());
        eventBundle.putString("AppBundle", ETUrlConnection.sAppPackageName);
        eventBundle.putString("PackageName", ETUrlConnection.sAppPackageName);
        eventBundle.putString("device",  "Android");
        eventBundle.putString("osType", "Android");
        eventBundle.putString("osVersion", ETUrlConnection.sDeviceOSVersion);
        eventBundle.putString("deviceModel", ETUrlConnection.sDeviceMedel);
        eventBundle.putString("vendorID", ETUrlConnection.sDeviceVendorID);
        eventBundle.putString("androidID", ETUrlConnection.sAndroidID);
        eventBundle.putString("Culture", LocalizationHelper.getCurrentAppLocale().toString());
        eventBundle.putString("timeOffset", AppGlobal.getGMTOffset());
        eventBundle.putString("deviceID", ETUrlConnection.sDeviceID);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent( eventKey , eventBundle);
    }

}
