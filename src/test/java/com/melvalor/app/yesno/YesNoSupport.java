package com.melvalor.app.yesno;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvalor.app.R;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;
import com.melvalor.server.State;

import java.util.LinkedHashMap;

/** Small helpers for the yes/no tests: a finger's swipe on the top card, server facts (the bottom bar: MainTestSupport). */
final class YesNoSupport {
    private YesNoSupport() {}

    /** The name line of the top card, or "" when the deck is empty. */
    static String topCard(SwipeFlingAdapterView deck) {
        View card = deck.getSelectedView();
        return card == null ? "" : ((TextView) card.findViewById(R.id.tvName)).getText().toString();
    }

    /** Drags the top card across the deck with a finger: right (yes) or left (no). */
    static void swipe(SwipeFlingAdapterView deck, boolean right) {
        View card = deck.getSelectedView();
        float x = deck.getWidth() / 2f, y = deck.getHeight() / 2f, to = right ? x + deck.getWidth() : x - deck.getWidth();
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The member's answer to another on the stand-in: true, false, or null when none. */
    static Boolean answer(State st, State.User from, State.User to) {
        synchronized (st) {
            return st.yesNo.getOrDefault(from.pkey, new LinkedHashMap<>()).get(to.pkey);
        }
    }

    /** Seeded members who say yes to everyone ("*") say it to nobody. */
    static void noEagerLikers(State st) {
        synchronized (st) {
            for (java.util.Map<String, Boolean> m : st.yesNo.values()) m.remove("*");
        }
    }
}
