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

import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The yes/no tab's menu switches cards to grid (saved on the stand-in) and back; a grid tap opens the profile. */
public class CardGridSwitchTest extends AppTestBase {

    @Test
    public void menuSwitchesToTheGridWhoseTapOpensTheProfile() {
        State st = sServer.state;
        State.User me = member("Tom", "male");
        MainContentActivity main = startSignedIn(me);
        tapTab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo);
        phone.step(300);
        View found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof YesNoSelectFragment) found = f.getView();
        View page = found;
        View deck = page.findViewById(R.id.yesno_parent);
        RecyclerView grid = page.findViewById(R.id.fragment_recycler_view);
        assertTrue(phone.runUntil(() -> deck.isShown() && !topCard(page.findViewById(R.id.frame)).isEmpty(), 15000));

        Toolbar bar = main.findViewById(R.id.my_toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_yesno, 0);
        assertTrue("saved as grid", phone.runUntil(() -> { synchronized (st) { return "grid".equals(me.settings.get("listingViewType")); } }, 10000));
        assertTrue(phone.runUntil(() -> grid.isShown() && grid.getChildCount() > 0, 10000));
        assertTrue(!deck.isShown());

        grid.getChildAt(0).findViewById(R.id.item_member_photo).performClick();
        MemberProfileActivity profile = phone.waitFor(MemberProfileActivity.class, 10000);
        State.User shown = st.userByRandomKey(profile.getIntent().getStringExtra("randomKey"));
        assertEquals("female", shown.gender);
        profile.finish();
        phone.waitFor(MainContentActivity.class, 10000);

        // And back to the cards.
        bar.getMenu().performIdentifierAction(R.id.action_yesno, 0);
        assertTrue(phone.runUntil(() -> { synchronized (st) { return "list".equals(me.settings.get("listingViewType")); } }, 10000));
        assertTrue(deck.isShown() && !grid.isShown());
    }
}
