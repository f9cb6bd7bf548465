package com.melvalor.app.profile;

import android.app.Activity;
import android.widget.TextView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;

/** The own profile as a user opens it: the drawer's header photo, then the profile loaded from the server. */
final class Screens {
    private Screens() {}

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static SelfProfileActivity ownProfile(Phone phone, Activity main) {
        main.findViewById(R.id.ivNavHeaderIcon).performClick();
        SelfProfileActivity spa = phone.waitFor(SelfProfileActivity.class, 30000);
        waitLoaded(phone, spa);
        return spa;
    }

    /** Until the edit copy from /api/Member/GetProfile replaced the loading placeholders. */
    static void waitLoaded(Phone phone, SelfProfileActivity spa) {
        String loading = spa.getString(R.string.profile_not_disclosed_loading);
        if (!phone.runUntil(() -> !text(spa, R.id.tvLocation).equals(loading), 15000)) throw new AssertionError("profile not loaded");
        phone.step(200);
    }
}
