/*
 * Shows a coupon offer as a dialog: title, HTML description, optional icon and button text, all
 * taken from intent extras. Tapping the submit button or the icon shows a progress overlay and
 * sends a coupon request through PaymentRequest. On success the response is forwarded to
 * CouponActivity and this dialog closes. On error a shared checker gets the first chance to handle
 * it, and otherwise an alert is shown that closes the dialog.
 */
package com.melvalor.app.content.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PaymentRequest;

import java.util.ArrayList;

public class CouponDialog extends AppCompatActivity implements PaymentRequest.GetListDelegate  {
  private CardView container;
  private Button btnClose, btnSubmit;
  private String title, desc, iconURL, submitText;
  private TextView tvTitle;
  private ImageView ivIcon;
  private WebView webView;
  private PaymentRequest paymentRequest;
  private FrameLayout progress_layout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon_dialog);

    initVar();
    findViewById();
    setListener();
    initView();
  }

    public void initVar() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        // The icon key comes from the "iconURLL" extra and the button label from "button".
        iconURL = intent.getStringExtra("iconURLL");
        submitText = intent.getStringExtra("button");

        // Null extras become empty strings, so setText, loadDataWithBaseURL and the icon check
        // never receive null.
        if (title == null) title = "";
        if (desc == null) desc = "";
        if (iconURL == null) iconURL = "";
        if (submitText == null) submitText = "";

        paymentRequest = new PaymentRequest(this);
        // Routes every PaymentRequest callback back to this activity.
        paymentRequest.mGetListDelegate = this;
    }

    public void findViewById() {
        container = findViewById(R.id.container);
        btnClose = findViewById(R.id.btnClose);
        tvTitle = findViewById(R.id.tvTitle);
        ivIcon = findViewById(R.id.ivIcon);
        webView = findViewById(R.id.webview);
        btnSubmit = findViewById(R.id.btnSubmit);
        progress_layout = findViewById(R.id.progress_layout);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button and the icon send the same coupon request with an empty
                // argument; progress_layout stays visible until a callback hides it.
                progress_layout.setVisibility(View.VISIBLE);
                paymentRequest.getCoupon("");
            }
        });
        ivIcon.setOnClickListener(v -> {
            progress_layout.setVisibility(View.VISIBLE);
            paymentRequest.getCoupon("");
        });
        WebView myWebView = (WebView) findViewById(R.id.webview);
        // Each time a page finishes loading, container is laid out again so the card can resize to
        // the rendered HTML.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                container.requestLayout();
            }
        });
    }

    private void initView(){
        WebView myWebView = (WebView) findViewById(R.id.webview);
        // desc is rendered as HTML with a null base URL.
        myWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
        tvTitle.setText(title);
        // The icon is loaded only for a non-empty key, resolved to a full address by
        // AppGlobal.getPhotoUrl.
        if (!TextUtils.isEmpty(iconURL)){
            Picasso.with(this)
                    .load(AppGlobal.getPhotoUrl(iconURL))
                    .into(ivIcon);
        }
        btnSubmit.setText(submitText);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodeArr, String discount, String sendCouponMethod, String header, String content, String resultMessage) {
        progress_layout.setVisibility(View.GONE);
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArr", countryCodeArr);
        intent.putExtra("discount", discount);
        intent.putExtra("sendCouponMethod", sendCouponMethod);
        intent.putExtra("title", header);
        intent.putExtra("content", content);
        finishAct();
        startActivity(intent);
        AnimationHelper.intentDialogAnimation(this);
    }

    @Override
    public void didPaymentRequest_Error(PaymentRequest currentRequestObject, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {
        progress_layout.setVisibility(View.GONE);
        boolean isCheckErrorCode = GeneralHelper.errorChecking(this, errorType, responseCode);
        if (!isCheckErrorCode){
            message = AppGlobal.showErrorMeesageWithType(this, message, errorType, this, currentRequestObject, requestType, responseCode);
            AppGlobal.showAlertConfirmOnly(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            });
        }
    }

    /**
     * This dialog sends only the coupon request, so the list, plan list and cancel-recurring
     * callbacks do nothing here.
     */
    @Override
    public void didPaymentRequest_GetListFinished(ArrayList<Payment> paymentArrayList, boolean hasRecurringPayment, boolean hasIAPRecurringPayment, String iAPExpiredDate, ArrayList<PaymentCancelRecurring> cancelRecurringArrayList) {

    }

    @Override
    public void didPaymentRequest_GetPlanListFinished(ArrayList<Payment> paymentArrayList, int defaultPlanIndex, int bestPricePlanIndex, int popularPlanIndex, String paymentMethod, boolean hasResumePurchase, boolean canUseLimitBrowse, String currency, int limitBrowseRecordCount, String discountGroupTitle, String discountGroupMessage, String discountGroupImageKey, boolean showSelectMethodPopup, ArrayList<PaymentFeature> paymentFeatureList, String planTipsIcon, boolean showExclusiveFunctionTag, PaymentCouponButtonConfig couponButtonConfig, String faqPkey) {

    }

    @Override
    public void didPaymentRequest_CancelRecurringFinished(String newStatus) {

    }
}
