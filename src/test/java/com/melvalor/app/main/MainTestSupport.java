package com.melvalor.app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.server.State;

import java.util.LinkedHashMap;

/** Small helpers for the main-screen and yes/no tests: server facts and the bottom bar's views. */
public final class MainTestSupport {
    private MainTestSupport() {}

    /** Clicks the nearest clickable view around the first shown text containing part; false if none. */
    static boolean clickText(View root, String part) {
        View v = find(root, part);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        v.performClick();
        return true;
    }

    static View find(View root, String part) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), part);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A profile photo on the stand-in (without one, the browse-record tab asks for an upload). */
    public static State.User withPhoto(State st, State.User u) {
        synchronized (st) { st.addPhoto(u, State.png("#4477AA"), 0); }
        return u;
    }

    /** The yes/no tab switched to its grid view with the tab's own menu icon. */
    static void showYesNoGrid(Phone phone, MainContentActivity main) {
        tab(main.mBottomNavigation, 2).performClick();
        phone.step(300);
        ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_yesno, 0);
        phone.step(300);
    }

    /** viewer looked at viewed's profile (a browse record on the stand-in). */
    static void view(State st, State.User viewer, State.User viewed) {
        synchronized (st) {
            State.Browse b = new State.Browse();
            b.viewer = viewer.pkey;
            b.viewed = viewed.pkey;
            b.date = State.now();
            st.browses.add(b);
        }
    }

    /** The member row, on the shown bottom tab, whose name contains name (the pages beside it are laid out too). */
    static View browseRow(MainContentActivity main, String name) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        View v = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), name);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** The bottom tab at position (the stand-in AHBottomNavigation: icon/title, then the badge). */
    public static View tab(ViewGroup bar, int position) { return bar.getChildAt(position); }

    public static String badge(ViewGroup bar, int position) {
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(position)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    public static void says(State st, State.User from, State.User to, boolean yes) {
        synchronized (st) {
            st.yesNo.computeIfAbsent(from.pkey, k -> new LinkedHashMap<>()).put(to.pkey, yes);
        }
    }

    /**
     * Phone saves a screen's state before the next screen resumes (a phone does it after, API 28+),
     * and MyApplication takes that as the app going to the background, which stops badge reloads
     * until the next reopen; a phone would have kept them running.
     */
    static void keepBadgesReloading() { BadgeReloadHelper.sStopReloadBadge = false; }
}
