/*
 * Checks that the yes/no tab's toolbar item switches the page between the card deck and a grid,
 * that the choice is stored as listingViewType ("grid" or "list") in the signed-in member's
 * settings on the server state, that a tap in the grid opens a member profile, and that a fresh
 * MainContentActivity for the same member opens in the stored view. Each step waits with runUntil
 * or waitFor before it asserts, and the settings are read under the state's own lock.
 */
package com.melvalor.app.yesno;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.yesno.YesNoSelectFragment;
import com.melvalor.server.State;

import org.junit.Test;

import static com.melvalor.app.main.MainTestSupport.*;
import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The yes/no tab's menu switches cards to grid (saved on the stand-in) and back; a grid tap opens the profile;
 * the next start opens the tab in the saved view.
 */
public class CardGridSwitchTest extends AppTestBase {

    /**
     * Clicks the tab, steps 300 ms so the fragment can attach, then scans every attached fragment
     * and returns the view of the last YesNoSelectFragment found; with none it returns null and
     * the caller's findViewById fails.
     */
    private View openYesNoTab(MainContentActivity main) {
        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        phone.step(300);
        View found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof YesNoSelectFragment) found = f.getView();
        return found;
    }

    @Test
    public void menuSwitchesToTheGridWhoseTapOpensTheProfile() {
        State st = sServer.state;
        State.User me = member("Tom", "male");
        MainContentActivity main = startSignedIn(me);
        View page = openYesNoTab(main);
        View deck = page.findViewById(R.id.yesno_parent);
        RecyclerView grid = page.findViewById(R.id.fragment_recycler_view);
        // Waits until the deck is shown with a non-empty top card, so the listing has loaded
        // before the view is switched.
        assertTrue(phone.runUntil(() -> deck.isShown() && !topCard(page.findViewById(R.id.frame)).isEmpty(), 15000));

        Toolbar bar = main.findViewById(R.id.my_toolbar);
        // Runs the toolbar item's action as a tap would; the same item is used again further down
        // to switch back, so it toggles both ways.
        bar.getMenu().performIdentifierAction(R.id.action_yesno, 0);
        // The setting is written outside the test thread, so it is read under the same lock on st.
        assertTrue("saved as grid", phone.runUntil(() -> { synchronized (st) { return "grid".equals(me.settings.get("listingViewType")); } }, 10000));
        assertTrue(phone.runUntil(() -> grid.isShown() && grid.getChildCount() > 0, 10000));
        assertTrue(!deck.isShown());

        grid.getChildAt(0).findViewById(R.id.item_member_photo).performClick();
        MemberProfileActivity profile = phone.waitFor(MemberProfileActivity.class, 10000);
        // The profile's "randomKey" extra is mapped back to the server user; the assertion expects
        // the first grid member shown to the male signed-in member to be female.
        State.User shown = st.userByRandomKey(profile.getIntent().getStringExtra("randomKey"));
        assertEquals("female", shown.gender);
        profile.finish();
        phone.waitFor(MainContentActivity.class, 10000);

        // The next start opens the tab in the grid.
        main.finish();
        // Lets the finished activity go before a new one starts, so the next start has to read the
        // view type afresh.
        phone.step(500);
        MainContentActivity again = startSignedIn(me);
        View page2 = openYesNoTab(again);
        RecyclerView grid2 = page2.findViewById(R.id.fragment_recycler_view);
        assertTrue(phone.runUntil(() -> grid2.isShown() && grid2.getChildCount() > 0, 10000));
        assertTrue(!page2.findViewById(R.id.yesno_parent).isShown());

        // And back to the cards.
        ((Toolbar) again.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_yesno, 0);
        assertTrue(phone.runUntil(() -> { synchronized (st) { return "list".equals(me.settings.get("listingViewType")); } }, 10000));
        // Checked at once after the setting is saved, expecting the page to have switched by then.
        assertTrue(page2.findViewById(R.id.yesno_parent).isShown() && !grid2.isShown());
    }
}
