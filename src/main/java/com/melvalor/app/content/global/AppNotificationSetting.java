/*
 * Prompts the user to turn notifications on, using the application's current activity as the host
 * for its dialog. ShowNotificationAlert waits until that activity can be used, then picks one of
 * four messages. It shows a two-button alert that cannot be cancelled, after a one-second delay,
 * and IsAlertShown records that the alert is pending or visible. When IsAllDisable is set,
 * onActivityResume checks the system notification state again. Prompt limits come from
 * AppBuildInType, and the stored alert flags live in the "melvaLor" preferences.
 */
package com.melvalor.app.content.global;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.notification.NotificationsUtils;

public class AppNotificationSetting {
    private static final String FlagOfShowNotificationAlert = "FlagOfShowNotificationAlert";
    private static final String FlagOfShowNotificationTime = "FlagOfShowNotificationTime";
    /**
     * These flags are static, so all callers in the process share them. IsAlertShown is true from
     * the moment an alert is scheduled until either of its buttons is tapped.
     */
    private static boolean IsAllDisable = false;
    private static boolean IsAlertShown = false;

    /**
     * Does nothing unless IsAllDisable is set. Once the system reports notifications enabled for
     * the current activity, it clears the flag so that later resumes skip the check, then calls
     * UpdateAppNotificationSetting.
     */
    public static void onActivityResume() {
        if (!IsAllDisable) {
            return;
        }
        final Activity activity = MyApplication.getApplication().mCurrentActivity;
        if (NotificationsUtils.isNotificationEnabled(activity)) {
            IsAllDisable = false;
            UpdateAppNotificationSetting(activity);
        }
    }

    /**
     * Removes both stored alert flags from the "melvaLor" preferences. apply() writes them in the
     * background.
     */
    public static void clearSharedPreferences() {
        Activity activity = MyApplication.getApplication().mCurrentActivity;
        SharedPreferences settings = MyApplication.getApplication().getSharedPreferences("melvaLor", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(FlagOfShowNotificationTime);
        editor.remove(FlagOfShowNotificationAlert);
        editor.apply();
    }

    /**
     * The fallback of 5 applies when the server config has no value under maxPromptNum. The
     * interval getter below uses the same fallback.
     */
    public static int getShowNotificationAlertMaxCount() {
        return AppBuildInType.SharedBuildType().getIntegerValue(AppBuildInType.NotificationSetting_ShowAlertCount, 5);
    }

    public static int getShowNotificationALertIgnoreTime() {
        return AppBuildInType.SharedBuildType().getIntegerValue(AppBuildInType.NotificationSetting_ShowAlertInterval, 5);
    }

    /**
     * Opens SettingActivity with the boolean extra "NotificationSetting" set to true. It is
     * started from the activity the caller passes in, not from the current one.
     */
    public static void pushToAppNotificationSetting(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, SettingActivity.class);
        intent.putExtra("NotificationSetting", true);
        parentActivity.startActivity(intent);
    }

    public static void ShowNotificationAlert(final boolean isDevice, final boolean isMale) {
        // Because && binds tighter than ||, isDestroyed is only checked on API 17 and later. While
        // the activity is missing, finishing or destroyed, the method posts itself again every 500
        // ms, with no limit on retries. new Handler() binds to the calling thread's Looper, so
        // that thread must have one.
        if (MyApplication.getApplication().mCurrentActivity == null || MyApplication.getApplication().mCurrentActivity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && MyApplication.getApplication().mCurrentActivity.isDestroyed()) {
            // No usable activity yet; retry shortly
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AppNotificationSetting.ShowNotificationAlert(isDevice, isMale);
                }
            }, 500);
            return;
        }

        String message;

        // isDevice chooses the device-level or app-level text and isMale chooses the variant,
        // which gives four messages.
        if (isDevice) {
            if (isMale) {
                message = MyApplication.getApplication().getResources().getString(R.string.notification_setting_device_male);
            } else {
                message = MyApplication.getApplication().getResources().getString(R.string.notification_setting_device_female);
            }
        } else {
            if (isMale) {
                message = MyApplication.getApplication().getResources().getString(R.string.notification_setting_app_male);
            } else {
                message = MyApplication.getApplication().getResources().getString(R.string.notification_setting_app_female);
            }
        }
        // This is set before the delayed show, so it is already true during the one-second wait.
        IsAlertShown = true;
        final String strMsg = message;
        new Handler().postDelayed(new Runnable() {
        public void run() {
            final Activity current = MyApplication.getApplication().mCurrentActivity;
            // If the activity went away during the delay, the method starts over. That either
            // retries after 500 ms or schedules another one-second show.
            if (current == null || current.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && current.isDestroyed()) {
                AppNotificationSetting.ShowNotificationAlert(isDevice, isMale);
                return;
            }
            new melvaLorAlertView(current)
                    .setTitle(R.string.general_message)
                    .addMessage(strMsg)
                    .addButton(R.string.notification_setting_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IsAlertShown = false;
                        }
                    })
                    .addButton(R.string.notification_setting_goto_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IsAlertShown = false;
                            // Passes 1 for device-level settings and 2 for app-level settings. It
                            // uses the activity that is current when the button is tapped, which
                            // may not be the one that hosted the alert.
                            NotificationsUtils.StartNotificationSettings(MyApplication.getApplication().mCurrentActivity, (isDevice ? 1 : 2));
                        }
                    })
                    .setCancelable(false)
                    .show(current);
        }
    }, 1000);
    }

    public static void showEnableNotificationAlert() {
    }

    public static void UpdateAppNotificationSetting(final Activity activity) {
    }
}
