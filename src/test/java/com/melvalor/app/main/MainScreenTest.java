package com.melvalor.app.main;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.matchedMember.ChatMatchedMemberListActivity;
import com.melvalor.app.content.activity.search.SearchMemberActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its four tabs with their lists, the tab badges, the menu icons and Back twice. */
public class MainScreenTest extends AppTestBase {

    private boolean shows(String part) {
        for (String t : Phone.visibleTexts(phone.top().getWindow().getDecorView())) if (t.contains(part)) return true;
        return false;
    }

    @Test
    public void tabsListsBadgesMenuAndBack() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Tom", "male"));
        State.User bella = st.userByName("Bella"), cathy = st.userByName("Cathy"), fiona = st.userByName("Fiona");
        says(st, bella, me, true);                       // likes me: yes/no badge
        says(st, cathy, me, true);
        says(st, me, cathy, true);                       // a match: the matched icon
        message(st, fiona, me, "Hello Tom");             // an unread chat: chat badge
        MainContentActivity main = startSignedIn(me);
        keepBadgesReloading();
        TextView title = main.findViewById(R.id.my_toolbar_title);

        // Browse-record tab: who viewed me, from /api/BrowseRecord/Listing.
        tab(main.mBottomNavigation, 1).performClick();
        assertEquals(main.getString(R.string.tab_yesno_grid), title.getText().toString());
        assertTrue(phone.runUntil(() -> sServer.calls.contains("/api/BrowseRecord/Listing"), 15000));
        // Yes/no tab: the members from /api/YesNo/Listing, answered ones left out.
        tab(main.mBottomNavigation, 2).performClick();
        assertEquals(main.getString(R.string.tab_yesno), title.getText().toString());
        assertTrue("deck shows members", phone.runUntil(() -> shows("Bella"), 15000));
        assertFalse(shows("Cathy"));
        // Chat tab: the partner from /api/Chat/MemberListing.
        tab(main.mBottomNavigation, 3).performClick();
        assertTrue("chat list shows Fiona", phone.runUntil(() -> shows("Fiona"), 15000));
        tab(main.mBottomNavigation, 0).performClick();
        assertTrue(sServer.calls.contains("/api/ContactInfo/Listing"));

        // Badges from the unread counts: one member likes me, one unread message.
        assertTrue("badges", phone.runUntil(() -> "1".equals(badge(main.mBottomNavigation, 2)) && "1".equals(badge(main.mBottomNavigation, 3)), 40000));

        // Yes/no tab: matched icon (one unread match) opens the matched list.
        tab(main.mBottomNavigation, 2).performClick();
        phone.step(300);
        Menu menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_matched).isVisible());
        assertEquals("1", ((TextView) menu.findItem(R.id.action_matched).getActionView().findViewById(R.id.txtBadge)).getText().toString());
        menu.findItem(R.id.action_matched).getActionView().performClick();
        phone.waitFor(ChatMatchedMemberListActivity.class, 10000).finish();
        phone.waitFor(MainContentActivity.class, 10000);

        // Search icon opens the search screen.
        menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        main.onOptionsItemSelected(menu.findItem(R.id.action_search));
        phone.waitFor(SearchMemberActivity.class, 10000).finish();
        phone.waitFor(MainContentActivity.class, 10000);

        // Back once: a toast; Back again within 2 s: the home screen.
        int outside = phone.outside.size();
        main.onBackPressed();
        assertEquals(main.getString(R.string.Alert_Message_Close_App), ShadowToast.getTextOfLatestToast());
        phone.step(100);
        assertEquals(outside, phone.outside.size());
        main.onBackPressed();
        phone.step(100);
        assertEquals(outside + 1, phone.outside.size());
        assertTrue(phone.outside.get(outside).hasCategory(Intent.CATEGORY_HOME));
    }
}
