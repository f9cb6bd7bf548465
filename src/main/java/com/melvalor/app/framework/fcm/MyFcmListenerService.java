package com.melvalor.app.framework.fcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.main.SplashActivity;
import com.melvalor.app.framework.InAppNotification.InAppNotificationHelper;
import com.melvalor.app.framework.gcm.PlayServiceHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the pushes. Every push goes to the registered listeners (an open chat reloads on
 * "isChatNotification"); then, with the app in front, the in-app top bar shows it, otherwise a
 * system notification that opens SplashActivity with the push's data as extras (SplashActivity
 * reads notificationType or the is...Notification keys, randomKey and skey).
 * Push data keys used here: title (sender name), message, photo, skey (sender key), randomKey.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    public interface PlayServiceGCMReceiverListener {
        void didPlayServiceReceiverReceiveMessage(Bundle bundle);
    }

    private static final String ChannelId = "default";
    private static final ArrayList<PlayServiceGCMReceiverListener> sListeners = new ArrayList<>();

    public static void addListener(PlayServiceGCMReceiverListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(PlayServiceGCMReceiverListener listener) {
        sListeners.remove(listener);
    }

    /**
     * A new token is saved for MyApplication.doUpdateDeviceToken, which sends it to the server.
     */
    @Override
    public void onNewToken(String token) {
        PlayServiceHelper.saveGCMRegistrationID(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        final Context context = getApplicationContext();
        // Listeners and views are used on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> handleMessage(context, bundle));
    }

    /**
     * Runs on the main thread for every push.
     */
    public static void handleMessage(Context context, Bundle bundle) {
        // A copy, as a listener may remove itself while it is told.
        for (PlayServiceGCMReceiverListener listener : new ArrayList<>(sListeners)) {
            listener.didPlayServiceReceiverReceiveMessage(bundle);
        }

        String message = bundle.getString("message", "");
        if (message.isEmpty()) {
            return;
        }
        MyApplication application = MyApplication.getApplication(context);
        final Activity activity = application.mCurrentActivity;
        if (application.isForeground() && activity != null) {
            final boolean isChat = bundle.containsKey("isChatNotification");
            InAppNotificationHelper.show(activity, bundle.getString("skey"), bundle.getString("title"), message,
                    bundle.getString("photo"), isChat ? view -> {
                        // A chat push opens that chat.
                        Intent intent = new Intent(activity, ChatDetailActivity.class);
                        intent.putExtra("randomKey", bundle.getString("randomKey"));
                        intent.putExtra("memberKey", bundle.getString("skey"));
                        intent.putExtra("comefrom", "notification");
                        activity.startActivity(intent);
                    } : null);
        } else {
            showNotification(context, bundle, message);
        }
    }

    private static void showNotification(Context context, Bundle bundle, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(ChannelId,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = bundle.getString("title");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
