/*
 * Tests a VIP subscription bought through the test PlayStore. buyThreeMonths puts in a store
 * selling three subscription SKUs, signs in, opens the plans from the drawer and taps the middle
 * row. It then waits until the store has launched vip_3_months, and keeps the store and main
 * screen in fields for the test. One test accepts the token on the server before reporting, so the
 * purchase verifies, and checks the VIP state, the acknowledgement and the drawer's date. The
 * other reports a token the server never accepted and checks that nothing changes.
 */
package com.melvalor.app.payment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A plan bought in the store: the stand-in verifies it, the member becomes VIP and the drawer says until when. */
public class PurchaseTest extends AppTestBase {

    /**
     * Set by buyThreeMonths and read by the tests afterwards.
     */
    private PlayStore mStore;
    private MainContentActivity mMain;

    /** Opens the plans, taps the 3-month plan and lets the store's purchase flow start. */
    private PaymentPlanActivity buyThreeMonths(State.User user) throws Exception {
        // All three are SUBS, so the test expects a verified purchase to be acknowledged.
        mStore = PlayStore.install("vip_1_month", BillingClient.SkuType.SUBS, "vip_3_months", BillingClient.SkuType.SUBS, "vip_12_months", BillingClient.SkuType.SUBS);
        mMain = startSignedIn(user);
        PayScreens.drawerButton(phone, mMain, R.id.btnBecomeVIP).performClick();
        PaymentPlanActivity plans = waitFor(PaymentPlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.payment_plan_recycler_view);
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        // Gives the screen time before it takes taps.
        phone.step(1000);
        // Row 1 is the 3-month plan, between the 1-month and 12-month plans.
        PayScreens.tapRow(phone, plans, 1);
        assertTrue(phone.runUntil(() -> mStore.launched.contains("vip_3_months"), 10000));
        return plans;
    }

    @Test
    public void verifiedPurchaseMakesTheMemberVipUntilTheServersDate() throws Exception {
        State.User user = member("Paula", "female");
        PaymentPlanActivity plans = buyThreeMonths(user);

        // Without this the token fails verification, as in the second test.
        sServer.state.acceptPurchaseToken("token-paula");
        mStore.report(BillingClient.BillingResponseCode.OK, PlayStore.purchase("vip_3_months", "token-paula", "GPA.3001", true));
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        // The thank-you alert also carries the order id from the reported purchase.
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Thank you for your purchase!") && PayScreens.alertText().contains("GPA.3001"));
        assertTrue(user.isVip());
        // The app's member takes its expiry date from the server's user.
        assertEquals(user.vipExpireDate, AppGlobal.mMember().mVipExpireDate);
        assertTrue(mStore.acknowledged.contains("token-paula"));

        phone.tap("OK"); // back to the main screen (CLEAR_TOP|SINGLE_TOP), which gets the intent
        // The plans screen closes, but the main screen stays alive and receives the intent.
        assertTrue(phone.runUntil(() -> plans.isDestroyed() && !mMain.isDestroyed(), 10000));
        View vipInfo = mMain.findViewById(R.id.llVipInfo);
        assertEquals(View.VISIBLE, vipInfo.getVisibility());
        // The drawer shows the server's date converted to the local time zone.
        assertEquals(MemberHelper.toCurrentTimeZoneDate(user.vipExpireDate), ((TextView) mMain.findViewById(R.id.tvVipExpireDate)).getText().toString());
    }

    @Test
    public void purchaseTheServerCannotVerifyLeavesTheMemberUnpaid() throws Exception {
        State.User user = member("Nora", "female");
        buyThreeMonths(user);

        // "token-forged" was never accepted on the server, so verification fails.
        mStore.report(BillingClient.BillingResponseCode.OK, PlayStore.purchase("vip_3_months", "token-forged", "GPA.3002", true));
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("This purchase could not be verified."));
        assertFalse(user.isVip());
        assertFalse(MemberHelper.isVIP(AppGlobal.mMember().mVipExpireDate));
        // An unverified purchase is left unacknowledged.
        assertTrue(mStore.acknowledged.isEmpty());
        // OK, then the code's second alert offers to contact support.
        phone.tap("OK");
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Please restore your purchase later or contact customer service."));
    }
}
