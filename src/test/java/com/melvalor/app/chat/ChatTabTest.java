/*
 * Tests the chat tab's list of conversations against messages seeded in the server state. Messages
 * from three senders become three rows, expected in the reverse of the order they were seeded, so
 * the last sender is at position 0. Rows show the latest text, an unread count, a photo label and
 * mark, and a super-message mark. The tests then read all or delete one conversation through the
 * options menu and check both the rows and the server flags. A member with no messages sees the
 * empty view, whose button leads to the yes/no tab.
 */
package com.melvalor.app.chat;

import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat tab: conversations with their marks, read-all, removing one from its chat, and the empty view. */
public class ChatTabTest extends AppTestBase {

    @Test
    public void rowsShowLatestMessageMarksAndUnreadThenReadAll() {
        State st = sServer.state;
        State.User alice = member("Alice", "female"), bob = member("Bob", "male"), carl = member("Carl", "male"), dave = member("Dave", "male");
        // Seeded oldest first: rows 0, 1 and 2 are expected to be the last, second and first
        // sender.
        message(st, dave, alice, "Look").superMsg = true;
        message(st, carl, alice, "photo.jpg").type = "image";
        message(st, bob, alice, "Hi");
        message(st, bob, alice, "Are you there?");
        MainContentActivity main = startSignedIn(alice);
        main.changeFunction(MainContentActivity.Function_Type_Chat);
        ChatMemberListFragment tab = ChatSteps.fragment(main, ChatMemberListFragment.class);
        RecyclerView rows = ChatSteps.list(tab);
        // Waits until all three rows exist and the last one is laid out.
        assertTrue(phone.runUntil(() -> rows.getAdapter().getItemCount() == 3 && ChatSteps.row(rows, 2) != null, 10000));

        View bobRow = ChatSteps.row(rows, 0), carlRow = ChatSteps.row(rows, 1), daveRow = ChatSteps.row(rows, 2);
        assertTrue(ChatSteps.shows(bobRow, "Are you there?"));
        // Two unread messages from the last sender show a count of 2.
        assertTrue(ChatSteps.shows(bobRow, "2"));
        assertTrue(ChatSteps.shows(carlRow, "[Photo]"));
        assertEquals(View.VISIBLE, carlRow.findViewById(R.id.ivPhotoMessage).getVisibility());
        assertEquals(View.VISIBLE, daveRow.findViewById(R.id.ivSuperMessage).getVisibility());

        // Reading Bob's chat clears his count on the way back.
        bobRow.performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        // Waits for the listing request the chat makes, then runs the phone another 500 ms before
        // going back.
        phone.runUntil(() -> sServer.calls.contains("/api/Chat/Listing"), 10000);
        phone.step(500);
        chat.onBackPressed();
        phone.waitFor(MainContentActivity.class, 10000);
        // The same list object is reused; back on the main screen, its first row no longer shows
        // the count.
        assertFalse(ChatSteps.shows(ChatSteps.row(rows, 0), "2"));

        // Read all: every message on the server is read and no count or super mark is left.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_read_all));
        phone.tap("OK");
        // No message addressed to this member may still be unread on the server.
        assertTrue(phone.runUntil(() -> { synchronized (st) { return st.messages.stream().noneMatch(m -> m.to.equals(alice.pkey) && !m.read); } }, 10000));
        // Lays the list out again until the super mark view is gone. findViewById must return
        // null, so the view has to be removed, not just hidden.
        phone.runUntil(() -> ChatSteps.row(rows, 2) != null && ChatSteps.row(rows, 2).findViewById(R.id.ivSuperMessage) == null, 10000);
        assertTrue(ChatSteps.row(rows, 2).findViewById(R.id.ivSuperMessage) == null);
    }

    @Test
    public void deletingAConversationInItsMenuRemovesTheRow() {
        State st = sServer.state;
        State.User erin = member("Erin", "female"), finn = member("Finn", "male"), gil = member("Gil", "male");
        message(st, gil, erin, "Hey from Gil");
        message(st, finn, erin, "Hey from Finn");
        MainContentActivity main = startSignedIn(erin);
        ChatSteps.openRow(phone, main, 0);
        ChatDetailActivity chat = (ChatDetailActivity) phone.top();
        // Uses the real item from the chat's options menu, as the shadow records it.
        chat.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(chat).getOptionsMenu().findItem(R.id.action_delete));
        phone.tap("OK");
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "The chat has been removed.") != null, 10000));
        phone.tap("OK");
        phone.tap("Cancel"); // no report
        phone.waitFor(MainContentActivity.class, 10000);

        RecyclerView rows = ChatSteps.list(ChatSteps.fragment(main, ChatMemberListFragment.class));
        // Only the other conversation is left.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(ChatSteps.shows(ChatSteps.row(rows, 0), "Hey from Gil"));
        synchronized (st) {
            // The deleted sender's messages stay on the server, hidden for the recipient.
            assertTrue(st.messages.stream().filter(m -> m.from.equals(finn.pkey)).allMatch(m -> m.hiddenForTo));
        }
    }

    @Test
    public void emptyTabShowsItsViewAndSendsToYesNo() {
        MainContentActivity main = startSignedIn(member("Hana", "female"));
        main.changeFunction(MainContentActivity.Function_Type_Chat);
        View view = ChatSteps.fragment(main, ChatMemberListFragment.class).getView();
        // Waits for the empty view to appear when the member has no conversations.
        assertTrue(phone.runUntil(() -> view.findViewById(R.id.rlEmptyView).getVisibility() == View.VISIBLE, 10000));
        assertTrue(ChatSteps.shows(view, "No conversations yet"));
        view.findViewById(R.id.btnSendMsg).performClick();
        phone.step(500);
        // The send button switches the pager to the yes/no page.
        assertEquals(MainContentActivity.Function_Type_YesNo, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
