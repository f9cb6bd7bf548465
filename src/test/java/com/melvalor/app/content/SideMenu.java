package com.melvalor.app.content;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.module.DrawerItem;

import java.util.ArrayList;
import java.util.List;

/** The main screen's side menu rows, list rows by their text, and finger taps, as a user reaches them. */
public final class SideMenu {
    private SideMenu() {}

    public static List<String> titles(Activity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.lvDrawer)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i) instanceof DrawerItem) titles.add(((DrawerItem) adapter.getItem(i)).getTitle());
        return titles;
    }

    /** Taps the side menu row with that title (the drawer list counts its header as position 0). */
    public static void tap(Activity main, String title) {
        ListView list = main.findViewById(R.id.lvDrawer);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DrawerItem && ((DrawerItem) item).getTitle().equals(title)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no side menu row " + title);
    }

    /** The row (a direct child of the list) that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Phone.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + Phone.visibleTexts(list));
    }

    /** A finger tap (down, up, then the double-tap wait) on a view that reads touches. */
    public static void touch(Phone phone, View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        phone.step(400);
    }
}
