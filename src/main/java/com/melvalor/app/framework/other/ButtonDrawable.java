package com.melvalor.app.framework.other;

import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * Places an icon beside a button's text.
 */
public class ButtonDrawable {

    /**
     * Sets the drawable at the start side (left in left-to-right text), at its own size, and
     * keeps the button's other compound drawables. A null drawable removes the start icon.
     */
    public static void setDrawableStart2(Button button, Drawable drawable) {
        Drawable[] drawables = button.getCompoundDrawablesRelative();
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
    }
}
