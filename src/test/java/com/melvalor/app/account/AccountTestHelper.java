package com.melvalor.app.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.SideMenu;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.activity.main.RegistrationActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.server.State;
import com.melvalor.server.StubServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Steps that several account tests take: signing out through the settings, the registration form, and this phone's sign-in history on the stand-in. */
final class AccountTestHelper {
    private AccountTestHelper() {}

    /** The members signed in on this phone before (the stand-in's device history), oldest first. */
    static void signedInHereBefore(StubServer server, State.User... users) {
        synchronized (server.state) {
            ArrayList<String> list = new ArrayList<>();
            for (State.User u : users) list.add(u.pkey);
            String android = ETUrlConnection.sAndroidID; // the stand-in's device key: the android ID, else the server-given device ID
            server.state.deviceLogins.put(android != null && !android.isEmpty() && !android.equals("null") ? android : ETUrlConnection.sDeviceID == null ? "" : ETUrlConnection.sDeviceID, list);
        }
    }

    /** Side menu -> Settings -> Log out -> OK, until the landing screen shows. */
    static LandingActivity logOut(Phone phone, Activity main) {
        SideMenu.tap(main, "Settings");
        SettingActivity setting = phone.waitFor(SettingActivity.class, 20000);
        setting.findViewById(R.id.rowLogout).performClick();
        phone.step(100);
        phone.tap(setting.getString(R.string.general_confirm));
        LandingActivity landing = phone.waitFor(LandingActivity.class, 30000);
        phone.step(500);
        return landing;
    }

    /** Fills in RegistrationActivity's form: name, e-mail, birthday (month from 0), the gender at that place, the first location. */
    static void fillRegistration(Phone phone, RegistrationActivity reg, String name, String email, int year, int month, int day, int gender) {
        ((EditText) reg.findViewById(R.id.etRegName)).setText(name);
        ((EditText) reg.findViewById(R.id.etRegEmail)).setText(email);
        reg.findViewById(R.id.tvRegBirthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reg.findViewById(R.id.tvRegGender).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, gender, gender);
        if (reg.findViewById(R.id.rowRegLocation).isShown()) {
            reg.findViewById(R.id.tvRegLocation).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        phone.step(100);
    }

    /** Finishes the top screen, as Back does on these popups. */
    static void close(Phone phone) {
        phone.top().finish();
        phone.step(300);
    }

    static RecyclerView savedList(LandingActivity landing) {
        return landing.findViewById(R.id.recycler_previousUser);
    }
}
