/*
 * Signs a member in, sets the notify-others interval through the shared type picker, then pauses
 * the account from the others section. Each change is checked in three places: the in-memory
 * member from AppGlobal, the server's user, and the profile that Member.LoadProfile reads back
 * from the app. The pause flow must close back onto the same SettingActivity instance it started
 * from.
 */
package com.melvalor.app.content;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.setting.NotificationSettingActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.content.activity.setting.SuspendAccountPopupActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.Member;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings from the side menu: a notification interval and pausing the account (logging out: LogoutTest). */
public class SettingsTest extends AppTestBase {

    @Test
    public void notificationIntervalAndPause() {
        State.User user = member("Sam", "male");
        SideMenu.tap(startSignedIn(user), "Settings");
        SettingActivity setting = waitFor(SettingActivity.class);

        setting.findViewById(R.id.rowNotification).performClick();
        NotificationSettingActivity notify = waitFor(NotificationSettingActivity.class);
        notify.findViewById(R.id.rowNotifyOthers).performClick();
        TypeSelectionActivity type = waitFor(TypeSelectionActivity.class);
        // The picker's rows appear after the screen opens; stepping lets them be bound before one
        // is looked up by its text.
        phone.step(200);
        SideMenu.row((RecyclerView) type.findViewById(R.id.type_recycler_view), "Every hour").performClick();
        phone.waitFor(NotificationSettingActivity.class, 5000);
        // "Every hour" must be kept as 60 in memory. The server stores it as the string "60" and
        // the saved profile as 60, and waiting here covers the server round trip.
        assertTrue(phone.runUntil(() -> AppGlobal.mMember().mReceiveNotifyMsgInterval == 60, 10000));
        assertEquals("60", user.settings.get("receiveNotifyMsgInterval"));
        assertEquals(60, Member.LoadProfile(RuntimeEnvironment.getApplication()).mReceiveNotifyMsgInterval);
        notify.finish();

        // The others row holds the "Pause account" entry, reached from the settings screen left
        // under the finished notification screen.
        phone.waitFor(SettingActivity.class, 5000).findViewById(R.id.rowOthers).performClick();
        phone.step(200);
        phone.tap("Pause account");
        SuspendAccountPopupActivity pause = waitFor(SuspendAccountPopupActivity.class);
        pause.findViewById(R.id.tvConfirm).performClick();
        // Both conditions are needed: the server's active flag clears and the popup closes back
        // onto the original settings screen.
        assertTrue(phone.runUntil(() -> !user.accActive && phone.top() == setting, 10000));
        assertFalse(AppGlobal.mMember().mAccActive);
        assertFalse(Member.LoadProfile(RuntimeEnvironment.getApplication()).mAccActive);
    }
}
