/*
 * Stores the "referrer" extra of received broadcasts in the "CampaignTracking" preferences. Other
 * code reads it back through getCampaignReferrer, for request parameters and for Firebase
 * Analytics events.
 */
package com.melvalor.app.framework.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keeps the campaign referrer of the install broadcast and tags the app's milestone events with it.
 */
public class MyCampaignTrackingReceiver extends BroadcastReceiver {
	private static final String Pref_Campaign = "CampaignTracking";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		// A broadcast without the extra leaves the earlier stored referrer in place.
		if (referrer != null) {
			context.getSharedPreferences(Pref_Campaign, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}

	public static String getCampaignReferrer(Context context) {
		// Returns "" until a broadcast with a referrer has arrived.
		return context.getSharedPreferences(Pref_Campaign, Context.MODE_PRIVATE).getString("referrer", "");
	}

	public static void sendCampaignTrackingEvent(Context context, String eventName) {
		Bundle bundle = new Bundle();
		bundle.putString("campaign_referrer", getCampaignReferrer(context));
		// The event name is prefixed, so "register" is logged as "campaign_register", with the
		// referrer attached even when it is "".
		FirebaseAnalytics.getInstance(context).logEvent("campaign_" + eventName, bundle);
	}
}
