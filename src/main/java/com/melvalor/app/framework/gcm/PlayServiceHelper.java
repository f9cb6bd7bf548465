package com.melvalor.app.framework.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The push registration id: saved when the push service hands one over, read by the requests that send it.
 */
public class PlayServiceHelper {
	private static final String Pref_GCM = "GCM";
	private static final String Key_RegistrationID = "registration_id";

	/** Checks that Google Play services can deliver pushes on this device. */
	public static boolean initHelper(Context context) {
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			Log.w("PlayServiceHelper", "Google Play services unavailable: " + status);
			return false;
		}
		return true;
	}

	/** The saved registration id, or null while there is none. */
	public static String loadGCMRegistrationID(Context context) {
		return context.getSharedPreferences(Pref_GCM, Context.MODE_PRIVATE).getString(Key_RegistrationID, null);
	}

	public static void saveGCMRegistrationID(Context context, String registrationID) {
		context.getSharedPreferences(Pref_GCM, Context.MODE_PRIVATE).edit().putString(Key_RegistrationID, registrationID).apply();
	}
}
