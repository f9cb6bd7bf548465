/*
 * Exercises choosing and saving the broadcast greeting, both from a settings row and from the
 * popup the server can request after a login refresh. The settings route goes from the main screen
 * to SettingActivity, then through its row to UserBCChatActivity, whose option list is loaded with
 * three templates before any choice is made. open wraps that route. Saved choices are checked on
 * the server state under its lock, and a second visit checks that the screen restores them.
 */
package com.melvalor.app.chat;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatMsgPopupActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The broadcast greeting from Settings (the saved setting, the templates, choosing one and saving it) and from the daily-promote popup. */
public class BroadcastSettingTest extends AppTestBase {

    @Test
    public void choosingATemplateSavesItAndTheSwitches() {
        State.User sue = member("Sue", "female");
        MainContentActivity main = startSignedIn(sue);
        main.startActivity(new Intent(main, SettingActivity.class)); // the side menu's settings row
        UserBCChatActivity bc = open(phone.waitFor(SettingActivity.class, 10000));
        RecyclerView list = bc.findViewById(R.id.option_recycler_view);
        assertTrue(ChatSteps.shows(list, "Hi! I like your profile. How are you?"));

        // Choosing the second row and turning the switch off is expected to save key t2 and the
        // string "false" on the server.
        ChatSteps.row(list, 1).performClick();
        ((CompoundButton) bc.findViewById(R.id.scUsedByYN)).setChecked(false);
        bc.findViewById(R.id.btnConfirm).performClick();
        // The toast and server checks follow only after the screen has finished.
        assertTrue(phone.runUntil(bc::isFinishing, 10000));
        assertEquals("Your greeting has been saved.", ShadowToast.getTextOfLatestToast());
        synchronized (sServer.state) {
            assertEquals("t2", sue.settings.get("bcTemplateKey"));
            assertEquals("false", sue.settings.get("bcusedByYesNo"));
        }

        // The settings screen is still underneath, so the row is opened again from it.
        UserBCChatActivity again = open(phone.waitFor(SettingActivity.class, 10000));
        assertFalse(((CompoundButton) again.findViewById(R.id.scUsedByYN)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.scUsedByBC)).isChecked());
        RecyclerView list2 = again.findViewById(R.id.option_recycler_view);
        // Lays the list out before looking up the second row's holder; without layout the lookup
        // can return null.
        ChatSteps.row(list2, 0);
        assertTrue(list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTick).isShown());
    }

    @Test
    public void dailyPromotePopupSendsTheChosenGreeting() {
        State.User tom = member("Tom", "male");
        // A one-second refresh time, so that the 2.5 s absence below exceeds it.
        sServer.state.updateLoginDetailsSec = 1;
        MainContentActivity main = startSignedIn(tom);
        synchronized (sServer.state) { tom.popups.add(6); } // the renewed login record asks for the greeting popup
        // away for longer than the login record's refresh time (the app measures it on the wall clock), then back
        phone.leaveAndReturn(main, 2500);

        // The popup screen is expected to open once the app is back in front.
        UserBCChatMsgPopupActivity popup = phone.waitFor(UserBCChatMsgPopupActivity.class, 20000);
        RecyclerView list = popup.findViewById(R.id.option_recycler_view);
        // Waits until the three templates are in the adapter and the third row is laid out.
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && ChatSteps.row(list, 2) != null, 10000));
        phone.step(600);
        popup.findViewById(R.id.btnConfirm).performClick(); // nothing chosen yet
        phone.step(100);
        // Confirming with no row chosen shows a popup with the app's error string; it is closed
        // with the confirm button.
        assertTrue(Phone.visibleTexts(Phone.popup()).contains(popup.getString(R.string.fate_msg_error)));
        phone.tap(popup.getString(R.string.general_confirm));
        // Choosing the first row and confirming finishes the popup and is expected to save t1 on
        // the server.
        ChatSteps.row(list, 0).performClick();
        popup.findViewById(R.id.btnConfirm).performClick();
        assertTrue(phone.runUntil(popup::isFinishing, 10000));
        assertEquals("Your greeting will be sent to new members.", ShadowToast.getTextOfLatestToast());
        synchronized (sServer.state) { assertEquals("t1", tom.settings.get("bcTemplateKey")); }
    }

    /**
     * Shared route from settings into the greeting screen. It returns only after all three
     * template rows exist, so callers can click any of them at once.
     */
    private UserBCChatActivity open(SettingActivity settings) {
        settings.findViewById(R.id.rowUserBCChat).performClick();
        UserBCChatActivity bc = phone.waitFor(UserBCChatActivity.class, 10000);
        RecyclerView list = bc.findViewById(R.id.option_recycler_view);
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 3 && ChatSteps.row(list, 2) != null, 10000));
        return bc;
    }
}
