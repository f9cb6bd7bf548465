/*
 * Drives a chat in which a system message carries a phone contact request: Quinn taps yes, types a
 * number into the phone popup and confirms, and the test then checks the server state. The request
 * is built under the state's lock, and its pkey is tied to Rob's message through the
 * "contactRequest:" systemMsg so that the chat row renders it as a request.
 */
package com.melvalor.app.chat;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.PhoneInputPopupActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A contact request inside a chat: sharing a phone that was never added asks for it, then shares it. */
public class ContactReplyTest extends AppTestBase {

    @Test
    public void sharingAnUnaddedPhoneAsksForItThenSharesIt() {
        State st = sServer.state;
        State.User quinn = member("Quinn", "female"), rob = member("Rob", "male");
        State.ContactRequest c = new State.ContactRequest();
        synchronized (st) {
            c.pkey = st.id(); c.from = rob.pkey; c.to = quinn.pkey; c.type = "phone"; c.date = State.now();
            st.contactRequests.add(c);
        }
        message(st, rob, quinn, "Rob would like to see your phone.").systemMsg = "contactRequest:" + c.pkey;
        RecyclerView list = ChatSteps.list(ChatSteps.openRow(phone, startSignedIn(quinn), 0));
        // Polls for up to 10000 ms until the adapter holds two items and row 1 is laid out,
        // because row 1 holds the btnYes button that is clicked next.
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 2 && ChatSteps.row(list, 1) != null, 10000));

        ChatSteps.row(list, 1).findViewById(R.id.btnYes).performClick();
        PhoneInputPopupActivity input = phone.waitFor(PhoneInputPopupActivity.class, 10000);
        ((EditText) input.findViewById(R.id.etInput)).setText("98765432");
        input.findViewById(R.id.btnConfirm).performClick();
        phone.waitFor(ChatDetailActivity.class, 10000);

        // The status is read under the state's lock because the server side writes it. "1" marks
        // the request as answered with a share, after which the request row leaves the list and
        // one item remains.
        assertTrue(phone.runUntil(() -> { synchronized (st) { return c.status.equals("1"); } }, 10000));
        assertEquals("98765432", quinn.contact.get("phone"));
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
    }
}
