// Stand-in for Zoomy (not served): registers a touch listener on the target view that scales it while pinched
// (back to normal size on release), toggles a 2x zoom on double tap, and reports single taps to the TapListener.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class Zoomy {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public static class Builder {
        private final Activity mActivity;
        private View mTarget;
        private TapListener mTapListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder target(View target) {
            mTarget = target;
            return this;
        }

        public Builder tapListener(TapListener tapListener) {
            mTapListener = tapListener;
            return this;
        }

        public void register() {
            if (mTarget == null) throw new IllegalStateException("Target view must not be null");
            final View target = mTarget;
            final TapListener tapListener = mTapListener;
            final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(mActivity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales the target view itself, clamped to between 1 and 4, unlike Zoomy,
                    // which shows a scaled copy of the view in an overlay on the window while the
                    // pinch lasts.
                    setScale(target, Math.max(1f, Math.min(MAX_SCALE, target.getScaleX() * detector.getScaleFactor())));
                    return true;
                }
            });
            final GestureDetector tapDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (tapListener != null) tapListener.onTap(target);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    setScale(target, target.getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
                    return true;
                }
            });
            target.setOnTouchListener(new View.OnTouchListener() {
                private boolean mPinched;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scaleDetector.onTouchEvent(event);
                    if (scaleDetector.isInProgress()) mPinched = true;
                    else tapDetector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (mPinched && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                        mPinched = false;
                        setScale(target, 1f);
                    }
                    v.getParent().requestDisallowInterceptTouchEvent(mPinched);
                    return true;
                }
            });
        }
    }

    private static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
