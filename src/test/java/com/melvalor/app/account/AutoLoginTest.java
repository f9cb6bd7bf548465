package com.melvalor.app.account;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        assertTrue(main == phone.top());
    }
}
