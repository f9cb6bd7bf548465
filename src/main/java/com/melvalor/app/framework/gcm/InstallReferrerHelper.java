/*
 * Fetches the Play install referrer once per install and stores the referrer string and its two
 * timestamps in the "InstallReferrer" preferences file. Later, addValue appends the non-empty
 * stored fields to a key/value list, along with the campaign referrer kept by
 * MyCampaignTrackingReceiver. The fetch is asynchronous, so until its callback writes, addValue
 * can add at most the campaign value.
 */
package com.melvalor.app.framework.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.melvalor.app.framework.connection.ETKeyValuePairList;

/**
 * The Play Store's install referrer, fetched once and sent with the device and login requests.
 */
public class InstallReferrerHelper {
	private static final String Pref_Referrer = "InstallReferrer";

	public static void requestInstallReferrer(final Context context) {
		final SharedPreferences pref = context.getSharedPreferences(Pref_Referrer, Context.MODE_PRIVATE);
		// The key exists only after an earlier fetch wrote it, so later calls skip connecting to
		// the referrer service.
		if (pref.contains("installReferrer")) return;
		final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
		try {
			client.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerSetupFinished(int responseCode) {
					// Only an OK response writes anything; any other code leaves the key absent,
					// so the next call tries again.
					if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
						try {
							ReferrerDetails details = client.getInstallReferrer();
							pref.edit().putString("installReferrer", details.getInstallReferrer())
									.putString("referrerClickTime", String.valueOf(details.getReferrerClickTimestampSeconds()))
									.putString("installBeginTime", String.valueOf(details.getInstallBeginTimestampSeconds()))
									.apply();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The connection is released after every setup result, whether or not the
					// referrer was read.
					client.endConnection();
				}

				@Override
				public void onInstallReferrerServiceDisconnected() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adds the stored referrer fields that are set. */
	public static void addValue(Context context, ETKeyValuePairList list) {
		SharedPreferences pref = context.getSharedPreferences(Pref_Referrer, Context.MODE_PRIVATE);
		for (String key : new String[]{"installReferrer", "referrerClickTime", "installBeginTime"}) {
			// A missing key reads as "", which the isEmpty check skips, so only fields that were
			// set reach the list.
			String value = pref.getString(key, "");
			if (!TextUtils.isEmpty(value)) list.add(key, value);
		}
		String campaign = MyCampaignTrackingReceiver.getCampaignReferrer(context);
		if (!TextUtils.isEmpty(campaign)) list.add("campaignReferrer", campaign);
	}
}
