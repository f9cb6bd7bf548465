/*
 * Shows a screen of purchasable plans, takes the user's pick and runs a Google Play in-app
 * purchase or restore, then reports the outcome in an alert. On create, a PaymentRequest loads the
 * plan list and this class receives the reply as its delegate, filling a RecyclerView of plans and
 * a ViewPager of feature pages. A plan tap either starts the purchase at once or first opens
 * PaymentMethodActivity, whose choice returns through onActivityResult into the same startPayment
 * path. Purchase and restore results come back from ETIabHelperV2 and go through one status switch
 * that builds the alert text and buttons. Shared flags record whether the last helper call was a
 * purchase or a restore so that a retry button can repeat it, and a full-screen progress overlay
 * is shown while a step runs and hidden when it ends.
 */
package com.melvalor.app.content.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.payment.PaymentFeature.PaymentFeatureAdapter;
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
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.PaymentRequest;
import com.xsm.lib_permission.PermissionUtils;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class PaymentPlanActivity extends AppCompatActivity implements PaymentRequest.GetListDelegate, ETIabHelperV2.ETIabHelperDelegate {

    /**
     * Request code for PaymentMethodActivity; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int resultCode_paymentMethod = 1001;

    /**
     * Holds the plan list from the server, cleared and refilled on each list reply; the same list
     * instance is handed to the plan adapter, so a later refill shows up after
     * notifyDataSetChanged without a new adapter.
     */
    private ArrayList<Payment> mDataset;//All Payment Plan
    private PaymentPlanAdapter mPaymentAdapter;

    private RecyclerView recyclerView;
    private Button btnClose;
    private LinearLayout btnClose_layout;
    private TextView tvRestore;
    private TextView tvRestoreHint;
    private TextView tvPaymentTerms;
    private TextView tvPaymentSubTitle;
    private ProgressBar progressBar;

    private PaymentFeatureAdapter paymentFeatureAdapter;
    private ArrayList<PaymentFeature> paymentFeatures;
    private WrapContentHeightViewPager viewPager;
    private ScrollingPagerIndicator indicator;


    private int selectedPlan;

    /**
     * Value of the "comeFrom" extra, defaulting to 1, passed to the plan list request.
     */
    private int flag_enter;

    private String amtArray;
    private String avgMthAmtArray;
    private String vipValidPeriodArray;
    private String promoMsgArray;
    private String desc;
    private String mPopupTitle;
    private String mPopupMessage;

    private String mDiscountImage;
    private String mAvailablePaymentMethod;
    private ETIabHelperV2 etIabHelperV2;
    private boolean isPopup;

    private int popupMargin;
    private Runnable runnable;
    private Handler handler;
    private boolean mIsAnimating;

    /**
     * Copied from the list reply; nothing else in this class reads it.
     */
    private boolean mShowSelectMethodPopup;

    private ImageView btnGetCoupon;
    private LinearLayout popup_bg;
    /**
     * Full-screen progress overlay; its click listener swallows taps so nothing underneath can be
     * pressed while a request or purchase runs.
     */
    private LinearLayout _viewProgress;

    public static int sAnimationInterval = 333;

    private Menu menu;

    //For InApp
    private boolean mHelperPurchase;
    /**
     * Together with mHelperPurchase, records which helper call ran last, so the Retry button of a
     * failure alert can repeat that same call.
     */
    private boolean mHelperRestore;
    /**
     * Product ID of the plan being bought; read again by a purchase retry and by the success
     * analytics log.
     */
    private String mHelperSKU;

    //Security Prevent
    private boolean mCanBackgroundBack;
    /**
     * Stays false until mDelayActionTime after onStart, so taps in the first moments after the
     * screen appears are ignored by plan clicks and by the background tap.
     */
    private boolean mCanAction;
    /**
     * Delay before mCanAction turns true; 500 ms as set in the constructor.
     */
    private int mDelayActionTime; // milliseconds
    /**
     * Shared by the restore link and plan clicks, so a second tap on either within 1000 ms of the
     * last accepted tap is dropped.
     */
    private long mLastClickTime;

    /**
     * Plan markers are stored here already converted to the reversed list order used by the
     * adapter.
     */
    public int bestPricePlanNum;
    public int popularPlanNum;
    public int groupNum;
    public String currency;


    public boolean mIsTvMonthOK;
    public boolean mIsTvMainOK;

    /**
     * Kept as a field because the coupon button sends its request through the same instance that
     * loaded the plan list.
     */
    private PaymentRequest mPaymentRequest;

    /**
     * Sets every field a callback might read before the views exist, such as empty strings and the
     * 500 ms action delay.
     */
    public PaymentPlanActivity() {
        super();

        mDataset = new ArrayList<>();
        amtArray = "";
        avgMthAmtArray = "";
        vipValidPeriodArray = "";
        promoMsgArray = "";
        isPopup = false;
        popupMargin = 10;
        mIsAnimating = false;
        mShowSelectMethodPopup = false;

        //For InApp
        mHelperPurchase = false;
        mHelperRestore = false;
        mHelperSKU = "";

        //Security Prevent
        mCanBackgroundBack = false;
        mCanAction = false;
        mDelayActionTime = 500;
        mLastClickTime = 0;

        bestPricePlanNum = 0;
        popularPlanNum = 0;
        groupNum = 1;
        currency = "";


        mIsTvMonthOK = false;
        mIsTvMainOK = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted again on every start, so after returning from another screen plan taps still wait
        // the delay before they work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCanAction = true;
            }
        }, mDelayActionTime);
    }

    /************************************************************
     * Android - Activity Method
     ***********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent extras before super.onCreate; only plain fields are set here, so no
        // views are touched yet.
        getIntentExtra();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_plan);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Views must be bound and listeners set before the plan request goes out, because its
        // reply writes straight into these views.
        findViewById();
        initView();

        // Request the plan list
        mPaymentRequest = new PaymentRequest(PaymentPlanActivity.this);
        // The delegate is set before getPlantList so the reply, including an error reply, reaches
        // this activity.
        mPaymentRequest.mGetListDelegate = this;
        mPaymentRequest.getPlantList(flag_enter);
        // Registers this activity as the helper's delegate and ties the helper to this lifecycle;
        // the restore link and startPayment use etIabHelperV2 and depend on this having run.
        initIAB();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with setIgnoreAll in onResume: in-app notifications stay suppressed while this
        // screen is alive and are allowed again when it is destroyed.
        InAppNotificationHelper.removeIgnoreAll();
    }


    /***********************************************************
     * --- Initialise Method ---
     **********************************************************/

    private void getIntentExtra() {
        // With no extras the screen behaves as a non-popup opened from source 1 with an empty
        // description.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            isPopup = extras.getBoolean("isPopup", false);
            flag_enter = extras.getInt("comeFrom", 1);
            desc = extras.getString("desc", "");
        } else {
            isPopup = false;
            flag_enter = 1;
            desc = "";
        }
    }

    /**
     * Binds every view field once; later methods assume none of these lookups returned null.
     */
    private void findViewById() {
        popup_bg = (LinearLayout) findViewById(R.id.popup_bg);
        tvPaymentSubTitle = (TextView) findViewById(R.id.tvPaymentSubTitle);

        recyclerView = (RecyclerView) findViewById(R.id.payment_plan_recycler_view);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
        indicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        btnGetCoupon = (ImageView) findViewById(R.id.btnGetCoupon);
        tvRestore = (TextView) findViewById(R.id.tvRestore);
        tvRestoreHint = (TextView) findViewById(R.id.tvRestoreHint);
        btnClose = (Button) findViewById(R.id.btnClose);
        _viewProgress = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.planProgressBar);
        tvPaymentTerms = (TextView) findViewById(R.id.tvPaymentTerms);
    }

    /**
     * Wires click handling and the feature pager; plan rows get their listener later, when the
     * adapter is built in the list callback.
     */
    private void initView() {
        //---------- General ----------
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: for example an accepted tap at 5000 ms sets mLastClickTime, and a tap
                // at 5600 ms is then ignored since 600 < 1000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The flags are set before doRestore so that a Retry in the result alert repeats a
                // restore and not a purchase.
                if (etIabHelperV2.isReady(PaymentPlanActivity.this)) {
                    mHelperPurchase = false;
                    mHelperRestore = true;

                    // The overlay stays up until the result alert is closed or dismissed.
                    _viewProgress.setVisibility(View.VISIBLE);
                    etIabHelperV2.doRestore();
                }
            }
        });


        {
            // The adapter is built over an empty list; the list callback later fills this same
            // list and notifies the adapter.
            paymentFeatures = new ArrayList<>();
            paymentFeatureAdapter = new PaymentFeatureAdapter(getSupportFragmentManager(), paymentFeatures);
            viewPager.setAdapter(paymentFeatureAdapter);
            indicator.attachToPager(viewPager);
        }

        {
            String appName = getString(R.string.app_name);

            tvPaymentTerms.setText(getString(R.string.payment_reminder, appName));
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAct();
            }
        });

        popup_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags must be true for a tap outside the content to close the screen.
                if (mCanAction && mCanBackgroundBack) {
                    finishAct();
                }
            }
        });

        // Hidden at start; each step that waits on a request or purchase shows it, and its
        // callback hides it again.
        _viewProgress.setVisibility(View.GONE);
        _viewProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks while the progress overlay is shown
            }
        });

        btnGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // request server to get a coupon
                _viewProgress.setVisibility(View.VISIBLE);
                // The overlay is hidden again in didPaymentRequest_GetCouponFinished or
                // didPaymentRequest_Error.
                mPaymentRequest.getCoupon("");
            }
        });

    }

    /**
     * Plan taps are only possible once the list reply has created the adapter, so
     * mAvailablePaymentMethod is already set by then.
     */
    private void onPlanClicked(int position) {
        // Gated by mCanAction first, then by the same 1000 ms debounce as the restore link.
        if (mCanAction) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            //Call Payment
            if (mAvailablePaymentMethod.split(",").length == 1) {//only one payment method
                // A single entry, for example "googleplay", has no comma, so split gives one
                // element and payment starts at once with that whole string as the method.
                _viewProgress.setVisibility(View.VISIBLE);
                startPayment(mAvailablePaymentMethod, position);

            } else {
                _viewProgress.setVisibility(View.VISIBLE);

                // Two or more entries, for example "googleplay,creditcard", open the method
                // chooser with this plan's discount, extra periods and tip texts; the chosen
                // method returns through onActivityResult.
                Intent intent = new Intent(PaymentPlanActivity.this, PaymentMethodActivity.class);
                intent.putExtra("comeFrom", 7);
                intent.putExtra("paymentMethod", mAvailablePaymentMethod);
                intent.putExtra("paymentMethodDiscount", mDataset.get(position).mDiscountRate);
                intent.putExtra("creditCardExtraPeriod", mDataset.get(position).mExtraPeriod);
                intent.putExtra("googlePlayExtraPeriod", mDataset.get(position).mGooglePlayExtraPeriod);
                intent.putExtra("position", position);
                intent.putExtra("tipsTitle", mPopupTitle);
                intent.putExtra("tipsContent", mPopupMessage);
                intent.putExtra("tipsIconUrl", mDiscountImage);


                startActivityForResult(intent, resultCode_paymentMethod);
                AnimationHelper.intentDialogAnimation(PaymentPlanActivity.this);
            }
        }
    }

    /**
     * Only the "googleplay" method, compared ignoring case, starts a purchase; it needs a selected
     * token, otherwise a forced re-login runs; any other method only hides the overlay.
     */
    public void startPayment(String method, int position) {
        //================================================
        // Payment
        //================================================
        if (method.equalsIgnoreCase("googleplay")) {
            //Google
            if (TokenHelper.getSelected_TokenInfo(PaymentPlanActivity.this) != null) {
                // If the helper is not ready nothing is started here and the overlay shown by the
                // caller stays up.
                if (etIabHelperV2.isReady(PaymentPlanActivity.this)) {
                    mHelperPurchase = true;
                    mHelperRestore = false;
                    // Stores the SKU in a field so that a Retry and the success log can use it
                    // after the asynchronous result comes back.
                    mHelperSKU = mDataset.get(position).mProductID;
                    etIabHelperV2.doPurchase(mHelperSKU);
                }
            } else {
                GeneralHelper.isForceReLogin(PaymentPlanActivity.this, null, true);
            }
        } else {
            _viewProgress.setVisibility(View.GONE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "PaymentPlanActivity");
        // The helper reference is fetched again on every resume; the delegate and lifecycle
        // observer are set only in initIAB.
        etIabHelperV2 = ETIabHelperV2.getInstance(this);
        // Suppresses in-app notifications while this screen is shown; onDestroy lifts it.
        InAppNotificationHelper.setIgnoreAll();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAct();
    }

    /**
     * Every exit path from this screen goes through here so the slide-down exit animation always
     * plays.
     */
    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(PaymentPlanActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay shown by onPlanClicked is kept for a confirmed method and hidden for any
        // other result code.
        if (requestCode == resultCode_paymentMethod) {
            switch (resultCode) {
                case RESULT_OK:
                    _viewProgress.setVisibility(View.VISIBLE);

                    // Output data
                    String paymentMethod = data.getExtras().getString("method").trim();
                    // The chooser echoes back the plan position sent to it, so the purchase uses
                    // the plan that was tapped.
                    int position = data.getExtras().getInt("position");
                    startPayment(paymentMethod, position);
                    break;
                default:
                    _viewProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /************************************************************
     * In App Purchase
     ***********************************************************/

    private void initIAB() {
        // Must run before any purchase or restore, since results reach this activity only through
        // mDelegate.
        etIabHelperV2 = ETIabHelperV2.getInstance(PaymentPlanActivity.this);
        etIabHelperV2.mDelegate = PaymentPlanActivity.this;
        // Adding the helper as an observer lets it follow this activity's lifecycle events.
        getLifecycle().addObserver(etIabHelperV2);
    }

    @Override
    public void didPaymentRequest_GetPlanListFinished(final ArrayList<Payment> _list, int defaultPlan, int _bestPricePlanNum, int _popularPlanNum, String _paymentMethod, boolean _ResumePurchase, boolean _canUseBrowseRecord, final String _Currency
            , int _groupNum
            , String _popupTitle, String _popupMessage, String _discountImage, boolean showSelectMethodPopup
            , ArrayList<PaymentFeature> paymentFeatures
            , String planTipsIcon
            , boolean showExclusiveFunctionTag
            , PaymentCouponButtonConfig paymentCouponButtonConfig, final String faqPkey) {
        // A "customDefaultPlan" intent extra, when present, overrides the server's default before
        // the index is converted.
        defaultPlan = getIntent().getIntExtra("customDefaultPlan", defaultPlan);
        // The server counts plans in the reverse of list order; for example with 4 plans a default
        // of 0 becomes 4 - 1 - 0 = 3, the last row.
        defaultPlan = _list.size() - 1 - defaultPlan;             //defaultPlan从0开始计数
        // Same reversal for the plan markers; with 4 plans, a best price plan of 1 becomes index
        // 2.
        _bestPricePlanNum = _list.size() - 1 - _bestPricePlanNum;
        _popularPlanNum = _list.size() - 1 - _popularPlanNum;

        groupNum = _groupNum;
        currency = "$";
        mAvailablePaymentMethod = _paymentMethod;

        mPopupMessage = _popupMessage;
        mPopupTitle = _popupTitle;
        mDiscountImage = _discountImage;
        mShowSelectMethodPopup = showSelectMethodPopup;


        // When shown, the coupon button image is loaded from the discount image address of the
        // same reply.
        if (paymentCouponButtonConfig.isShow()) {
            btnGetCoupon.setVisibility(View.VISIBLE);
            Picasso.with(this).load(mDiscountImage).into(btnGetCoupon);
        } else {
            btnGetCoupon.setVisibility(View.GONE);
        }

        // The restore link and its hint appear only when the server allows restoring purchases.
        tvRestore.setVisibility(_ResumePurchase ? View.VISIBLE : View.GONE);
        tvRestoreHint.setVisibility(_ResumePurchase ? View.VISIBLE : View.GONE);
        tvPaymentTerms.setVisibility(View.VISIBLE);

        // Refills in place rather than replacing the list, because the adapter keeps a reference
        // to mDataset.
        mDataset.clear();
        mDataset.addAll(_list);
        // Guards the reversed index: with 4 plans a server default of 5 gives -2, and with an
        // empty list any default gives a negative value, so both fall back to 0.
        if (defaultPlan < 0 || defaultPlan >= mDataset.size()) {
            defaultPlan = 0;
        }
        // With an empty list no plan is marked, which also avoids reading index 0 of an empty
        // list.
        if (!mDataset.isEmpty())
            mDataset.get(defaultPlan).setSelected(true);


        // The subtitle is only ever switched on here; an empty feature list leaves it as it was.
        if (paymentFeatures.size() > 0) {
            tvPaymentSubTitle.setVisibility(View.VISIBLE);

        }
        // Refills the field list that the pager adapter was built over, then tells the adapter to
        // redraw.
        this.paymentFeatures.clear();
        this.paymentFeatures.addAll(paymentFeatures);
        paymentFeatureAdapter.notifyDataSetChanged();
        // Keeps every feature page alive off screen, so the pager does not drop and rebuild pages
        // while the user swipes.
        viewPager.setOffscreenPageLimit(paymentFeatures.size());

        // The adapter is built on the first reply only; tips icon, currency, markers and click
        // listener are set then, and later replies only redraw the refilled list.
        if (mPaymentAdapter == null) {
            mPaymentAdapter = new PaymentPlanAdapter(PaymentPlanActivity.this, mDataset);
            mPaymentAdapter.tipsIcon = planTipsIcon;
            mPaymentAdapter.showExclusiveFunctionTag = showExclusiveFunctionTag;
            mPaymentAdapter.currency = _Currency;
            mPaymentAdapter.bestPricePlanNum = _bestPricePlanNum;
            mPaymentAdapter.popularPlanNum = _popularPlanNum;
            bestPricePlanNum = _bestPricePlanNum;
            popularPlanNum = _popularPlanNum;

            mPaymentAdapter.discountImage = _discountImage;
            // Marks the tapped row as selected before the purchase flow starts, so the highlight
            // moves even when onPlanClicked ignores the tap.
            mPaymentAdapter.setDelegateListener(new PaymentPlanAdapter.Delegate() {
                @Override
                public void onItemClick(View view, int position, PaymentPlanAdapter.ViewHolder viewHolder) {
                    mPaymentAdapter.selectPlan(position);
                    onPlanClicked(position);
                }
            });
            recyclerView.setAdapter(mPaymentAdapter);
        } else {
            mPaymentAdapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodeArr, final String discount, final String sendCouponMethod, final String title, final String content, final String resultMessage) {
        // Closes the overlay shown by the coupon button, then opens the coupon screen with the
        // reply's fields as extras.
        _viewProgress.setVisibility(View.GONE);

        Intent intent = new Intent(this, CouponActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArr", countryCodeArr);
        intent.putExtra("discount", discount);
        intent.putExtra("sendCouponMethod", sendCouponMethod);
        intent.putExtra("title", title);
        intent.putExtra("content", content);

        startActivity(intent);
        AnimationHelper.intentDialogAnimation(this);

    }


    @Override
    public void didPaymentRequest_Error(PaymentRequest request, int requestType, String strErrorMessage, ETConnection.ConnectionErrorType errorType, int iResponseCode) {
        _viewProgress.setVisibility(View.GONE);
        // When errorChecking returns false, an alert with the error text is shown and its confirm
        // button closes this screen.
        if (GeneralHelper.errorChecking(PaymentPlanActivity.this, errorType, iResponseCode) == false) {
            AppGlobal.showAlertConfirmOnly(PaymentPlanActivity.this, AppGlobal.showErrorMeesageWithType(PaymentPlanActivity.this, strErrorMessage, errorType, PaymentPlanActivity.this, request, requestType, iResponseCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            });
        }
    }

    /**
     * Part of the PaymentRequest delegate; this screen makes no cancel-recurring request.
     */
    @Override
    public void didPaymentRequest_CancelRecurringFinished(String message) {
        //Do Nothing
    }

    /**
     * Part of the PaymentRequest delegate; this screen uses the plan list callback instead.
     */
    @Override
    public void didPaymentRequest_GetListFinished(final ArrayList<Payment> _list, boolean hasRecurring, boolean hasiTunesRecurring, String cancelRecurringDate, ArrayList<PaymentCancelRecurring> cancelRecurringArrayList) {
        //Do Nothing
    }

    @Override
    public void didETIabHelperResult(int status, PurchaseVerifyResult purchaseVerifyResult) {
        // Passes null as the redirect, so results that arrive this way never add the internal
        // reference number to a success message.
        didETIabHelperResult(status, purchaseVerifyResult.message, null, purchaseVerifyResult.purchase.getOriginalJson(), purchaseVerifyResult.showServerErrMsg, purchaseVerifyResult.showRestorePurchase);
    }

    @Override
    public void didETIabHelperResult(final int status, final String message, final String redirect, String productJson, boolean showServerErrorMsg) {
        // Results that arrive without a restore flag are treated as not offering a restore.
        didETIabHelperResult(status, message, redirect, productJson, showServerErrorMsg, false);
    }

    /**
     * Shared handler for every helper result: maps the status code to an alert message and up to
     * two buttons, then decides what each button does.
     */
    public void didETIabHelperResult(final int status, final String message, final String redirect, String productJson, boolean showServerErrMsg, boolean showRestorePurchase) {
        // Posted to the main looper so that view changes run on the main thread whatever thread
        // delivered the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The overlay stays up while the alert is shown and is hidden by a button or by
                // the dismiss listener.
                _viewProgress.setVisibility(View.VISIBLE);

                String title = "";
                String button1 = getResources().getString(R.string.general_confirm);
                String button2 = null;
                boolean autoDismiss = false;

                // Each case sets title, autoDismiss and optionally the button labels; only cases 0
                // and 5 set autoDismiss to true, and that decides what the first button does.
                switch (status) {
                    case 1: // helper is null
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperIsNull) + "\n(Error: 1001)";
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.general_retry);
                        break;
                    case 9: // purchasing
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperPurchasing) + "\n(Error: 1002)";
                        break;
                    case 10: // restoring
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperRestoring) + "\n(Error: 1003)";
                        break;
                    case 11: // verifying
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperVerifing) + "\n(Error: 1004)";
                        break;

                    case 0: // purchase success
                        autoDismiss = true;
                        // The purchase is logged for analytics with the SKU stored when the
                        // purchase started.
                        AppPixel.LogGooglePlayPurchase(PaymentPlanActivity.this);
                        AppPixel.LogProductByPeriod_GooglePay(PaymentPlanActivity.this, mHelperSKU);

                        title = getResources().getString(R.string.payment_status_PurchaseSuccess);

                        // The reference number is cut from the redirect: for
                        // "done?InternalRefNum=AB12" the lower-case search finds
                        // "internalrefnum=", and the substring after it, taken from the original
                        // string, is "AB12"; any text after the number stays in the message.
                        if (redirect != null && redirect.trim().isEmpty() == false) {
                            final String parameterName = "internalrefnum=";
                            if (redirect.toLowerCase().indexOf(parameterName) > -1) {
                                final String labelText = getResources().getString(R.string.payment_internal_ref_num);
                                title = title + "\n\n" + labelText + redirect.substring(redirect.toLowerCase().indexOf(parameterName) + parameterName.length());
                            }
                        }
                        break;
                    case 2: // purchase failure
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_PurchaseFailure, getString(R.string.app_name)) + "\n(Error: 1006)";
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.payment_status_PurchaseFailure_Contact);
                        break;
                    // Statuses 102 and 105 share the cancelled message.
                    case 102:
                    case 105: // user cancelled
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_UserCancelled) + "\n(Error: 1005)";
                        break;

                    case 4: // already purchased
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_PurchaseIsPurchased);
                        break;

                    case 7: // restore: no purchased item
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_RestoreNoPurchasedItem);
                        break;

                    // Restore success uses the same redirect parsing as purchase success and also
                    // leads to the home screen.
                    case 5: // restore success
                        autoDismiss = true;
                        title = getResources().getString(R.string.payment_status_RestoreSuccess);

                        if (redirect != null && redirect.trim().isEmpty() == false) {
                            final String parameterName = "internalrefnum=";
                            if (redirect.toLowerCase().indexOf(parameterName) > -1) {
                                final String labelText = getResources().getString(R.string.payment_internal_ref_num);
                                title = title + "\n\n" + labelText + redirect.substring(redirect.toLowerCase().indexOf(parameterName) + parameterName.length());
                            }
                        }
                        break;

                    case 8: // restore: purchase already used
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_RestorePurchaseUsed);
                        break;

                    case 14: // checking out
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperCheckouting) + "\n(Error: 1011)";
                        button1 = getResources().getString(R.string.general_close);
                        break;

                    case 15: // checkout failure
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_HelperCheckoutFailure, getString(R.string.app_name)) + "\n(Error: 1012)";
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.general_retry);
                        break;

                    case 19: // google account login needed
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_GoogleNeedLogin) + "\n(Error: 1009)";
                        break;

                    case 110:
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_GoogleNeedLogin) + "\n(Error: 1015)";
                        break;

                    // No break: execution falls into case 6, which keeps this already set title
                    // and adds Close and Retry buttons.
                    case 3: // google not ready
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_LoadInventoryFailure) + "\n(Error: 1007)";
                        // fall through
                    case 6: // no plan
                        // Reached with an empty title only when the status really is 6, since case
                        // 3 has already set its own title.
                        if (title.isEmpty()) {
                            title = getResources().getString(R.string.payment_status_LoadInventoryFailure) + "\n(Error: 1008)";
                        }
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.general_retry);
                        break;


                    case 101:
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_Error) + "\n(Error: 1018)";
                        break;

                    case 100: // sku not found
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_SkuNotFound) + "\n(Error: 1016)";
                        break;

                    case 109: // purchase is null
                        autoDismiss = false;
                        title = getResources().getString(R.string.payment_status_PurchaseIsNull) + "\n(Error: 1017)";
                        break;

                    case 23: // verify failure
                        autoDismiss = false;
                        // The server's own message is shown only when it is a valid string and the
                        // server asked to show it; otherwise the fixed text with code 1014 is
                        // used.
                        if (GeneralHelper.isValidString(message) && showServerErrMsg) {
                            title = message;
                        } else {
                            title = getResources().getString(R.string.payment_status_VerifyFailure) + "\n(Error: 1014)";
                        }

                        // A Retry button is added only when a restore is offered; its handler then
                        // runs a restore.
                        if (showRestorePurchase) {
                            button1 = getResources().getString(R.string.general_confirm);
                            button2 = getResources().getString(R.string.general_retry);
                        } else {
                            button1 = getResources().getString(R.string.general_confirm);
                        }
                        break;

                    // Its second button opens the device settings screen.
                    case 104: // google returned null data
                        autoDismiss = false;
                        final String appName = getString(R.string.app_name);
                        title = getResources().getString(R.string.payment_status_GoogleReturnNullData, appName) + "\n(Error: 1010)";
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.payment_goto_setting);
                        break;

                    case 22: // no network
                        autoDismiss = false;
                        title = getResources().getString(R.string.NoNetwork_Error) + "\n(Error: 1013)";
                        button1 = getResources().getString(R.string.general_close);
                        button2 = getResources().getString(R.string.general_retry);
                        break;

                    // Shows only the numeric status as the message.
                    case 20:
                        autoDismiss = false;
                        title = "" + status;
                        break;

                    // Unlisted codes show the helper's message, or a generic failure text when
                    // that message is null or empty.
                    default:
                        autoDismiss = false;
                        title = message;

                        if (TextUtils.isEmpty(title)) {
                            title = getResources().getString(R.string.payment_buy_vip_fail);
                        }
                        break;
                }

                // An empty title means no alert, and the overlay is hidden at once.
                if (title != null && title.length() > 0) {

                    melvaLorAlertView alertView = new melvaLorAlertView(PaymentPlanActivity.this);
                    alertView.setTitle(R.string.payment_purchase_information);
                    alertView.addMessage(title);
                    // Copied into an effectively final local because the listener below captures
                    // it.
                    boolean finalAutoDismiss = autoDismiss;
                    alertView.addButton(button1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On a success, cached data in DataLoader is cleared and the home
                            // activity is brought forward with CLEAR_TOP and SINGLE_TOP, with
                            // "finishedPayment" set so it can react; on any other status the first
                            // button just closes the overlay.
                            if (finalAutoDismiss) {
                                DataLoader.SharedLoader(PaymentPlanActivity.this).clearAllData();
                                Intent mIntent = new Intent(PaymentPlanActivity.this, MainContentActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mIntent.putExtra("finishedPayment", "true");
                                startActivity(mIntent);
                            } else {
                                _viewProgress.setVisibility(View.GONE);
                            }

                            // After a verify failure that offers a restore, confirming opens a
                            // second alert whose contact button emails support with the product
                            // data and message.
                            if (status == 23 && showRestorePurchase) {
                                melvaLorAlertView alertView = new melvaLorAlertView(PaymentPlanActivity.this);
                                alertView.setTitle(R.string.payment_purchase_information);
                                alertView.addMessage(getResources().getString(R.string.payment_status_VerifyFailure_2));
                                alertView.addButton(getResources().getString(R.string.general_confirm), null);
                                alertView.addButton(getResources().getString(R.string.payment_status_PurchaseFailure_Contact),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                sendEmailToCS(productJson, message);
                                            }
                                        });
                                alertView.setCancelable(false);
                                alertView.show(PaymentPlanActivity.this);
                            }

                        }
                    });

                    // Hides the overlay whichever way the alert is closed.
                    alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            _viewProgress.setVisibility(View.GONE);
                        }
                    });


                    // Button2 exists only for statuses that set it: 1, 2, 3, 6, 15, 22 and 104,
                    // and 23 when showRestorePurchase is true.
                    if (button2 != null) {
                        alertView.addButton(button2, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                _viewProgress.setVisibility(View.GONE);
                                // The handler is chosen by status, so a label does not always
                                // match the action: status 22 has a Retry label but falls to
                                // default and only hides the overlay.
                                switch (status) {
                                    case 1:
                                    case 3:
                                    case 6:
                                    case 14:
                                        // retry the last purchase or restore
                                        if (etIabHelperV2.isReady()) {
                                            // Repeats whichever operation the flags recorded; if
                                            // neither is set, or the helper is not ready, the
                                            // button only hides the overlay.
                                            if (mHelperPurchase) {
                                                _viewProgress.setVisibility(View.VISIBLE);
                                                etIabHelperV2.doPurchase(mHelperSKU);
                                            } else if (mHelperRestore) {
                                                _viewProgress.setVisibility(View.VISIBLE);
                                                etIabHelperV2.doRestore();
                                            }
                                        }
                                        break;

                                    // With a restore offered, the flags switch to restore before
                                    // doRestore so that a later Retry repeats the restore; without
                                    // it, the button emails support instead.
                                    case 2:
                                    case 15:
                                    case 23:
                                        if (showRestorePurchase) {
                                            _viewProgress.setVisibility(View.VISIBLE);
                                            mHelperPurchase = false;
                                            mHelperRestore = true;
                                            etIabHelperV2.doRestore();
                                        } else {
                                            sendEmailToCS(productJson, message);
                                        }
                                        break;

                                    // Leaves the overlay hidden and opens the device settings
                                    // screen.
                                    case 104:
                                        _viewProgress.setVisibility(View.GONE);
                                        PermissionUtils.goToDeviceSetting(PaymentPlanActivity.this);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    // Not cancelable, so the user has to press one of the buttons to continue.
                    alertView.setCancelable(false);
                    alertView.show(PaymentPlanActivity.this);
                } else {
                    _viewProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A token error from the helper always forces a re-login, whether the token is missing or not.
     */
    @Override
    public void didETIabHelperTokenError(final boolean isMissingToken) {
        GeneralHelper.isForceReLogin(PaymentPlanActivity.this, null, true);
    }

    /**
     * Restore progress is shown by the overlay set when the restore started, so nothing is needed
     * here.
     */
    @Override
    public void didETIabHelperDoRestore() {
        //Do Nothing
    }

    /**
     * Opens a mail chooser addressed to support, with the error message, the optional purchase
     * JSON, the member's email and name, and device and app version details in the body.
     */
    public void sendEmailToCS(String inappJSONInfo, String errMessage) {
        // The purchase JSON goes on its own line when it is a valid string, and is left out
        // otherwise.
        inappJSONInfo = GeneralHelper.isValidString(inappJSONInfo) ? "\n" + inappJSONInfo : "";
        String result = "***" + getResources().getString(R.string.payment_wrong_information) + "***\n";
        result = result + "Reference Message:" + errMessage + inappJSONInfo + "\n";
        result = result + "***" + getResources().getString(R.string.payment_dun_del_above_information) + "***";

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The support address comes from the build type's "support" value, with
        // AppGlobal.Support_Email_HK as its default.
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{AppBuildInType.SharedBuildType().getStringValue("support", AppGlobal.Support_Email_HK)});
        // The subject carries the logged-in user's key so support can match the mail to an
        // account.
        send.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.payment_buy_vip_fail) + " (Reference Key: " + AppGlobal.LoginUserPkey + ")");

        String deviceOsVersion = DeviceInfo.getDeviceOSVersion();
        String device = DeviceInfo.getDeviceName();
        String apkversion = DeviceInfo.getVersionName(this);
        String email = AppGlobal.mMember().mEmail;
        String name = AppGlobal.mMember().mName;

        // Five leading blank lines leave room at the top of the body for the user's own text above
        // the filled-in block.
        StringBuilder sb = new StringBuilder(100);
        sb.append("\n").append("\n").append("\n").append("\n").append("\n")
                .append(result).append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body), email, name)).append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_2), deviceOsVersion)).append(" ")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_3), device)).append("\n")
                .append(String.format(getResources().getString(R.string.contact_us_email_body_4), apkversion));

        send.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // A chooser is shown, so the user picks which mail app sends the message.
        startActivity(Intent.createChooser(send, ""));
    }

}
