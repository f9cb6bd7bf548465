/*
 * Checks a mutual yes: Bella has already said yes to Tom, so his right swipe on her card (the
 * first card, as the test expects) must record a match on the server state and open
 * ChatRecommendActivity, whose member list names Bella and whose chat button opens
 * ChatDetailActivity for her randomKey.
 */
package com.melvalor.app.yesno;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatRecommendActivity;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;
import com.melvalor.server.State;

import org.junit.Test;

import static com.melvalor.app.main.MainTestSupport.*;
import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A yes to a member who said yes: the stand-in records the match, the matched popup leads to the chat. */
public class MutualYesTest extends AppTestBase {

    @Test
    public void yesBackShowsTheMatchedPopupWhoseButtonOpensTheChat() {
        State st = sServer.state;
        // Drops the seeded "*" answers so that Bella's yes is the only one made to Tom.
        noEagerLikers(st);
        State.User me = member("Tom", "male"), bella = st.userByName("Bella");
        says(st, bella, me, true);
        MainContentActivity main = startSignedIn(me);

        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        SwipeFlingAdapterView deck = main.findViewById(R.id.frame);
        // Who said yes comes first.
        assertTrue(phone.runUntil(() -> topCard(deck).startsWith("Bella"), 15000));
        // A right swipe is a yes; with Bella's earlier yes it completes the match.
        swipe(deck, true);

        ChatRecommendActivity popup = phone.waitFor(ChatRecommendActivity.class, 20000);
        // Once the popup is open, the server state is expected to hold the match already.
        assertTrue(st.matched(me.pkey, bella.pkey));
        assertTrue(phone.runUntil(() -> Phone.visibleTexts(popup.findViewById(R.id.rvMembers)).toString().contains("Bella"), 5000));
        popup.findViewById(R.id.btnChat).performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        assertEquals(bella.randomKey, chat.getIntent().getStringExtra("randomKey"));
    }
}
