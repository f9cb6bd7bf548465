/*
 * Checks runtime permissions and requests them through the AndroidX activity-result API, reporting
 * the outcome to an optional callback. The notification variants wrap the same two calls for
 * POST_NOTIFICATIONS.
 */
package com.melvalor.app.content.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(AppCompatActivity activity, String permission, PermissionHelperCallback callback) {
        // Each call registers a new launcher, and AndroidX requires registration before the
        // activity reaches the STARTED state, so this must run early, such as in onCreate.
        ActivityResultLauncher<String> requestPermissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (callback != null) {
                callback.didRequestPermissionResult(granted);
            }
        });
        requestPermissionLauncher.launch(permission);
    }

    public static boolean hasNotificationPermission(Activity activity) {
        return hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    @SuppressLint("InlinedApi")
    public static void requestNotificationPermission(AppCompatActivity activity, PermissionHelperCallback callback) {
        // A permission that is already granted answers true at once, with no launcher registered
        // and no dialog shown.
        if (hasNotificationPermission(activity)) {
            if (callback != null) {
                callback.didRequestPermissionResult(true);
            }
            return;
        }
        requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS, callback);
    }

    /**
     * Receives true when the user grants the permission and false otherwise.
     */
    public interface PermissionHelperCallback {
        void didRequestPermissionResult(boolean granted);
    }
}
