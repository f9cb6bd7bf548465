/*
 * Shows the user a full-screen picker of payment plans loaded from the server, laid out in a
 * two-column grid with a list of payment methods beneath it, and buys the chosen plan through the
 * ETIabHelperV2 billing helper. onCreate reads the intent extras, binds the views, asks
 * PaymentRequest for the plan list and registers the billing helper. The plan-list callback fills
 * mDataset and methodDataSet and builds both adapters on the first load. A tap on a method calls
 * startPayment with the selected plan index. Billing outcomes come back through
 * didETIabHelperResult, which turns the status code into an alert whose buttons can retry,
 * restore, email support, open device settings or return to MainContentActivity. mLastClickTime,
 * mCanAction and the mHelper flags are shared by these listeners to throttle taps and to let a
 * retry repeat the last purchase or restore.
 */
package com.melvalor.app.content.activity.payment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.ViewModule.PaymentMethod;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.payment.PaymentFeature.PaymentFeatureAdapter;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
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

/**
 * Acts as the delegate both for PaymentRequest, which sends the plan list and errors, and for the
 * billing helper; the other PaymentRequest callbacks are left empty.
 */
public class PaymentPlanActivity_GRID_BK extends AppCompatActivity implements PaymentRequest.GetListDelegate, ETIabHelperV2.ETIabHelperDelegate {
    private int flag_enter; // entry point, taken from the "comeFrom" extra
    /**
     * Index into mDataset of the chosen plan. It is set from the mirrored server index in the
     * plan-list callback and from grid taps, and is passed to startPayment when a method is
     * tapped.
     */
    private int selectedPlan;
    /**
     * Request code matched in onActivityResult; a result under this code carries the chosen method
     * name and plan position.
     */
    private static final int resultCode_paymentMethod = 1001;
    private PaymentPlanGridAdapter mPaymentAdapter;
    private PaymentRequest mPaymentRequest;
    /**
     * Refilled in place with clear and addAll, so the list object handed to the grid adapter on
     * the first load stays the same one that is later notified.
     */
    private ArrayList<Payment> mDataset = new ArrayList<Payment>();
    private Button btnClose;
    private LinearLayout dialogContainer;
    private Handler handler;
    private Runnable runnable;
    private String mPopupTitle;

    private String descp = "";
    private String amtArray = "", avgMthAmtArray = "", vipValidPeriodArray = "";
    private String promoMsgArray = "";
    private boolean isPopup = false;
    private int popupMargin = 10;

    private Menu menu;
    public static int sAnimationInterval = 333;

    public int bestPricePlanNum = 0;
    public int popularPlanNum = 0;

    public int groupNum = 1;
    public String currency = "";
    public boolean mIsTvMonthOK = false;
    public boolean mIsTvMainOK = false;
    private ScrollView svContentContainer;
    private ArrayList<PaymentFeature> paymentFeatures;

    /**
     * Background taps close the screen only while both this flag and mCanAction are true.
     */
    private boolean mCanBackgroundBack = false;
    /**
     * Becomes true mDelayActionTime ms after onStart; until then plan taps and background taps are
     * ignored.
     */
    private boolean mCanAction = false;
    private int mDelayActionTime = 500;
    /**
     * Shared by the restore link, which uses a 1 s window, and the payment-method list, which uses
     * a 2 s window, so a tap on either one also throttles the other.
     */
    private long mLastClickTime = 0L;

    // Views
    private LinearLayout btnClose_layout;
    private RecyclerView recyclerView;
    private TextView tvRestore;
    private RelativeLayout popup_bg;
    private LinearLayout _viewProgress;
    private String mAvailablePaymentMethod;
    private RecyclerView paymentMethodRecyclerView;
    private PaymentMethodAdapter paymentMethodAdapter;
    private LinearLayout payment_method_layout;
    /**
     * Built from the comma-separated method string in the plan-list callback; onPlanClicked edits
     * its googleplay entries in place.
     */
    private ArrayList<PaymentMethod> methodDataSet = new ArrayList<>();
    private TextView tvPaymentMethodTitle;
    private ProgressBar progressBar;
    private ImageView ivGooglePlay;
    private PaymentFeatureAdapter paymentFeatureAdapter;
    private TextView tvPaymentTerms;
    private TextView tvBasicFunction;
    private String mPopupMessage;
    private String mDiscountImage;
    private boolean mIsAnimating = false;
    private boolean mShowSelectMethodPopup = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Check if screen transition already completed and is ready to accept user input
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCanAction = true;
            }
        }, mDelayActionTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first so that flag_enter is set before the plan request below uses it.
        getIntentExtra();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_plan_grid_bk);
        // Stretches the window to full width and height, whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Views must be bound before initView attaches listeners and layout managers to them.
        findViewById();
        initView();

        mPaymentRequest = new PaymentRequest(this);
        // The delegate is set before the request starts, so the plan-list callback reaches this
        // activity.
        mPaymentRequest.mGetListDelegate = this;
        mPaymentRequest.getPlantList(flag_enter);

        // Billing is registered after the request starts; startPayment and the restore link check
        // isReady before they use the helper.
        initIAB();
    }

    /**
     * Get data from intent
     */
    private void getIntentExtra() {
        Bundle extras = getIntent().getExtras();

        // Both branches give the same defaults, so flag_enter is 1 unless the caller passes
        // comeFrom.
        if (extras != null) {
            isPopup = extras.getBoolean("isPopup", false);
            flag_enter = extras.getInt("comeFrom", 1);
            descp = extras.getString("desc", "");
        } else {
            isPopup = false;
            flag_enter = 1;
            descp = "";
        }
    }

    /**
     * Find View by id
     */
    private void findViewById() {
        svContentContainer = (ScrollView) findViewById(R.id.svContentContainer);
        popup_bg = (RelativeLayout) findViewById(R.id.popup_bg);
        dialogContainer = (LinearLayout) findViewById(R.id.dialogContainer);
        tvBasicFunction = (TextView) findViewById(R.id.tvBasicFunction);
        recyclerView = (RecyclerView) findViewById(R.id.payment_plan_recycler_view);
        tvRestore = (TextView) findViewById(R.id.tvRestore);
        btnClose = (Button) findViewById(R.id.btnClose);

        _viewProgress = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar)findViewById(R.id.planProgressBar);

        payment_method_layout = (LinearLayout)findViewById(R.id.payment_method_layout);
        ivGooglePlay = (ImageView) findViewById(R.id.ivGooglePlay);

        tvPaymentTerms = (TextView) findViewById(R.id.tvPaymentTerms);
        tvPaymentMethodTitle = (TextView) findViewById(R.id.tvPaymentMethodTitle);
        paymentMethodRecyclerView = (RecyclerView)findViewById(R.id.payment_method_recycler_view);
    }

    /**
     * Initialize view
     */
    private void initView() {
        Handler handler = new Handler();
        // Polls every 500 ms until the plan grid has a non-zero height. It then sets the payment
        // method section's height to the scroll view's height, so scrolling to that section fills
        // the visible area.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getHeight() <= 0){
                    handler.postDelayed(this, 500);
                } else {
                    Log.d("DEBUG", "Height" + recyclerView.getHeight());
                    payment_method_layout.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, svContentContainer.getHeight()));
                }
            }
        }, 500);

        // Plans are shown two per row; methods are shown in a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        paymentMethodRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Restore
        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come less than 1000 ms after the last recorded click are dropped; for
                // example, a tap at 5400 ms after one at 5000 ms is ignored.
                long currentClickTime = SystemClock.elapsedRealtime();
                if ((currentClickTime - mLastClickTime) < 1000)
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();

                // Restore runs only when the helper is ready. The flags tell the retry button in
                // the result alert to repeat a restore rather than a purchase.
                if(etIabHelperV2.isReady(PaymentPlanActivity_GRID_BK.this)){
                    mHelperPurchase=false;
                    mHelperRestore=true;

                    // The progress layer stays up until a billing result alert is answered or
                    // dismissed.
                    _viewProgress.setVisibility(View.VISIBLE);
                    etIabHelperV2.doRestore();
                }
            }
        });

        // Feature adapter
        paymentFeatures = new ArrayList<>();
        paymentFeatureAdapter = new PaymentFeatureAdapter(getSupportFragmentManager(), paymentFeatures);

        // Terms
        String appName = getString(R.string.app_name);
        // The app name is substituted into the payment reminder string.
        tvPaymentTerms.setText(getString(R.string.payment_reminder, appName));

        // Set up click listener
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        popup_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCanAction && mCanBackgroundBack) {
                    finishAct();
                }
            }
        });

        _viewProgress.setVisibility(View.GONE);
        // The empty click listener makes the progress layer consume taps, so the views beneath it
        // can't be used while it is visible.
        _viewProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    // Config view when plan is clicked
    private void onPlanClicked(int position) {
        // Plan taps are ignored until mCanAction turns true, which happens 500 ms after onStart.
        if (!mCanAction) return;
        selectedPlan = position;
        // Shows the plan's basic-function text, or hides the view when that text is empty.
        String basicFunction = mDataset.get(position).getBasicFunctionInString();
        if (!TextUtils.isEmpty(basicFunction)) {
            tvBasicFunction.setVisibility(View.VISIBLE);
            tvBasicFunction.setText(getResources().getString(R.string.payment_basic_function, basicFunction));
        } else {
            tvBasicFunction.setVisibility(View.GONE);
        }

        // Set addition period
        for(int i=0; i<methodDataSet.size(); i++) {
            PaymentMethod currentMethod = methodDataSet.get(i);
            if(currentMethod.method.trim().equalsIgnoreCase("googleplay")) {
                if(!TextUtils.isEmpty(mDataset.get(selectedPlan).mGooglePlayExtraPeriod)) {
                    currentMethod.extraPeriod = getResources().getString(
                            R.string.payment_method_extra_period,
                            mDataset.get(selectedPlan).mGooglePlayExtraPeriod
                    );
                } else {
                    currentMethod.extraPeriod = null;
                }
            }
        }
        // Redraws the method list so the changed extra periods show.
        paymentMethodAdapter.notifyDataSetChanged();

        // Animates scrollY to the top of the method section over 500 ms.
        long duration = 500;
        // Scroll to payment method layout
        ObjectAnimator
                .ofInt(svContentContainer, "scrollY", new int[]{
                        payment_method_layout.getTop()
                })
                .setDuration(duration)
                .start();
    }

    /**
     * Only googleplay starts a purchase, and only when login token info exists and the helper is
     * ready. Without token info the user is sent to log in again, and any other method name just
     * hides the progress layer. planId indexes mDataset, and that plan's product id becomes the
     * SKU.
     */
    public void startPayment(String paymentType, int planId){
        if(paymentType.equalsIgnoreCase("googleplay")) {
            if (TokenHelper.getSelected_TokenInfo(this) != null) {
                if(etIabHelperV2.isReady(PaymentPlanActivity_GRID_BK.this)){
                    // The flags and SKU are stored so the retry button can repeat this purchase
                    // and so the success case can log the SKU.
                    mHelperPurchase=true;
                    mHelperRestore=false;

                    final String sku = mDataset.get(planId).mProductID;
                    mHelperSKU=sku;

                    etIabHelperV2.doPurchase(sku);
                }
            } else {
                GeneralHelper.isForceReLogin(this, null, true);
            }
        }
        else{
            _viewProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "PaymentPlanActivity_GRID_BK");

        // Redraws the grid each time the screen comes back to the foreground.
        if (mPaymentAdapter != null)
            mPaymentAdapter.notifyDataSetChanged();

        // Fetches the helper instance again on every resume; the delegate and lifecycle observer
        // are set only in initIAB.
        etIabHelperV2 = ETIabHelperV2.getInstance(this);
    }

    @Override
    public void onBackPressed(){
        // After the default back handling, finishAct also runs the slide-down exit animation.
        super.onBackPressed();

        finishAct();
    }

    private void finishAct() {
        // Every close path in this class goes through here: back, the close button, a background
        // tap and the error alert.
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    //
    // In App Billing
    //
    private ETIabHelperV2 etIabHelperV2;
    /**
     * Record whether the last billing call was a purchase or a restore; the retry button in the
     * result alert reads them.
     */
    private boolean mHelperPurchase=false, mHelperRestore=false;
    /**
     * SKU of the last purchase, reused by retry and by the success log.
     */
    private String mHelperSKU="";

    // IAB Helper
    private void initIAB() {
        // Adding the helper as a lifecycle observer ties it to this activity's lifecycle, and
        // mDelegate routes billing results to the didETIabHelperResult methods.
        etIabHelperV2 = ETIabHelperV2.getInstance(this);
        etIabHelperV2.mDelegate=this;
        this.getLifecycle().addObserver(etIabHelperV2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 1001 are handled. RESULT_OK starts payment with the
        // returned method (trimmed) and plan position; any other result hides the progress layer.
        if (requestCode == resultCode_paymentMethod) {
            if (resultCode == RESULT_OK) {
                startPayment(intent.getExtras().getString("method").trim(), intent.getExtras().getInt("position"));
            }
            else {
                _viewProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void didPaymentRequest_GetPlanListFinished(
            final ArrayList<Payment> payments, int defaultPlanNum, int bestPricePlanNum,
            int popularPlanNum, String availablePaymentMethod, boolean isResume,
            boolean canBrowseRecord, final String currency, int groupNum,
            String popupTitle, String popupMessage, String discountImage,
            boolean showSelectMethodPopup, ArrayList<PaymentFeature> paymentFeatures,
            String planTipsIcon, boolean isShowVipFunctionFlag,
            PaymentCouponButtonConfig paymentCouponButtonConfig, String pkey) {
        // A customDefaultPlan extra, when present, replaces the server default. Each index is then
        // mirrored to count from the other end of the list: with 4 plans, a default of 0 becomes 3
        // and a best-price index of 1 becomes 2.
        selectedPlan = getIntent().getIntExtra("customDefaultPlan", defaultPlanNum);
        selectedPlan = payments.size() - 1 - selectedPlan;
        // These lines assign the parameters, which shadow the fields. The fields and the adapter
        // receive the mirrored values only on the first load, below.
        bestPricePlanNum = payments.size() - 1 - bestPricePlanNum;
        popularPlanNum = payments.size() - 1 - popularPlanNum;

        this.groupNum = groupNum;
        // The activity keeps "$" as its own currency, while the grid adapter gets the currency
        // passed in by the request.
        this.currency = "$";
        mAvailablePaymentMethod = availablePaymentMethod;
        mPopupMessage = popupMessage;
        mPopupTitle = popupTitle;
        mDiscountImage = discountImage;
        mShowSelectMethodPopup = showSelectMethodPopup;

        // Show or hide restore button
        if(isResume){
            tvRestore.setVisibility(View.VISIBLE);
        }
        else{
            tvRestore.setVisibility(View.GONE);
        }

        // Update data
        mDataset.clear();
        mDataset.addAll(payments);
        // An index out of range falls back to 0. For example, with 3 plans and a customDefaultPlan
        // of 5, the mirrored index 3-1-5 = -3 becomes 0. Nothing is marked as selected when the
        // list is empty.
        if (selectedPlan < 0 || selectedPlan >= mDataset.size()) {
            selectedPlan = 0;
        }
        if (!mDataset.isEmpty()) {
            mDataset.get(selectedPlan).setSelected(true);
        }

        // Update recyclerview
        if(mPaymentAdapter == null) {
            mPaymentAdapter = new PaymentPlanGridAdapter(this, mDataset);
            mPaymentAdapter.currency = currency;
            mPaymentAdapter.bestPricePlanNum = bestPricePlanNum;
            mPaymentAdapter.popularPlanNum = popularPlanNum;
            this.bestPricePlanNum = bestPricePlanNum;
            this.popularPlanNum = popularPlanNum;
            mPaymentAdapter.discountImage = discountImage;
            // A grid tap marks the item in the adapter, then updates the detail text and scrolls
            // through onPlanClicked.
            mPaymentAdapter.setDelegateListener(new PaymentPlanGridAdapter.Delegate() {
                @Override
                public void onItemClick(View view, int position, PaymentPlanGridAdapter.ViewHolder viewHolder) {
                    // Select item and config views
                    mPaymentAdapter.selectPlan(position);
                    onPlanClicked(position);
                }
            });
            recyclerView.setAdapter(mPaymentAdapter);
        } else {
            mPaymentAdapter.notifyDataSetChanged();
        }
        // Same basic-function display as in onPlanClicked, guarded for an empty list.
        String basicFunction = mDataset.isEmpty() ? "" : mDataset.get(selectedPlan).getBasicFunctionInString();
        if (!TextUtils.isEmpty(basicFunction)) {
            tvBasicFunction.setVisibility(View.VISIBLE);
            tvBasicFunction.setText(getResources().getString(R.string.payment_basic_function, basicFunction));
        } else {
            tvBasicFunction.setVisibility(View.GONE);
        }

        methodDataSet.clear();
        // Each comma-separated name is trimmed. Only googleplay gets a display name, text colors,
        // the Google Play badge and the selected plan's extra period here. An entry is kept only
        // if it ends up with a non-empty name; an empty method string splits into one blank entry,
        // which gets no name here.
        String[] testPayments = mAvailablePaymentMethod.split(",");
        for(int i = 0; i < testPayments.length; i++) {
            String paymentName = testPayments[i].trim();
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.method = paymentName;
            if(paymentName.equalsIgnoreCase("googleplay")) {
                ivGooglePlay.setVisibility(View.VISIBLE);
                paymentMethod.name = getResources().getString(R.string.paymentmethod_googleplay);
                paymentMethod.nameTextColor = PaymentMethod.TextColor_NormalText;
                paymentMethod.promoTextColor = PaymentMethod.TextColor_NormalText;
                if(!mDataset.isEmpty() && !TextUtils.isEmpty(mDataset.get(selectedPlan).mGooglePlayExtraPeriod)) {
                    paymentMethod.extraPeriod = getResources().getString(
                            R.string.payment_method_extra_period,
                            mDataset.get(selectedPlan).mGooglePlayExtraPeriod
                    );
                }
            }

            if (paymentMethod.name != null && paymentMethod.name.length() > 0) {
                methodDataSet.add(paymentMethod);
            }
        }
        // Built once. Its tap handler reads methodDataSet and selectedPlan at tap time, so later
        // refills and plan changes are picked up.
        if(paymentMethodAdapter == null) {
            paymentMethodAdapter = new PaymentMethodAdapter(
                    this,
                    methodDataSet
            );

            paymentMethodAdapter.setDelegateListener(new PaymentMethodAdapter.Delegate() {
                @Override
                public void onItemClick(View view, int position, PaymentMethodAdapter.ViewHolder viewHolder) {
                    // Uses a 2000 ms window, measured against the same timestamp as the restore
                    // link.
                    long currentClickTime = SystemClock.elapsedRealtime();
                    if ((currentClickTime - mLastClickTime) < 2000)
                        return;
                    mLastClickTime = SystemClock.elapsedRealtime();

                    startPayment(methodDataSet.get(position).method.trim(), selectedPlan);
                }
            });

            paymentMethodRecyclerView.setAdapter(paymentMethodAdapter);
        }
        else {
            paymentMethodAdapter.notifyDataSetChanged();
        }

        // The spinner is replaced by the dialog content only once the plan list has arrived.
        progressBar.setVisibility(View.GONE);
        dialogContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void didPaymentRequest_GetListFinished(final ArrayList<Payment> payments, boolean isObterChannelRecurring, boolean isiTunesRecurringExist, String cancelDate, final ArrayList<PaymentCancelRecurring> cancelRecurringArr){
    }

    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodes, String sendCouponMethod, String availableTxnTypes, String remainingCount, String selectedCouponCountryCode, String message) {

    }

    @Override
    public void didPaymentRequest_CancelRecurringFinished(String cancelDate){

    }

    @Override
    public void didPaymentRequest_Error(PaymentRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorType, int responseCode){
        // The progress layer is hidden first. When GeneralHelper.errorChecking returns false, the
        // message built for this error type is shown in a confirm-only alert whose button closes
        // the screen.
        _viewProgress.setVisibility(View.GONE);
        if(GeneralHelper.errorChecking(this, errorType, responseCode) == false){
            String message = AppGlobal.showErrorMeesageWithType(this, errorMsg, errorType, this, request, requestType, responseCode);
            AppGlobal.showAlertConfirmOnly(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            });
        }
    }

    //
    // ETIabHelperV2 ETIabHelperDelegate
    //
    @Override
    public void didETIabHelperResult(int status, PurchaseVerifyResult result) {
        // Forwards with no redirect URL, passing the purchase's original JSON as the purchase text
        // that goes into support emails.
        didETIabHelperResult(status, result.message, null, result.purchase.getOriginalJson(), result.showServerErrMsg, result.showRestorePurchase);
    }

    @Override
    public void didETIabHelperResult(final int status, final String errorMessage, final String redirectUrl, final String errorPurchase, final boolean showServerErisMsg) {
        // Forwards with the restore option turned off.
        this.didETIabHelperResult(status, errorMessage, redirectUrl,  errorPurchase, showServerErisMsg, false);
    }

    public void didETIabHelperResult(final int status, final String errorMessage, final String redirectUrl, final String errorPurchase, final boolean showServerErisMsg, final boolean showRestorePurchase) {
        // Everything is posted to the main looper, so view and dialog work runs on the UI thread
        // no matter which thread calls this.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                String msg = errorMessage;
                // The defaults are the helper's own message, a single confirm button, no second
                // button and no redirect; statuses without a case keep these.
                String msgBtnTxt=getResources().getString(R.string.general_confirm), msgCancelBtnTxt=null;
                boolean redir=false;

                // The progress layer stays up behind the alert until the alert is dismissed or one
                // of its buttons hides it.
                _viewProgress.setVisibility(View.VISIBLE);

                // Unlisted statuses show the message as given
                switch (status){
                    case 1:
                        msg=getResources().getString(R.string.payment_status_HelperIsNull)+"\n(Error: 1001)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.general_retry);
                        break;
                    case 9:
                        msg=getResources().getString(R.string.payment_status_HelperPurchasing)+"\n(Error: 1002)";
                        break;
                    case 10:
                        msg=getResources().getString(R.string.payment_status_HelperRestoring)+"\n(Error: 1003)";
                        break;
                    case 11:
                        msg=getResources().getString(R.string.payment_status_HelperVerifing)+"\n(Error: 1004)";
                        break;
                    case 22:
                        msg=getResources().getString(R.string.NoNetwork_Error)+"\n(Error: 1013)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.general_retry);
                        break;
                    case 102:
                    case 105:
                        msg=getResources().getString(R.string.payment_status_UserCancelled)+"\n(Error: 1005)";
                        break;
                    case 4:
                        msg=getResources().getString(R.string.payment_status_PurchaseIsPurchased);
                        break;
                    case 109:
                        msg=getResources().getString(R.string.payment_status_PurchaseIsNull)+"\n(Error: 1017)";
                        break;
                    case 2:
                        msg=getResources().getString(R.string.payment_status_PurchaseFailure,getString(R.string.app_name))+"\n(Error: 1006)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.payment_status_PurchaseFailure_Contact);
                        break;
                    case 3:
                        msg=getResources().getString(R.string.payment_status_LoadInventoryFailure)+"\n(Error: 1007)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.general_retry);
                        break;
                    case 6:
                        msg=getResources().getString(R.string.payment_status_LoadInventoryFailure)+"\n(Error: 1008)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.general_retry);
                        break;
                    case 100:
                        msg=getResources().getString(R.string.payment_status_SkuNotFound)+"\n(Error: 1016)";
                        break;
                    // Status 23 shows the server's message only when it is a valid string and
                    // showServerErisMsg is set. With showRestorePurchase it also gets a second
                    // button labelled retry.
                    case 23:
                        if(GeneralHelper.isValidString(errorMessage)&&showServerErisMsg){
                            msg=errorMessage;
                        }
                        else {
                            msg = getResources().getString(R.string.payment_status_VerifyFailure) + "\n(Error: 1014)";
                        }

                        if (showRestorePurchase == true) {
                            msgBtnTxt = getResources().getString(R.string.general_confirm);
                            msgCancelBtnTxt = getResources().getString(R.string.general_retry);
                        } else {
                            msgBtnTxt = getResources().getString(R.string.general_confirm);
                        }
                        break;
                    case 19:
                        msg=getResources().getString(R.string.payment_status_GoogleNeedLogin)+"\n(Error: 1009)";
                        break;
                    case 110:
                        msg=getResources().getString(R.string.payment_status_GoogleNeedLogin)+"\n(Error: 1015)";
                        break;
                    // Statuses 0 and 5 set redir, so the confirm button clears loaded data and
                    // returns to MainContentActivity; status 0 also logs the purchase and its SKU.
                    case 0:
                        redir=true;

                        AppPixel.LogGooglePlayPurchase(PaymentPlanActivity_GRID_BK.this);
                        AppPixel.LogProductByPeriod_GooglePay(PaymentPlanActivity_GRID_BK.this, mHelperSKU);

                        msg=getResources().getString(R.string.payment_status_PurchaseSuccess);
                        // The case-insensitive search finds internalrefnum=, and the 15 characters
                        // of that key are skipped. A URL ending in InternalRefNum=AB12 therefore
                        // appends AB12, keeping its original case.
                        if (redirectUrl!=null&&!redirectUrl.trim().isEmpty()&&redirectUrl.toLowerCase().indexOf("internalrefnum=")>-1) {
                            String interRefNumTitle = getResources().getString(R.string.payment_internal_ref_num);
                            msg += "\n\n" + interRefNumTitle + redirectUrl.substring(redirectUrl.toLowerCase().indexOf("internalrefnum=") + 15);
                        }
                        break;
                    case 5:
                        redir=true;

                        msg=getResources().getString(R.string.payment_status_RestoreSuccess);
                        if (redirectUrl!=null&&!redirectUrl.trim().isEmpty()&&redirectUrl.toLowerCase().indexOf("internalrefnum=")>-1) {
                            String interRefNumTitle = getResources().getString(R.string.payment_internal_ref_num);
                            msg += "\n\n" + interRefNumTitle + redirectUrl.substring(redirectUrl.toLowerCase().indexOf("internalrefnum=") + 15);
                        }
                        break;
                    case 8:
                        msg=getResources().getString(R.string.payment_status_RestorePurchaseUsed);
                        break;
                    case 7:
                        msg=getResources().getString(R.string.payment_status_RestoreNoPurchasedItem);
                        break;
                    case 14:
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msg=getResources().getString(R.string.payment_status_HelperCheckouting)+"\n(Error: 1011)";
                        break;
                    case 15:
                        msg=getResources().getString(R.string.payment_status_HelperCheckoutFailure,getString(R.string.app_name))+"\n(Error: 1012)";

                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.general_retry);
                        break;
                    case 104:
                        String appName = PaymentPlanActivity_GRID_BK.this.getString(R.string.app_name);
                        msg=getResources().getString(R.string.payment_status_GoogleReturnNullData,appName)+"\n(Error: 1010)";
                        msgBtnTxt=getResources().getString(R.string.general_close);
                        msgCancelBtnTxt=getResources().getString(R.string.payment_goto_setting);
                        break;
                    case 20:
                        // Status 20 shows only the number itself, as the text "20".
                        msg=""+status;
                        break;
                }

                melvaLorAlertView alertView = new melvaLorAlertView(PaymentPlanActivity_GRID_BK.this);
                alertView.setTitle(R.string.payment_purchase_information);
                alertView.addMessage(msg);

                // Copied into a final local so the click listener can read it.
                final boolean redir2=redir;

                // The first button either navigates home after a success or hides the progress
                // layer. After status 23 with the restore option, it then opens a second alert
                // that offers a support email.
                alertView.addButton(msgBtnTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(redir2) {
                            DataLoader.SharedLoader(PaymentPlanActivity_GRID_BK.this).clearAllData();

                            Intent newIntent = new Intent(PaymentPlanActivity_GRID_BK.this, MainContentActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainContentActivity in
                            // the task and removes the activities above it. The finishedPayment
                            // extra is passed as the string "true".
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                            newIntent.putExtra("finishedPayment", "true");
                            PaymentPlanActivity_GRID_BK.this.startActivity(newIntent);
                        }
                        else{
                            _viewProgress.setVisibility(View.GONE);
                        }

                        if (status == 23 && showRestorePurchase) {
                            melvaLorAlertView alertView = new melvaLorAlertView(PaymentPlanActivity_GRID_BK.this);
                            alertView.setTitle(R.string.payment_purchase_information);
                            alertView.addMessage(getResources().getString(R.string.payment_status_VerifyFailure_2));

                            // 確定
                            alertView.addButton(getResources().getString(R.string.general_confirm), null);

                            // 聯絡我們
                            alertView.addButton(getResources().getString(R.string.payment_status_PurchaseFailure_Contact), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String id="";
                                    if(GeneralHelper.isValidString(errorPurchase)){
                                        id = "\n"+errorPurchase;
                                    }

                                    // The body puts the helper's message and any purchase text
                                    // between two marker lines taken from resources.
                                    String originalID= "***"+getResources().getString(R.string.payment_wrong_information)+"***"+"\n" ;
                                    originalID+="Reference Message:"+errorMessage+id+"\n";
                                    originalID+="***"+getResources().getString(R.string.payment_dun_del_above_information)+"***";

                                    Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                                    // SENDTO with a mailto URI targets email apps. The address is
                                    // the build type's "support" value, falling back to
                                    // AppGlobal.Support_Email_HK, and the subject carries
                                    // AppGlobal.LoginUserPkey as a reference key.
                                    intent.setData(Uri.parse("mailto:"+ AppBuildInType.SharedBuildType().getStringValue("support", AppGlobal.Support_Email_HK)));
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.payment_buy_vip_fail)+" (Reference Key: " + AppGlobal.LoginUserPkey + ")");
                                    intent.putExtra(Intent.EXTRA_TEXT, originalID);
                                    startActivity(intent);
                                }
                            });

                            // set cannot be dismiss
                            alertView.setCancelable(false);
                            alertView.show(PaymentPlanActivity_GRID_BK.this);
                        }
                    }
                });

                // Any dismissal hides the progress layer, including after the navigation path.
                alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        _viewProgress.setVisibility(View.GONE);
                    }
                });

                // A second button exists only for statuses that set msgCancelBtnTxt: 1, 2, 3, 6,
                // 15, 22, 104, and 23 when showRestorePurchase is true.
                if(msgCancelBtnTxt!=null) {
                    alertView.addButton(msgCancelBtnTxt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _viewProgress.setVisibility(View.GONE);
                            // A status that has a second button but no case here, such as 22, only
                            // hides the progress layer.
                            switch (status) {
                                case 1:
                                case 3:
                                case 6:
                                case 14:
                                    // 重試
                                    if (etIabHelperV2.isReady()) {
                                        if (mHelperPurchase) {
                                            _viewProgress.setVisibility(View.VISIBLE);
                                            etIabHelperV2.doPurchase(mHelperSKU);
                                        } else if (mHelperRestore) {
                                            _viewProgress.setVisibility(View.VISIBLE);
                                            etIabHelperV2.doRestore();
                                        }
                                    }
                                    break;
                                case 2:
                                case 15:
                                case 23:
                                    // restore 方法
                                    if (showRestorePurchase == true) {
                                        mHelperPurchase = false;
                                        mHelperRestore = true;
                                        etIabHelperV2.doRestore();
                                    }

                                    // 聯絡我們
                                    else {
                                        String id="";
                                        if(GeneralHelper.isValidString(errorPurchase)){
                                            id = "\n"+errorPurchase;
                                        }

                                        String originalID= "***"+getResources().getString(R.string.payment_wrong_information)+"***"+"\n" ;
                                        originalID+="Reference Message:"+errorMessage+id+"\n";
                                        originalID+="***"+getResources().getString(R.string.payment_dun_del_above_information)+"***";

                                        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                                        intent.setData(Uri.parse("mailto:"+ AppBuildInType.SharedBuildType().getStringValue("support", AppGlobal.Support_Email_HK)));
                                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.payment_buy_vip_fail)+" (Reference Key: " + AppGlobal.LoginUserPkey + ")");
                                        intent.putExtra(Intent.EXTRA_TEXT, originalID);
                                        startActivity(intent);
                                    }
                                    break;
                                case 104:
                                    // Status 104 hides the progress layer and sends the user to
                                    // the device settings screen.
                                    _viewProgress.setVisibility(View.GONE);

                                    // open setting
                                    PermissionUtils.goToDeviceSetting(PaymentPlanActivity_GRID_BK.this);
                                    break;
                            }
                        }
                    });
                }

                alertView.setCancelable(false);
                alertView.show(PaymentPlanActivity_GRID_BK.this);
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void didETIabHelperDoRestore() {

    }

    //鎖字型大小
    @Override
    public Resources getResources(){
        // Runs on every resource lookup, including each getString in this class, so the text scale
        // stays at 1 even if the system setting changes while the screen is open. The
        // configuration is rewritten only when the scale differs.
        Resources resource = super.getResources();
        Configuration config = resource.getConfiguration();
        if (config.fontScale != 1) { //1 is the default font scale at the startup of your app
            config.fontScale = 1;
            resource.updateConfiguration(config, resource.getDisplayMetrics());
        }

        return resource;
    }

    @Override
    public void didETIabHelperTokenError(boolean isErrorHandle){
        // A token error always forces a new login, whatever value isErrorHandle has.
        GeneralHelper.isForceReLogin(this, null, true);
    }

}
