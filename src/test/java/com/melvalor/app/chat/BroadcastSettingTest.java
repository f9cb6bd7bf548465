package com.melvalor.app.chat;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The broadcast greeting from Settings: the saved setting, the templates, choosing one and saving it. */
public class BroadcastSettingTest extends AppTestBase {

    @Test
    public void choosingATemplateSavesItAndTheSwitches() {
        State.User sue = member("Sue", "female");
        MainContentActivity main = startSignedIn(sue);
        main.startActivity(new Intent(main, SettingActivity.class)); // the side menu's settings row
        UserBCChatActivity bc = open(phone.waitFor(SettingActivity.class, 10000));
        RecyclerView list = bc.findViewById(R.id.option_recycler_view);
        assertTrue(ChatSteps.shows(list, "Hi! I like your profile. How are you?"));

        ChatSteps.row(list, 1).performClick();
        ((CompoundButton) bc.findViewById(R.id.scUsedByYN)).setChecked(false);
        bc.findViewById(R.id.btnConfirm).performClick();
        assertTrue(phone.runUntil(bc::isFinishing, 10000));
        assertEquals("Your greeting has been saved.", ShadowToast.getTextOfLatestToast());
        synchronized (sServer.state) {
            assertEquals("t2", sue.settings.get("bcTemplateKey"));
            assertEquals("false", sue.settings.get("bcusedByYesNo"));
        }

        UserBCChatActivity again = open(phone.waitFor(SettingActivity.class, 10000));
        assertFalse(((CompoundButton) again.findViewById(R.id.scUsedByYN)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.scUsedByBC)).isChecked());
        RecyclerView list2 = again.findViewById(R.id.option_recycler_view);
        ChatSteps.row(list2, 0);
        assertTrue(list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTick).isShown());
    }

    private UserBCChatActivity open(SettingActivity settings) {
        settings.findViewById(R.id.rowUserBCChat).performClick();
        UserBCChatActivity bc = phone.waitFor(UserBCChatActivity.class, 10000);
        RecyclerView list = bc.findViewById(R.id.option_recycler_view);
        assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 3 && ChatSteps.row(list, 2) != null, 10000));
        return bc;
    }
}
