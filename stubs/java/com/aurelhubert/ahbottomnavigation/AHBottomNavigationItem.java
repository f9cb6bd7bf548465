// Stand-in for AHBottomNavigation's item (the served 2.2.0 is built on the old support library): title, icon and
// colour of one tab, each given either as a resource or as a value.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class AHBottomNavigationItem {
    private String mTitle;
    private Drawable mDrawable;
    private int mTitleRes;
    private int mDrawableRes;
    private final int mColorRes;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        mTitleRes = titleRes;
        mDrawableRes = drawableRes;
        mColorRes = colorRes;
    }

    public AHBottomNavigationItem(String title, Drawable drawable, int colorRes) {
        mTitle = title;
        mDrawable = drawable;
        mColorRes = colorRes;
    }

    String getTitle(Context context) {
        return mTitleRes != 0 ? context.getString(mTitleRes) : mTitle;
    }

    Drawable getDrawable(Context context) {
        return mDrawableRes != 0 ? ContextCompat.getDrawable(context, mDrawableRes) : mDrawable;
    }

    int getColor(Context context) {
        return ContextCompat.getColor(context, mColorRes);
    }
}
