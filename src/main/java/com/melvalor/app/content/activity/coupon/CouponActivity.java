/*
 * Shows a coupon claim screen that collects either a phone number with a country code or an email
 * address, depending on the send method from the launching Intent, and submits it through
 * PaymentRequest. onCreate runs initVar, findViewById, setListener and initView in that order,
 * since each step uses fields the previous one filled. The claim button validates, hides the
 * keyboard and calls submitToServer; PaymentRequest then calls back into this activity as its
 * delegate. A success response replaces the title, content, method and country list and rebuilds
 * the form. An error may show an alert, which the back key dismisses before it can close the
 * screen.
 */
package com.melvalor.app.content.activity.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;
import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PaymentRequest;

import java.util.ArrayList;

public class CouponActivity extends AppCompatActivity implements
        PaymentRequest.GetListDelegate {
    /**
     * Compared case-sensitively with the method from the Intent or the server; any other value,
     * including empty, takes the email path.
     */
    private static final String sendCouponMethod_SMS = "SMS";
    private static final String sendCouponMethod_Email = "email";
    /**
     * Static, so it outlives one instance; onDestroy resets it to false.
     */
    public static boolean isPopupShown;
    private CountryCode selectedCountryCode;
    private LinearLayout llPhoneCountry, progress_layout;
    private TextView tvCountryCode, tvContent, tvProvider;
    private EditText etPhone, etEmail;
    private Button btnClaim, btnCancel;
    private String sendCouponMethod, phone, email, discount, header, content;
    private ArrayList<CountryCode> countryCodeArr;
    private MaterialCardView phoneContainer;
    private melvaLorAlertView melvaLorAlertView;
    /**
     * True while the request error alert is open; onBackPressed then dismisses the alert instead
     * of finishing.
     */
    private boolean isShownError = false;
    private PaymentRequest paymentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Makes the window fill the screen in both directions once the content view is set.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // initView must come after initVar and findViewById because it reads the Intent values and
        // the bound views.
        initVar();
        findViewById();
        setListener();
        initView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The home button finishes without the slide-down exit used by back and cancel.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "CouponActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPopupShown = false;
    }

    @Override
    public void onBackPressed() {
        // While the error alert is open, back only dismisses it; its dismiss listener clears
        // isShownError, so the next back press closes the screen.
        if (!isShownError) {
            finish();
            AnimationHelper.finishExitSlideDown(this);
        } else {
            if (melvaLorAlertView != null)
                melvaLorAlertView.dismiss();
        }
    }

    /**
     * Substitutes defaults for any missing extra, so later equals and size calls on these fields
     * never meet null. It also registers this activity as the request delegate so responses and
     * errors arrive here.
     */
    private void initVar() {
        Intent intent = getIntent();

        header = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        sendCouponMethod = intent.getStringExtra("sendCouponMethod");
        discount = intent.getStringExtra("discount");
        countryCodeArr = intent.getParcelableArrayListExtra("countryCodeArr");

        if (header == null)
            header = getResources().getString(R.string.coupon_title);
        if (content == null)
            content = "";
        if (sendCouponMethod == null)
            sendCouponMethod = "";
        if (discount == null)
            discount = "";
        if (countryCodeArr == null)
            countryCodeArr = new ArrayList<>();
        paymentRequest = new PaymentRequest(this);
        paymentRequest.mGetListDelegate = this;
    }

    private void findViewById() {
        progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
        tvContent = (TextView) findViewById(R.id.tvContent);

        phoneContainer = (MaterialCardView) findViewById(R.id.phoneContainer);
        tvCountryCode = (TextView) findViewById(R.id.tvCountryCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnClaim = (Button) findViewById(R.id.btnClaim);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        llPhoneCountry = (LinearLayout) findViewById(R.id.llPhoneCountry);
        tvProvider = (TextView) findViewById(R.id.tvProvider);
    }

    private void setListener() {
        llPhoneCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh adapter over the current countryCodeArr is built on each tap, so a list
                // replaced by a server response appears in the next dialog; which is the tapped
                // row's index into that list.
                AlertDialog.Builder builder = new AlertDialog.Builder(CouponActivity.this, R.style.CustomDialog);
                CountryCodeAdapter adapter = new CountryCodeAdapter(CouponActivity.this, countryCodeArr);
                builder.setTitle(getResources().getString(R.string.self_profile_country_code_title));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectCountryCode(which);
                    }
                });
                builder.show();
            }
        });

        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation also stores the trimmed phone and email that submitToServer sends, so
                // it must run first.
                if (validation()) {
                    hideKeyboard();
                    submitToServer();
                }
            }
        });

        btnCancel.setOnClickListener(view -> {
            finish();
            AnimationHelper.finishExitSlideDown(this);
        });

        findViewById(R.id.parent).setOnClickListener(view -> hideKeyboard());
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With no focused view, a new unattached View stands in so getWindowToken can still be
        // called.
        if (v == null)
            v = new View(this);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initView() {
        tvContent.setText(content);
        // Example: method "SMS" shows the phone field and country picker, while "email", "sms" or
        // "" show the email field.
        if (sendCouponMethod.equals(sendCouponMethod_SMS)) {
            etEmail.setVisibility(View.GONE);
            etPhone.setVisibility(View.VISIBLE);

            llPhoneCountry.setVisibility(View.VISIBLE);
            tvProvider.setText(getResources().getString(R.string.coupon_sms));
        } else {
            etEmail.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.GONE);

            llPhoneCountry.setVisibility(View.GONE);
            tvProvider.setText(getResources().getString(R.string.coupon_email));
        }
        // Inputs are cleared and the first country code reselected every time, including when a
        // server response rebuilds the form.
        etPhone.setText("");
        etEmail.setText("");
        selectCountryCode(0);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(header);
    }

    private void selectCountryCode(int selectedIndex) {
        // An index past the list end changes nothing; with an empty list, selectedCountryCode
        // keeps its previous value, which is null before any selection.
        if (selectedIndex < countryCodeArr.size()) {
            selectedCountryCode = countryCodeArr.get(selectedIndex);
            tvCountryCode.setText(selectedCountryCode.getCountry() + " +" + selectedCountryCode.getDescription());
        }
    }

    private boolean validation() {
        // Trimming makes whitespace-only input such as "  " count as empty; only the field for the
        // current method is checked.
        email = etEmail.getText().toString().trim();
        phone = etPhone.getText().toString().trim();

        //Phone number cannot be empty if sendCouponMethod == SMS
        if (sendCouponMethod.equals(sendCouponMethod_SMS) && TextUtils.isEmpty(phone)) {
            AppGlobal.showAlertConfirmOnly(CouponActivity.this, getResources().getString(R.string.general_message), getResources().getString(R.string.coupon_phone_missing), null);
            return false;
        }//Email cannot be empty with another send coupon method
        else if (!sendCouponMethod.equals(sendCouponMethod_SMS) && TextUtils.isEmpty(email)) {
            AppGlobal.showAlertConfirmOnly(CouponActivity.this, getResources().getString(R.string.general_message), getResources().getString(R.string.coupon_email_missing), null);
            return false;
        }
        return true;
    }

    private void submitToServer() {
        // The progress overlay stays visible until one of the PaymentRequest callbacks hides it.
        progress_layout.setVisibility(View.VISIBLE);
        if (sendCouponMethod.equals(sendCouponMethod_SMS)) {
            // Sends the trimmed phone with the country chosen through selectCountryCode.
            paymentRequest.getCouponBySMS(phone, selectedCountryCode);
        } else {
            paymentRequest.getCoupon(email);
        }
    }

    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> country, String discount, String sendCouponMethod, String header, String content, String resultMsg) {
        // Server values overwrite the Intent ones, and initView then rebuilds the form, clearing
        // both inputs and reselecting the first country code.
        progress_layout.setVisibility(View.GONE);
        this.countryCodeArr = country;
        this.discount = discount;
        this.sendCouponMethod = sendCouponMethod;
        this.header = header;
        this.content = content;
        initView();
        // A non-empty result message opens an alert that leaves isShownError false, so back still
        // closes the screen while it is open.
        if (!TextUtils.isEmpty(resultMsg)) {
            melvaLorAlertView = new melvaLorAlertView(CouponActivity.this);
            melvaLorAlertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            melvaLorAlertView.addMessage(resultMsg);
            melvaLorAlertView.setmFocusable(false);
            melvaLorAlertView.setCancelable(false);
            melvaLorAlertView.addButton(R.string.general_confirm, null);
            melvaLorAlertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dropping the reference lets later checks see that no alert is showing.
                    melvaLorAlertView = null;
                }
            });
            melvaLorAlertView.show(CouponActivity.this);
        }
    }

    @Override
    public void didPaymentRequest_Error(PaymentRequest paymentRequest,
                                        int requestType, String message, ETConnection.ConnectionErrorType errorType,
                                        int responseCode) {
        progress_layout.setVisibility(View.GONE);
        // The alert appears only when GeneralHelper.errorChecking returns false for this error
        // type and response code; isShownError then routes the back key to dismissing it.
        if (!GeneralHelper.errorChecking(this, errorType, responseCode)) {
            isShownError = true;
            melvaLorAlertView = new melvaLorAlertView(CouponActivity.this);
            melvaLorAlertView.setTitle(getResources()
                    .getString(R.string.Activity_Msg_Alert_Title));
            melvaLorAlertView.addMessage(message);
            melvaLorAlertView.setmFocusable(false);
            melvaLorAlertView.setCancelable(false);
            melvaLorAlertView.addButton(R.string.general_confirm, null);
            melvaLorAlertView
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            melvaLorAlertView = null;
                            isShownError = false;
                        }
                    });
            melvaLorAlertView.show(CouponActivity.this);
        }
    }


    @Override
    public Resources getResources() {
        // Every resource lookup in this activity passes through here. Any system font scale other
        // than 1 is reset to 1 on this Resources object, so text sizes ignore the user's font
        // setting; for example, fontScale 1.3 becomes 1 before the Resources are returned.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return res;
    }

    /**
     * Required by GetListDelegate; this screen only reacts to the coupon and error callbacks, so
     * the list, plan and cancel callbacks do nothing.
     */
    @Override
    public void didPaymentRequest_GetListFinished(ArrayList<Payment> paymentList, boolean isRecurring, boolean isRecurringAppleUser, String recurringType, ArrayList<PaymentCancelRecurring> paymentCancelRecurringsList) {

    }

    @Override
    public void didPaymentRequest_GetPlanListFinished(ArrayList<Payment> paymentList, int defaultPlanNum, int bestPricePlanNum, int popularPlanNum, String disableSelection, boolean canUseResumePurchase, boolean canUseBrowseRecord, String restrictCountry, int couponGroupNum, String popupTitle, String popupContent, String webPopupUrl, boolean showPaymentMethodPopup, ArrayList<PaymentFeature> paymentFeatureArrayList, String paymentPageTipsUrl, boolean showExclusiveMembershipTag, PaymentCouponButtonConfig paymentCouponButtonConfig, String paymentsFaqPkey) {

    }

    @Override
    public void didPaymentRequest_CancelRecurringFinished(String url) {
    }
}
