/*
 * Tests a conversation end to end against the test server. Messages are seeded with message(), and
 * the signed-in member opens the chat either through the chat tab's row or through
 * ChatSteps.openRow. Results are checked both on screen with ChatSteps.shows and in
 * sServer.state.messages. The tests cover sending, receiving by polling, loading older messages on
 * scroll-up, and the camera button without the photo right.
 */
package com.melvalor.app.chat;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A conversation opened from the chat tab: its messages, a sent text, the other's new message by polling. */
public class ConversationTest extends AppTestBase {

    @Test
    public void openSendAndReceiveByPolling() {
        State st = sServer.state;
        State.User alice = member("Alice", "female"), bob = member("Bob", "male");
        message(st, bob, alice, "Hi Alice, how are you?");
        MainContentActivity main = startSignedIn(alice);
        main.changeFunction(MainContentActivity.Function_Type_Chat);
        ChatMemberListFragment tab = ChatSteps.fragment(main, ChatMemberListFragment.class);
        RecyclerView rows = ChatSteps.list(tab);
        // Exactly one row is expected, because Bob's message is the only conversation Alice has.
        assertTrue(phone.runUntil(() -> rows.getAdapter().getItemCount() == 1 && ChatSteps.row(rows, 0) != null, 10000));
        ChatSteps.row(rows, 0).performClick();

        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        View screen = ChatSteps.list(ChatSteps.fragment(chat, ChatDetailFragment.class));
        assertTrue(phone.runUntil(() -> ChatSteps.shows(screen, "Hi Alice, how are you?"), 10000));

        EditText input = chat.findViewById(R.id.etChatInput);
        input.setText("Fine, thanks!");
        // The count is taken before the tap, so after sending, index before holds Alice's new
        // message.
        int before = st.messages.size();
        chat.findViewById(R.id.ivChatBtn).performClick();
        assertTrue(phone.runUntil(() -> st.messages.size() == before + 1, 10000));
        synchronized (st) {
            State.Msg last = st.messages.get(before);
            assertEquals(alice.pkey, last.from);
            assertEquals(bob.pkey, last.to);
            assertEquals("Fine, thanks!", last.message);
        }
        assertTrue(phone.runUntil(() -> ChatSteps.shows(screen, "Fine, thanks!"), 10000));
        // A successful send also clears the input field.
        assertEquals("", input.getText().toString());

        message(st, bob, alice, "Great to hear");
        // Advances the clock 16 seconds so the chat's polling fetches Bob's new message without
        // any user action.
        phone.step(16000);
        assertTrue(phone.runUntil(() -> ChatSteps.shows(screen, "Great to hear"), 10000));
    }

    @Test
    public void olderMessagesLoadWhenScrollingUp() {
        State st = sServer.state;
        State.User carol = member("Carol", "female"), dan = member("Dan", "male");
        for (int i = 0; i < 40; i++) message(st, i % 2 == 0 ? dan : carol, i % 2 == 0 ? carol : dan, "line " + i).date = String.format("2026-12-01 10:%02d:00", i);
        ChatDetailFragment chat = ChatSteps.openRow(phone, startSignedIn(carol), 0);
        RecyclerView list = ChatSteps.list(chat);
        assertEquals(30, list.getAdapter().getItemCount());
        assertTrue(ChatSteps.shows(ChatSteps.row(list, 29), "line 39"));

        list.scrollToPosition(0);
        // Scrolling to the top triggers LoadPreviousMsg, which adds the 10 older messages for a
        // total of 40.
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 40, 10000));
        assertTrue(sServer.calls.contains("/api/Chat/LoadPreviousMsg"));
        list.scrollToPosition(0);
        assertTrue(ChatSteps.shows(ChatSteps.row(list, 0), "line 0"));
    }

    @Test
    public void cameraWithoutThePhotoRightOpensThePlans() {
        State st = sServer.state;
        State.User erin = member("Erin", "female"), finn = member("Finn", "male");
        message(st, finn, erin, "Hello Erin");
        ChatDetailFragment chat = ChatSteps.openRow(phone, startSignedIn(erin), 0);
        // A fresh member starts at status 0, and with it the camera tap opens the plans as a popup
        // with a custom message instead of a picker.
        assertEquals(0, chat.mUploadPhotoRightStatus);

        chat.getActivity().findViewById(R.id.ivCameraBtn).performClick();
        PaymentPlanActivity plans = phone.waitFor(PaymentPlanActivity.class, 10000);
        assertTrue(plans.getIntent().getBooleanExtra("isPopup", false));
        assertEquals(5, plans.getIntent().getIntExtra("comeFrom", 0));
        assertEquals("Become VIP to send photos in chat.", plans.getIntent().getStringExtra("customMessage"));
    }
}
