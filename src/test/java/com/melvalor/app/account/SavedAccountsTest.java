/*
 * Builds a saved list of Amy and Ben by marking Ben as signed in on this device and then logging
 * Amy out. With Ben's tokens removed, tapping Ben brings a refusal; tapping OK must remove him
 * from the screen and from what PreviousUserData loads.
 */
package com.melvalor.app.account;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A saved account whose token the server refuses is taken off the landing screen's list. */
public class SavedAccountsTest extends AppTestBase {

    @Test
    public void refusedTokenRemovesTheAccount() {
        State.User amy = member("Amy", "female"), ben = member("Ben", "male");
        // Ben is in the device history and Amy is added by her sign-in and logout, which gives the
        // two entries asserted below.
        AccountTestHelper.signedInHereBefore(sServer, ben);
        LandingActivity landing = AccountTestHelper.logOut(phone, startSignedIn(amy));
        RecyclerView list = AccountTestHelper.savedList(landing);
        assertEquals(2, list.getAdapter().getItemCount());

        synchronized (sServer.state) { // Ben's sessions end elsewhere
            sServer.state.tokens.values().removeIf(t -> t.userPkey.equals(ben.pkey));
            sServer.state.refreshTokens.values().removeIf(t -> t.userPkey.equals(ben.pkey));
        }
        // Child 1 is Ben; Amy, signed in most recently, is child 0.
        list.getChildAt(1).performClick();
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 30000)); // the refusal, with OK and Retry
        // OK is the choice tapped, not Retry.
        phone.tap(landing.getString(R.string.general_confirm));
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 1, 30000));
        // Loading again from storage shows the removal was saved, not only dropped from the
        // adapter; the one left is Amy, matched by her randomKey.
        assertEquals(1, PreviousUserData.load(landing).size());
        assertEquals(amy.randomKey, PreviousUserData.load(landing).get(0).randomKey);
    }
}
