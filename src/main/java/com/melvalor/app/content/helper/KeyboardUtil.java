/*
 * Watches a view's height after every global layout pass and reports each change to the callback
 * as the previous height minus the new one, so a shrinking view (keyboard shown) gives a positive
 * value.
 */
package com.melvalor.app.content.helper;

import android.util.Log;
import android.view.View;

public class KeyboardUtil {
    private int viewHeight = 0;
    private int perviousHeight = 0;

    public interface CallBack{
        void init();
        /**
         * @param difference 差异(正值是软键盘弹出，负值是软键盘收起)
         */
        void onHeightChange(int difference);
    }

    public void add(final View contentView, final CallBack cb){
        cb.init();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Log.e("LayoutTest", "perviousHeight:" + perviousHeight);
            int height = contentView.getHeight();
            if (height == perviousHeight) {
                return;
            }
            // The first measured height only sets the baseline, because perviousHeight starts at
            // 0; for example, 1800 followed by 1000 reports 800.
            if (perviousHeight != 0) {
                cb.onHeightChange(perviousHeight - height);
            }
            perviousHeight = height;
        });
    }
}
