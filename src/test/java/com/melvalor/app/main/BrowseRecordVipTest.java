/*
 * Sets up a VIP member with a photo and browse records on the server, then opens the second bottom
 * tab, where the member's viewers are listed. One test checks that a viewer's row is unlocked and
 * leads to that member's profile and chat, each matched by the randomKey extra. The other seeds 25
 * viewers and checks that the list loads 20 at a time after a header row. It also checks that
 * tapping the shown tab again scrolls back to the top.
 */
package com.melvalor.app.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Who viewed me (the browse-record tab) for a VIP: plain rows that open the profile and the chat. */
public class BrowseRecordVipTest extends AppTestBase {

    @Test
    public void rowsOpenProfileAndChat() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Vic", "male"));
        // The VIP expiry is written under the state lock before sign-in, so the member counts as
        // VIP from the first listing on.
        synchronized (st) { me.vipExpireDate = "2099-06-15 12:00:00"; }
        State.User diana = st.userByName("Diana");
        view(st, diana, me);
        MainContentActivity main = startSignedIn(me);
        tab(main.mBottomNavigation, 1).performClick();

        assertTrue(phone.runUntil(() -> browseRow(main, "Diana") != null, 15000));
        assertTrue(browseRow(main, "Diana").findViewById(R.id.btnBecomeVIP).getVisibility() != View.VISIBLE);
        View page = (View) browseRow(main, "Diana").getParent().getParent().getParent(); // list, pull-to-refresh, the tab's page
        assertEquals(View.GONE, page.findViewById(R.id.tvUnreadNum).getVisibility()); // a VIP sees no locked count
        assertFalse(((TextView) page.findViewById(R.id.tvDesc)).getText().toString().contains("Nobody")); // the header agrees with the rows
        browseRow(main, "Diana").performClick();
        // The profile screen is matched to Diana by the randomKey extra it was started with, not
        // by what it shows.
        assertEquals(diana.randomKey, phone.waitFor(MemberProfileActivity.class, 10000).getIntent().getStringExtra("randomKey"));
        phone.top().finish();
        phone.waitFor(MainContentActivity.class, 10000);
        // Stepping after the return lets the tab's list settle, so the row is found again before
        // its chat button is pressed.
        phone.step(200);
        browseRow(main, "Diana").findViewById(R.id.item_btn_chat).performClick();
        assertEquals(diana.randomKey, phone.waitFor(ChatDetailActivity.class, 10000).getIntent().getStringExtra("randomKey"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Val", "male"));
        synchronized (st) { me.vipExpireDate = "2099-06-15 12:00:00"; }
        // Two-digit names matter because browseRow matches contained text: "Viewer 1" would also
        // match "Viewer 10" to "Viewer 19", while "Viewer 01" matches only itself.
        for (int i = 1; i <= 25; i++) view(st, member(String.format("Viewer %02d", i), "female"), me);
        MainContentActivity main = startSignedIn(me);
        tab(main.mBottomNavigation, 1).performClick();
        // Viewer 25 is added last and is expected on the first page, so the listing runs newest
        // first.
        assertTrue(phone.runUntil(() -> browseRow(main, "Viewer 25") != null, 15000));
        RecyclerView list = (RecyclerView) browseRow(main, "Viewer 25").getParent();
        // 21 items: 1 header plus a first page of 20 viewers, leaving 5 unloaded.
        assertEquals(21, list.getAdapter().getItemCount()); // the header and the first 20
        list.scrollToPosition(20);
        // Scrolling to position 20, the last loaded row, must fetch the next page: 1 header + 25
        // viewers gives 26 items.
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 26, 15000));
        list.scrollToPosition(25);
        // Viewer 01 is the oldest, so it sits only on the second page and shows that the new rows
        // were bound.
        assertTrue(phone.runUntil(() -> browseRow(main, "Viewer 01") != null, 5000));

        // Tapping the shown tab again scrolls back to the top.
        tab(main.mBottomNavigation, 1).performClick();
        // Position 0 is the header, so the list must be back at its very first item.
        assertTrue(phone.runUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0, 5000));
    }
}
