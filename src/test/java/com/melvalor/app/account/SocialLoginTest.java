/*
 * A new member signs in with LINE and is sent to RegistrationActivity. The first attempt reuses
 * Amy's e-mail and must be refused with the screen's own message. After changing the e-mail, the
 * form is submitted again and must reach the main screen. The member found under the LINE identity
 * must then hold the entered name, e-mail and birthday and be the member in AppGlobal.
 */
package com.melvalor.app.account;

import android.widget.EditText;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.activity.main.RegistrationActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** LINE sign-in of a new member: the details LINE did not give are completed on RegistrationActivity, which signs in again. */
public class SocialLoginTest extends AppTestBase {

    @Test
    public void lineSignInCompletesTheDetailsOnRegistration() {
        State.User amy = member("Amy", "female");
        // Amy holds this e-mail, so the first submission clashes with her.
        amy.email = "amy@example.com";
        phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class, 60000);
        phone.step(500);
        landing.findViewById(R.id.btnLoginWithLine).performClick();
        RegistrationActivity reg = waitFor(RegistrationActivity.class);
        phone.step(300);
        // ExternalLogin was called before the form showed.
        assertTrue(sServer.calls.contains("/api/Account/ExternalLogin"));

        // Month 2 is March, since months count from 0; that is why the birthday is checked below
        // as "1996-03-14". Gender is the entry at position 1.
        AccountTestHelper.fillRegistration(phone, reg, "Lina", "amy@example.com", 1996, 2, 14, 1);

        // an e-mail address that another member uses is refused with the screen's own message
        reg.findViewById(R.id.btnRegSubmit).performClick();
        String exists = reg.getString(R.string.registration_email_exists);
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), exists) != null, 20000));
        // Only the popup is dismissed; the form keeps its other fields for the second try.
        phone.tap(reg.getString(R.string.general_confirm));

        ((EditText) reg.findViewById(R.id.etRegEmail)).setText("lina@example.com");
        reg.findViewById(R.id.btnRegSubmit).performClick();
        waitFor(MainContentActivity.class);
        State.User lina;
        synchronized (sServer.state) {
            // The new member is found under the identity key "LINE:line-test-token".
            lina = sServer.state.user(sServer.state.identities.get("LINE:line-test-token"));
        }
        assertNotNull(lina);
        assertEquals("lina@example.com", lina.email);
        assertEquals("Lina", lina.name);
        assertEquals("1996-03-14", lina.birthday);
        assertEquals(lina.pkey, AppGlobal.mMember().mPkey);
    }
}
