/*
 * Tests the coins-paid quota popup for a super message and the rating popups after sign-in.
 * openQuotaPopup gives Sue 25 coins and a message from Rob, opens that chat and taps the super
 * message button. It stores Sue and the chat fragment in fields that both quota tests read
 * afterwards. The rating test queues popup 23 for Amy, picks the fifth star through touch events,
 * and checks the rating record sent from the store popup.
 */
package com.melvalor.app.chat;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopup;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.app.content.activity.rating.RatingPopupActivity;
import com.melvalor.app.content.activity.rating.ToPlayStoreRatingPopupActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quota popup that a super message asks for, paid with coins; the rating popups after sign-in. */
public class QuotaRatingTest extends AppTestBase {

    /**
     * Set by openQuotaPopup, so it is only valid in a test that has called it first.
     */
    private State.User mSue;
    private ChatDetailFragment mChat;

    /** Sue (25 coins) opens Rob's chat and taps "super message": the quota popup, once its actions show. */
    private PurchaseQuotaPopup openQuotaPopup() {
        mSue = member("Sue", "female");
        State.User rob = member("Rob", "male");
        synchronized (sServer.state) { mSue.points = 25; }
        message(sServer.state, rob, mSue, "Hi Sue");
        mChat = ChatSteps.openRow(phone, startSignedIn(mSue), 0);
        mChat.getActivity().findViewById(R.id.layout_superMessage).performClick();
        PurchaseQuotaPopup quota = phone.waitFor(PurchaseQuotaPopup.class, 10000);
        // Waits until row 2 is bound, since the tests tap rows 0 and 2 of the popup's action list.
        assertTrue(phone.runUntil(() -> ChatSteps.row(quota.findViewById(R.id.popup_recycler_view), 2) != null, 10000));
        return quota;
    }

    @Test
    public void superMessagePaidThroughTheQuotaPopup() {
        State st = sServer.state;
        PurchaseQuotaPopup quota = openQuotaPopup();
        View a = mChat.getActivity().getWindow().getDecorView();
        // The subtitle combines the 20-coin price with Sue's 25 coins.
        assertEquals("It costs 20 coins. You have 25.", ((TextView) quota.findViewById(R.id.tvSubDesc)).getText().toString());
        ChatSteps.row(quota.findViewById(R.id.popup_recycler_view), 0).performClick(); // "Use 20 coins"
        // Paying closes the popup and sets mIsUseSuperMsg, which marks the next sent message as
        // super.
        assertTrue(phone.runUntil(() -> quota.isDestroyed(), 10000));
        assertTrue(mChat.mIsUseSuperMsg);

        ((EditText) a.findViewById(R.id.etChatInput)).setText("Notice me!");
        a.findViewById(R.id.ivChatBtn).performClick();
        // Reads the newest message under the lock and requires both the typed text and the
        // superMsg flag.
        assertTrue(phone.runUntil(() -> { synchronized (st) { State.Msg m = st.messages.get(st.messages.size() - 1); return m.message.equals("Notice me!") && m.superMsg; } }, 10000));
    }

    @Test
    public void dontAskAgainSkipsTheQuotaPopup() {
        PurchaseQuotaPopup quota = openQuotaPopup();
        View a = mChat.getActivity().getWindow().getDecorView();
        ChatSteps.row(quota.findViewById(R.id.popup_recycler_view), 2).performClick(); // "Don't ask again"
        // The choice is stored as "true" under hideSuperMsgPrompt in Sue's server-side settings.
        assertTrue(phone.runUntil(() -> quota.isDestroyed() && "true".equals(mSue.settings.get("hideSuperMsgPrompt")), 10000));
        phone.step(1000); // the popup's one-second guard against showing twice runs out

        a.findViewById(R.id.layout_superMessage).performClick(); // now paid at once
        assertTrue(phone.runUntil(() -> mChat.mIsUseSuperMsg, 10000));
        // No popup on top confirms that the stored choice skipped it.
        assertFalse(phone.top() instanceof PurchaseQuotaPopup);
    }

    @Test
    public void fiveStarsLeadToTheStoreRatingAndAreSent() {
        State.User amy = member("Amy", "female");
        // Queues popup 23 on Amy before sign-in, which this test expects to bring up
        // RatingPopupActivity.
        synchronized (sServer.state) { amy.popups.add(23); }
        startSignedIn(amy);
        RatingPopupActivity rating = phone.waitFor(RatingPopupActivity.class, 20000);
        phone.step(300);
        // Child 4 of the star row is the fifth star.
        View star = ((ViewGroup) rating.findViewById(R.id.llStar)).getChildAt(4);
        long t = SystemClock.uptimeMillis();
        // Selects the star with a down event and an up event 50 ms later at point (1,1) inside its
        // bounds.
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        ToPlayStoreRatingPopupActivity store = phone.waitFor(ToPlayStoreRatingPopupActivity.class, 10000);
        assertEquals("Thank you! Would you also rate us on the store?", ((TextView) store.findViewById(R.id.tvTitle)).getText().toString());
        store.findViewById(R.id.rlButton).performClick();
        assertTrue(phone.runUntil(() -> { synchronized (sServer.state) {
            // Scans the records for a "rating" record from Amy whose data holds "5".
            for (State.Record r : sServer.state.records) if (r.kind.equals("rating") && r.userPkey.equals(amy.pkey) && "5".equals(r.data.get("rating"))) return true;
            return false; } }, 10000));
        assertTrue(store.isFinishing());
    }
}
