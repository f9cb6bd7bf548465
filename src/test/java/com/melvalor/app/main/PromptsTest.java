package com.melvalor.app.main;

import android.content.Intent;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.dialog.FillEmergencyContactDialog;
import com.melvalor.server.State;

import org.junit.Test;

import java.lang.reflect.Method;

import static com.melvalor.app.main.MainTestSupport.withPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Back on the main screen after a payment: the emergency-contact prompt that the server asks for. */
public class PromptsTest extends AppTestBase {

    @Test
    public void afterPaymentAsksForEmergencyContact() throws Exception {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Eve", "female"));
        synchronized (st) {
            me.email = "eve@example.com";
            me.settings.put("bcTemplateKey", "t1"); // the greeting is already set: no greeting popup
        }
        MainContentActivity main = startSignedIn(me);

        // The payment screen returns with CLEAR_TOP|SINGLE_TOP: the main screen gets it as a new intent.
        Method onNewIntent = MainContentActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, new Intent(main, MainContentActivity.class).putExtra("finishedPayment", "true"));
        FillEmergencyContactDialog dialog = phone.waitFor(FillEmergencyContactDialog.class, 15000);
        assertTrue(sServer.calls.contains("/api/Member/FillEmergencyContact"));
        // Filled from the server's answer: the phone's country list and the member's e-mail.
        assertTrue(dialog.getIntent().getParcelableArrayListExtra("countryCodeArrayList").size() > 0);
        assertEquals(me.email, dialog.getIntent().getStringExtra("email"));
    }
}
