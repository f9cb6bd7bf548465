/*
 * Runs Play Billing purchases and restores for the payment screens through one process-wide
 * instance. mBusyStatus gates new actions through isReady, and runWhenConnected parks one action
 * until the billing client connects. The same mBusyStatus also tells the server-answer callbacks
 * from ETIabHelperRequest whether they belong to a restore or a single purchase. A restore
 * verifies every owned purchase and counts the answers down to one combined report. The activity
 * and delegate follow the resumed payment screen through the lifecycle callbacks.
 */
package com.melvalor.app.framework.google.iab.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.payment.google.iab.ETIabHelperRequest;
import com.melvalor.app.framework.connection.Connectivity;
import com.melvalor.app.framework.connection.ETConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play billing for the payment screens. A purchase runs: connect -> find the SKU (as a
 * subscription, then as an in-app item) -> server pre-checkout -> Play purchase flow -> server
 * verification (/api/GooglePlay/Add) -> acknowledge or consume. Only the server's answer counts;
 * every outcome reaches mDelegate as a status code.
 */
public class ETIabHelperV2 implements LifecycleEventObserver, PurchasesUpdatedListener, ETIabHelperRequest.ETIabHelperRequestDelegate {

    private static final String TAG = "ETIabHelperV2";

    public interface ETIabHelperDelegate {
        /**
         * Used only when the server refuses a purchase that is known, carrying it in
         * PurchaseVerifyResult.
         */
        void didETIabHelperResult(int status, PurchaseVerifyResult result);

        /**
         * Every other outcome; productJson is the purchase's original JSON where one is at hand.
         */
        void didETIabHelperResult(int status, String message, String redirect, String productJson, boolean showServerErrMsg);

        void didETIabHelperTokenError(boolean isMissingToken);

        /**
         * Called once the purchase queries succeed, before any restore verification or server
         * restore starts.
         */
        void didETIabHelperDoRestore();
    }

    // Status codes, as the payment screens read them.
    private static final int Status_PurchaseSuccess = 0;
    private static final int Status_HelperNull = 1;
    private static final int Status_PurchaseFailure = 2;
    private static final int Status_GoogleNotReady = 3;
    private static final int Status_AlreadyPurchased = 4;
    private static final int Status_RestoreSuccess = 5;
    private static final int Status_LoadInventoryFailure = 6;
    private static final int Status_RestoreNoItem = 7;
    private static final int Status_RestoreUsed = 8;
    private static final int Status_Purchasing = 9;
    private static final int Status_Restoring = 10;
    private static final int Status_Verifying = 11;
    /** Not in the screens' switch: they show the message as it is. */
    private static final int Status_RestoreError = 12;
    private static final int Status_CheckingOut = 14;
    private static final int Status_CheckoutFailure = 15;
    private static final int Status_GoogleNeedLogin = 19;
    private static final int Status_NoNetwork = 22;
    private static final int Status_VerifyFailure = 23;
    private static final int Status_SkuNotFound = 100;
    private static final int Status_Error = 101;
    private static final int Status_FlowCancelled = 102;
    private static final int Status_NullData = 104;
    private static final int Status_UserCancelled = 105;
    private static final int Status_PurchaseNull = 109;
    private static final int Status_BillingUnavailable = 110;

    /**
     * One helper per process; its busy state and SKU-type cache are shared by every screen that
     * calls getInstance.
     */
    private static ETIabHelperV2 sInstance;

    /**
     * Set directly or on ON_RESUME; while it is null, reports are dropped.
     */
    public ETIabHelperDelegate mDelegate;

    private Context mContext;
    private Activity mActivity;
    private BillingClient mBillingClient;
    private ETIabHelperRequest mRequest;

    /**
     * Stops a second startConnection while one is in flight; a later action only replaces
     * mPendingAction.
     */
    private boolean mIsConnecting;
    /** Runs once the billing client is connected; dropped when connecting fails. */
    private Runnable mPendingAction;
    /** 0 when idle, otherwise the busy status (purchasing, restoring, checking out, verifying). */
    private int mBusyStatus;

    private String mSku;
    private SkuDetails mSkuDetails;
    /** SKU -> BillingClient.SkuType, as found by the SKU queries. */
    private final Map<String, String> mSkuTypes = new HashMap<>();
    /**
     * Fallback for server answers that come back without the purchase.
     */
    private Purchase mVerifyingPurchase;

    // Restore: purchases still being verified and the outcome so far.
    private int mRestorePending;
    /**
     * Owned purchases the server refused during the current restore.
     */
    private int mRestoreUsed;
    private Purchase mRestoredPurchase;
    private String mRestoredMessage;
    private String mRestoredRedirect;

    /**
     * The singleton keeps the application context; the activity, needed to launch the purchase
     * flow, is refreshed whenever an activity is passed in.
     */
    public static ETIabHelperV2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ETIabHelperV2(context.getApplicationContext());
        }
        if (context instanceof Activity) {
            sInstance.mActivity = (Activity) context;
        }
        return sInstance;
    }

    private ETIabHelperV2(Context context) {
        mContext = context;
        mRequest = new ETIabHelperRequest(context);
        mRequest.mDelegate = this;
        // With pending purchases enabled, Play can report purchases that are not yet paid;
        // onPurchasesUpdated and addPurchased keep only PURCHASED ones.
        mBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /**
     * False, with the reason reported to the delegate, when there is no billing client or a
     * purchase or restore is still running.
     */
    public boolean isReady() {
        if (mBillingClient == null) {
            report(Status_HelperNull, null);
            return false;
        }
        // A busy helper reports its current step, such as purchasing or verifying, instead of
        // starting a new one.
        if (mBusyStatus != 0) {
            report(mBusyStatus, null);
            return false;
        }
        return true;
    }

    public boolean isReady(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        return isReady();
    }

    public void doPurchase(String sku) {
        if (TextUtils.isEmpty(sku)) {
            report(Status_SkuNotFound, null);
            return;
        }
        // doPurchase does not check mBusyStatus itself; isReady is the gate.
        mBusyStatus = Status_Purchasing;
        mSku = sku;
        // Clears the details of an earlier SKU so that a cancel or verification cannot use them.
        mSkuDetails = null;
        // Subscriptions are tried first; querySku falls back to in-app items.
        runWhenConnected(() -> querySku(BillingClient.SkuType.SUBS));
    }

    public void doRestore() {
        mBusyStatus = Status_Restoring;
        runWhenConnected(this::queryPurchasesForRestore);
    }

    //==============================================================================================
    // Billing client
    //==============================================================================================
    private void runWhenConnected(Runnable action) {
        if (mBillingClient.isReady()) {
            action.run();
            return;
        }
        // Only the latest action waits; an earlier pending one is dropped without a report.
        mPendingAction = action;
        if (mIsConnecting) {
            return;
        }
        mIsConnecting = true;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                mIsConnecting = false;
                Runnable pending = mPendingAction;
                mPendingAction = null;
                // On failure, the waiting action is reported as failed; with nothing waiting,
                // nothing is reported.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (pending != null) {
                        pending.run();
                    }
                } else if (pending != null) {
                    // Billing unavailable usually means no Google account on the Play Store.
                    fail(result.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                            ? Status_GoogleNeedLogin : Status_GoogleNotReady, result, "BillingSetup");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Because isReady is false after a disconnect, the next runWhenConnected
                // reconnects; only a waiting action gets a failure report.
                mIsConnecting = false;
                if (mPendingAction != null) {
                    mPendingAction = null;
                    fail(Status_GoogleNotReady, null, "BillingServiceDisconnected");
                }
            }
        });
    }

    private void querySku(String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(mSku)).setType(skuType).build();
        mBillingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(Status_LoadInventoryFailure, result, "QuerySkuDetails");
                return;
            }
            if (list != null) {
                for (SkuDetails details : list) {
                    if (details.getSku().equals(mSku)) {
                        mSkuDetails = details;
                        // Records the type that found the SKU, which isSubscription later uses to
                        // choose between acknowledge and consume.
                        mSkuTypes.put(mSku, skuType);
                        // Marks checkout so that didPurchaseCancelPreCheckout's sibling,
                        // didPurchasePreCheckout, accepts the server's answer.
                        mBusyStatus = Status_CheckingOut;
                        mRequest.doPreCheckOut(details);
                        return;
                    }
                }
            }
            // A SKU missing from the SUBS result triggers one INAPP query; missing there too ends
            // with status 100. A non-OK INAPP answer ends with status 6 instead.
            if (BillingClient.SkuType.SUBS.equals(skuType)) {
                querySku(BillingClient.SkuType.INAPP);
            } else {
                fail(Status_SkuNotFound, result, "SkuNotFound " + mSku);
            }
        });
    }

    private void launchPurchase() {
        // The flow needs a live activity, taken from getInstance, isReady(Context) or ON_RESUME.
        if (mActivity == null || mActivity.isFinishing()) {
            fail(Status_HelperNull, null, "NoActivity");
            return;
        }
        // Leaving CheckingOut makes didPurchasePreCheckout ignore any late second answer.
        mBusyStatus = Status_Purchasing;
        BillingResult result = mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails).build());
        int code = result.getResponseCode();
        // This result only covers starting the flow; the purchase itself arrives in
        // onPurchasesUpdated.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            cancelCheckout(Status_FlowCancelled);
        } else if (code != BillingClient.BillingResponseCode.OK) {
            failPurchase(result);
        }
    }

    /**
     * Purchases reported by Google Play, normally at the end of the purchase flow.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                cancelCheckout(Status_UserCancelled);
            } else {
                failPurchase(result);
            }
            return;
        }
        if (purchases == null) {
            fail(Status_NullData, result, "PurchasesNull");
            return;
        }
        Purchase purchase = null;
        for (Purchase p : purchases) {
            // The first PURCHASED entry is taken, and a later one replaces it only if it holds
            // mSku. For example, with [A, B holding mSku, C], B is chosen. With mSku null, the
            // last PURCHASED entry wins.
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && (mSku == null || p.getSkus().contains(mSku) || purchase == null)) {
                purchase = p;
            }
        }
        if (purchase == null) {
            fail(Status_PurchaseNull, result, "NoPurchasedItem");
            return;
        }
        mBusyStatus = Status_Verifying;
        mVerifyingPurchase = purchase;
        String sku = purchase.getSkus().get(0);
        // mSkuDetails goes to the server only when it describes the purchased SKU, taken from the
        // purchase's first SKU.
        mRequest.doVerifyPurchase(purchase, false, mSkuDetails != null && mSkuDetails.getSku().equals(sku) ? mSkuDetails : null, isSubscription(purchase));
    }

    private void cancelCheckout(int status) {
        // Clears the busy state first, so the screen may start again while the cancel request
        // runs.
        mBusyStatus = 0;
        if (mSkuDetails != null) {
            // Releases the server's pre-checkout; no order exists yet.
            mRequest.doCancelPreCheckOut(mSkuDetails.getSku(), "");
        }
        report(status, null);
    }

    private void failPurchase(BillingResult result) {
        // Maps the Play response code to a screen status; any unlisted code becomes 101.
        int status;
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                status = Status_AlreadyPurchased;
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                status = Status_BillingUnavailable;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                status = Status_NoNetwork;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                status = Status_GoogleNotReady;
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                status = Status_SkuNotFound;
                break;
            default:
                status = Status_Error;
                break;
        }
        fail(status, result, "Purchase");
    }

    /**
     * Ends the running action with a status and reports the Google answer to the server's error log.
     */
    private void fail(int status, BillingResult result, String step) {
        // Every failure path clears the busy state, so isReady accepts the next action.
        mBusyStatus = 0;
        String message = result == null ? null : result.getDebugMessage();
        // For example, step "Purchase" with status 101 and response code 6 logs "Purchase (101)
        // code 6: " followed by Google's debug message.
        mRequest.doSubmitErrorMessage(step + " (" + status + ")" + (result == null ? "" : " code " + result.getResponseCode() + ": " + message));
        report(status, message);
    }

    private boolean isSubscription(Purchase purchase) {
        // Decides from the first SKU only; the cached type comes from this process's SKU queries.
        String type = mSkuTypes.get(purchase.getSkus().get(0));
        // A purchase of an unqueried SKU: only subscriptions renew.
        return type != null ? BillingClient.SkuType.SUBS.equals(type) : purchase.isAutoRenewing();
    }

    /**
     * Subscriptions are acknowledged; in-app items (coins) are consumed so they can be bought again.
     */
    private void finishPurchase(Purchase purchase) {
        // Reached only after the server has accepted the purchase in didPurchaseValid.
        if (isSubscription(purchase)) {
            if (!purchase.isAcknowledged()) {
                // Already acknowledged subscriptions are skipped. Acknowledge and consume results
                // are only logged, never reported to the screen.
                mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> Log.d(TAG, "acknowledge: " + result.getResponseCode()));
            }
        } else {
            mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> Log.d(TAG, "consume: " + result.getResponseCode()));
        }
    }

    private void queryPurchasesForRestore() {
        final ArrayList<Purchase> owned = new ArrayList<>();
        // The INAPP query runs inside the SUBS callback, so both results land in the same list
        // before any decision is made.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
            addPurchased(owned, subsResult, subs);
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapps) -> {
                addPurchased(owned, inappResult, inapps);
                // The restore fails only if both queries failed; one good answer still restores
                // its purchases.
                if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        && inappResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(Status_GoogleNotReady, inappResult, "QueryPurchases");
                    return;
                }
                if (mDelegate != null) {
                    mDelegate.didETIabHelperDoRestore();
                }
                if (owned.isEmpty()) {
                    // Nothing on this Google account: the server restores what it has on record.
                    mRequest.restorePayment();
                    return;
                }
                // The counter is set before any verification is sent; each answer counts down
                // through restoreAnswered.
                mRestorePending = owned.size();
                mRestoreUsed = 0;
                mRestoredPurchase = null;
                for (Purchase purchase : owned) {
                    mRequest.doVerifyPurchase(purchase, true, null, isSubscription(purchase));
                }
            });
        });
    }

    private void addPurchased(ArrayList<Purchase> owned, BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned.add(purchase);
                }
            }
        }
    }

    /**
     * Counts one answered restore verification; the last one reports the restore's outcome.
     */
    private void restoreAnswered() {
        // With three owned purchases, the answers bring the count to 2, 1 and then 0, and only the
        // third reports.
        if (--mRestorePending > 0) {
            return;
        }
        mBusyStatus = 0;
        // Any accepted purchase means success, using the last one accepted. Otherwise any refused
        // one means "already used". Otherwise it is a failure, or no network when offline.
        if (mRestoredPurchase != null) {
            report(Status_RestoreSuccess, mRestoredMessage, mRestoredRedirect, mRestoredPurchase.getOriginalJson(), false);
        } else if (mRestoreUsed > 0) {
            report(Status_RestoreUsed, null);
        } else {
            report(Connectivity.isNetworkConnected(mContext) ? Status_PurchaseFailure : Status_NoNetwork, null);
        }
    }

    private void saveVipExpireDate(String vipExpireDate) {
        // Only updates and saves a member that is loaded, and only with a non-empty date.
        if (!TextUtils.isEmpty(vipExpireDate) && AppGlobal.mMember() != null) {
            AppGlobal.mMember().mVipExpireDate = vipExpireDate;
            Member.SaveProfile(mContext, AppGlobal.mMember());
        }
    }

    private void report(int status, String message) {
        report(status, message, null, null, false);
    }

    private void report(int status, String message, String redirect, String productJson, boolean showServerErrMsg) {
        if (mDelegate != null) {
            mDelegate.didETIabHelperResult(status, message, redirect, productJson, showServerErrMsg);
        }
    }

    //==============================================================================================
    // ETIabHelperRequest.ETIabHelperRequestDelegate
    //==============================================================================================
    @Override
    public void didPurchasePreCheckout(Boolean isSuccess, String productID, String message) {
        // Answers arriving outside checkout, for example after a cancel or a newer action, are
        // ignored.
        if (mBusyStatus != Status_CheckingOut) {
            return;
        }
        if (isSuccess) {
            launchPurchase();
        } else {
            mBusyStatus = 0;
            report(Status_CheckoutFailure, message);
        }
    }

    @Override
    public void didPurchaseCancelPreCheckout(Boolean isSuccess, String productID, String orderID) {
        Log.d(TAG, "cancel pre-checkout " + productID + ": " + isSuccess);
    }

    @Override
    public void didPurchaseValid(Purchase purchase, String message, String redirectURL, String vipExpireDate) {
        // The expiry date is saved before the purchase and restore branches split, so both keep
        // it.
        saveVipExpireDate(vipExpireDate);
        if (purchase != null) {
            // Acknowledging or consuming waits for the server, so a refused purchase is left open
            // on Play.
            finishPurchase(purchase);
        }
        if (mBusyStatus == Status_Restoring) {
            if (purchase != null) {
                mRestoredPurchase = purchase;
                mRestoredMessage = message;
                mRestoredRedirect = redirectURL;
            }
            restoreAnswered();
            return;
        }
        mBusyStatus = 0;
        Purchase p = purchase != null ? purchase : mVerifyingPurchase;
        report(Status_PurchaseSuccess, message, redirectURL, p == null ? null : p.getOriginalJson(), false);
    }

    @Override
    public void didPurchaseNotValid(Purchase purchase, String message, boolean showServerErrMsg, boolean showRestorePurchase) {
        if (mBusyStatus == Status_Restoring) {
            // During a restore, a refusal counts as an already-used purchase instead of being
            // reported on its own.
            mRestoreUsed++;
            restoreAnswered();
            return;
        }
        mBusyStatus = 0;
        Purchase p = purchase != null ? purchase : mVerifyingPurchase;
        // Without any purchase, the plain report is used; otherwise the screen receives the
        // purchase and its flags.
        if (p == null) {
            report(Status_VerifyFailure, message, null, null, showServerErrMsg);
        } else if (mDelegate != null) {
            mDelegate.didETIabHelperResult(Status_VerifyFailure, new PurchaseVerifyResult(message, p, showServerErrMsg, showRestorePurchase));
        }
    }

    @Override
    public void didPurchaseError(Purchase purchase) {
        // An error during a restore counts as neither accepted nor used, so if every answer
        // errors, the final report is a failure.
        if (mBusyStatus == Status_Restoring) {
            restoreAnswered();
            return;
        }
        mBusyStatus = 0;
        Purchase p = purchase != null ? purchase : mVerifyingPurchase;
        report(Connectivity.isNetworkConnected(mContext) ? Status_PurchaseFailure : Status_NoNetwork, null, null, p == null ? null : p.getOriginalJson(), false);
    }

    @Override
    public void didPurchaseTokenError(boolean isMissing) {
        mBusyStatus = 0;
        // Abandons a running restore; later verification answers no longer take the restore
        // branch.
        mRestorePending = 0;
        if (mDelegate != null) {
            mDelegate.didETIabHelperTokenError(isMissing);
        }
    }

    @Override
    public void didPurchaseRestoreFinish(String message, String vipExpireDate) {
        mBusyStatus = 0;
        // The server's restore grants nothing unless it sends a VIP period still running.
        if (MemberHelper.isVIP(vipExpireDate)) {
            saveVipExpireDate(vipExpireDate);
            report(Status_RestoreSuccess, message);
        } else {
            report(Status_RestoreNoItem, message);
        }
    }

    @Override
    public void didPurchaseRestoreError(ETIabHelperRequest helper, int connectionType, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {
        mBusyStatus = 0;
        // Only a missing network gets its own status; every other connection error shows the
        // server message as status 12.
        report(errorType == ETConnection.ConnectionErrorType.NoNetwork ? Status_NoNetwork : Status_RestoreError, message);
    }

    //==============================================================================================
    // LifecycleEventObserver: follows the payment screen that registered this helper
    //==============================================================================================
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The resumed screen becomes the target for the purchase flow and for reports.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (source instanceof Activity) {
                mActivity = (Activity) source;
            }
            if (source instanceof ETIabHelperDelegate) {
                mDelegate = (ETIabHelperDelegate) source;
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Only the destroyed screen's own references are cleared, so a screen that resumed in
            // between keeps its registration.
            if (mActivity == source) {
                mActivity = null;
            }
            if (mDelegate == source) {
                mDelegate = null;
            }
        }
    }
}
