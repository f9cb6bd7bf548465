/*
 * Drives the chat screen's menu actions and two special kinds of message against the server state.
 * Each test seeds messages from another member and opens the conversation as the recipient through
 * ChatSteps.openRow. It then acts on the fragment directly with fake menu items, or on row views.
 * Results are checked by polling the server state under its lock and by looking for popups through
 * Phone. The block item toggles: the first use blocks, the second unblocks, and the notice on the
 * chat screen follows it.
 */
package com.melvalor.app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.server.State;

import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's menu: blocking the member and unblocking, then deleting the conversation; a locked message leads to the plans; the system chat to comments. */
public class ChatMenuTest extends AppTestBase {

    @Test
    public void blockThenDeleteFromTheMenu() {
        State st = sServer.state;
        State.User sue = member("Sue", "female"), rob = member("Rob", "male");
        State.Msg m = message(st, rob, sue, "Hi Sue");
        ChatDetailFragment chat = ChatSteps.openRow(phone, startSignedIn(sue), 0);
        RecyclerView list = ChatSteps.list(chat);
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));

        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_block));
        phone.step(200);
        phone.tap("OK");
        // The block shows up on the server only after the app's request completes, so the block
        // list is polled under the lock.
        assertTrue(phone.runUntil(() -> { synchronized (st) { return sue.blocked.contains(rob.pkey); } }, 10000));
        // Confirming the block leads to a popup naming the member, and a further dialog follows
        // after it.
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "Rob is blocked.") != null, 10000));
        phone.tap("OK");
        phone.tap("Cancel"); // no full report
        assertTrue(Phone.findText(chat.getActivity().getWindow().getDecorView(), "You have blocked this member.") != null);

        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_block)); // now the menu unblocks
        phone.step(200);
        phone.tap("OK");
        // The second use of the same item removes the key from the block list.
        assertTrue(phone.runUntil(() -> { synchronized (st) { return !sue.blocked.contains(rob.pkey); } }, 10000));
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        phone.tap("OK");
        // Once the member is unblocked, the notice has gone from the chat screen.
        assertTrue(Phone.findText(chat.getActivity().getWindow().getDecorView(), "You have blocked this member.") == null);

        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        phone.step(200);
        phone.tap("OK");
        // Deleting marks the message hidden for its recipient on the server; it stays in the
        // message list.
        assertTrue(phone.runUntil(() -> { synchronized (st) { return m.hiddenForTo; } }, 10000));
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "The chat has been removed.") != null, 10000));
        phone.tap("OK");
        phone.tap("Cancel");
        // The chat screen closes: the fragment is either detached from its activity or the
        // activity is finishing.
        assertTrue(phone.runUntil(() -> chat.getActivity() == null || chat.getActivity().isFinishing(), 10000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLockedMessageOpensThePaymentPlans() {
        State st = sServer.state;
        State.User amy = member("Amy", "female"), ben = member("Ben", "male");
        // Two messages from the same sender: one locked, and one carrying an action link and
        // action text.
        message(st, ben, amy, "A secret").locked = true;
        State.Msg notice = message(st, ben, amy, "Tips for your profile");
        notice.actionURL = "/photo";
        notice.actionText = "Tips";
        RecyclerView list = ChatSteps.list(ChatSteps.openRow(phone, startSignedIn(amy), 0));
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 2 && ChatSteps.row(list, 1) != null, 10000));

        // A row that showed the lock, reused for the admin notice as the list recycles rows, shows the notice alone.
        int locked = ChatSteps.row(list, 0).findViewById(R.id.alert_layout).getVisibility() == View.VISIBLE ? 0 : 1;
        // locked is the position, 0 or 1, of the row whose lock panel is visible, and 1 - locked
        // is the notice. The lookup exists because the test does not fix the order of the two
        // rows.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds one holder of the locked row's type and binds it first to the locked message and
        // then to the notice, as recycling would. A bind that only ever shows the lock panel, and
        // never hides it, leaves it visible and fails the check.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(locked));
        adapter.bindViewHolder(reused, locked);
        adapter.bindViewHolder(reused, 1 - locked);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.alert_layout).getVisibility());

        // Tapping the lock panel opens the plans as a popup that carries the sender's name.
        ChatSteps.row(list, locked).findViewById(R.id.alert_layout).performClick();
        PaymentPlanActivity plans = phone.waitFor(PaymentPlanActivity.class, 10000);
        assertTrue(plans.getIntent().getBooleanExtra("isPopup", false));
        assertEquals("Ben", plans.getIntent().getStringExtra("username"));
    }

    @Test
    public void theSystemChatOffersCommentsInsteadOfInput() {
        State st = sServer.state;
        State.User cara = member("Cara", "female"), system;
        // The new user is removed from the users map before its key changes to "0", because the
        // map is keyed by the old key. It is then stored again under "0" and named, so that its
        // message opens as the system chat.
        synchronized (st) { system = st.newUser(); st.users.remove(system.pkey); system.pkey = "0"; system.name = "Melvalor"; st.users.put("0", system); }
        message(st, system, cara, "Welcome to Melvalor!");
        ChatDetailFragment chat = ChatSteps.openRow(phone, startSignedIn(cara), 0);
        RecyclerView list = ChatSteps.list(chat);
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        android.view.View a = chat.getActivity().getWindow().getDecorView();
        // isShown is true only if the comment button and all of its parents are visible.
        assertTrue(phone.runUntil(() -> a.findViewById(R.id.btnUserComment).isShown(), 10000));

        a.findViewById(R.id.btnUserComment).performClick();
        // Opening comments passes comeFrom 4; -1 is the default used when the extra is missing.
        assertEquals(4, phone.waitFor(UserCommentActivity.class, 10000).getIntent().getIntExtra("comeFrom", -1));
    }
}
