/*
 * Builds the sign-in landing screen from values saved in the "melvalor" shared preferences and
 * from stored past accounts. It shows only the provider buttons named in the saved sign-in list,
 * in that order, and lists stored accounts in a horizontal list. One click listener handles every
 * provider button and the terms link. It may first ask for confirmation, then hands sign-in to the
 * shared AccountHelper with this activity as delegate and shows the progress view. Results return
 * through the delegate callbacks and through onActivityResult, which forwards each request code to
 * the matching helper handler.
 */
package com.melvalor.app.content.activity.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.WebPromptHelper;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.report.TopExceptionHandler;

import java.util.ArrayList;

/**
 * Implements the AccountHelper delegate, so each login started here reports success or failure
 * back to this activity. That only holds because setDelegate is called before every login call.
 */
public class LandingActivity extends AppCompatActivity implements AccountHelper.AccountHelperDelegate {


    /**
     * showProgress swaps these two views: exactly one is meant to be visible at a time.
     */
    private View mProgressView;
    private View mContentView;

    private TextView mTVTermsTitle;
    private TextView mTVTermsButton;
    private Boolean mUseToolbar = false;

    /**
     * Read once in onCreate and passed unchanged to doLoginWithSMS when the user accepts the SMS
     * hint alert.
     */
    private String smsProvider;
    private String userCountry;

    private ArrayList<PhoneCountryCode> phoneCountryCodeArrayList;
    private String desc;
    private Button btnAppleLogin;
    private Button btnFbLogin;
    private Button btnLineLogin;
    private Button btnSmsLogin;
    private Button btnGoogleLogin;
    /**
     * Lowercased, comma-separated list of allowed providers read from preferences. It controls
     * both which buttons are visible and the order they are added back to the method layout.
     */
    private String signInMethod;
    private boolean showHaveCodeBtn;

    /**
     * previousUserData is the stored account the user last tapped. didLoginFailure uses it to know
     * which entry to drop, and it stays null for provider-button logins.
     */
    private PreviousAccountAdapter previousAccountAdapter;
    private ArrayList<PreviousUserData> previousUserDatas;
    private PreviousUserData previousUserData;

    private LinearLayout layout_login_method;

    /**
     * Kept in a field, not a local, so the confirm button of the alert can call the same listener
     * again on the original button.
     */
    private View.OnClickListener onButtonClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before inflating the layout, so crashes during layout and the rest of onCreate also
        // reach TopExceptionHandler; it applies to every thread without its own handler.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(LandingActivity.this));
        setContentView(R.layout.activity_landing);

        // Set up the login form.
        mContentView = findViewById(R.id.landing_form);
        mProgressView = findViewById(R.id.landing_progress);

        btnAppleLogin = (Button)findViewById(R.id.btnLoginWithApple);
        btnFbLogin = (Button)findViewById(R.id.btnLoginWithFacebook);
        btnLineLogin = (Button)findViewById(R.id.btnLoginWithLine);
        btnSmsLogin = (Button)findViewById(R.id.btnLoginWithSMS);
        btnGoogleLogin = (Button)findViewById(R.id.btnLoginWithGoogle);
        layout_login_method = (LinearLayout)findViewById(R.id.layout_login_method);

        mTVTermsTitle = (TextView) findViewById(R.id.tvTermsTitle);
        mTVTermsButton = (TextView) findViewById(R.id.tvTermsButton);

        String appName = getString(R.string.app_name);

        mTVTermsTitle.setText(getString(R.string.landing_terms_title, appName));

        // Underlines the whole terms text: the span runs from index 0 to the text length, so an
        // empty text gets an empty span.
        SpannableString spannableString = new SpannableString(mTVTermsButton.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, mTVTermsButton.getText().length(), 0);
        mTVTermsButton.setText(spannableString);

        // Missing keys fall back to an empty string or false. With no saved signInMethod, no
        // provider button is shown and the method layout ends up empty.
        SharedPreferences getShared = getSharedPreferences("melvalor", MODE_PRIVATE);
        desc = getShared.getString("smsDesc", "");
        userCountry  = getShared.getString("userCountry", "");
        smsProvider = getShared.getString("smsProvider","");
        showHaveCodeBtn  =  getShared.getBoolean("showHaveCodeBtn",false);

        String countryCodeStr = getShared.getString("countryCodeList", "");
        phoneCountryCodeArrayList = PhoneCountryCode.convertFromJsonString(countryCodeStr);
        // Lowercased once here, so the contains and equalsIgnoreCase checks below match whatever
        // case the saved value used.
        signInMethod = getShared.getString("signInMethod","").toLowerCase();
        // Visibility is decided by substring, while placement below is decided by exact
        // comma-separated tokens. For example, "sms,google" shows and adds only the SMS and Google
        // buttons.
        btnAppleLogin.setVisibility(signInMethod.contains("apple") ? View.VISIBLE:View.GONE);
        btnFbLogin.setVisibility(signInMethod.contains("facebook") ? View.VISIBLE:View.GONE);
        btnLineLogin.setVisibility(signInMethod.contains("line") ? View.VISIBLE:View.GONE);
        btnSmsLogin.setVisibility(signInMethod.contains("sms") ? View.VISIBLE:View.GONE);
        btnGoogleLogin.setVisibility(signInMethod.contains("google") ? View.VISIBLE:View.GONE);
        // The layout is cleared and the buttons are re-added in list order, so "google,apple" puts
        // Google above Apple. Tokens that match none of the five names are skipped, and buttons
        // not in the list stay detached.
        layout_login_method.removeAllViews();
        for (String method : signInMethod.toLowerCase().split(",")){
            if (method.equalsIgnoreCase("apple")){
                layout_login_method.addView(btnAppleLogin);
            }else  if (method.equalsIgnoreCase("facebook")){
                layout_login_method.addView(btnFbLogin);
            }else  if (method.equalsIgnoreCase("line")){
                layout_login_method.addView(btnLineLogin);
            }else  if (method.equalsIgnoreCase("sms")){
                layout_login_method.addView(btnSmsLogin);
            }else  if (method.equalsIgnoreCase("google")){
                layout_login_method.addView(btnGoogleLogin);
            }
        }


        onButtonClickListener = new View.OnClickListener() {

            // Becomes true only when the user confirms the reminder alert, so the re-entrant
            // onClick skips the check and goes straight to doLogin. doLogin resets it to false, so
            // the next tap is checked again.
            boolean isChecked = false;

            @Override
            public void onClick(View v) {

                // The terms link and any other view map to null, so they never trigger the
                // reminder and go directly to doLogin.
                String view_provider = getViewProvider(v);

                //show Confirm Alert before login to previous accounts.
                if (view_provider != null && !isChecked && showConfirmAlert(view_provider)){
                    // The reminder text is the message saved alongside the stored accounts.
                    String msg = PreviousUserData.loadMsg(LandingActivity.this);

                    melvaLorAlertView alertView = new melvaLorAlertView(LandingActivity.this);
                    alertView.setTitle(getResources().getString(R.string.general_remind_you));
                    alertView.addMessage(msg);
                    alertView.addButton(getResources().getString(R.string.general_cancel), null);
                    alertView.addButton(getResources().getString(R.string.general_confirm), new View.OnClickListener(){
                        @Override
                        public void onClick(View btnAlert) {
                            isChecked = true;
                            // Re-runs this listener on the originally tapped view. Because
                            // isChecked is now true, the condition fails and doLogin runs; Cancel
                            // has no listener, so nothing happens.
                            onButtonClickListener.onClick(v);
                        }
                    });

                    alertView.show(LandingActivity.this);
                }else {
                    doLogin(v);
                }
            }

            // Returns true only when the stored list is non-null, holds at least one VIP account,
            // and no VIP account's provider contains the tapped provider name, ignoring case.
            // Example: a stored VIP with provider "Facebook" and a tap on Google gives has_vip
            // true and same_provider false, so the alert shows. Non-VIP accounts are ignored, and
            // an empty list gives false.
            public boolean showConfirmAlert(String view_provider){

                boolean showConfirm = false;

                if (view_provider != null && previousUserDatas != null) {

                    boolean has_previous_vip_account = false;
                    boolean has_previous_same_provider_account = false;

                    for (PreviousUserData userData : previousUserDatas) {
                        if (userData.isVIP) {
                            has_previous_vip_account = true;
                            if (userData.provider.toLowerCase().contains(view_provider.toLowerCase())) {
                                has_previous_same_provider_account = true;
                            }
                        }
                    }

                    if (has_previous_vip_account && !has_previous_same_provider_account) {
                        showConfirm = true;
                    }else {
                        showConfirm = false;
                    }
                }else {
                    showConfirm = false;
                }

                return showConfirm;
            }

            // Maps a button id to the provider name compared against stored accounts' provider
            // strings. The SMS button maps to "Server", and any other id returns null.
            public String getViewProvider(View view){

                String provider = null;
                switch (view.getId()) {
                    case R.id.btnLoginWithApple:
                        provider = "Apple";
                        break;
                    case R.id.btnLoginWithFacebook:
                        provider = "Facebook";
                        break;
                    case R.id.btnLoginWithLine:
                        provider = "LINE";
                        break;
                    case R.id.btnLoginWithSMS:
                        provider = "Server";
                        break;
                    case R.id.btnLoginWithGoogle:
                        provider = "Google";
                        break;
                    default:
                        break;
                }
                return provider;
            }

            // Each provider case shows progress first, then sets this activity as delegate before
            // starting the login, so the callback that hides progress reaches this screen.
            public void doLogin(View v){

                isChecked = false;

                switch (v.getId()) {
                    case R.id.btnLoginWithApple:
                        showProgress(true);
                        AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                        AccountHelper.SharedHelper(LandingActivity.this).doLoginWithApple();
                        break;
                    case R.id.btnLoginWithFacebook:
                        showProgress(true);
                        AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                        AccountHelper.SharedHelper(LandingActivity.this).doLoginWithFacebook();
                        break;
                    case R.id.btnLoginWithLine:
                        showProgress(true);
                        AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                        AccountHelper.SharedHelper(LandingActivity.this).doLoginWithLine();
                        break;
                    case R.id.btnLoginWithSMS:
                        // For SMS, progress is shown only after the user accepts the hint. Cancel
                        // leaves the form visible and starts nothing.
                        melvaLorAlertView alertView = new melvaLorAlertView(LandingActivity.this);
                        alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
                        alertView.addMessage(getResources().getString(R.string.sms_reg_hint));
                        alertView.addButton(getResources().getString(R.string.general_cancel),null);
                        alertView.addButton(getResources().getString(R.string.action_sign_in),new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgress(true);
                                AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                                AccountHelper.SharedHelper(LandingActivity.this).doLoginWithSMS(phoneCountryCodeArrayList, userCountry,desc,smsProvider,showHaveCodeBtn);
                            }
                        });

                        alertView.show(LandingActivity.this);


                        break;
                    case R.id.btnLoginWithGoogle:
                        showProgress(true);
                        AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                        AccountHelper.SharedHelper(LandingActivity.this).doLoginWithGoogle();
                        break;

                    case R.id.tvTermsButton:
                        Intent termsIntent = new Intent(getApplicationContext(), TermsActivity.class);
                        // Passes "LandingActivity" under the "comeFrom" key so the opened screen
                        // can tell which screen launched it.
                        termsIntent.putExtra("comeFrom","LandingActivity");
                        startActivity(termsIntent);
                        break;

                    case R.id.tvContactUs:
                        Intent tmpIntent = new Intent(getApplicationContext(), AboutUsActivity.class);
                        tmpIntent.putExtra("comeFrom","LandingActivity");
                        startActivity(tmpIntent);
                        break;

                    default:
                        break;
                }
            }
        };


        // The null checks guard against a layout without these ids; the same listener is shared by
        // every button.
        if (btnAppleLogin != null) {
            btnAppleLogin.setOnClickListener(onButtonClickListener);
        }

        if (btnFbLogin != null) {
            btnFbLogin.setOnClickListener(onButtonClickListener);
        }
        if (btnLineLogin != null) {
            btnLineLogin.setOnClickListener(onButtonClickListener);
        }
        if (btnSmsLogin != null) {
            btnSmsLogin.setOnClickListener(onButtonClickListener);
        }
        if (btnGoogleLogin != null) {
            btnGoogleLogin.setOnClickListener(onButtonClickListener);
        }

        if (mTVTermsButton != null) {
            mTVTermsButton.setOnClickListener(onButtonClickListener);
        }

        // With at least one stored account, the logo is hidden and the account list plus the
        // "more" link are shown. The method buttons and titles are set INVISIBLE, not GONE, so
        // they keep their space for the later fade-in.
        previousUserDatas = PreviousUserData.load(LandingActivity.this);
        if (previousUserDatas != null && previousUserDatas.size() > 0) {
            findViewById(R.id.tvLogo).setVisibility(View.GONE);
            findViewById(R.id.layout_login_previous_user).setVisibility(View.VISIBLE);
            findViewById(R.id.tvMoreLoginMethod).setVisibility(View.VISIBLE);
            findViewById(R.id.tvMoreLoginMethod).setAlpha(1);
            findViewById(R.id.layout_login_method).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_title).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_title_Left).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_title_Right).setVisibility(View.INVISIBLE);

            // The first tap fades in the methods and titles and fades out the link over 333 ms.
            // setFillAfter keeps the final alpha, so the link stays visible but transparent, and
            // removing its listener makes it work only once.
            findViewById(R.id.tvMoreLoginMethod).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.tvMoreLoginMethod).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_login_method).setVisibility(View.VISIBLE);
                    findViewById(R.id.login_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.login_title_Left).setVisibility(View.VISIBLE);
                    findViewById(R.id.login_title_Right).setVisibility(View.VISIBLE);

                    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeInAnimation.setDuration(333);
                    fadeInAnimation.setFillAfter(true);
                    findViewById(R.id.layout_login_method).startAnimation(fadeInAnimation);
                    findViewById(R.id.login_title_Left).startAnimation(fadeInAnimation);
                    findViewById(R.id.login_title_Right).startAnimation(fadeInAnimation);
                    findViewById(R.id.login_title).startAnimation(fadeInAnimation);


                    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeOutAnimation.setDuration(333);
                    fadeOutAnimation.setFillAfter(true);
                    findViewById(R.id.tvMoreLoginMethod).startAnimation(fadeOutAnimation);
                    findViewById(R.id.tvMoreLoginMethod).setOnClickListener(null);
                }
            });



        } else {
            // Without stored accounts, alpha is set to 1 explicitly so the method views show
            // fully; the "more" link gets alpha 0 as well as GONE.
            findViewById(R.id.tvLogo).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_login_previous_user).setVisibility(View.GONE);
            findViewById(R.id.tvMoreLoginMethod).setVisibility(View.GONE);
            findViewById(R.id.tvMoreLoginMethod).setAlpha(0);
            findViewById(R.id.layout_login_method).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_login_method).setAlpha(1);
            findViewById(R.id.login_title).setVisibility(View.VISIBLE);
            findViewById(R.id.login_title).setAlpha(1);
            findViewById(R.id.login_title_Left).setVisibility(View.VISIBLE);
            findViewById(R.id.login_title_Left).setAlpha(1);
            findViewById(R.id.login_title_Right).setVisibility(View.VISIBLE);
            findViewById(R.id.login_title_Right).setAlpha(1);

        }

        // The layout manager is always set, but the adapter only when load returned a list. An
        // empty, non-null list still gets an adapter with no items.
        RecyclerView recyclerView = findViewById(R.id.recycler_previousUser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (previousUserDatas != null) {
            previousAccountAdapter = new PreviousAccountAdapter(LandingActivity.this, previousUserDatas);
            previousAccountAdapter.onItemClickListener = new PreviousAccountAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, PreviousUserData obj) {
                    // The tapped account's token becomes the selected token and is saved before
                    // auto-login starts. The account is remembered in previousUserData for
                    // didLoginFailure.
                    TokenHelper.Selected_TokenInfo = obj.tokenInfo;
                    TokenHelper.SaveSelectedToken(LandingActivity.this);

                    previousUserData = obj;

                    showProgress(true);
                    AccountHelper.SharedHelper(LandingActivity.this).setDelegate(LandingActivity.this);
                    AccountHelper.SharedHelper(LandingActivity.this).doAutoLogin();
                }
            };
            recyclerView.setAdapter(previousAccountAdapter);
        }

    }



    @Override
    public void didLoginSuccess(AccountHelper accountHelper) {

    }

    @Override
    public void didLoginFailure(AccountHelper accountHelper) {

        // Only a failure after tapping a stored account, with status 401, removes that account and
        // refreshes the list. The status is reset to 0 and the selection cleared, so a later
        // failure does not remove another entry, and the remaining list is saved with the existing
        // message. Progress is hidden in every case.
        if (previousUserData != null && accountHelper.mStatucCode == 401){
            previousUserDatas.remove(previousUserData);
            previousAccountAdapter.notifyDataSetChanged();

            accountHelper.mStatucCode = 0 ;
            previousUserData = null;
            PreviousUserData.save(LandingActivity.this, previousUserDatas,PreviousUserData.loadMsg(LandingActivity.this));
        }

        showProgress(false);
    }

    @Override
    public void didSocialLoginFailure(int statusCode){
        // Opens RegistrationActivity for any status code, then hides progress so the form is back
        // when the user returns.
        Intent terms = new Intent(this, RegistrationActivity.class);
        startActivity(terms);
        showProgress(false);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each known request code goes to its matching AccountHelper handler. Every other code,
        // including results not started by a login, falls through to the Facebook handler.
        if (requestCode == 90) {
            AccountHelper.SharedHelper(LandingActivity.this).onAccountKitActivityResult(requestCode, resultCode,data);
        }else if (requestCode == 1000) {
            AccountHelper.SharedHelper(LandingActivity.this).onLineActivityResult(requestCode, resultCode,data);
        }else if (requestCode == 91) {
            AccountHelper.SharedHelper(LandingActivity.this).onSMSActivityResult(requestCode, resultCode,data);
        }else if (requestCode == 1002) {
            AccountHelper.SharedHelper(LandingActivity.this).onGoogleActivityResult(requestCode, resultCode,data);
        }else if (requestCode == 92) {
            AccountHelper.SharedHelper(LandingActivity.this).onAppleActivityResult(requestCode, resultCode,data);
        }else {
            AccountHelper.SharedHelper(LandingActivity.this).onFacebookActivityResult(requestCode, resultCode,data);
        }
    }


    @Override
    public void onResume(){
        super.onResume();

        // The Handler is created in onResume on the main thread, so the prompt runs there 333 ms
        // later. It is posted on every resume, not only the first.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //Show web prompt after a short delay.
                WebPromptHelper.SharedHelper(LandingActivity.this);
                WebPromptHelper.setActivityContext(LandingActivity.this);
                WebPromptHelper.SharedHelper(LandingActivity.this);
                WebPromptHelper.showPromptViewWithAction(WebPromptHelper.WebPromptAction_OpenApp);
            }
        }, 333);

        // Reports this screen name on every resume.
        AppPixel.setScreenName(this,"LandingActivity");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home navigates up within the task. action_login opens LoginActivity and finishes
                // this one, so Back there does not return here.
                NavUtils.navigateUpFromSameTask(LandingActivity.this);
                return true;

            case R.id.action_login:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to AppGlobal.closeApp instead of super, so the default back
        // handling does not run from this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppGlobal.closeApp(this);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The duration is the platform's short animation time, read through the getResources
            // override below.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set at once, and the end listener sets it again to the same value
            // after the alpha animation. Hiding makes content GONE and fades its alpha to 0, while
            // progress becomes VISIBLE and fades to 1.
            mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
            mContentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // Progress always takes the opposite state of the content: show=true gives progress
            // VISIBLE at alpha 1 and content GONE at alpha 0.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            // On older versions the two views are only toggled, without animation.
            mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public Resources getResources() {
        // Every call forces fontScale to 1, so text on this screen ignores the system font size
        // setting. updateConfiguration runs only when the scale differs, and everything here that
        // reads resources, such as alerts and animation time, gets the forced configuration.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

}
