package com.melvalor.app.main;

import android.view.View;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Who viewed me (the browse-record tab) for a VIP: plain rows that open the profile and the chat. */
public class BrowseRecordVipTest extends AppTestBase {

    private static void view(State st, State.User viewer, State.User viewed) {
        synchronized (st) {
            State.Browse b = new State.Browse();
            b.viewer = viewer.pkey;
            b.viewed = viewed.pkey;
            b.date = State.now();
            st.browses.add(b);
        }
    }

    /** The member row of the browse list whose name contains name. */
    private static View row(MainContentActivity main, String name) {
        View v = find(main.getWindow().getDecorView(), name);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    @Test
    public void rowsOpenProfileAndChat() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Vic", "male"));
        synchronized (st) { me.vipExpireDate = "2099-06-15 12:00:00"; }
        State.User diana = st.userByName("Diana");
        view(st, diana, me);
        MainContentActivity main = startSignedIn(me);
        tab(main.mBottomNavigation, 1).performClick();

        assertTrue(phone.runUntil(() -> row(main, "Diana") != null, 15000));
        assertTrue(row(main, "Diana").findViewById(R.id.btnBecomeVIP).getVisibility() != View.VISIBLE);
        row(main, "Diana").performClick();
        assertEquals(diana.randomKey, phone.waitFor(MemberProfileActivity.class, 10000).getIntent().getStringExtra("randomKey"));
        phone.top().finish();
        phone.waitFor(MainContentActivity.class, 10000);
        phone.step(200);
        row(main, "Diana").findViewById(R.id.item_btn_chat).performClick();
        assertEquals(diana.randomKey, phone.waitFor(ChatDetailActivity.class, 10000).getIntent().getStringExtra("randomKey"));
    }
}
