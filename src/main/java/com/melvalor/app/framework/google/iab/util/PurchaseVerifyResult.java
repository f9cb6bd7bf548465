package com.melvalor.app.framework.google.iab.util;

import com.android.billingclient.api.Purchase;

/**
 * The server's refusal of a purchase (status 23): its message, the purchase, and whether the
 * screen may show the message and offer a restore.
 */
public class PurchaseVerifyResult {
    public String message;
    public Purchase purchase;
    public boolean showServerErrMsg;
    public boolean showRestorePurchase;

    public PurchaseVerifyResult(String message, Purchase purchase, boolean showServerErrMsg, boolean showRestorePurchase) {
        this.message = message;
        this.purchase = purchase;
        this.showServerErrMsg = showServerErrMsg;
        this.showRestorePurchase = showRestorePurchase;
    }
}
