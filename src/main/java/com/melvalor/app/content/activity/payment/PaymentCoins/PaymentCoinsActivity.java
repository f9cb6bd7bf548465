/*
 * Shows a grid of coin purchase plans loaded from the server and runs Google Play billing for the
 * plan the user picks. onCreate asks PaymentRequest for the point plan list, and its callback
 * fills mDataset, sets up the coupon, restore and terms views and the feature pager, and installs
 * the grid adapter whose item clicks reach onPlanClicked. A plan click either starts payment at
 * once or, when several methods are offered, goes through PaymentMethodActivity and comes back
 * through onActivityResult to startPayment, which hands the SKU to ETIabHelperV2. The helper
 * reports back through didETIabHelperResult, which turns its status code into an alert whose
 * buttons retry, restore, open settings, email support or close the screen on success. A
 * full-screen progress overlay, the mCanAction start delay and a one-second click debounce keep
 * the user from firing a second action while one is pending.
 */
package com.melvalor.app.content.activity.payment.PaymentCoins;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.payment.PaymentFeature.PaymentFeatureAdapter;
import com.melvalor.app.content.activity.payment.PaymentMethodActivity;
import com.melvalor.app.content.customView.WrapContentHeightViewPager;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
import com.melvalor.app.framework.Global.DeviceInfo;
import com.melvalor.app.framework.InAppNotification.InAppNotificationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.google.iab.util.ETIabHelperV2;
import com.melvalor.app.framework.google.iab.util.PurchaseVerifyResult;
import com.melvalor.app.request.PaymentRequest;
import com.xsm.lib_permission.PermissionUtils;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Acts as the delegate for both the server plan request and the billing helper, so all network and
 * billing results come back through the did... callbacks below.
 */
public class PaymentCoinsActivity extends AppCompatActivity implements PaymentRequest.GetListDelegate, ETIabHelperV2.ETIabHelperDelegate {

    // Common
    public static int sAnimationInterval = 333;
    /**
     * Request code for PaymentMethodActivity, matched in onActivityResult to resume the purchase
     * with the method the user chose.
     */
    private static final int resultCode_paymentMethod = 1001;

    // Payment
    private PaymentRequest mPaymentRequest;
    private RecyclerView recyclerView;
    private WrapContentHeightViewPager viewPager;
    private ScrollingPagerIndicator indicator;
    private PaymentFeatureAdapter paymentFeatureAdapter;
    private PaymentCoinsAdapter mPaymentAdapter;
    /**
     * Holds the plans shown in the grid; the adapter is built on this same list, so the list
     * callback refills it in place and then notifies the adapter.
     */
    private ArrayList<Payment> mDataset = new ArrayList<>();
    private String amtArray = "", avgMthAmtArray = "", vipValidPeriodArray = "", promoMsgArray = "";
    /**
     * Full-screen overlay shown while a request or purchase is running; onBackPressed ignores back
     * while it is visible, and most result paths hide it again.
     */
    private LinearLayout _viewProgress;
    private ProgressBar progressBar;
    private TextView tvPaymentSubTitle, tvRestore, tvRestoreHint, tvPaymentTerms;
    /**
     * Read from the POINT_SOURCE extra (default 1) and sent with the plan list request.
     */
    private int point_source;
    private int selectedPlan;

    // Payment term & condition
    private String desc;

    // Windows size dialog
    private boolean isPopup = false;
    private int popupMargin = 10;
    private LinearLayout popup_bg;

    // Misc
    private Handler handler;
    private Runnable runnable;
    private Menu menu;
    private boolean mIsAnimating = false;
    private Button btnClose, btnGetCoupon;
    private LinearLayout btnClose_layout;

    /**
     * Shared with paymentFeatureAdapter, which receives this list object at construction, so
     * clearing and refilling it followed by notifyDataSetChanged updates the pager.
     */
    private ArrayList<PaymentFeature> paymentFeatures;
    /**
     * Copied from the plan list response; mAvailablePaymentMethod is a comma-separated list that
     * onPlanClicked splits to decide whether the method picker is needed.
     */
    private String mAvailablePaymentMethod, mDiscountImage, mPopupTitle, mPopupMessage;
    private boolean mShowSelectMethodPopup = false;

    // In app purchase
    private ETIabHelperV2 etIabHelperV2;
    /**
     * Record whether the last billing action was a purchase or a restore, and for which SKU, so
     * the Retry button in the result alert can repeat the same action.
     */
    private boolean mHelperPurchase = false, mHelperRestore = false;
    private String mHelperSKU = "";
    /**
     * Never set to true in this class, so tapping the dimmed background does not close the screen.
     */
    private boolean mCanBackgroundBack = false;

    /**
     * Stays false until mDelayActionTime milliseconds after onStart, so plan taps and background
     * taps that land right as the screen appears are ignored.
     */
    private boolean mCanAction = false;
    private int mDelayActionTime = 500;

    /**
     * Shared by the restore link and plan clicks, so the one-second debounce also blocks a plan
     * click made within a second of a restore tap, and the other way round.
     */
    private long mLastClickTime = 0;

    /**
     * Plan indices already counted from the end of the list; set from the first plan list response
     * only, when the adapter is created.
     */
    public int bestPricePlanNum = 0;
    public int popularPlanNum = 0;
    public int groupNum = 1;
    public String currency = "";
    public boolean mIsTvMonthOK = false;
    public boolean mIsTvMainOK = false;

    /**
     * Opens the action gate after a delay on each start; the posted runnable only flips mCanAction
     * to true.
     */
    @Override
    protected void onStart() {
        super.onStart();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentCoinsActivity.this.mCanAction = true;
            }
        }, mDelayActionTime);
    }

    /**
     * Reads the intent extras, builds the UI, requests the plan list and registers the billing
     * helper; the grid stays hidden behind progressBar until the list callback arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because it reads only the launching intent, not any view.
        getIntentExtra();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_coins);

        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        findViewById();

        initView();

        mPaymentRequest = new PaymentRequest(this);
        mPaymentRequest.mGetListDelegate = this;
        // Answered asynchronously through didPaymentRequest_GetPlanListFinished or
        // didPaymentRequest_Error.
        mPaymentRequest.getPointList(point_source);

        // Registers this activity as the helper's delegate and attaches the helper to the
        // lifecycle; both the restore link and startPayment rely on etIabHelperV2 being set here.
        initIAB();
    }

    /**
     * Undoes the setIgnoreAll made in onResume, so in-app notifications can show again once this
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        InAppNotificationHelper.removeIgnoreAll();
    }

    /**
     * Falls back to the same defaults (not a popup, source 1, empty description) whether the
     * extras bundle is missing or only a key is missing.
     */
    private void getIntentExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // is popup
            isPopup = extras.getBoolean("isPopup", false);

            // point source (come from)
            point_source = extras.getInt("POINT_SOURCE", 1);

            // desc content
            desc = extras.getString("desc", "");
        } else {
            isPopup = false;
            point_source = 1;
            desc = "";
        }
    }

    /**
     * Caches every view used later; must run after setContentView or each lookup returns null.
     */
    private void findViewById() {
        popup_bg = (LinearLayout) findViewById(R.id.popup_bg);
        tvPaymentSubTitle = (TextView) findViewById(R.id.tvPaymentSubTitle);
        recyclerView = (RecyclerView) findViewById(R.id.payment_plan_recycler_view);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        indicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        btnGetCoupon = (Button) findViewById(R.id.btnGetCoupon);
        tvRestore = (TextView) findViewById(R.id.tvRestore);
        tvRestoreHint = (TextView) findViewById(R.id.tvRestoreHint);
        btnClose = (Button) findViewById(R.id.btnClose);
        _viewProgress = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.planProgressBar);
        tvPaymentTerms = (TextView) findViewById(R.id.tvPaymentTerms);
    }

    /**
     * Wires the grid, restore link, feature pager, close and coupon buttons; the plan adapter
     * itself is created later, when the list arrives.
     */
    private void initView() {
        // Two columns, so plans are laid out in pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Restore starts only when the helper reports ready; the flags are set first so a Retry
        // from the result alert repeats a restore, not a purchase.
        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap made within 1000 ms of the last recorded tap; for example, taps at
                // 5000 ms and 5600 ms leave only the first one acting.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (PaymentCoinsActivity.this.etIabHelperV2.isReady(PaymentCoinsActivity.this)) {
                    PaymentCoinsActivity.this.mHelperPurchase = false;
                    PaymentCoinsActivity.this.mHelperRestore = true;
                    PaymentCoinsActivity.this._viewProgress.setVisibility(View.VISIBLE);
                    PaymentCoinsActivity.this.etIabHelperV2.doRestore();
                }
            }
        });

        // ViewPager
        paymentFeatures = new ArrayList<>();
        paymentFeatureAdapter = new PaymentFeatureAdapter(getSupportFragmentManager(), paymentFeatures);
        viewPager.setAdapter(paymentFeatureAdapter);
        // Binds the dot indicator to the pager so it tracks the number of feature pages.
        indicator.attachToPager(viewPager);

        String sAppName = getString(R.string.app_name);
        tvPaymentTerms.setText(getString(R.string.payment_reminder_point, sAppName));

        btnClose.setOnClickListener(v -> finishAct());

        // Tapping outside the dialog closes it only once the action gate is open and background
        // close is allowed.
        popup_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentCoinsActivity.this.mCanAction && PaymentCoinsActivity.this.mCanBackgroundBack) {
                    finishAct();
                }
            }
        });

        _viewProgress.setVisibility(View.GONE);
        // The empty listener makes the overlay consume taps, so while it is visible the views
        // under it cannot be clicked.
        _viewProgress.setOnClickListener(v -> {
        });

        // Shows the overlay until didPaymentRequest_GetCouponFinished or didPaymentRequest_Error
        // hides it.
        btnGetCoupon.setOnClickListener(v -> {
            _viewProgress.setVisibility(View.VISIBLE);
            mPaymentRequest.getCoupon("");
        });
    }

    // Click perform
    private void onPlanClicked(int position) {
        // Clicks before mCanAction is open are dropped silently, though the adapter has already
        // marked the plan as selected.
        if (mCanAction) {
            // Prevent click too fast
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Reached only through the adapter built in the list callback, so
            // mAvailablePaymentMethod is already set; an empty string still splits into one
            // element and goes to startPayment, which then hides the overlay as an unknown method.
            String[] split = mAvailablePaymentMethod.split(",");
            // A single method, for example "googleplay", pays directly; "googleplay,creditcard"
            // splits into two and opens the picker.
            if (split.length == 1) {
                _viewProgress.setVisibility(View.VISIBLE);
                startPayment(mAvailablePaymentMethod, position);
            } else {
                // show select payment method popup
                _viewProgress.setVisibility(View.VISIBLE);

                // The picker gets the plan's discount and extra periods and returns method and
                // position, which onActivityResult passes back to startPayment.
                Intent intent = new Intent(this, PaymentMethodActivity.class);

                // flag
                intent.putExtra("comeFrom", 7);
                intent.putExtra("paymentMethod", mAvailablePaymentMethod);
                // discount
                intent.putExtra("paymentMethodDiscount", mDataset.get(position).mDiscountRate);
                // membership period extra
                intent.putExtra("creditCardExtraPeriod", mDataset.get(position).mExtraPeriod);
                intent.putExtra("googlePlayExtraPeriod", mDataset.get(position).mGooglePlayExtraPeriod);
                intent.putExtra("position", position);
                // popup
                intent.putExtra("tipsTitle", mPopupTitle);
                intent.putExtra("tipsContent", mPopupMessage);
                intent.putExtra("tipsIconUrl", mDiscountImage);
                // The overlay stays visible while the picker is open; onActivityResult hides it if
                // the user cancels.
                startActivityForResult(intent, resultCode_paymentMethod);
                AnimationHelper.intentDialogAnimation(this);
            }
        }
    }

    /**
     * Only "googleplay" (any case) is handled; any other method just hides the overlay.
     */
    public void startPayment(String method, int position) {
        if (method.equalsIgnoreCase("googleplay")) {
            // Without a selected token the user is sent to log in again instead of starting
            // billing.
            if (TokenHelper.getSelected_TokenInfo(this) != null) {
                if (etIabHelperV2.isReady(this)) {
                    mHelperPurchase = true;
                    mHelperRestore = false;
                    // The SKU comes from the plan at the given position, so position must index
                    // the current mDataset.
                    mHelperSKU = mDataset.get(position).mProductID;

                    // The outcome arrives later through one of the didETIabHelperResult overloads.
                    etIabHelperV2.doPurchase(mHelperSKU);
                }
            } else {
                GeneralHelper.isForceReLogin(this, null, true);
            }
        } else {
            // chose unknown payment method
            _viewProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the billing helper again on every resume and suppresses in-app notifications while
     * this screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "PaymentCoinsActivity");

        etIabHelperV2 = ETIabHelperV2.getInstance(this);

        InAppNotificationHelper.setIgnoreAll();
    }

    /**
     * Back does nothing while the progress overlay is visible, so a running purchase cannot be
     * left by pressing back.
     */
    @Override
    public void onBackPressed() {
        if (_viewProgress.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            // finishAct also applies the slide-down exit animation.
            finishAct();
        }
    }

    /**
     * Must run before any purchase or restore, because it makes this activity the helper's
     * delegate; adding the helper as a lifecycle observer lets it react to this activity's
     * lifecycle events.
     */
    private void initIAB() {
        etIabHelperV2 = ETIabHelperV2.getInstance(this);
        etIabHelperV2.mDelegate = this;

        getLifecycle().addObserver(etIabHelperV2);
    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * Handles only the payment method picker; other request codes fall through the switch
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case resultCode_paymentMethod:
                if (resultCode == RESULT_OK) {
                    _viewProgress.setVisibility(View.VISIBLE);
                    // Expects the picker to return a "method" string and an int "position"; the
                    // method is trimmed before startPayment compares it.
                    startPayment(
                            data.getExtras().getString("method").trim(),
                            data.getExtras().getInt("position")
                    );
                } else {
                    _viewProgress.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Called once the point plan list loads; it converts server plan indices, stores popup and
     * method settings, configures the coupon, restore and feature views, and creates or refreshes
     * the plan grid.
     */
    @Override
    public void didPaymentRequest_GetPlanListFinished(ArrayList<Payment> payments, int defaultPlanNum, int bestPricePlanNum, int popularPlanNum, String availablePaymentMethod, boolean showResumePurchase, boolean showResumePurchaseHint, final String currency, int groupNum, String popupTitle, String popupMessage, String discountImage, boolean showSelectMethodPopup, ArrayList<PaymentFeature> paymentFeaturesActual, String planTipsIcon, boolean showExclusiveFunctionTag, PaymentCouponButtonConfig paymentCouponButtonConfig, String rtwPackageKey) {
        // Server indices count from the last plan, so with 4 plans and a default of 0 the selected
        // index is 4-1-0 = 3; a customDefaultPlan extra, when present, replaces the server default
        // before the conversion.
        defaultPlanNum = payments.size() - 1 - getIntent().getIntExtra("customDefaultPlan", defaultPlanNum); // 從後面數回來，設置預設值
        // Same conversion; with 5 plans and a best-price value of 1 the tag goes on index 5-1-1 =
        // 3.
        bestPricePlanNum = payments.size() - 1 - bestPricePlanNum; // 從後面數回來，設置預設值
        popularPlanNum = payments.size() - 1 - popularPlanNum; // 從後面數回來，設置預設值

        // setup parameters
        this.groupNum = groupNum;
        // Sets the activity field to "$", while the adapter below receives the currency parameter
        // from the response.
        this.currency = "$";
        mAvailablePaymentMethod = availablePaymentMethod;
        mPopupMessage = popupMessage;
        mPopupTitle = popupTitle;
        mDiscountImage = discountImage;
        mShowSelectMethodPopup = showSelectMethodPopup;

        // setup coupon button
        if (paymentCouponButtonConfig.isShow()) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
            // config text and background colors must be valid color strings such as "#RRGGBB".
            btnGetCoupon.setVisibility(View.VISIBLE);
            btnGetCoupon.setText(paymentCouponButtonConfig.getMessage());

            // text color
            btnGetCoupon.setTextColor(Color.parseColor(paymentCouponButtonConfig.getTextColor()));

            // background color
            Drawable drawable = btnGetCoupon.getBackground();

            // The background color is applied according to the drawable's type; a background of
            // any other type keeps its original color.
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable)drawable).getPaint().setColor(Color.parseColor(paymentCouponButtonConfig.getBgColor()));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.parseColor(paymentCouponButtonConfig.getBgColor()));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(Color.parseColor(paymentCouponButtonConfig.getBgColor()));
            }
        } else {
            btnGetCoupon.setVisibility(View.GONE);
        }

        // setup restore button
        tvRestore.setVisibility(showResumePurchase ? View.VISIBLE : View.GONE);
        // The hint follows the same server flag as the restore link, so both show or hide
        // together.
        tvRestoreHint.setVisibility(showResumePurchase ? View.VISIBLE : View.GONE);

        // setup term & condition
        tvPaymentTerms.setVisibility(View.VISIBLE);


        // Refills the list the adapter already holds instead of replacing it, so the adapter keeps
        // seeing the current plans.
        mDataset.clear();
        mDataset.addAll(payments);

        // setup default select plan
        defaultPlanNum = (defaultPlanNum < 0 || defaultPlanNum >= this.mDataset.size()) ? 0 : defaultPlanNum;
        // The line above resets an out-of-range index to 0; for example, 3 plans with a
        // customDefaultPlan of 5 give 3-1-5 = -3, which becomes 0; the empty check stops get(0)
        // failing when no plans come back.
        if (!this.mDataset.isEmpty())
            this.mDataset.get(defaultPlanNum).setSelected(true);

        // The subtitle is shown only when at least one feature page exists; nothing in this method
        // hides it again.
        if (paymentFeaturesActual.size() > 0) {
            tvPaymentSubTitle.setVisibility(View.VISIBLE);
        }
        paymentFeatures.clear();
        paymentFeatures.addAll(paymentFeaturesActual);
        paymentFeatureAdapter.notifyDataSetChanged();
        // Keeps every feature page loaded at once, so swiping does not rebuild pages.
        viewPager.setOffscreenPageLimit(paymentFeaturesActual.size());

        // The adapter is built only on the first response; later responses reuse it and just
        // notify, so the best-price and popular indices and the discount image stay as first set.
        if (mPaymentAdapter == null) {
            mPaymentAdapter = new PaymentCoinsAdapter(this, mDataset);
            mPaymentAdapter.currency = currency;
            mPaymentAdapter.bestPricePlanNum = bestPricePlanNum;
            mPaymentAdapter.popularPlanNum = popularPlanNum;
            this.bestPricePlanNum = bestPricePlanNum;
            this.popularPlanNum = popularPlanNum;

            this.mPaymentAdapter.discountImage = discountImage;

            this.mPaymentAdapter.setDelegateListener(new PaymentCoinsAdapter.Delegate() {
                @Override
                public void onItemClick(View view, int position, PaymentCoinsAdapter.ViewHolder holder) {
                    // Marks the plan as selected before onPlanClicked runs its gates, so selection
                    // changes even when the click is ignored.
                    PaymentCoinsActivity.this.mPaymentAdapter.selectPlan(position);
                    PaymentCoinsActivity.this.onPlanClicked(position);
                }
            });
            recyclerView.setAdapter(mPaymentAdapter);
        } else {
            mPaymentAdapter.notifyDataSetChanged();
        }

        // Swaps the loading spinner for the grid now that data is in place.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay shown by the coupon button and opens CouponActivity with the country
     * codes, discount, sending method, title and content from the response.
     */
    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodeArrayList, String discount, String sendCouponMethod, String title, String content, String buttonText) {
        _viewProgress.setVisibility(View.GONE);

        Intent intent = new Intent(this, CouponActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArr", countryCodeArrayList);
        intent.putExtra("discount", discount);
        intent.putExtra("sendCouponMethod", sendCouponMethod);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        startActivity(intent);
        AnimationHelper.intentDialogAnimation(this);
    }

    /**
     * Handles a failure of any PaymentRequest call made from this screen, including the plan list
     * and coupon requests.
     */
    @Override
    public void didPaymentRequest_Error(PaymentRequest httpRequest, int requestType, String errorMessage, ETConnection.ConnectionErrorType errorType, int responseCode) {
        _viewProgress.setVisibility(View.GONE);

        // When errorChecking returns false, the error is shown in a confirm-only alert whose
        // button closes this screen.
        if (!GeneralHelper.errorChecking(this, errorType, responseCode)) {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMessage, errorType, PaymentCoinsActivity.this, httpRequest, requestType, responseCode), v -> finishAct());
        }
    }

    /**
     * Turns a verification result into the six-argument form, passing the purchase's original JSON
     * as productJson and no redirect.
     */
    @Override
    public void didETIabHelperResult(int status, PurchaseVerifyResult result) {
        // result.purchase is dereferenced here, so a verification result must carry a purchase.
        didETIabHelperResult(status, result.message, null, result.purchase.getOriginalJson(), result.showServerErrMsg, result.showRestorePurchase);
    }

    /**
     * The five-argument form never offers restore, so it passes showRestorePurchase as false.
     */
    @Override
    public void didETIabHelperResult(final int status, final String message, final String redirect, String purchaseStatement, boolean showServerErrMsg) {
        didETIabHelperResult(status, message, redirect, purchaseStatement, showServerErrMsg, false);
    }

    /**
     * No action on restore start; the restore outcome arrives through didETIabHelperResult.
     */
    @Override
    public void didETIabHelperDoRestore() {
    }

    /**
     * Maps a billing status code to an alert message and buttons; the work is posted to the main
     * looper so views are touched on the UI thread whatever thread the helper calls from.
     */
    public void didETIabHelperResult(final int status, final String message, final String redirect, final String productJson, final boolean showServerErrMsg, final boolean showRestorePurchase) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Keeps the overlay up while the alert is built; the alert's buttons, its dismiss
                // listener or the empty-message branch hide it again.
                PaymentCoinsActivity.this._viewProgress.setVisibility(View.VISIBLE);
                // Only statuses 0 and 5, purchase and restore success, set this, and then the
                // close button finishes the screen with RESULT_OK.
                boolean closeAct = false;
                String desc = "";
                String closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_confirm);
                String secondBtnTitle = null;
                // Each case fills desc, may rename the close button and may add a second button; a
                // case that leaves desc empty or null shows no alert.
                switch (status) {
                    case 0:
                        closeAct = true;
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseSuccess);
                        // "internalrefnum=" is 15 characters, so the substring starts right after
                        // it; for example, a redirect ending in "InternalRefNum=A123" appends
                        // "A123", and the lower-casing makes the key match in any case.
                        if (redirect != null && !redirect.trim().isEmpty() && redirect.toLowerCase().indexOf("internalrefnum=") > -1) {
                            desc += "\n\n" + getResources().getString(R.string.payment_internal_ref_num) + redirect.substring(redirect.toLowerCase().indexOf("internalrefnum=") + 15);
                        }

                        // Firebase log: Google play purchase - point
                        AppPixel.LogGooglePlayPointPurchase(PaymentCoinsActivity.this);

                        // Firebase log: product by period for google pay
                        AppPixel.LogProductByPeriod_GooglePay(PaymentCoinsActivity.this, mHelperSKU);
                        break;
                    case 1:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperIsNull) + "\n(Error: 1001)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_retry);
                        break;
                    case 2:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseFailure, PaymentCoinsActivity.this.getString(R.string.app_name)) + "\n(Error: 1006)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseFailure_Contact);
                        break;
                    // Falls through into case 6 on purpose; desc is already set here, so the
                    // isEmpty check in case 6 keeps the 1007 text, while status 6 on its own gets
                    // the 1008 text.
                    case 3:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_LoadInventoryFailure) + "\n(Error: 1007)";
                    case 6:
                        if (desc.isEmpty()) {
                            desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_LoadInventoryFailure) + "\n(Error: 1008)";
                        }
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_retry);
                        break;
                    case 4:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseIsPurchased);
                        break;
                    case 5:
                        closeAct = true;
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_RestoreSuccess);
                        if (redirect != null && !redirect.trim().isEmpty() && redirect.toLowerCase().indexOf("internalrefnum=") > -1) {
                            desc += "\n\n" + getResources().getString(R.string.payment_internal_ref_num) + redirect.substring(redirect.toLowerCase().indexOf("internalrefnum=") + 15);
                        }
                        break;
                    case 7:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_RestoreNoPurchasedItem);
                        break;
                    case 8:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_RestorePurchaseUsed);
                        break;
                    case 9:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperPurchasing) + "\n(Error: 1002)";
                        break;
                    case 10:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperRestoring) + "\n(Error: 1003)";
                        break;
                    case 11:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperVerifing) + "\n(Error: 1004)";
                        break;
                    case 14:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperCheckouting) + "\n(Error: 1011)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        break;
                    case 15:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_HelperCheckoutFailure, PaymentCoinsActivity.this.getString(R.string.app_name)) + "\n(Error: 1012)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_retry);
                        break;
                    case 19:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_GoogleNeedLogin) + "\n(Error: 1009)";
                        break;
                    case 20:
                        // Shows the bare status number, so the alert text is "20".
                        desc = "" + status;
                        break;
                    case 22:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.NoNetwork_Error) + "\n(Error: 1013)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_retry);
                        break;
                    case 23:
                        // A valid server message is shown as is only when the helper allows it;
                        // otherwise a generic failure text and a contact-support button are used.
                        if (GeneralHelper.isValidString(message) && showServerErrMsg) {
                            desc = message;
                        } else {
                            desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_VerifyFailure) + "\n(Error: 1014)";
                            secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseFailure_Contact);
                        }

                        // When restore is offered, the second button becomes Retry and, in the
                        // second-button handler, starts a restore instead of opening email.
                        if (showRestorePurchase) {
                            closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_confirm);
                            secondBtnTitle = getResources().getString(R.string.general_retry);
                        } else {
                            closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_confirm);
                        }
                        break;
                    case 100:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_SkuNotFound) + "\n(Error: 1016)";
                        break;
                    case 101:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_Error) + "\n(Error: 1018)";
                        break;
                    case 102:
                    case 105:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_UserCancelled) + "\n(Error: 1005)";
                        break;
                    case 104:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_GoogleReturnNullData, PaymentCoinsActivity.this.getString(R.string.app_name)) + "\n(Error: 1010)";
                        closeTitle = PaymentCoinsActivity.this.getResources().getString(R.string.general_close);
                        secondBtnTitle = PaymentCoinsActivity.this.getResources().getString(R.string.payment_goto_setting);
                        break;
                    case 106:
                        // verification failed: try restoring the purchase instead
                        PaymentCoinsActivity.this.mHelperPurchase = false;
                        PaymentCoinsActivity.this.mHelperRestore = true;
                        PaymentCoinsActivity.this.etIabHelperV2.doRestore();
                        // Returns before any alert is built, so the overlay stays visible until
                        // the restore result comes back through this method again.
                        return;
                    case 109:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseIsNull) + "\n(Error: 1017)";
                        break;
                    case 110:
                        desc = PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_GoogleNeedLogin) + "\n(Error: 1015)";
                        break;
                    default:
                        // Unknown statuses show the helper's message as is; a null or empty
                        // message skips the alert.
                        desc = message;
                        break;
                }

                if (desc != null && desc.length() != 0) {
                    melvaLorAlertView alert = new melvaLorAlertView(PaymentCoinsActivity.this);
                    alert.setTitle(R.string.payment_purchase_information);
                    alert.addMessage(desc);

                    // Copied into an effectively final local so the anonymous click listener can
                    // read it.
                    final boolean finalCloseAct = closeAct;
                    alert.addButton(closeTitle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalCloseAct) {
                                // purchase / restore successed
                                PaymentCoinsActivity.this.setResult(RESULT_OK);
                                PaymentCoinsActivity.this.finishAct();
                            } else {
                                PaymentCoinsActivity.this._viewProgress.setVisibility(View.GONE);
                            }

                            // After a status-23 failure with restore offered, the close button
                            // also opens a second alert that explains the problem and offers to
                            // email support.
                            if (status == 23 && showRestorePurchase) {
                                melvaLorAlertView alertView = new melvaLorAlertView(PaymentCoinsActivity.this);
                                alertView.setTitle(R.string.payment_purchase_information);
                                alertView.addMessage(getResources().getString(R.string.payment_status_VerifyFailure_coin));
                                alertView.addButton(getResources().getString(R.string.general_confirm), null);
                                alertView.addButton(PaymentCoinsActivity.this.getResources().getString(R.string.payment_status_PurchaseFailure_Contact), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendEmailToCS(productJson, message);
                                    }
                                });
                                alertView.setCancelable(false);
                                alertView.show(PaymentCoinsActivity.this);
                            }
                        }
                    });
                    // Any dismissal hides the overlay, so it cannot stay stuck once the alert is
                    // gone.
                    alert.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            _viewProgress.setVisibility(View.GONE);
                        }
                    });

                    // The second button exists only for cases that set secondBtnTitle; its action
                    // depends on the same status value.
                    if (secondBtnTitle != null) {
                        alert.addButton(secondBtnTitle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hides the overlay first; the restore and retry branches below
                                // turn it back on before calling the helper.
                                PaymentCoinsActivity.this._viewProgress.setVisibility(View.GONE);
                                switch (status) {
                                    case 2:
                                    case 15:
                                    case 23:
                                        // Restore is retried when the helper offered it; otherwise
                                        // the user can email support with the purchase JSON and
                                        // message.
                                        if (showRestorePurchase) {
                                            PaymentCoinsActivity.this._viewProgress.setVisibility(View.VISIBLE);
                                            PaymentCoinsActivity.this.mHelperPurchase = false;
                                            PaymentCoinsActivity.this.mHelperRestore = true;
                                            PaymentCoinsActivity.this.etIabHelperV2.doRestore();
                                        } else {
                                            sendEmailToCS(productJson, message);
                                        }
                                        break;
                                    // Repeats whichever action the flags recorded last: the
                                    // purchase of mHelperSKU, or a restore; if neither flag is
                                    // set, nothing happens.
                                    case 1:
                                    case 3:
                                    case 6:
                                    case 14:
                                        // retry the last purchase or restore
                                        if (PaymentCoinsActivity.this.etIabHelperV2.isReady()) {
                                            if (PaymentCoinsActivity.this.mHelperPurchase) {
                                                PaymentCoinsActivity.this._viewProgress.setVisibility(View.VISIBLE);
                                                PaymentCoinsActivity.this.etIabHelperV2.doPurchase(PaymentCoinsActivity.this.mHelperSKU);
                                            } else if (PaymentCoinsActivity.this.mHelperRestore) {
                                                PaymentCoinsActivity.this._viewProgress.setVisibility(View.VISIBLE);
                                                PaymentCoinsActivity.this.etIabHelperV2.doRestore();
                                            }
                                        }
                                        break;
                                    // Opens the device settings screen for the Google-data
                                    // failure.
                                    case 104:
                                        PaymentCoinsActivity.this._viewProgress.setVisibility(View.GONE);
                                        PermissionUtils.goToDeviceSetting(PaymentCoinsActivity.this);
                                        break;
                                }
                            }
                        });
                    }

                    // The alert can't be dismissed by tapping outside, so the user must pick one
                    // of its buttons.
                    alert.setCancelable(false);
                    alert.show(PaymentCoinsActivity.this);
                } else {
                    // No message to show, so the overlay is simply removed.
                    PaymentCoinsActivity.this._viewProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any token problem from the billing helper sends the user to log in again, whether or not the
     * token was missing.
     */
    @Override
    public void didETIabHelperTokenError(boolean isMissingToken) {
        GeneralHelper.isForceReLogin(PaymentCoinsActivity.this, null, true);
    }

    /**
     * Part of the request delegate interface; this screen uses the point plan list, so this
     * callback does nothing.
     */
    @Override
    public void didPaymentRequest_GetListFinished(ArrayList<Payment> payments, boolean hasRecurring, boolean hasiTunesRecurring, String cancelRecurringDate, ArrayList<PaymentCancelRecurring> cancelRecurringArrayList) {

    }

    @Override
    public void didPaymentRequest_CancelRecurringFinished(String message) {

    }

    /**
     * Opens a chooser for a plain-text email to support, filled with the failure message, the
     * purchase JSON and device and member details.
     */
    public void sendEmailToCS(String purchaseStatement, String message) {
        String helperPurcaseStatement = "";
        // Adds the purchase statement on its own line only when it is a valid string; otherwise
        // only the message is included.
        if (GeneralHelper.isValidString(purchaseStatement)) {
            helperPurcaseStatement = "\n" + purchaseStatement;
        }

        String description = "***" + getResources().getString(R.string.payment_wrong_information) + "***\n";
        description += "Reference Message:" + message + helperPurcaseStatement + "\n";
        description += "***" + getResources().getString(R.string.payment_dun_del_above_information) + "***";

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The recipient comes from the build type's "support" value, falling back to
        // AppGlobal.Support_Email_HK.
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{AppBuildInType.SharedBuildType().getStringValue("support", AppGlobal.Support_Email_HK)});
        // The subject carries the logged-in user's key so support can match the request to an
        // account.
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.payment_buy_vip_fail) + " (Reference Key: " + AppGlobal.LoginUserPkey + ")");

        String osVersion = DeviceInfo.getDeviceOSVersion();
        String deviceName = DeviceInfo.getDeviceName();
        String appVersion = DeviceInfo.getVersionName(this);
        String memberID = AppGlobal.mMember().mEmail;
        String memberName = AppGlobal.mMember().mName;

        // Five leading blank lines come before the marked block, followed by member, OS, device
        // and app version lines filled from the contact_us_email_body format strings.
        StringBuilder message2 = new StringBuilder(100)
                .append("\n")
                .append("\n")
                .append("\n")
                .append("\n")
                .append("\n")
                .append(description)
                .append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body), memberID, memberName))
                .append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_2), osVersion))
                .append(" ")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_3), deviceName))
                .append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_4), appVersion));

        i.putExtra(android.content.Intent.EXTRA_TEXT, message2.toString());
        // The chooser lets the user pick any app that accepts ACTION_SEND with text/plain; its
        // title is empty.
        startActivity(Intent.createChooser(i, ""));
    }
}
