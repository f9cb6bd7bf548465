package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melvalor.app.R;

/**
 * Screen transitions for popups (in from the bottom, out to the bottom) and view fades.
 */
public class AnimationHelper {

    /** After starting a popup screen: it rises from the bottom while the screen below stays. */
    public static void intentDialogAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bottom_to_top, R.anim.stay);
        }
    }

    /** After starting a screen that slides down over the current one. */
    public static void intentEnterSlideDown(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_up_enter, R.anim.stay);
        }
    }

    /** The current screen leaves to the top while the new one comes in from the bottom. */
    public static void intentExistSlideTopEnterSlideBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.top_to_bottom);
    }

    /** Finishes a popup screen, which slides down. */
    public static void finishExitSlideDown(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.top_to_bottom);
    }

    public static void animateFadeIn(final View view, int duration) {
        if (view == null) return;
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    public static void animateFadeOut(final View view, int duration) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }
}
