package com.melvalor.app.content.module;

/**
 * One row of the side menu: icon drawable and title.
 */
public class DrawerItem {

    private final int iconResId;
    private final String title;

    public DrawerItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
