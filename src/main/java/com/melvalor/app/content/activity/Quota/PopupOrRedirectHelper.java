package com.melvalor.app.content.activity.Quota;

import android.app.Activity;
import android.content.Intent;

import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.ActivityResultHelper;
import com.melvalor.app.content.helper.AnimationHelper;

import java.util.Map;

/**
 * Shows the popup or opens the screen that an error reply asks for, when it is one this helper
 * knows; callers handle their own redirects (payment plan, SMS, photo verification) only when
 * show returns false. The callback receives the result of the screen that was opened.
 */
public class PopupOrRedirectHelper {

    /** The purchase-quota popup, whose data comes in otherData (ChatRequest's "dialog") */
    public static final int PopupType_PurchaseQuota = 14;
    /** Not enough points: opens the coins screen; the same code as the popup's point-purchase action */
    public static final int RedirectActionType_BuyPoint = 14;
    public static final int RequestCode_PurchaseQuota = 101;
    public static final int RequestCode_BuyPoint = 100;

    /**
     * The old callback form: didPopup gets what onActivityResult gets.
     */
    public interface Delegate extends ActivityResultHelper.Callback {
        void didPopup(int requestCode, int resultCode, Intent data);

        @Override
        default void onActivityResult(int requestCode, int resultCode, Intent data) {
            didPopup(requestCode, resultCode, data);
        }
    }

    /**
     * Takes the redirect and popup type from otherData (EXTRA_RedirectActionType and
     * EXTRA_ShowPopupType, 0 when absent).
     */
    public static boolean show(Activity activity, Map<String, Object> otherData, ActivityResultHelper.Callback callback) {
        return show(activity, getInt(otherData, Constant.EXTRA_RedirectActionType, 0),
                getInt(otherData, Constant.EXTRA_ShowPopupType, 0), otherData, callback);
    }

    /**
     * Returns true when it showed something (or the quota popup is just being shown), so the
     * caller shows no error of its own.
     * - Popup data in otherData (type 14): PurchaseQuotaPopup, request code 101.
     * - Redirect 14: PaymentCoinsActivity as a popup with otherData's POINT_SOURCE, request code 100.
     */
    public static boolean show(Activity activity, int redirectActionType, int showPopUpType, Map<String, Object> otherData, ActivityResultHelper.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        Object popupData = otherData == null ? null : otherData.get(Constant.EXTRA_PurchaseQuotaPopupData);
        if (popupData instanceof PurchaseQuotaPopupData
                && (showPopUpType == PopupType_PurchaseQuota || getInt(otherData, Constant.EXTRA_ShowPopupType, 0) == PopupType_PurchaseQuota)) {
            // The popup keeps isShowing for its first second; a second error in that time
            // shows nothing more.
            if (PurchaseQuotaPopup.isShowing) {
                return true;
            }
            Intent intent = new Intent(activity, PurchaseQuotaPopup.class);
            intent.putExtra(Constant.EXTRA_PurchaseQuotaPopupData, (PurchaseQuotaPopupData) popupData);
            ActivityResultHelper.init(activity).startForResult(intent, RequestCode_PurchaseQuota, callback);
            AnimationHelper.intentEnterSlideDown(activity);
            return true;
        }

        if (redirectActionType == RedirectActionType_BuyPoint) {
            Intent intent = new Intent(activity, PaymentCoinsActivity.class);
            intent.putExtra(Constant.EXTRA_POP_UP, true);
            intent.putExtra(Constant.EXTRA_POINT_SOURCE, getInt(otherData, Constant.EXTRA_POINT_SOURCE, 1));
            ActivityResultHelper.init(activity).startForResult(intent, RequestCode_BuyPoint, callback);
            AnimationHelper.intentDialogAnimation(activity);
            return true;
        }

        return false;
    }

    /**
     * Numbers or numeric strings; anything else gives the default.
     */
    private static int getInt(Map<String, Object> data, String key, int defaultValue) {
        Object value = data == null ? null : data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
