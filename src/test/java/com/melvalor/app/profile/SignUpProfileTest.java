/*
 * Starts the app with a saved login for a user the server has not marked as signed up, so the app
 * opens the own profile in sign-up mode. The complete action first refuses with one alert that
 * lists the three empty required rows. The test then fills name, birthday and location through
 * their editors. Completing again opens the main screen and marks the user signed up on the
 * server.
 */
package com.melvalor.app.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.memberprofile.edit.ProfileTextEditActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new member lands on the profile in sign-up mode; "complete" checks the required rows, then opens the main screen. */
public class SignUpProfileTest extends AppTestBase {

    @Test
    public void completeChecksRequiredRowsThenOpensMain() {
        State.User user;
        synchronized (sServer.state) {
            user = sServer.state.newUser();
            user.gender = "male";
            user.signedUp = false;
        }
        // savedLogin followed by launch starts the app already signed in, with no sign-in screens
        // in between.
        savedLogin(user);
        phone.launch();
        SelfProfileActivity spa = waitFor(SelfProfileActivity.class);
        Screens.waitLoaded(phone, spa);

        spa.onOptionsItemSelected(new RoboMenuItem(R.id.action_complete));
        List<String> alert = Phone.visibleTexts(Phone.popup());
        // The three messages arrive as one text joined by newlines, in the order name, birthday,
        // location.
        assertTrue(alert.toString(), alert.contains("Please fill in Name.\nPlease fill in Birthday.\nPlease fill in Location."));
        phone.tap("OK");

        spa.findViewById(R.id.rowName).performClick();
        ProfileTextEditActivity edit = waitFor(ProfileTextEditActivity.class);
        ((EditText) edit.findViewById(R.id.txtEdit)).setText("Eddie");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(SelfProfileActivity.class);

        spa.findViewById(R.id.rowBirthday).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months start at 0, so (1992, 6, 1) is 1 July, which the app's cached member reads back
        // as "1992-07-01".
        d.updateDate(1992, 6, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(phone.runUntil(() -> "1992-07-01".equals(AppGlobal.mMember().mBirthday), 15000));

        spa.findViewById(R.id.rowLocation).performClick();
        TypeSelectionActivity sel = waitFor(TypeSelectionActivity.class);
        phone.step(200);
        RecyclerView list = sel.findViewById(R.id.type_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The row is found by its shown label after the list is laid out on a 1080 by 4000 area,
        // which makes all of its rows children.
        for (int i = 0; i < list.getChildCount(); i++) if (Phone.findText(list.getChildAt(i), "Kowloon") != null) list.getChildAt(i).performClick();
        waitFor(SelfProfileActivity.class);
        // the app has the saved location once the edit's answer is in
        assertTrue(phone.runUntil(() -> "kln".equals(user.location) && "Kowloon".equals(AppGlobal.mMember().mLocation), 15000));

        // With the three rows filled, the complete action passes its check and the server sets
        // signedUp, which the assertions below read.
        spa.onOptionsItemSelected(new RoboMenuItem(R.id.action_complete));
        waitFor(MainContentActivity.class);
        assertTrue(user.signedUp);
        assertEquals("Eddie", user.name);
    }
}
