// Stand-in for AHBottomNavigation (the served 2.2.0 is built on the old support library, which androidx code can't
// take): a horizontal bar of equally wide tabs (icon over title, with a round notification badge at the icon's top
// right), the current tab in the accent colour and the others in the inactive colour. A tap selects a tab through
// the OnTabSelectedListener; with setColored(true) the bar takes the current item's colour as background.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AHBottomNavigation extends LinearLayout {
    private static final long ANIMATION_DURATION = 300;

    public interface OnTabSelectedListener {
        /** Returns true to let the tab become the current one. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final ArrayList<AHBottomNavigationItem> mItems = new ArrayList<>();
    private final ArrayList<View> mTabViews = new ArrayList<>();
    private final ArrayList<String> mNotifications = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentItem = 0;
    private boolean mShowTitle = true;
    private boolean mColored;
    private int mDefaultBackgroundColor = Color.WHITE;
    private int mAccentColor = 0xFF3F51B5;
    private int mInactiveColor = 0xFF747474;
    private int mNotificationBackgroundColor = 0xFFF63D2B;
    private int mNotificationActiveMarginLeft;
    private int mNotificationInactiveMarginLeft;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(mDefaultBackgroundColor);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = mItems.size();
        mItems.add(item);
        mNotifications.add("");
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.getDrawable(context));
        content.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
        TextView title = new TextView(context);
        title.setText(item.getTitle(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine(true);
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (56 * density)));

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * density));
        badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.topMargin = (int) (4 * density);
        tab.addView(badge, badgeParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTabViews.add(tab);
        refresh();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Selects the tab at position; with useCallback the listener is asked first, as for a tap. */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= mItems.size()) return;
        selectItem(position, useCallback);
    }

    private void selectItem(int position, boolean useCallback) {
        boolean wasSelected = position == mCurrentItem;
        if (useCallback && mListener != null && !mListener.onTabSelected(position, wasSelected)) return;
        mCurrentItem = position;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** Shows text in the badge of the tab at position; an empty text hides the badge. */
    public void setNotification(String text, int position) {
        if (position < 0 || position >= mItems.size()) return;
        mNotifications.set(position, text == null ? "" : text);
        refresh();
    }

    public void setNotificationBackgroundColorResource(int colorRes) {
        mNotificationBackgroundColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    /** Horizontal offset of a badge from the tab's centre, for the current tab and for the others. */
    public void setNotificationMarginLeft(int activeMargin, int inactiveMargin) {
        mNotificationActiveMarginLeft = activeMargin;
        mNotificationInactiveMarginLeft = inactiveMargin;
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        mDefaultBackgroundColor = color;
        refresh();
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
        refresh();
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        refresh();
    }

    public void setColored(boolean colored) {
        mColored = colored;
        refresh();
    }

    public void hideBottomNavigation(boolean withAnimation) {
        float offset = getHeight();
        if (withAnimation) animate().translationY(offset).setDuration(ANIMATION_DURATION).start();
        else setTranslationY(offset);
    }

    public void restoreBottomNavigation(boolean withAnimation) {
        if (withAnimation) animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        else setTranslationY(0);
    }

    private void refresh() {
        boolean colored = mColored && mCurrentItem < mItems.size();
        // The background switches to the current item's colour at once, unlike the library, whose
        // coloured mode reveals the new colour with a circular animation.
        setBackgroundColor(colored ? mItems.get(mCurrentItem).getColor(getContext()) : mDefaultBackgroundColor);
        for (int i = 0; i < mTabViews.size(); i++) {
            FrameLayout tab = (FrameLayout) mTabViews.get(i);
            boolean current = i == mCurrentItem;
            int color = current ? mAccentColor : mInactiveColor;
            tab.setSelected(current);
            LinearLayout content = (LinearLayout) tab.getChildAt(0);
            ((ImageView) content.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            TextView title = (TextView) content.getChildAt(1);
            title.setTextColor(color);
            title.setVisibility(mShowTitle ? VISIBLE : GONE);

            TextView badge = (TextView) tab.getChildAt(1);
            String text = mNotifications.get(i);
            badge.setText(text);
            badge.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
            background.setColor(mNotificationBackgroundColor);
            badge.setBackground(background);
            ((FrameLayout.LayoutParams) badge.getLayoutParams()).leftMargin = (current ? mNotificationActiveMarginLeft : mNotificationInactiveMarginLeft);
            badge.requestLayout();
        }
    }
}
