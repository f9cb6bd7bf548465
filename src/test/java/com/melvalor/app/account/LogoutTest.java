package com.melvalor.app.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out back to the landing screen with the account in the saved list (listed first, the sign-in buttons behind "more login methods"), then switch to another saved account. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutKeepsTheAccountListedAndSwitchesToAnother() {
        State.User amy = member("Amy", "female"), ben = member("Ben", "male");
        AccountTestHelper.signedInHereBefore(sServer, ben);
        MainContentActivity main = startSignedIn(amy);
        String amyToken = TokenHelper.Selected_TokenInfo.mAccessToken;

        LandingActivity landing = AccountTestHelper.logOut(phone, main);
        assertTrue(phone.runUntil(() -> sServer.calls.contains("/api/Account/LogOff"), 10000));
        phone.step(300);
        assertNull(TokenHelper.Selected_TokenInfo);
        synchronized (sServer.state) {
            assertFalse(sServer.state.tokens.containsKey(amyToken));
            assertFalse(amy.online);
        }
        assertEquals(View.VISIBLE, landing.findViewById(R.id.layout_login_previous_user).getVisibility());
        // the saved accounts come first; "more login methods" shows the buttons
        assertEquals(View.INVISIBLE, landing.findViewById(R.id.layout_login_method).getVisibility());
        landing.findViewById(R.id.tvMoreLoginMethod).performClick();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.layout_login_method).getVisibility());
        RecyclerView list = AccountTestHelper.savedList(landing);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick(); // Ben, who signed in here before Amy
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainContentActivity && ben.pkey.equals(AppGlobal.mMember().mPkey), 30000));
        assertTrue(ben.online);
    }
}
