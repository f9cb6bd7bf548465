/*
 * Drives the emergency-contact dialog against the test server, whose state the test reads
 * directly. A user whose popup list holds 22 signs in and gets FillEmergencyContactDialog. The
 * test submits the dialog empty and reads the refusal, then submits a local number and checks what
 * the server stored. Both submits reuse the same dialog instance, so the first alert has to be
 * dismissed before the second click.
 */
package com.melvalor.app.profile;

import android.widget.EditText;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.dialog.FillEmergencyContactDialog;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The emergency-contact popup after sign-in: an empty form gets the server's refusal, a phone number is saved. */
public class EmergencyContactTest extends AppTestBase {

    @Test
    public void popupSavesThePhoneNumber() {
        State.User user = member("Hana", "female");
        // The server's state is shared with the threads answering the app's requests, so the test
        // changes it only under that object's lock.
        synchronized (sServer.state) { user.popups.add(22); }
        startSignedIn(user);
        FillEmergencyContactDialog dialog = waitFor(FillEmergencyContactDialog.class);
        phone.step(300);
        // the user taps the phone box (Robolectric keeps the activity's focus apart from the views')
        android.view.View box = dialog.findViewById(R.id.etPhone);
        box.requestFocus();
        org.robolectric.Shadows.shadowOf(dialog).setCurrentFocus(box);
        ((EditText) dialog.findViewById(R.id.etEmail)).setText("");
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The refusal comes back from the server rather than from a local check in the test, so
        // the phone is advanced until an alert shows, for up to 10 seconds.
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(Phone.visibleTexts(Phone.popup()).contains("Please enter an email address or a phone number."));
        phone.tap("OK");

        ((EditText) dialog.findViewById(R.id.etPhone)).setText("61234567");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Waits for both the stored number and the confirmation alert. The country code was never
        // typed, yet it is expected next to the eight local digits as "852".
        assertTrue(phone.runUntil(() -> "61234567".equals(user.settings.get("emergencyPhone")) && Phone.popup() != null, 10000));
        assertEquals("852", user.settings.get("emergencyCountryCode"));
        phone.tap("OK");
        waitFor(MainContentActivity.class);
    }
}
