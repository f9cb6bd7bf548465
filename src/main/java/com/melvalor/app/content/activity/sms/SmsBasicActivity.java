/*
 * Runs a phone-number verification in up to three steps: an optional reminder, phone entry and
 * code entry, each shown as a fragment chosen by the step counter. Public fields such as phone,
 * countryCode and resendSMSCodeSec are read to build the phone number and the code step, so they
 * must be set before those run; public methods start or resend Firebase phone verification and
 * submit typed codes. Firebase callbacks store the verification id and resend token and advance to
 * the code step, or sign in directly when verification completes automatically. A successful
 * sign-in yields an ID token that is sent with the code to the server through
 * PhoneVerificationRequest, whose answer closes the activity with a result or shows an alert.
 */
package com.melvalor.app.content.activity.sms;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SmsBasicActivity extends AppCompatActivity implements PhoneVerificationRequest.Delegate {
    /**
     * Index of the next step to show: 0 shows the reminder, 1 the phone step and 2 the code step;
     * 3 means the code step is already on screen. goToNextStep increments it and popBack
     * decrements it.
     */
    private int step;
    private FrameLayout progressLayout;
    private ArrayList<PhoneCountryCode> phoneCountryCodeArrayList;
    private String userCountry;
    private String desc;
    private String iconURL;
    public String phone;
    public String countryCode;
    public String verificationCode;
    private String function;
    public String provider;
    public String reminder;
    public boolean showHaveCodeBtn;
    private PhoneVerificationRequest phoneVerificationRequest;
    private boolean stayOnError = true;
    private FirebaseAuth auth;

    /**
     * SMS code last used. It is sent to the server and returned in the result intent, and it is
     * replaced by the server's firebaseCode when that code is non-empty.
     */
    public String code;
    public boolean canResendSMSCode;
    /**
     * Passed to the code step and also used as the Firebase verification timeout, in seconds, when
     * a code is sent or resent.
     */
    public int resendSMSCodeSec;

    /**
     * Set only by verifyPhoneNumberWithCode. It is null when sign-in starts from automatic
     * verification, in which case failures only show an alert.
     */
    private SmsBasicActDelegate smsBasicActDelegate;

    public String firebaseVerificationId;
    /**
     * Null until onCodeSent delivers a token; resendVerificationCode passes whatever is stored
     * here.
     */
    public PhoneAuthProvider.ForceResendingToken firebaseResendToken = null;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks firebaseCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_basic);
        // initVar must run before initView, because goToNextStep reads the step and the extras
        // that initVar sets.
        findViewById();
        initActionBar();
        initVar();
        initView();
    }

    /**
     * This no-argument helper overloads, and does not override, Activity.findViewById(int).
     */
    private void findViewById() {
        progressLayout = findViewById(R.id.progress_layout);
    }

    private void initActionBar() {
        Toolbar vToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.my_toolbar_title);
        tvTitle.setText(getResources().getString(R.string.sms_verify_title));

        setSupportActionBar(vToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void initVar() {
        phoneVerificationRequest = new PhoneVerificationRequest(this);
        phoneVerificationRequest.mDelegate = this;
        phoneCountryCodeArrayList = getIntent().getParcelableArrayListExtra("countryCodeArrayList");
        userCountry = getIntent().getStringExtra("userCountry");
        desc = getIntent().getStringExtra("desc");
        // The extra key is the same one used later in the reminder fragment's arguments, so the
        // caller must use this exact spelling.
        iconURL = getIntent().getStringExtra("iconURLL");
        function = getIntent().getStringExtra("function");
        provider = getIntent().getStringExtra("provider");
        showHaveCodeBtn = getIntent().getBooleanExtra("showHaveCodeBtn", false);
        auth = FirebaseAuth.getInstance();
        // An empty or missing desc starts at step 1, so initView skips the reminder and opens
        // phone entry directly.
        if (TextUtils.isEmpty(desc))
            step = 1;
        else
            step = 0;
        firebaseCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                updateFragmentUI(false);
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    AppGlobal.showAlertConfirmOnly(SmsBasicActivity.this, getResources().getString(R.string.sms_error_phone_invalid), null);
                } else {
                    String message = e.getLocalizedMessage();
                    // Firebase's emulator-related failure message is swapped for a localized
                    // string; other failures show Firebase's own message.
                    if (!TextUtils.isEmpty(message) && message.contains("Is app running on a physical device"))
                        message = getResources().getString(R.string.sms_error_simulator);
                    AppGlobal.showAlertConfirmOnly(SmsBasicActivity.this, message, null);
                }
                updateFragmentUI(false);
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The id is needed to build a credential from a typed code, and the token is
                // needed to resend. When a resend fires this again at step 3, goToNextStep matches
                // no branch and no extra fragment is added.
                firebaseVerificationId = verificationId;
                firebaseResendToken = token;
                updateFragmentUI(false);
                goToNextStep();
            }
        };
    }

    private void initView() {
        goToNextStep();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                popBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        popBack();
    }

    //=============================Custom Activity Function=========================
    public void popBack() {
        // Decrements first, then closes at 1 or below. Backing out of the code step (3→2) pops it,
        // while backing out of the phone step (2→1) closes the activity instead of returning to
        // the reminder.
        step--;
        if (step <= 1) {
            AppGlobal.HiddenSoftKeyboard(this);
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    public void goToNextStep() {
        if (step == 0) {
            SmsReminderFragment smsReminderFragment = new SmsReminderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("desc", desc);
            bundle.putString("iconURLL", iconURL);
            smsReminderFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The reminder replaces the container's contents with no animation or tag, unlike the
            // later steps, which are added on top.
            transaction.addToBackStack(smsReminderFragment.getClass().getSimpleName()).replace(R.id.content, smsReminderFragment).commit();
            step++;
        } else if (step == 1) {
            SmsPhoneFragment smsPhoneFragment = new SmsPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("countryCodeArrayList", phoneCountryCodeArrayList);
            bundle.putString("userCountry", userCountry);
            bundle.putString("function", function);
            bundle.putString("provider", provider);
            bundle.putBoolean("showHaveCodeBtn", showHaveCodeBtn);
            smsPhoneFragment.setArguments(bundle);
            addFragment(smsPhoneFragment);
            step++;
        } else if (step == 2) {
            SmsCodeFragment smsCodeFragment = new SmsCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phone);
            bundle.putString("countryCode", countryCode);
            bundle.putString("provider", provider);
            bundle.putString("function", function);
            bundle.putString("reminder", reminder);
            bundle.putBoolean("canResendSMSCode", canResendSMSCode);
            bundle.putInt("resendSMSCodeSec", resendSMSCodeSec);
            // The key is left out when there is no prefilled code, so the fragment sees it as
            // absent rather than empty.
            if (!TextUtils.isEmpty(verificationCode))
                bundle.putString("verificationCode", verificationCode);
            smsCodeFragment.setArguments(bundle);
            addFragment(smsCodeFragment);
            step++;
            if (step > 3)
                step = 3;
        }
    }

    /**
     * Adds the fragment on top and does not replace, so earlier steps stay underneath for
     * popBackStack. The back-stack name equals the tag so that getCurrentFragment can find it.
     * commitAllowingStateLoss lets this run from asynchronous callbacks after the state has been
     * saved, at the risk of losing the transaction.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_right_slide_in, R.anim.fragment_left_slide_out, R.anim.fragment_left_slide_in, R.anim.fragment_right_slide_out);
        transaction.addToBackStack(fragment.getClass().getSimpleName()).add(R.id.content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Uses the top back-stack entry's name as a fragment tag. The reminder has no tag, so on that
     * step the lookup finds nothing and loading updates do nothing.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0)
            return null;
        String fragmentTag = fragmentManager.getBackStackEntryAt(
                fragmentManager.getBackStackEntryCount() - 1).getName();
        return fragmentManager.findFragmentByTag(fragmentTag);
    }

    private void updateFragmentUI(boolean show) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof SmsPhoneFragment) {
            SmsPhoneFragment smsPhoneFragment = (SmsPhoneFragment) currentFragment;
            smsPhoneFragment.showLoading(show);
        } else if (currentFragment instanceof SmsCodeFragment) {
            SmsCodeFragment smsCodeFragment = (SmsCodeFragment) currentFragment;
            smsCodeFragment.showLoading(show);
        }
    }

    /**
     * Shows loading on the current step. The reply arrives in
     * didPhoneVerificationRequest_VerifyCodeFinished or didPhoneVerificationRequest_Error, which
     * both hide it again.
     */
    public void verifyCodeWithServer(String firebaseIdToken) {
        updateFragmentUI(true);
        phoneVerificationRequest.verifyCode(code, provider, firebaseIdToken, phone, countryCode, function);
    }

    /**
     * "VerifyPhone" finishes without a result, so its intent is discarded and the caller sees
     * RESULT_CANCELED; other functions return RESULT_OK with the intent. function must be
     * non-null.
     */
    public void verified(Intent intent) {
        if (function.equals("VerifyPhone")) {
            finish();
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public PhoneAuthProvider.OnVerificationStateChangedCallbacks getFirebaseCallBack() {
        return firebaseCallBack;
    }

    /**
     * Builds the number as "+", the country code, a space and the local number, for example
     * countryCode "44" and phone "12345678" give "+44 12345678". Outcomes arrive in
     * firebaseCallBack, and passing this activity ties the callbacks to its lifecycle.
     */
    public void startPhoneNumberVerification() {
        String phoneNumber = "+" + countryCode + " " + phone;
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                resendSMSCodeSec,
                TimeUnit.SECONDS,
                this,
                firebaseCallBack);
    }

    /**
     * Requires onCodeSent to have stored firebaseVerificationId first. The delegate is kept so
     * that a failed sign-in can be reported back to the caller.
     */
    public void verifyPhoneNumberWithCode(String inputCode, SmsBasicActDelegate delegate) {
        smsBasicActDelegate = delegate;
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(firebaseVerificationId, inputCode);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Same request as startPhoneNumberVerification, plus the stored resend token from the last
     * onCodeSent.
     */
    public void resendVerificationCode() {
        String phoneNumber = "+" + countryCode + " " + phone;
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                resendSMSCodeSec,
                TimeUnit.SECONDS,
                this,
                firebaseCallBack,
                firebaseResendToken);
    }

    /**
     * Chain: Firebase sign-in, then the user's ID token, then the server check. Any failure after
     * a successful sign-in goes through notifySignInFailed.
     */
    private void signInWithPhoneAuthCredential(final PhoneAuthCredential credential) {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            if (user != null) {
                                // With false, Firebase returns the cached ID token unless it has
                                // expired. If the user is null or the token fetch fails, the
                                // failure is reported as a failed sign-in.
                                user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            String firebaseIdToken = task.getResult().getToken();
                                            // For an automatically completed verification, the
                                            // credential may carry no SMS code, so code can be
                                            // null until the server supplies firebaseCode.
                                            code = credential.getSmsCode();
                                            verifyCodeWithServer(firebaseIdToken);
                                        } else {
                                            notifySignInFailed(task.getException());
                                        }
                                    }
                                });
                            } else {
                                notifySignInFailed(null);
                            }
                        } else {
                            // On a failed sign-in, an invalid credential means a wrong code. Any
                            // other exception's message is shown, and a null exception leaves the
                            // message empty, in which case no alert is shown and the delegate is
                            // not called.
                            String message = "";
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = getResources().getString(R.string.sms_error_code_invalid);
                            } else {
                                try {
                                    message = task.getException().getLocalizedMessage();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(message)) {
                                AppGlobal.showAlertConfirmOnly(SmsBasicActivity.this, message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (smsBasicActDelegate != null)
                                            smsBasicActDelegate.onVerifyCodeResult(false);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Hides loading, then reports false to the delegate. With a message, the report waits until
     * the alert is dismissed; without one, it happens at once.
     */
    private void notifySignInFailed(Exception e) {
        updateFragmentUI(false);
        String message = e != null ? e.getLocalizedMessage() : null;
        if (!TextUtils.isEmpty(message)) {
            AppGlobal.showAlertConfirmOnly(SmsBasicActivity.this, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smsBasicActDelegate != null)
                        smsBasicActDelegate.onVerifyCodeResult(false);
                }
            });
        } else if (smsBasicActDelegate != null) {
            smsBasicActDelegate.onVerifyCodeResult(false);
        }
    }

    /**
     * Success with a message waits for the alert's confirm button before closing; without a
     * message it closes immediately. A failure with errorState 2 during "Login" returns an intent
     * with result false and the error state, while other failures only show an alert, if there is
     * a message, and stay on screen.
     */
    @Override
    public void didPhoneVerificationRequest_VerifyCodeFinished(boolean result, int errorState, String message, String firebaseCode) {
        updateFragmentUI(false);
        if (!TextUtils.isEmpty(firebaseCode)) {
            code = firebaseCode;
        }
        if (result) {
            int titleRes = R.string.Activity_Msg_Alert_Title;
            if (!TextUtils.isEmpty(message)) {
                if (function.equals("VerifyPhone"))
                    titleRes = R.string.sms_code_verify_success_title;
                new melvaLorAlertView(this)
                        .setTitle(titleRes)
                        .addMessage(message)
                        .addButton(R.string.general_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.putExtra("verificationCode", code);
                                intent.putExtra("result", true);
                                verified(intent);
                            }
                        }).show(this);
            } else {
                Intent intent = new Intent();
                intent.putExtra("verificationCode", code);
                intent.putExtra("result", true);
                verified(intent);
            }
        } else {
            if (errorState == 2 && function.equals("Login")) {
                Intent intent = new Intent();
                intent.putExtra("verificationCode", code);
                intent.putExtra("result", false);
                intent.putExtra("errorState", errorState);
                verified(intent);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    new melvaLorAlertView(this).setTitle(R.string.Activity_Msg_Alert_Title).addMessage(message).addButton(R.string.general_confirm, null).show(this);
                }
            }
        }
    }

    @Override
    public void didPhoneVerificationRequest_GetSmsInfoFinished(boolean result, int errorState, String message) {
        // Forwards to the interface's default implementation and adds nothing of its own.
        PhoneVerificationRequest.Delegate.super.didPhoneVerificationRequest_GetSmsInfoFinished(result, errorState, message);
    }

    @Override
    public void didPhoneVerificationRequest_SendSmsFinished(boolean result, int errorState, String message, String code, boolean canResendSMSCode, int resendSMSCodeTime, String reminder) {
        PhoneVerificationRequest.Delegate.super.didPhoneVerificationRequest_SendSmsFinished(result, errorState, message, code, canResendSMSCode, resendSMSCodeTime, reminder);
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest request, int requestType, String errMsg, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        // Clears both the activity-level progress view and the fragment's loading state before
        // deciding whether an alert is needed.
        progressLayout.setVisibility(View.GONE);
        updateFragmentUI(false);
        if (GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {
            return;
        }

        // Display err msg alert view.
        AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errMsg, errorType, this, request, requestType, connectionResponseCode), null);
    }

    /**
     * Same font-scale pinning as elsewhere: text ignores the system font size, and the
     * configuration is updated only when it differs.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public interface OnBackImpl {
        void onBackPressed();
    }

    /**
     * Lets a caller that submitted a code learn that sign-in failed. In this class it is only ever
     * called with false.
     */
    public interface SmsBasicActDelegate {
        void onVerifyCodeResult(boolean result);
    }
}
