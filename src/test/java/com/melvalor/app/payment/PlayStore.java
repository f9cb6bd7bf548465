package com.melvalor.app.payment;

import android.app.Activity;

import com.android.billingclient.api.*;
import com.melvalor.app.framework.google.iab.util.ETIabHelperV2;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Google Play store as a test plays it: the real billing client finds no store here, so a test
 * that needs the store's answers puts this client in the app's billing helper. It sells the SKUs
 * the test lists, records the flows it launches, and reports purchases only when the test says.
 */
class PlayStore extends BillingClient {
    /** SKU -> BillingClient.SkuType of what the store sells. */
    final Map<String, String> skus = new LinkedHashMap<>();
    final List<String> launched = new ArrayList<>(), acknowledged = new ArrayList<>(), consumed = new ArrayList<>();
    /** Purchases the Google account owns, for a restore. */
    final List<Purchase> owned = new ArrayList<>();
    PurchasesUpdatedListener listener;
    private SkuDetails mLastQueried;
    private boolean mReady;

    private static BillingClient sRealClient;

    /** Puts the store in the app's billing helper (the helper is the purchase listener it was built with). */
    static PlayStore install(String... skuAndType) throws Exception {
        ETIabHelperV2 helper = ETIabHelperV2.getInstance(RuntimeEnvironment.getApplication());
        PlayStore store = new PlayStore();
        store.listener = helper;
        for (int i = 0; i < skuAndType.length; i += 2) store.skus.put(skuAndType[i], skuAndType[i + 1]);
        if (sRealClient == null) sRealClient = (BillingClient) field().get(helper);
        field().set(helper, store);
        return store;
    }

    /** Gives the helper its real billing client back. */
    static void remove() throws Exception {
        if (sRealClient != null) field().set(ETIabHelperV2.getInstance(RuntimeEnvironment.getApplication()), sRealClient);
    }

    private static Field field() throws Exception {
        Field f = ETIabHelperV2.class.getDeclaredField("mBillingClient");
        f.setAccessible(true);
        return f;
    }

    static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    /** A purchase as Play reports it; its token verifies only if the test accepts it on the server. */
    static Purchase purchase(String sku, String token, String orderId, boolean subscription) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.melvalor.app\",\"productId\":\"" + sku + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"acknowledged\":false,\"autoRenewing\":" + subscription + "}", "sig");
    }

    /** The store finishes the purchase flow with this answer. */
    void report(int code, Purchase purchase) {
        listener.onPurchasesUpdated(result(code), purchase == null ? null : Collections.singletonList(purchase));
    }

    @Override public void startConnection(BillingClientStateListener l) { mReady = true; l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
    @Override public boolean isReady() { return mReady; }
    @Override public int getConnectionState() { return mReady ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED; }
    @Override public void endConnection() { mReady = false; }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList())
                if (params.getSkuType().equals(skus.get(sku)))
                    list.add(mLastQueried = new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                            + "\",\"price\":\"HK$98.00\",\"price_amount_micros\":98000000,\"price_currency_code\":\"HKD\",\"title\":\"" + sku + "\"}"));
        } catch (Exception e) { throw new AssertionError(e); }
        l.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launched.add(mLastQueried.getSku());
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        acknowledged.add(p.getPurchaseToken());
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    @Override
    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        consumed.add(p.getPurchaseToken());
        l.onConsumeResponse(result(BillingResponseCode.OK), p.getPurchaseToken());
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) if (type.equals(skus.get(p.getSkus().get(0)))) list.add(p);
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
    }

    @Override public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.OK); }
    @Override public Purchase.PurchasesResult queryPurchases(String type) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
}
