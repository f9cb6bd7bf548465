/*
 * One test signs Alice in and checks that the next start used AfterLogin, that the member held in
 * AppGlobal is Alice, and that the main screen is on top. The other saves Alice's login but ends
 * her sessions on the server first. That start must fall back to the landing screen with no
 * selected token.
 */
package com.melvalor.app.account;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The next start signs in by itself with the saved token and opens the main screen. */
public class AutoLoginTest extends AppTestBase {

    @Test
    public void savedTokenSignsInAndOpensMainScreen() {
        State.User user = member("Alice", "female");
        MainContentActivity main = startSignedIn(user);

        assertTrue(sServer.calls.contains("/api/Account/AfterLogin"));
        assertEquals(user.pkey, AppGlobal.mMember().mPkey);
        assertEquals("Alice", AppGlobal.mMember().mName);
        // This compares identity: the activity returned by startSignedIn is the top one.
        assertTrue(main == phone.top());
    }

    @Test
    public void refusedSavedTokenIsDroppedAndLandingShows() {
        State.User user = member("Alice", "female");
        savedLogin(user);
        synchronized (sServer.state) { // the session was ended elsewhere
            // Both the access and refresh tokens are removed, so neither the saved token nor a
            // refresh can succeed.
            sServer.state.tokens.values().removeIf(t -> t.userPkey.equals(user.pkey));
            sServer.state.refreshTokens.values().removeIf(t -> t.userPkey.equals(user.pkey));
        }
        phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class, 60000);
        // Null means the refused token was dropped from what the landing screen reads.
        assertNull(TokenHelper.getSelected_TokenInfo(landing));
    }
}
