/*
 * Checks the matched list from end to end: two mutual yeses (Bella, Cathy), one one-way yes (Emma)
 * and one message from Bella are put into the server state, then the test waits for the toolbar's
 * matched badge to read "2", opens the list, checks its header and rows, opens Bella's chat and
 * finally checks that the badge is hidden once the member is back on the main screen.
 * BadgeReloadHelper.sStopReloadBadge is cleared after each return to the main screen so that badge
 * reloads go on.
 */
package com.melvalor.app.yesno;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.matchedMember.ChatMatchedMemberListActivity;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.server.State;

import org.junit.Test;

import java.util.List;

import static com.melvalor.app.main.MainTestSupport.*;
import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The matched list: the "matched" badge on the main screen, the members who said yes back with unread marks, a tap to chat. */
public class MatchedListTest extends AppTestBase {

    @Test
    public void matchedBadgeOpensTheListWhoseRowOpensTheChat() {
        State st = sServer.state;
        // Removes the "*" answers so that only the answers set below count; otherwise seeded
        // members would add matches and the badge would not read "2".
        noEagerLikers(st);
        State.User me = member("Tom", "male"), bella = st.userByName("Bella"), cathy = st.userByName("Cathy");
        // A yes in both directions makes a match, giving two: Bella and Cathy.
        for (State.User u : new State.User[]{bella, cathy}) { says(st, u, me, true); says(st, me, u, true); }
        says(st, st.userByName("Emma"), me, true); // said yes, not matched
        // The message is added under the state's lock; from Bella to Tom, it gives Bella's row one
        // unread message.
        synchronized (st) {
            State.Msg m = new State.Msg();
            m.pkey = st.id(); m.from = bella.pkey; m.to = me.pkey; m.message = "Hi Tom"; m.date = State.now();
            st.messages.add(m);
        }
        MainContentActivity main = startSignedIn(me);
        BadgeReloadHelper.sStopReloadBadge = false; // Phone's early state save counts as going to the background

        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        Toolbar bar = main.findViewById(R.id.my_toolbar);
        // "2" counts Bella and Cathy only, since Emma's yes is one-way; the long timeout leaves
        // room for the badge to reload.
        assertTrue("matched badge", phone.runUntil(() -> {
            Menu menu = bar.getMenu();
            return menu.findItem(R.id.action_matched) != null && menu.findItem(R.id.action_matched).isVisible()
                    && "2".equals(((TextView) menu.findItem(R.id.action_matched).getActionView().findViewById(R.id.txtBadge)).getText().toString());
        }, 40000));
        bar.getMenu().findItem(R.id.action_matched).getActionView().performClick();
        ChatMatchedMemberListActivity list = phone.waitFor(ChatMatchedMemberListActivity.class, 10000);

        RecyclerView rv = list.findViewById(R.id.fragment_recycler_view);
        // Three rows: a header row and the two matched members; Emma has no row.
        assertTrue(phone.runUntil(() -> rv.getChildCount() == 3, 15000));
        // The header is matched_list_title formatted with the count 2.
        assertEquals(list.getString(R.string.matched_list_title, 2), Phone.visibleTexts(rv.getChildAt(0)).get(0));
        View bellaRow = null;
        // The two member rows can come in either order, so each row is recognised by the name its
        // first visible text starts with.
        for (int i = 1; i < 3; i++) {
            List<String> texts = Phone.visibleTexts(rv.getChildAt(i));
            boolean isBella = texts.get(0).startsWith("Bella");
            assertTrue(isBella || texts.get(0).startsWith("Cathy"));
            // The unread mark: Bella's one message.
            assertEquals(isBella, texts.contains("1"));
            if (isBella) bellaRow = rv.getChildAt(i);
        }
        bellaRow.performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        // The chat is opened for Bella, identified by her randomKey.
        assertEquals(bella.randomKey, chat.getIntent().getStringExtra("randomKey"));

        // Back on the main screen the matches are no longer new: the icon stays, its badge goes.
        chat.finish();
        phone.waitFor(ChatMatchedMemberListActivity.class, 10000).finish();
        phone.waitFor(MainContentActivity.class, 10000);
        // Leaving for the list and the chat may set the flag again, so it is cleared before
        // waiting for the badge to refresh.
        BadgeReloadHelper.sStopReloadBadge = false;
        // The matched item stays visible; the badge only has to stop being VISIBLE, so either GONE
        // or INVISIBLE passes.
        assertTrue(phone.runUntil(() -> bar.getMenu().findItem(R.id.action_matched).isVisible() && ((TextView) bar.getMenu().findItem(R.id.action_matched)
                .getActionView().findViewById(R.id.txtBadge)).getVisibility() != View.VISIBLE, 40000));
    }
}
