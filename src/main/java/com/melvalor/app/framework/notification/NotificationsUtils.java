package com.melvalor.app.framework.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.melvalor.app.content.global.AppNotificationSetting;

/**
 * The device's notification switch for this app, and the way to the settings that change it.
 */
public class NotificationsUtils {

	public static boolean isNotificationEnabled(Context context) {
		return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * type 1: the device's notification settings of this app; otherwise the app's own notification settings.
	 */
	public static void StartNotificationSettings(Activity activity, int type) {
		if (activity == null) return;
		if (type != 1) {
			AppNotificationSetting.pushToAppNotificationSetting(activity);
			return;
		}
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
		}
		activity.startActivity(intent);
	}
}
