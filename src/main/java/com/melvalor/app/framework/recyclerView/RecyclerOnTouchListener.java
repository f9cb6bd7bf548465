package com.melvalor.app.framework.recyclerView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on the view it is set on. It returns false for every event, so the view
 * still handles the touch itself (a RecyclerView keeps scrolling).
 */
public class RecyclerOnTouchListener implements View.OnTouchListener {

    public interface OnTouchClickListener {
        void onClick(View view);
    }

    private OnTouchClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerOnTouchListener(Context context, OnTouchClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event) && mListener != null) {
            mListener.onClick(v);
        }
        return false;
    }
}
