package com.melvalor.app.content.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

/**
 * FlexboxLayout that holds a chat message's text and time; its wrap settings come from the
 * layout, so the time moves under the text when both do not fit on one line.
 */
public class ImFlexboxLayout extends FlexboxLayout {

    public ImFlexboxLayout(Context context) {
        super(context);
    }

    public ImFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
