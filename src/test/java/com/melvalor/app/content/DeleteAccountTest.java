/*
 * Drives a signed-in member through Settings, the others row and the delete confirmation, then
 * checks the result on the server. The sign-out is shown only by the landing screen coming up
 * within 30 seconds. The removal is shown by the server user's deleted flag and by the recorded
 * /api/Account/Delete call.
 */
package com.melvalor.app.content;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.activity.setting.DeleteAccountActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Settings -> account -> delete: the stand-in removes the member and the app signs out to the landing screen. */
public class DeleteAccountTest extends AppTestBase {

    @Test
    public void deleteRemovesAccountAndSignsOut() {
        State.User user = member("Dee", "female");
        SideMenu.tap(startSignedIn(user), "Settings");
        waitFor(SettingActivity.class).findViewById(R.id.rowOthers).performClick();
        // Gives the others section time to lay out before the "Delete account" text is looked up
        // and tapped.
        phone.step(200);
        phone.tap("Delete account");
        DeleteAccountActivity delete = waitFor(DeleteAccountActivity.class);
        delete.findViewById(R.id.tvConfirm).performClick();
        phone.waitFor(LandingActivity.class, 30000);
        assertTrue(user.deleted);
        assertTrue(sServer.calls.contains("/api/Account/Delete"));
    }
}
