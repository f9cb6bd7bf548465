/*
 * Checks a coin pack bought from the drawer's buy-coins button. The member starts with 100 coins
 * and an earlier valid coins purchase on record. The test's PlayStore is put in the billing
 * helper, selling two in-app packs. Tapping the second pack writes a preCheckout record with its
 * product and launches the store flow. The test then accepts the token on the server and reports
 * the purchase. It expects a thank-you alert, the token consumed, 400 coins in both the server and
 * the app, and the main screen's total updated once the coins screen closes.
 */
package com.melvalor.app.payment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coin packs from the drawer's "buy coins" button, bought in the store and verified by the stand-in. */
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the coin grid sits below the other parts of the popup
public class CoinsTest extends AppTestBase {

    @Test
    public void coinPackBoughtInTheStoreAddsCoins() throws Exception {
        State.User user = member("Cora", "female");
        State.Purchase earlier = new State.Purchase();
        earlier.userPkey = user.pkey;
        earlier.productId = "coins_100";
        earlier.orderId = "GPA.9";
        earlier.token = "t-cora";
        earlier.kind = "coins";
        earlier.valid = true;
        synchronized (sServer.state) {
            sServer.state.purchases.add(earlier);
            // The starting 100 points make the final 400 the old balance plus the 300 pack.
            user.points = 100;
        }
        // Arguments go in SKU and type pairs. Both packs are INAPP products, which the test
        // expects to be consumed.
        PlayStore store = PlayStore.install("coins_100", BillingClient.SkuType.INAPP, "coins_300", BillingClient.SkuType.INAPP);
        MainContentActivity main = startSignedIn(user);
        PayScreens.drawerButton(phone, main, R.id.btnPurchaseCoins).performClick();
        PaymentCoinsActivity coins = waitFor(PaymentCoinsActivity.class);
        RecyclerView list = coins.findViewById(R.id.payment_plan_recycler_view);
        // The list must show exactly the two packs the store sells.
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));
        List<String> texts = Phone.visibleTexts(coins.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Welcome offer"));
        // Gives the screen time before it takes taps.
        phone.step(1000);

        // Row 1 is the second pack, coins_300.
        PayScreens.tapRow(phone, coins, 1);
        assertTrue(phone.runUntil(() -> store.launched.contains("coins_300"), 10000));
        assertEquals("coins_300", PayScreens.records(sServer.state, "preCheckout", user).get(0).data.get("ProductID"));
        // Only a token accepted here verifies on the server, so this has to come before the
        // purchase is reported.
        sServer.state.acceptPurchaseToken("token-cora");
        store.report(BillingClient.BillingResponseCode.OK, PlayStore.purchase("coins_300", "token-cora", "GPA.4001", false));
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(PayScreens.alertText(), PayScreens.alertText().contains("Thank you for your purchase!"));
        // 100 + 300 = 400, on both the server's user and the app's cached member.
        assertEquals(400, user.points);
        assertEquals("400", AppGlobal.mMember().remainingPoint);
        assertTrue(store.consumed.contains("token-cora"));

        // The test taps OK and waits for the coins screen to finish with RESULT_OK before checking
        // the drawer's total.
        phone.tap("OK"); // the result goes to the helper fragment that started the coins screen
        assertTrue(phone.runUntil(coins::isDestroyed, 5000));
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(coins).getResultCode());
        assertEquals("Coins: 400", ((TextView) main.findViewById(R.id.tvTotalCoins)).getText().toString());
    }
}
