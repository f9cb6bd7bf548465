package com.melvalor.app.framework.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

    /**
     * WebView that also raises a scroll-change callback whenever it receives a touch event.
     */
    public class ETWebView extends WebView {

    public ETWebView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }
    public ETWebView(Context context) {
        super(context);
    }

    // Reports a scroll change on every touch so scroll listeners fire on touch start.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("ETWEBVIEW","onTOUCHSTART");

        // Old and new positions are the same, so listeners see a zero scroll delta and the scroll
        // position does not move.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        // The default WebView touch handling still runs, and its result is returned.
        return super.onTouchEvent(event);
    }

}
