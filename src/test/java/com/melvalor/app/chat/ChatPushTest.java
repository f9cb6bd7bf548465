/*
 * Checks how the app reacts to a chat push delivered through push. While the conversation is open,
 * a push from its member makes the new message appear within 2 s. While the main screen is
 * showing, a push with text shows a bar, and tapping it opens that member's chat.
 */
package com.melvalor.app.chat;

import android.view.View;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat pushes as FCM hands them to the app: the open chat reloads; another chat's push shows the top bar that opens it. */
public class ChatPushTest extends AppTestBase {

    @Test
    public void aPushReloadsTheOpenChatAtOnce() {
        State st = sServer.state;
        State.User olga = member("Olga", "female"), paul = member("Paul", "male");
        message(st, paul, olga, "First");
        View list = ChatSteps.list(ChatSteps.openRow(phone, startSignedIn(olga), 0));
        message(st, paul, olga, "Second, pushed");
        // A push with no text, from the member whose chat is open.
        push(paul, null);
        // Well before the 15 s poll.
        assertTrue(phone.runUntil(() -> ChatSteps.shows(list, "Second, pushed"), 2000));
    }

    @Test
    public void aPushForAnotherChatShowsTheTopBarThatOpensIt() {
        State st = sServer.state;
        State.User rita = member("Rita", "female"), sam = member("Sam", "male");
        message(st, sam, rita, "Are you free tonight?");
        MainContentActivity main = startSignedIn(rita);
        push(sam, "Are you free tonight?");
        phone.step(300);
        View text = Phone.findText(main.getWindow().getDecorView(), "Are you free tonight?");
        while (text != null && !text.hasOnClickListeners()) text = (View) text.getParent();
        text.performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        // The opened chat is keyed by the sender's randomKey.
        assertEquals(sam.randomKey, chat.getIntent().getStringExtra("randomKey"));
        View list = ChatSteps.list(ChatSteps.fragment(chat, ChatDetailFragment.class));
        assertTrue(phone.runUntil(() -> ChatSteps.shows(list, "Are you free tonight?"), 10000));
    }
}
