package com.melvalor.app.framework.InAppNotification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.databinding.NotificationInapptopbarBinding;

import java.util.HashSet;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * The in-app top bar shown over the current screen when a push arrives while the app is in front.
 * Screens mute it: one sender while its chat is open (setIgnorePkey), or all of it while a
 * payment screen is open (setIgnoreAll).
 */
public class InAppNotificationHelper {

    /** How long the bar stays before it hides itself */
    private static final int ShowDuration = 3000;

    private static final HashSet<String> sIgnorePkeys = new HashSet<>();
    private static boolean sIgnoreAll = false;

    private static View sShowingView;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Runnable sHideRunnable = InAppNotificationHelper::hide;

    public static void setIgnorePkey(String pkey) {
        if (pkey != null) {
            sIgnorePkeys.add(pkey);
        }
    }

    public static void removeIgnorePkey(String pkey) {
        if (pkey != null) {
            sIgnorePkeys.remove(pkey);
        }
    }

    public static void setIgnoreAll() {
        sIgnoreAll = true;
    }

    public static void removeIgnoreAll() {
        sIgnoreAll = false;
    }

    public static boolean isIgnored(String pkey) {
        return sIgnoreAll || (pkey != null && sIgnorePkeys.contains(pkey));
    }

    /**
     * Shows the bar at the top of the activity's window with the sender's round photo, name and
     * message. A newer bar replaces the one showing. Returns false when it is muted for this
     * sender or there is no activity. A tap hides the bar and runs onClick.
     */
    public static boolean show(Activity activity, String pkey, String name, String message, String photo, final View.OnClickListener onClick) {
        if (activity == null || activity.isFinishing() || isIgnored(pkey)) {
            return false;
        }
        hide();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        NotificationInapptopbarBinding binding = NotificationInapptopbarBinding.inflate(LayoutInflater.from(activity), decorView, false);
        binding.tvName.setText(name == null ? "" : name);
        binding.tvName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        binding.tvMessage.setText(message == null ? "" : message);
        if (TextUtils.isEmpty(photo)) {
            binding.ivPhoto.setImageResource(GeneralHelper.getEmptyCircleProfileResInv());
        } else {
            Picasso.with(activity).load(AppGlobal.getPhotoUrl(photo)).transform(new CropCircleTransformation())
                    .placeholder(GeneralHelper.getEmptyCircleProfileResInv()).error(GeneralHelper.getEmptyCircleProfileResInv())
                    .into(binding.ivPhoto);
        }
        binding.getRoot().setOnClickListener(view -> {
            hide();
            if (onClick != null) {
                onClick.onClick(view);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decorView.addView(binding.getRoot(), params);
        binding.getRoot().setTranslationY(-activity.getResources().getDisplayMetrics().heightPixels / 4f);
        binding.getRoot().animate().translationY(0).setDuration(200).start();

        sShowingView = binding.getRoot();
        sHandler.postDelayed(sHideRunnable, ShowDuration);
        return true;
    }

    public static void hide() {
        sHandler.removeCallbacks(sHideRunnable);
        if (sShowingView != null) {
            ViewGroup parent = (ViewGroup) sShowingView.getParent();
            if (parent != null) {
                parent.removeView(sShowingView);
            }
            sShowingView = null;
        }
    }
}
