/*
 * Signs Amy in with six popup codes queued. After the first popup, each call to leaveAndReturn
 * brings up the next one. Each section waits for the popup, presses its button, waits for the
 * screen or request the button leads to, and then closes back to MainContentActivity. The next
 * return depends on that. The sections must stay in the queued order, because each one waits for a
 * particular popup type.
 */
package com.melvalor.app.account;


import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.linkupAcc.LinkUpAccountActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.setting.NotificationSettingActivity;
import com.melvalor.app.content.dialog.ContactFillInReminderActivity;
import com.melvalor.app.content.dialog.CouponDialog;
import com.melvalor.app.content.dialog.EmailConfirmationReminderActivity;
import com.melvalor.app.content.dialog.EnableNotificationDialog;
import com.melvalor.app.content.dialog.PlainTextDialog;
import com.melvalor.server.State;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The popups that the server's answers ask for: the first after sign-in (AfterLogin's showDailyPromote,
 * then ShowDailyPromote), the next ones each time the app comes back (ReOpen); each button does its work.
 */
public class AfterLoginPopupsTest extends AppTestBase {

    /**
     * Looks at every request the server has recorded in this test, not only the latest one, so a
     * path stays "called" once it is seen.
     */
    private boolean called(String path) {
        return sServer.calls.contains(path);
    }

    @Test
    public void eachPopupComesUpAndItsButtonWorks() {
        State.User amy = member("Amy", "female");
        amy.email = "amy@example.com";
        // The list's order is the order the popups are expected: 5 right after sign-in, then one
        // per return to the app.
        amy.popups.addAll(Arrays.asList(5, 4, 18, 21, 11, 17));
        MainContentActivity main = startSignedIn(amy);

        // 5: e-mail confirmation reminder -> resend the code
        EmailConfirmationReminderActivity email = waitFor(EmailConfirmationReminderActivity.class);
        // This is checked only after the first popup shows, so it confirms the sign-in popup came
        // through ShowDailyPromote.
        assertTrue(called("/api/Member/ShowDailyPromote"));
        email.findViewById(R.id.btnResendEmail).performClick();
        // The assertion fails if the resend request is not seen within 10000 ms.
        assertTrue(phone.runUntil(() -> called("/api/Account/ResendEmailConfirmationCode"), 10000));
        email.findViewById(R.id.btnClose).performClick();
        // Each section ends back on the main screen so that the next leaveAndReturn starts from
        // main.
        waitFor(MainContentActivity.class);

        // 4: contact fill-in reminder -> the own profile
        phone.leaveAndReturn(main, 0);
        ContactFillInReminderActivity contact = waitFor(ContactFillInReminderActivity.class);
        // Returning to the app sends ReOpen, whose answer brings up the next queued popup, here 4.
        assertTrue(called("/api/General/ReOpen"));
        contact.findViewById(R.id.btnAddContact).performClick();
        SelfProfileActivity profile = waitFor(SelfProfileActivity.class);
        // The profile opened is Amy's own, which shows she is the one passed as "userKey".
        assertEquals(amy.pkey, profile.getIntent().getStringExtra("userKey"));
        AccountTestHelper.close(phone);
        waitFor(MainContentActivity.class);

        // 18: enable notifications -> the app's notification settings
        phone.leaveAndReturn(main, 0);
        waitFor(EnableNotificationDialog.class).findViewById(R.id.btnEnable).performClick();
        waitFor(NotificationSettingActivity.class);
        AccountTestHelper.close(phone);
        // Two closes are needed here, where the other sections need one, before
        // MainContentActivity is on top again.
        AccountTestHelper.close(phone);
        waitFor(MainContentActivity.class);

        // 21: plain text -> photo verification
        phone.leaveAndReturn(main, 0);
        waitFor(PlainTextDialog.class).findViewById(R.id.btnSubmit).performClick();
        waitFor(PhotoVerificationActivity.class);
        AccountTestHelper.close(phone);
        waitFor(MainContentActivity.class);

        // 11: coupon -> GetCoupon -> the coupon screen
        phone.leaveAndReturn(main, 0);
        waitFor(CouponDialog.class).findViewById(R.id.btnSubmit).performClick();
        waitFor(CouponActivity.class);
        // GetCoupon is checked after the coupon screen appears, so the button's request has been
        // sent by then.
        assertTrue(called("/api/Payment/GetCoupon"));
        AccountTestHelper.close(phone);
        waitFor(MainContentActivity.class);

        // 17: link-up -> LINE is linked to this account
        phone.leaveAndReturn(main, 0);
        LinkUpAccountActivity link = waitFor(LinkUpAccountActivity.class);
        link.findViewById(R.id.layout_linkup_line).performClick();
        // The linking result is shown as a popup with this text; the wait allows up to 20000 ms
        // for it.
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "Your LINE account is linked.") != null, 20000));
        phone.tap(link.getString(R.string.general_confirm));
        waitFor(MainContentActivity.class);
        // The identity key "LINE:line-test-token" maps to Amy's key, so the link went to the
        // signed-in account rather than to a new member.
        assertEquals(amy.pkey, sServer.state.identities.get("LINE:line-test-token"));
    }
}
