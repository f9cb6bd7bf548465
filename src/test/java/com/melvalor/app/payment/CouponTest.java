/*
 * Tests the coupon screen reached from the VIP plans' coupon button, in the two modes set by the
 * server state's couponMethod. openCoupon signs in, opens the plans from the drawer, checks that
 * the coupon button is visible and opens the coupon screen. One test claims by e-mail, first with
 * an empty field to show the alert and that nothing reaches the server. The other switches to SMS,
 * picks a country from a list dialog and checks the phone number and code that are sent.
 */
package com.melvalor.app.payment;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.server.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupon from the VIP plans' coupon picture: claimed by e-mail, or by SMS with a country code. */
public class CouponTest extends AppTestBase {

    /**
     * Runs after each test and puts couponMethod back to "email". The SMS test changes this shared
     * server state, and later tests would otherwise see it.
     */
    @After
    public void byEmail() {
        synchronized (sServer.state) {
            sServer.state.couponMethod = "email";
        }
    }

    private CouponActivity openCoupon(State.User user) {
        PayScreens.drawerButton(phone, startSignedIn(user), R.id.btnBecomeVIP).performClick();
        PaymentPlanActivity plans = waitFor(PaymentPlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.payment_plan_recycler_view);
        // Waits only for the adapter, not for a row count; the coupon button is checked next.
        assertTrue(phone.runUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(android.view.View.VISIBLE, plans.findViewById(R.id.btnGetCoupon).getVisibility());
        plans.findViewById(R.id.btnGetCoupon).performClick();
        CouponActivity coupon = waitFor(CouponActivity.class);
        assertEquals("Welcome offer", ((TextView) coupon.findViewById(R.id.tvTitle)).getText().toString());
        return coupon;
    }

    @Test
    public void claimByEmailAfterTheEmptyFieldAlert() {
        State.User user = member("Cleo", "female");
        CouponActivity coupon = openCoupon(user);
        // In e-mail mode the e-mail field is the one shown.
        assertTrue(coupon.findViewById(R.id.etEmail).isShown());

        phone.tap("Claim");
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Please enter your email address."));
        phone.tap("OK");
        // The empty claim sends nothing, so Cleo has no coupon record.
        assertTrue(PayScreens.records(sServer.state, "coupon", user).isEmpty());

        ((EditText) coupon.findViewById(R.id.etEmail)).setText("cleo@example.com");
        phone.tap("Claim");
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Your coupon was sent to cleo@example.com."));
        // The server receives the typed address under "email".
        assertEquals("cleo@example.com", PayScreens.records(sServer.state, "coupon", user).get(0).data.get("email"));
    }

    @Test
    public void claimBySmsWithTheChosenCountryCode() {
        // Set before sign-in so the coupon screen opens in SMS mode.
        synchronized (sServer.state) {
            sServer.state.couponMethod = "SMS";
        }
        State.User user = member("Tina", "female");
        CouponActivity coupon = openCoupon(user);
        assertTrue(coupon.findViewById(R.id.etPhone).isShown());

        // Tapping the country row opens an AlertDialog whose list is read below.
        coupon.findViewById(R.id.llPhoneCountry).performClick();
        phone.step(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView countries = ((AlertDialog) dialog).getListView();
        // Position 1 is the second country in the list, and its label fills the country row.
        countries.performItemClick(countries.getChildAt(1), 1, 1);
        phone.step(100);
        assertEquals("Taiwan +886", ((TextView) coupon.findViewById(R.id.tvCountryCode)).getText().toString());

        ((EditText) coupon.findViewById(R.id.etPhone)).setText("912345678");
        phone.tap("Claim");
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        // The code is shown with "+", but it is sent without it as "886", apart from the phone
        // number.
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Your coupon was sent to +886 912345678."));
        Map<String, String> sent = PayScreens.records(sServer.state, "coupon", user).get(0).data;
        assertEquals("912345678", sent.get("phone"));
        assertEquals("886", sent.get("countryCode"));
    }
}
