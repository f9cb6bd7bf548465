/*
 * Tests the VIP plans screen opened from the drawer's become-VIP button. openPlans waits for three
 * plans and for the screen to take taps. With the real billing client, a tap ends in a Google Play
 * sign-in alert and one billingError record. With paymentMethod "googleplay,creditcard", a tap
 * opens the method list, and choosing Google Play launches the store flow; a user cancel then
 * leaves a cancelPreCheckout record. Restore, with a valid purchase on the server, brings back the
 * server's expiry date. The @After method puts back the real client and the single method.
 */
package com.melvalor.app.payment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.payment.PaymentMethodActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.server.State;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VIP plans from the drawer's "become VIP" button: the plans, features and terms, the Google Play path and restore. */
public class VipPlanTest extends AppTestBase {

    @After
    public void realStore() throws Exception {
        // remove restores the client saved by the first install. It does nothing if no store was
        // ever installed.
        PlayStore.remove();
        synchronized (sServer.state) {
            // Puts back the single Google Play method that the other tests expect.
            sServer.state.paymentMethod = "googleplay";
        }
    }

    private PaymentPlanActivity openPlans(State.User user) {
        PayScreens.drawerButton(phone, startSignedIn(user), R.id.btnBecomeVIP).performClick();
        PaymentPlanActivity plans = waitFor(PaymentPlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.payment_plan_recycler_view);
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        phone.step(1000); // the screen takes taps 500 ms after it starts
        return plans;
    }

    @Test
    public void plansShowAndAPurchaseWithoutStoreEndsUnpaid() {
        State.User user = member("Vera", "female");
        PaymentPlanActivity plans = openPlans(user);

        List<String> texts = Phone.visibleTexts(plans.getWindow().getDecorView());
        // The texts are joined into the failure message so a missing label shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("$98/mo") && texts.contains("Unlimited likes") && texts.contains("Most popular"));
        // The features pager has two pages.
        assertEquals(2, ((ViewPager) plans.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Google Play account")));
        // Row 2 is the 12-month plan, which shows "Best price" once selected.
        PayScreens.tapRow(phone, plans, 2);
        assertTrue(Phone.visibleTexts(plans.getWindow().getDecorView()).contains("Best price"));

        // The real billing client finds no store: the code's own message, nothing bought.
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Please sign in to Google Play and try again."));
        // No preCheckout record: the flow stopped before the checkout reached the server, and
        // exactly one billingError was logged.
        assertTrue(PayScreens.records(sServer.state, "preCheckout", user).isEmpty());
        assertEquals(1, PayScreens.records(sServer.state, "billingError", user).size());
        assertFalse(user.isVip());
        assertFalse(MemberHelper.isVIP(AppGlobal.mMember().mVipExpireDate));
        phone.tap("OK");
        assertNull(Phone.popup());
        // After OK the progress overlay is hidden again.
        assertEquals(android.view.View.GONE, plans.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void severalMethodsThenGooglePlayCheckoutAndTheUserCancels() throws Exception {
        synchronized (sServer.state) {
            // Two methods make a plan tap open the method list instead of going straight to the
            // store.
            sServer.state.paymentMethod = "googleplay,creditcard";
        }
        PlayStore store = PlayStore.install("vip_1_month", BillingClient.SkuType.SUBS, "vip_3_months", BillingClient.SkuType.SUBS, "vip_12_months", BillingClient.SkuType.SUBS);
        State.User user = member("Mona", "female");
        PaymentPlanActivity plans = openPlans(user);

        PayScreens.tapRow(phone, plans, 2);
        PaymentMethodActivity methods = waitFor(PaymentMethodActivity.class);
        RecyclerView rows = methods.findViewById(R.id.payment_method_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Google Play is the first row.
        assertEquals("Google Play", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvPaymentMethod)).getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(phone.runUntil(() -> store.launched.contains("vip_12_months"), 10000));
        // After choosing, the method screen is gone and the plans are on top again.
        assertTrue(phone.top() == plans);
        assertEquals("vip_12_months", PayScreens.records(sServer.state, "preCheckout", user).get(0).data.get("ProductID"));

        // A cancel reports no purchase, only USER_CANCELED.
        store.report(BillingClient.BillingResponseCode.USER_CANCELED, null);
        // Both the alert and the server's cancel record are waited on together.
        assertTrue(phone.runUntil(() -> Phone.popup() != null && !PayScreens.records(sServer.state, "cancelPreCheckout", user).isEmpty(), 10000));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("The purchase was cancelled."));
        assertEquals("vip_12_months", PayScreens.records(sServer.state, "cancelPreCheckout", user).get(0).data.get("ProductID"));
        phone.tap("OK");
    }

    @Test
    public void restoreBringsBackTheVipThatTheServerHasOnRecord() throws Exception {
        State.User user = member("Rita", "female");
        // A store with no SKUs connects but owns nothing, so restore can take its result only from
        // the server's record.
        PlayStore.install();
        State.Purchase bought = new State.Purchase();
        bought.userPkey = user.pkey;
        bought.productId = "vip_1_month";
        bought.orderId = "GPA.1";
        bought.token = "t-rita";
        bought.kind = "plan";
        bought.valid = true;
        synchronized (sServer.state) {
            sServer.state.purchases.add(bought);
        }
        PaymentPlanActivity plans = openPlans(user);
        // Bought on another phone after this sign-in.
        synchronized (sServer.state) {
            // Set after sign-in, so the app's member had no VIP date until restore fetches it.
            user.vipExpireDate = "2099-01-01 00:00:00";
        }

        phone.tap("Restore purchase");
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(sServer.calls.contains("/api/Payment/restore"));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Your purchase has been restored."));
        // The app's member now has the server's date.
        assertEquals("2099-01-01 00:00:00", AppGlobal.mMember().mVipExpireDate);
    }
}
