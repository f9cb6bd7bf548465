/*
 * Sends authenticated POSTs for the VIP plan list, the point plan list, the coupon page and the
 * coupon by SMS, tagging each with a request type constant. Replies come back to this same object,
 * which reads the type from the finished ETUrlConnection's connectionType and picks the matching
 * parse. A reply counts as success only when resultDict.result reads "1". A missing resultDict,
 * any other result, or a JSONException during parsing ends in didPaymentRequest_Error with
 * DataReturnZero. Transport failures arrive through didConnectionFailed with a localized fallback
 * message. mGetListDelegate has to be set before a reply arrives, or the reply is dropped.
 */
package com.melvalor.app.request;

import android.content.Context;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
import com.melvalor.app.framework.connection.ConnectionBase;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.ETUrlConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP plan and point plan lists, and the coupon page (by e-mail or SMS). Buying goes through
 * ETIabHelperV2; this class only reads what the payment screens show.
 */
public class PaymentRequest extends ConnectionBase implements ETConnection.ETConnectionListener {
    /**
     * Each constant is passed as the connection type and comes back as connectionType to choose
     * the branch in didConnectionFinished, so the values must stay distinct within this class.
     */
    public static final int PaymentRequestType_GetPlanList = 1;
    public static final int PaymentRequestType_GetPointList = 2;
    public static final int PaymentRequestType_GetCoupon = 3;
    public static final int PaymentRequestType_GetCouponBySMS = 4;

    /**
     * Used only to load the fallback error text from resources.
     */
    private Context mContext;

    /**
     * Public and set by the caller. While it is null, success replies are discarded and errors are
     * not reported to anyone.
     */
    public GetListDelegate mGetListDelegate;

    public interface GetListDelegate {
        void didPaymentRequest_GetListFinished(ArrayList<Payment> payments, boolean hasRecurring, boolean hasiTunesRecurring, String cancelRecurringDate, ArrayList<PaymentCancelRecurring> cancelRecurringArrayList);

        /**
         * Used for both the VIP plans and the point plans.
         */
        void didPaymentRequest_GetPlanListFinished(ArrayList<Payment> payments, int defaultPlanNum, int bestPricePlanNum, int popularPlanNum, String paymentMethod, boolean resumePurchase, boolean canUseBrowseRecord, String currency, int groupNum, String popupTitle, String popupMessage, String discountImage, boolean showSelectMethodPopup, ArrayList<PaymentFeature> paymentFeatures, String planTipsIcon, boolean showExclusiveFunctionTag, PaymentCouponButtonConfig couponButtonConfig, String faqPkey);

        void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodes, String discount, String sendCouponMethod, String title, String content, String message);

        void didPaymentRequest_CancelRecurringFinished(String message);

        void didPaymentRequest_Error(PaymentRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode);
    }

    public PaymentRequest(Context context) {
        mContext = context;
    }

    /**
     * comeFrom is sent unchanged. The reply is handled by the shared plan/point branch and reaches
     * didPaymentRequest_GetPlanListFinished.
     */
    public void getPlantList(int comeFrom) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("comeFrom", comeFrom);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Payment/GetPlanList", list, PaymentRequestType_GetPlanList);
    }

    /**
     * Point plans are parsed by the same code as VIP plans, so they arrive through
     * didPaymentRequest_GetPlanListFinished as well.
     */
    public void getPointList(int pointSource) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("pointSource", pointSource);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Payment/GetPointList", list, PaymentRequestType_GetPointList);
    }

    /**
     * An empty e-mail only asks for the coupon page data.
     */
    public void getCoupon(String email) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("email", email);
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Payment/GetCoupon", list, PaymentRequestType_GetCoupon);
    }

    /**
     * The reply is parsed by the same branch as getCoupon and arrives through
     * didPaymentRequest_GetCouponFinished.
     */
    public void getCouponBySMS(String phone, CountryCode countryCode) {
        ETKeyValuePairList list = new ETKeyValuePairList();
        list.add("phone", phone);
        // A null countryCode still sends the key, with an empty value.
        list.add("countryCode", countryCode == null ? "" : countryCode.getDescription());
        postRequestWithAuth(AppGlobal.Server_Api + "/api/Payment/GetCouponBySMS", list, PaymentRequestType_GetCouponBySMS);
    }

    @Override
    public void didConnectionFinished(ETConnection connection, JSONObject result) {
        int requestType = ((ETUrlConnection) connection).connectionType;
        // This fallback stays in effect only when resultDict is absent or cannot be read.
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        try {
            if (result.has("resultDict")) {
                JSONObject resultDict = result.getJSONObject("resultDict");
                // From this point the server text replaces the fallback, even when it is empty. A
                // reply whose result is not "1" therefore reports the server's message, which may
                // be "".
                message = resultDict.optString("message", "");
                // optString turns a numeric 1 into the text "1", so the server may send either a
                // number or a string here.
                if (resultDict.optString("result", "").equals("1")) {
                    // Returning here, before the switch, means a success reply without a delegate
                    // is ignored rather than reported as an error.
                    if (mGetListDelegate == null) return;
                    switch (requestType) {
                        case PaymentRequestType_GetPlanList:
                        case PaymentRequestType_GetPointList: {
                            // getJSONArray throws when paymentDatas is missing. The catch below
                            // then turns the reply into an error callback.
                            JSONArray paymentDatas = resultDict.getJSONArray("paymentDatas");
                            ArrayList<Payment> payments = new ArrayList<>();
                            for (int i = 0; i < paymentDatas.length(); i++) {
                                // Payments keep the order in which the server's array lists them.
                                payments.add(new Payment(paymentDatas.getJSONObject(i)));
                            }
                            // Everything apart from paymentDatas is optional. Missing keys become
                            // an empty feature list, 0 (defaultPlanNum, groupNum), -1
                            // (bestPricePlanNum, popularPlanNum), false, or an empty string.
                            ArrayList<PaymentFeature> features = new ArrayList<>();
                            JSONArray featureDatas = resultDict.optJSONArray("paymentFeatures");
                            // Because of the null check in the loop condition, a missing
                            // paymentFeatures array gives an empty list instead of an exception.
                            for (int i = 0; featureDatas != null && i < featureDatas.length(); i++) {
                                features.add(new PaymentFeature(featureDatas.getJSONObject(i)));
                            }
                            // The coupon button keys (showCoupon, couponMsg, ...) sit in resultDict.
                            mGetListDelegate.didPaymentRequest_GetPlanListFinished(payments,
                                    resultDict.optInt("defaultPlanNum", 0), resultDict.optInt("bestPricePlanNum", -1), resultDict.optInt("popularPlanNum", -1),
                                    resultDict.optString("paymentMethod", ""), resultDict.optBoolean("resumePurchase", false),
                                    resultDict.optBoolean("canUseBrowseRecord", false), resultDict.optString("currency", ""), resultDict.optInt("groupNum", 0),
                                    resultDict.optString("popupTitle", ""), resultDict.optString("popupMessage", ""), resultDict.optString("discountImage", ""),
                                    resultDict.optBoolean("showSelectMethodPopup", false), features, resultDict.optString("planTipsIcon", ""),
                                    resultDict.optBoolean("showExclusiveFunctionTag", false), new PaymentCouponButtonConfig(resultDict), resultDict.optString("faqPkey", ""));
                            // Returning here keeps a handled success from falling through to the
                            // error report at the end of the method.
                            return;
                        }
                        case PaymentRequestType_GetCoupon:
                        case PaymentRequestType_GetCouponBySMS: {
                            ArrayList<CountryCode> countryCodes = new ArrayList<>();
                            // Country codes are optional. A missing array yields an empty list,
                            // which is then passed on.
                            JSONArray countryCodeList = resultDict.optJSONArray("countryCodeList");
                            for (int i = 0; countryCodeList != null && i < countryCodeList.length(); i++) {
                                countryCodes.add(new CountryCode(countryCodeList.getJSONObject(i)));
                            }
                            // The server's "header" key is passed as the title argument. The last
                            // argument is the server message read above.
                            mGetListDelegate.didPaymentRequest_GetCouponFinished(countryCodes, resultDict.optString("discount", ""),
                                    resultDict.optString("sendCouponMethod", ""), resultDict.optString("header", ""), resultDict.optString("content", ""), message);
                            return;
                        }
                    }
                    // A success reply with an unexpected request type reaches no callback at all.
                    return;
                }
            }
        } catch (JSONException e) {
            // A parse failure falls through to the error report, carrying whatever message was
            // read before the throw.
            e.printStackTrace();
        }

        if (mGetListDelegate != null) {
            // DataReturnZero stands for every server rejection or parse failure. The HTTP code
            // from the connection is passed along.
            mGetListDelegate.didPaymentRequest_Error(this, requestType, message, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didConnectionFailed(ETConnection connection, ETConnection.ConnectionErrorType errorType) {
        // The type read from the connection tells the delegate which call failed.
        int requestType = ((ETUrlConnection) connection).connectionType;
        String message = mContext.getResources().getString(R.string.Connection_Fail_Message);
        if (mGetListDelegate != null) {
            mGetListDelegate.didPaymentRequest_Error(this, requestType, message, errorType, connection.connectionResponseCode);
        }
    }
}
