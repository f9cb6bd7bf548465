package com.melvalor.app.yesno;

import android.view.View;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;
import com.melvalor.server.State;

import org.junit.Test;


import static com.melvalor.app.main.MainTestSupport.*;
import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The yes/no tab: a deck of members; swipes answer through the stand-in, the deck tops up, the daily limit leads to payment. */
public class YesNoDeckTest extends AppTestBase {

    @Test
    public void swipesAnswerToppingUpUntilTheDailyLimitLeadsToPayment() {
        State st = sServer.state;
        noEagerLikers(st);
        for (String n : new String[]{"Gina", "Hana", "Iris", "Jade"}) withPhoto(st, member(n, "female"));
        st.dailyYesNoLimit = 3;
        State.User me = member("Tom", "male");
        MainContentActivity main = startSignedIn(me);

        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        SwipeFlingAdapterView deck = main.findViewById(R.id.frame);
        assertTrue("cards from the stand-in", phone.runUntil(() -> !topCard(deck).isEmpty(), 15000));
        assertEquals(10, deck.getAdapter().getCount());
        int listings = count("/api/YesNo/Listing");

        // Yes, no, yes, yes: sent in one batch of answers after the helper's interval.
        State.User[] answered = new State.User[4];
        boolean[] yes = {true, false, true, true};
        for (int i = 0; i < 4; i++) {
            answered[i] = st.userByName(topCard(deck).split(",")[0].trim());
            swipe(deck, yes[i]);
            phone.step(500);
        }
        assertEquals(6, deck.getAdapter().getCount());
        assertTrue("answers sent", phone.runUntil(() -> answer(st, me, answered[3]) != null, 15000));
        assertTrue(sServer.calls.contains("/api/YesNo/ClickYesNoList"));
        for (int i = 0; i < 4; i++) assertEquals(yes[i], answer(st, me, answered[i]));
        // The stack ran low: the next cards were asked for.
        assertTrue(count("/api/YesNo/Listing") > listings);

        // A fourth yes is over the limit of 3: the card comes back and the code's popup offers VIP.
        String top = topCard(deck);
        swipe(deck, true);
        assertTrue("limit popup", phone.runUntil(() -> Phone.popup() != null, 10000));
        assertNotNull(Phone.findText(Phone.popup(), main.getString(R.string.yes_no_check_right_alert_title)));
        assertTrue(phone.runUntil(() -> top.equals(topCard(deck)), 5000));
        assertEquals(null, answer(st, me, st.userByName(top.split(",")[0].trim())));
        phone.tap(main.getString(R.string.yes_no_alert_become_vip_title));
        waitFor(PaymentPlanActivity.class);
    }
}
