package com.melvalor.app.payment;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;

import com.melvalor.server.State;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps on the payment screens' lists and alerts. */
class PayScreens {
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
}
