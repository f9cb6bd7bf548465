/*
 * Sends in-app billing events to the app server and hands each server reply to a delegate. Each
 * public request method fills an ETKeyValuePairList and posts it through postRequestWithAuth under
 * a request tag, most of them from a task on the main looper. didConnectionFinished and
 * didConnectionFailed switch on the connection's connectionType to pick the delegate call. Verify
 * and error-message requests share one counter: its number is sent as verifyingCount and also keys
 * a map holding the Purchase or message, so the reply can recover that value and then drop it.
 * mDelegate is called without a null check, so it must be set before any reply arrives.
 */
package com.melvalor.app.content.payment.google.iab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ETIabHelperRequest extends ConnectionBase implements ETConnection.ETConnectionListener
{

    /**
     * Request tags, passed to postRequestWithAuth and matched against connectionType to route each
     * reply. VerifyManaged shares a case with VerifyScription in both callbacks.
     */
    private static final int kRequestTag_VerifyScription = 1;
    private static final int kRequestTag_VerifyManaged = 2;
    private static final int kRequestTag_SentErrorMessage = 3;
    private static final int kRequestTag_PreCheckOut = 4;
    private static final int kRequestTag_CancelPreCheckOut = 5;

    /**
     * Tag for the restore request. Its value also reaches the delegate as the connectionType
     * argument of didPurchaseRestoreError.
     */
    private static final int PaymentRequestType_Restore = 6;


    private String packageName;
    /**
     * Pre-incremented before each verify or error-message request, so the first request gets 1.
     * Both maps draw keys from this one sequence.
     */
    private Integer mVerifyingCount = 0;
    private Context context;
    public ETIabHelperRequestDelegate mDelegate;

    //map for purchase
    private Map<Integer, Purchase> sMappedPurchaseValues = new HashMap<>();
    /**
     * Pending requests keyed by their verifyingCount: purchases awaiting verification in the map
     * above, and error messages awaiting acknowledgement here. The reply handlers and the
     * non-token failure handlers remove the entries.
     */
    private Map<Integer, String> sMappedErrorMessageValues = new HashMap<>();

    /**
     * Keeps the app's package name, which every request except restore sends as PackageName.
     */
    public ETIabHelperRequest(Context context)
    {

        packageName = context.getPackageName();
        this.context = context;
    }


    /**
     * Asks the server to verify a completed purchase, always under the VerifyScription tag;
     * isSubscription and isCheck travel only as body fields. Example: with mVerifyingCount at 3,
     * the purchase is stored under 4 and the body carries verifyingCount 4. The reply handler then
     * looks up and removes key 4 before calling didPurchaseValid or didPurchaseNotValid.
     */
    public void doVerifyPurchase(final Purchase purchase, final boolean isCheck, final SkuDetails skuDetail, boolean isSubscription)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                ETKeyValuePairList keyPairValues = new ETKeyValuePairList();

                keyPairValues.add("PurchaseToken", purchase.getPurchaseToken());
                // Only the first SKU of the purchase is reported.
                keyPairValues.add("ProductID", purchase.getSkus().get(0));
                keyPairValues.add("OrderID", purchase.getOrderId());
                // Left empty for a verification. doSubmitErrorMessage does the reverse: it blanks
                // the purchase fields and fills in the message.
                keyPairValues.add("ErrorMeesage", "");
                keyPairValues.add("PackageName", packageName);

                keyPairValues.add("IsSubscriptions", isSubscription);

                keyPairValues.add("IsCheck", isCheck);

                // Currency and Amount are sent only when SKU details are known. Amount is the
                // price in micros as a string, so a price of 1.99 goes as "1990000".
                if (skuDetail != null) {
                    keyPairValues.add("Currency", "" + skuDetail.getPriceCurrencyCode());
                    keyPairValues.add("Amount", "" + skuDetail.getPriceAmountMicros());
                }

                sMappedPurchaseValues.put(++mVerifyingCount, purchase);
                keyPairValues.add("verifyingCount", mVerifyingCount);

                postRequestWithAuth(AppGlobal.Server_Api + "/api/GooglePlay/Add", keyPairValues, kRequestTag_VerifyScription);

            }
        });

    }

    /**
     * Reports a client-side billing error to the same endpoint as verification. When
     * TokenHelper.Selected_TokenInfo is null it returns at once, with no request, no counter step
     * and no later callback. Otherwise the message is kept under the next count until the server
     * acknowledges it.
     */
    public void doSubmitErrorMessage(final String message)
    {

        if (TokenHelper.Selected_TokenInfo == null){
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> {

            ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
            keyPairValues.add("PurchaseToken", "");
            keyPairValues.add("ProductID", "");
            keyPairValues.add("OrderID", "");
            keyPairValues.add("PackageName", packageName);
            keyPairValues.add("ErrorMeesage", message);

            sMappedErrorMessageValues.put(++mVerifyingCount, message);
            keyPairValues.add("verifyingCount", mVerifyingCount);

            postRequestWithAuth(AppGlobal.Server_Api + "/api/GooglePlay/Add", keyPairValues, kRequestTag_SentErrorMessage);

        });

    }


    /**
     * Reserves a checkout on the server. A null skuDetail is answered at once on the calling
     * thread with a false result, an empty product id and no request.
     */
    public void doPreCheckOut(final SkuDetails skuDetail)
    {
        if (skuDetail == null){

            mDelegate.didPurchasePreCheckout(false, "", null);

        }else {

            new Handler(Looper.getMainLooper()).post(() -> {

                ETKeyValuePairList keyPairValues = new ETKeyValuePairList();

                keyPairValues.add("ProductID", skuDetail.getSku());
                keyPairValues.add("PackageName", packageName);
                keyPairValues.add("Currency", skuDetail.getPriceCurrencyCode());
                // Here Amount is added as the raw micros value, not as a string as in
                // doVerifyPurchase.
                keyPairValues.add("Amount", skuDetail.getPriceAmountMicros());

                postRequestWithAuth(AppGlobal.Server_Api + "/api/GooglePlay/PreCheckout", keyPairValues, kRequestTag_PreCheckOut);
            });

        }
    }

    /**
     * The reply handler reads ProductID and OrderID back from these request fields rather than
     * from the response.
     */
    public void doCancelPreCheckOut(final String sku, final String orderID)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
                keyPairValues.add("ProductID", sku);
                keyPairValues.add("OrderID", orderID);
                keyPairValues.add("PackageName", packageName);
                postRequestWithAuth(AppGlobal.Server_Api + "/api/GooglePlay/CancelPreCheckout", keyPairValues, kRequestTag_CancelPreCheckOut);
            }
        });
    }


    /**
     * Sends an empty body and posts directly on the calling thread instead of through the main
     * looper.
     */
    public void restorePayment()
    {
        ETKeyValuePairList keyPairValues = new ETKeyValuePairList();
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Payment/restore", keyPairValues, PaymentRequestType_Restore);
    }

    /////////////////

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result)
    {
        new Handler(Looper.getMainLooper()).post(() -> {


        });

        // The cast gives access to connectionType and to the request's own keyPairValues, which
        // the cases read back to identify the request.
        ETUrlConnection connection1 = (ETUrlConnection) connection;
        Integer requestTypeNumber = 0;

        switch (connection1.connectionType) {
            case kRequestTag_CancelPreCheckOut:
                try {

                    // A missing resultDict throws JSONException, and each case turns that into a
                    // failure callback.
                    JSONObject resultDict = result.getJSONObject("resultDict");

                    String verifyResult = resultDict.optString("result", "");

                    String message = resultDict.optString("message", "");

                    // Success means result is exactly "1". A missing result becomes "" and reports
                    // false.
                    mDelegate.didPurchaseCancelPreCheckout((verifyResult.equals("1")), (String) connection1.keyPairValues.get("ProductID").value, (String) connection1.keyPairValues.get("OrderID").value);
                } catch (JSONException e) {
                    mDelegate.didPurchaseCancelPreCheckout(false, (String) connection1.keyPairValues.get("ProductID").value , (String) connection1.keyPairValues.get("OrderID").value);
                }
                break;

            case kRequestTag_PreCheckOut:
                try {

                    JSONObject resultDict = result.getJSONObject("resultDict");

                    String verifyResult = resultDict.optString("result", "");

                    String message = resultDict.optString("message", "");

                    mDelegate.didPurchasePreCheckout((verifyResult.equals("1")), (String) connection1.keyPairValues.get("ProductID").value, message);
                } catch (JSONException e) {
                    mDelegate.didPurchasePreCheckout(false, (String) connection1.keyPairValues.get("ProductID").value, null);
                }
                break;

            case kRequestTag_VerifyManaged:
            case kRequestTag_VerifyScription:
                Purchase purchase = null;
                // A request without verifyingCount leaves purchase null, and the delegate is still
                // called with null.
                if (connection1.keyPairValues.contains("verifyingCount"))
                {
                    Integer verifyingCount = (Integer) connection1.keyPairValues.get("verifyingCount").value;
                    purchase = sMappedPurchaseValues.get(verifyingCount);

                    //Remove into list
                    sMappedPurchaseValues.remove(verifyingCount);
                }

                try {

                    JSONObject resultDict = result.getJSONObject("resultDict");

                    String verifyResult = resultDict.optString("result", "");
                    String message = resultDict.optString("message", "");
                    String vipExpireDate = resultDict.optString("vipExpireDate", null);
                    boolean showServerErrMsg = resultDict.optBoolean("showServerErrMsg", false);
                    boolean showRestorePurchase = resultDict.optBoolean("showRestorePurchase", false);

                    // The global member's balance and hasPointPurchase are set before the delegate
                    // call, so the delegate's handlers see the new balance.
                    if (resultDict.has("remainingPoint")) {
                        AppGlobal.mMember().remainingPoint = resultDict.optString("remainingPoint", AppGlobal.mMember().remainingPoint);
                        AppGlobal.mMember().hasPointPurchase = true;
                    }

                    if (verifyResult.equals("1")) {
                        String redirectURL = resultDict.optString("redirectURL", "");


                        mDelegate.didPurchaseValid(purchase, message, redirectURL, vipExpireDate);
                    } else {

                        mDelegate.didPurchaseNotValid(purchase, message, showServerErrMsg, showRestorePurchase);
                    }

                } catch (JSONException e) {
                    // A malformed reply is reported as not valid, with a null message and both
                    // display flags false.
                    mDelegate.didPurchaseNotValid(purchase, null, false, false);
                }
                break;

            case kRequestTag_SentErrorMessage:
                // An acknowledged error message only needs its pending entry dropped; no delegate
                // call follows.
                Integer verifyingCount = (Integer) connection1.keyPairValues.get("verifyingCount").value;

                //Remove into list
                sMappedErrorMessageValues.remove(verifyingCount);
                break;

            case PaymentRequestType_Restore:
                try {

                    JSONObject resultDict = result.getJSONObject("resultDict");

                    String verifyResult = resultDict.optString("result", "");

                    String message = resultDict.optString("message", "");
                    String vipExpireDate = resultDict.optString("vipExpireDate", null);
                    // Any parsed reply counts as finished. The delegate gets the server message
                    // and the expiry date, which is null if absent.
                    mDelegate.didPurchaseRestoreFinish(message, vipExpireDate);

                } catch (JSONException e) {
                    e.printStackTrace();

                    // A malformed reply falls back to the local connection-failure string suffixed
                    // "[local]" and an empty expiry date.
                    String message = context.getResources().getString(R.string.Connection_Fail_Message);
                    mDelegate.didPurchaseRestoreFinish(message + "[local]", "");

                }
                break;
        }

    }


    /**
     * Token errors are handled first for every request type: TokenMissing gives
     * didPurchaseTokenError(true) and TokenRefreshError gives false. No tag-specific callback runs
     * for these errors; all other errors are routed by tag, and each reports a failure.
     */
    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {

        // in case token is fail, notify the delegate
        if (errorType == ETConnection.ConnectionErrorType.TokenMissing
                || errorType == ETConnection.ConnectionErrorType.TokenRefreshError) {
            mDelegate.didPurchaseTokenError(errorType == ETConnection.ConnectionErrorType.TokenMissing);
        } else {

            Integer requestTypeNumber = 0;
            Integer verifyingCount = 0;

            ETUrlConnection connection1 = (ETUrlConnection) connection;

            switch (connection1.connectionType) {
                case kRequestTag_CancelPreCheckOut:
                    // OrderID is passed as null here, whereas the finished path echoes the
                    // request's OrderID.
                    mDelegate.didPurchaseCancelPreCheckout(false, (String) connection1.keyPairValues.get("ProductID").value , null);
                    break;

                case kRequestTag_PreCheckOut:
                    mDelegate.didPurchasePreCheckout(false, (String) connection1.keyPairValues.get("ProductID").value, null);
                    break;

                case kRequestTag_VerifyManaged:
                case kRequestTag_VerifyScription:

                    verifyingCount = (Integer) connection1.keyPairValues.get("verifyingCount").value;

                    // The purchase is looked up and dropped from the pending map. didPurchaseError
                    // receives null if no entry exists.
                    Purchase purchase = sMappedPurchaseValues.get(verifyingCount);

                    //Remove into list
                    sMappedPurchaseValues.remove(verifyingCount);

                    mDelegate.didPurchaseError(purchase);

                    break;

                case kRequestTag_SentErrorMessage:

                    verifyingCount = (Integer) connection1.keyPairValues.get("verifyingCount").value;

                    // The message is taken out of the map so the retry below can resend it under a
                    // fresh count.
                    String message = sMappedErrorMessageValues.remove(verifyingCount);
                    //Remove into list
                    if (errorType != ETConnection.ConnectionErrorType.TokenMissing)
                    {

                        // The no-argument Handler binds to the current thread's looper. After 5000
                        // ms doSubmitErrorMessage runs again, so non-token failures keep retrying
                        // every five seconds until the server answers or the token is cleared.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                doSubmitErrorMessage(message);

                            }
                        }, 5000);
                    }


                    break;

                case PaymentRequestType_Restore:
                {
                    // requestTypeNumber is the restore tag, 6. It is handed to the delegate with
                    // this helper, the local fail message, the error type and the connection's
                    // response code.
                    requestTypeNumber = Integer.valueOf(connection1.connectionType);

                    String failMessage = context.getResources().getString(R.string.Connection_Fail_Message);
                    mDelegate.didPurchaseRestoreError(this, requestTypeNumber, failMessage, errorType, connection.connectionResponseCode);

                    break;
                }

            }
        }
    }

    /**
     * Callbacks for every reply outcome. A Boolean first argument is true only when the server's
     * result was "1".
     */
    public interface ETIabHelperRequestDelegate {

        void didPurchaseCancelPreCheckout(Boolean bool, String productID, String orderID);

        void didPurchasePreCheckout(Boolean bool, String productID, String message);

        void didPurchaseError(Purchase purchase);

        void didPurchaseValid(Purchase purchase, String message, String redirectURL, String vipExpireDate);

        void didPurchaseNotValid(Purchase purchase, String message, boolean showServerErrMsg, boolean showRestorePurchase);

        void didPurchaseTokenError(boolean isMissing);

        void didPurchaseRestoreFinish(String message, String vipExpireDate);

        void didPurchaseRestoreError(ETIabHelperRequest helper, int connectionType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);


    }

}
