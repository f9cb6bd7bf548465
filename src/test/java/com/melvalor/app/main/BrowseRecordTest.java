package com.melvalor.app.main;

import android.view.View;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Who viewed me (the browse-record tab) for a member who is not VIP: blurred rows, "become VIP", read marks. */
public class BrowseRecordTest extends AppTestBase {

    @Test
    public void viewersBlurredAndMarkedRead() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Ben", "male"));
        State.User amy = st.userByName("Amy");
        view(st, amy, me);
        MainContentActivity main = startSignedIn(me);
        tab(main.mBottomNavigation, 1).performClick();

        // Not VIP: the row is blurred and "become VIP" leads to the plans; the unread mark is cleared.
        assertTrue(phone.runUntil(() -> browseRow(main, "Amy") != null, 15000));
        View vip = browseRow(main, "Amy").findViewById(R.id.btnBecomeVIP);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertEquals(7, phone.waitFor(PaymentPlanActivity.class, 10000).getIntent().getIntExtra("comeFrom", 0));
        phone.top().finish();
        phone.waitFor(MainContentActivity.class, 10000);
        assertTrue(phone.runUntil(() -> { synchronized (st) { return st.browses.get(st.browses.size() - 1).read; } }, 15000));

    }

    @Test
    public void nobodyViewedShowsTheServersMessage() {
        MainContentActivity main = startSignedIn(withPhoto(sServer.state, member("Ned", "male")));
        tab(main.mBottomNavigation, 1).performClick();
        // the empty row, on the tab's first display, with the listing's message
        assertTrue(phone.runUntil(() -> browseRow(main, "No one has visited your profile yet.") != null, 15000));
    }
}
