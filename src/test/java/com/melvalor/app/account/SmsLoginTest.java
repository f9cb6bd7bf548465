/*
 * Walks the SMS flow through the fragments of SmsBasicActivity, located by tag. The steps are the
 * reminder, the phone number with +886 picked, a wrong code, a resend that only works after the
 * countdown, and the resent code. A new number goes on to RegistrationActivity, and the member
 * created is checked on the server and in AppGlobal. Finally the own profile must show the country
 * code and the number separately.
 */
package com.melvalor.app.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.RegistrationActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign in by phone: reminder, phone with the country-code picker, six-box code (a wrong one, a resend), then the details a new member gives. */
public class SmsLoginTest extends AppTestBase {

    /**
     * Returns null while the fragment is absent or has no view yet, which lets runUntil poll for a
     * later step's fragment.
     */
    private View view(SmsBasicActivity sms, String fragment, int id) {
        Fragment f = sms.getSupportFragmentManager().findFragmentByTag(fragment);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    @Test
    public void phoneCodeSignsUpANewMember() {
        phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class, 60000);
        phone.step(500);
        landing.findViewById(R.id.btnLoginWithSMS).performClick();
        phone.step(100);
        // After the SMS button, a sign-in prompt is confirmed before SmsBasicActivity opens.
        phone.tap(landing.getString(R.string.action_sign_in));
        SmsBasicActivity sms = waitFor(SmsBasicActivity.class);
        phone.step(500);

        // reminder step: the app config's SMS description
        assertNotNull(Phone.findText(sms.getWindow().getDecorView(), sServer.state.seed.optString("smsContent")));
        sms.findViewById(R.id.btnSubmit).performClick();
        phone.step(500);

        // phone step: pick Taiwan (+886) in the country-code picker
        view(sms, "SmsPhoneFragment", R.id.countryCode_layout).performClick();
        phone.step(100);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 1 is the one checked below to read "+886".
        picker.getListView().performItemClick(null, 1, 1);
        phone.step(100);
        assertEquals("+886", ((TextView) view(sms, "SmsPhoneFragment", R.id.tvCountryCode)).getText().toString());
        ((EditText) view(sms, "SmsPhoneFragment", R.id.etPhone)).setText("912345678");
        view(sms, "SmsPhoneFragment", R.id.btnNext).performClick();
        assertTrue(phone.runUntil(() -> view(sms, "SmsCodeFragment", R.id.etCodeInput) != null, 20000));
        // Codes are looked up by the country code's digits without "+" followed by the number:
        // "886" + "912345678".
        String sent = sServer.state.lastSmsCode("886912345678");
        assertNotNull(sent);

        // a wrong code shows the server's message
        EditText code = (EditText) view(sms, "SmsCodeFragment", R.id.etCodeInput);
        // This picks a code that cannot match the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        view(sms, "SmsCodeFragment", R.id.btnNext).performClick();
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "The verification code is incorrect.") != null, 20000));
        phone.tap(sms.getString(R.string.general_confirm));

        // resend only after the countdown: a new code is sent
        view(sms, "SmsCodeFragment", R.id.tvCounterResend).performClick();
        phone.step(100);
        // Still one SendSMS call, so the tap during the countdown sent nothing.
        assertEquals(1, count("/api/PhoneVerification/SendSMS"));
        // Advancing 61000 ms lets the countdown run out before the second tap.
        phone.step(61000);
        view(sms, "SmsCodeFragment", R.id.tvCounterResend).performClick();
        assertTrue(phone.runUntil(() -> count("/api/PhoneVerification/SendSMS") == 2, 20000));
        phone.step(300);
        String resent = sServer.state.lastSmsCode("886912345678");
        // A code must exist for the number after the resend.
        assertNotEquals(null, resent);

        code.setText(resent);
        view(sms, "SmsCodeFragment", R.id.btnNext).performClick();
        // a new phone member gives the details that the number did not, then reaches the main screen
        RegistrationActivity reg = waitFor(RegistrationActivity.class);
        phone.step(300);
        // Month 0 is January and gender 0 is the first entry, so the birthday is 2 January 1994.
        AccountTestHelper.fillRegistration(phone, reg, "Pat", "pat@example.com", 1994, 0, 2, 0);
        reg.findViewById(R.id.btnRegSubmit).performClick();
        MainContentActivity main = waitFor(MainContentActivity.class);
        State.User user;
        synchronized (sServer.state) {
            // Phone members are found under "SMS:" followed by the same full number.
            user = sServer.state.user(sServer.state.identities.get("SMS:886912345678"));
        }
        assertNotNull(user);
        assertTrue(user.signedUp);
        assertEquals("Pat", user.name);
        assertEquals(user.pkey, com.melvalor.app.content.global.AppGlobal.mMember().mPkey);

        // the own profile shows the number as it was entered: the country code and the number apart
        main.findViewById(R.id.ivNavHeaderIcon).performClick();
        SelfProfileActivity own = waitFor(SelfProfileActivity.class);
        // The profile is polled because its fields fill in only after it loads; the country code
        // only needs to contain "886".
        assertTrue(phone.runUntil(() -> ((TextView) own.findViewById(R.id.tvCountryCode)).getText().toString().contains("886")
                && ((TextView) own.findViewById(R.id.etPhone)).getText().toString().equals("912345678"), 15000));
    }
}
