package com.melvalor.app.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;

import com.melvalor.server.State;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the payment screens' lists and alerts. */
class PayScreens {
    /**
     * Taps "OK" on a success alert of a screen that ActivityResultHelper started for a result: the
     * system hands the result to the helper's fragment that started it (not to the activity's
     * onActivityResult, where Phone would put it), then the screen below comes back.
     */
    static void confirmResultToHelperFragment(Phone phone, Activity screen, Activity below) throws Exception {
        Phone.findText(Phone.popup(), "OK").performClick();
        assertTrue(screen.isFinishing());
        Field stack = Phone.class.getDeclaredField("mStack");
        stack.setAccessible(true);
        for (Object s : (List<?>) stack.get(phone)) {
            Field controller = s.getClass().getDeclaredField("controller");
            controller.setAccessible(true);
            if (((org.robolectric.android.controller.ActivityController<?>) controller.get(s)).get() == screen) {
                Field code = s.getClass().getDeclaredField("requestCode");
                code.setAccessible(true);
                code.setInt(s, -1);
            }
        }
        android.app.Fragment helper = below.getFragmentManager().findFragmentByTag("ActivityResultHelper");
        helper.onActivityResult(100, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(phone.runUntil(screen::isDestroyed, 5000));
    }

    /** What the stand-in logged of that kind for that member. */
    static List<State.Record> records(State state, String kind, State.User user) {
        synchronized (state) {
            return state.records(kind).stream().filter(r -> r.userPkey.equals(user.pkey)).collect(Collectors.toList());
        }
    }

    /** Opens the main screen's drawer and gives its button with that id, which must be visible. */
    static View drawerButton(Phone phone, MainContentActivity main, int id) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        phone.step(500);
        View button = main.findViewById(id);
        for (View v = button; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            assertEquals(v.toString(), View.VISIBLE, v.getVisibility());
        return button;
    }

    /** Taps the row at the position of a list of plans or coin packs (scrolled into view first). */
    static void tapRow(Phone phone, Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.payment_plan_recycler_view);
        list.scrollToPosition(position);
        phone.step(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View row = holder.itemView.findViewById(R.id.paymentPlanContainer); // plans; a coin pack's whole card takes the tap
        (row != null ? row : holder.itemView).performClick();
    }

    /** The text of the alert's message (the line under its title). */
    static String alertText() {
        View popup = Phone.popup();
        return popup == null ? null : String.join("|", Phone.visibleTexts(popup));
    }

    /**
     * Taps "OK" on a payment success alert and carries out its CLEAR_TOP|SINGLE_TOP start of the
     * main screen as the system does: the screens above the main screen close and it gets the intent
     * (it may then show the popups that it asks the server for).
     */
    static void confirmBackToMain(Phone phone, Activity screen, MainContentActivity main) throws Exception {
        Phone.findText(Phone.popup(), "OK").performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MainContentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        screen.finish();
        assertTrue(phone.runUntil(screen::isDestroyed, 5000));
        Method m = MainContentActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(main, intent);
    }
}
