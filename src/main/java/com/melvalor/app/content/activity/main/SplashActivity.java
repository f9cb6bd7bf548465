/*
 * Runs the app's startup sequence behind a splash screen, then hands off to deep-link handling,
 * auto-login or the landing screen. onCreate records any notification that launched the app and
 * asks for notification permission. It then polls briefly for a push registration id before
 * starting a numbered chain of server requests. Each request's success callback advances
 * mStartAppStep, and each error callback shows a retry alert that reruns the current step. The
 * last step and the permission callback both set a flag, and doStartApp runs once both flags are
 * set, whichever finishes last.
 */
package com.melvalor.app.content.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.applinks.AppLinkData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.DeepLinkHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.app.content.helper.PermissionHelper;
import com.melvalor.app.content.module.AppConfig;
import com.melvalor.app.content.module.AppInfo;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.app.framework.Localization.LocalizationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.facebook.FacebookSDKHelper;
import com.melvalor.app.framework.gcm.InstallReferrerHelper;
import com.melvalor.app.framework.gcm.PlayServiceHelper;
import com.melvalor.app.request.GeneralRequest;
import com.melvalor.app.request.GroupedApiRequest;
import com.melvalor.app.request.NotificationAccessLogRequest;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;

/**
 * Acts as the delegate for every request object it creates, so all server results come back
 * through the did... callbacks below and steer the step machine.
 */
public class SplashActivity extends AppCompatActivity implements AccountHelper.AccountHelperDelegate, GeneralRequest.GeneralRequestDelegate, GroupedApiRequest.Delegate, NotificationAccessLogRequest.Delegate, PhoneVerificationRequest.Delegate {
    private ImageView ivIcon;
    /**
     * Milliseconds spent waiting for the registration id, raised by 250 per poll and capped at
     * 5000.
     */
    private float mGetGCMCount = 0f;
    /**
     * Current step of the startup chain: 0 fetches app info, 1 fetches app config, 2 starts the
     * app. It is -1 before the chain begins.
     */
    private int mStartAppStep = -1;
    /**
     * Set once the landing screen has been launched, so onStop finishes the splash rather than
     * leaving it in the back stack.
     */
    private boolean mShouldStop = false;
    private boolean mAnimationStop = false;

    /**
     * Intent extra key whose mere presence, with any value, marks a launch after logout; it is
     * sent with the config request and blocks adopting a server-supplied login token.
     */
    public static final String kFlag_isLogout = "kFlag_isLogout";

    private GeneralRequest mGeneralRequest;
    private GroupedApiRequest mGroupedApiRequest;
    private NotificationAccessLogRequest mNotificationAccessLogRequest;
    private PhoneVerificationRequest mPhoneVerifyRequest;

    /**
     * Both flags must be true before doStartApp runs; each event sets its own flag and then checks
     * the other, so the order in which they finish doesn't matter.
     */
    private boolean isAppReadyToStart = false;
    private boolean isPermissionRequested = false;

    /**
     * Creates the request objects before anything can call back into them, then starts polling for
     * the registration id as the last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        InstallReferrerHelper.requestInstallReferrer(getApplicationContext());

        ivIcon = (ImageView) findViewById(R.id.ivIcon);

        //loading bar color
        Drawable progressDrawable = ((ProgressBar)findViewById(R.id.landing_progress))
                .getIndeterminateDrawable();
        if (progressDrawable != null) {
            // mutate() gives this view its own drawable state, so the tint doesn't spread to other
            // users of the same drawable.
            Drawable wrappedDrawable = progressDrawable.mutate();
            DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.colorPrimary));
            ((ProgressBar)findViewById(R.id.landing_progress)).setProgressDrawable(wrappedDrawable);
        }

        //init requests
        mGeneralRequest = new GeneralRequest(this);
        // Each request reports back through mDelegate, so this assignment must happen before any
        // request is sent.
        mGeneralRequest.mDelegate = this;

        mGroupedApiRequest = new GroupedApiRequest(this);
        mGroupedApiRequest.mDelegate = this;

        mNotificationAccessLogRequest = new NotificationAccessLogRequest(this);
        mNotificationAccessLogRequest.mDelegate = this;

        mPhoneVerifyRequest = new PhoneVerificationRequest(this);
        mPhoneVerifyRequest.mDelegate = this;

        //verify notification access
        String notificationType = getNotificationType();
        // An empty type means the launch did not come from a notification, so nothing is logged.
        if(!notificationType.isEmpty()){
            mNotificationAccessLogRequest.Add(notificationType);

            //handle chat notification status
            if (notificationType.equals("Chat")) {
                AppGlobal.isChatNotificationReceived = true;
                // The chat keys are parked in AppGlobal so later screens can open the pending
                // conversation; if an extra is missing, it is stored as null.
                AppGlobal.pendingChatRandomKey = getIntent().getExtras().getString("randomKey", null);
                AppGlobal.pendingChatMemberKey = getIntent().getExtras().getString("skey", null);
            }
            //handle Browse notification status
            if (notificationType.equals("BrowseRecord")) {
                AppGlobal.isBrowseNotificationReceived = true;
            }
        }

        //verify notification permission
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // On Android 13 and later the result arrives asynchronously, so doStartApp only runs
            // from here if the request chain has already reached step 2.
            PermissionHelper.requestNotificationPermission(this, new PermissionHelper.PermissionHelperCallback() {
                @Override
                public void didRequestPermissionResult(boolean isNotificationEnabled) {
                    isPermissionRequested = true;
                    if (isAppReadyToStart)
                        doStartApp();
                }
            });
        }
        else{
            // Older versions need no runtime notification permission, so this half of the start
            // gate counts as done at once.
            isPermissionRequested = true;
        }


        // Started last so the request objects and notification state above are ready.
        StartAppWithGCMToken();
    }

    /**
     * An explicit notificationType extra wins; otherwise the legacy flag extras are checked in
     * this order and mapped to a type name, and the first match wins.
     */
    private String getNotificationType(){
        if(getIntent().hasExtra("notificationType"))
            return getIntent().getStringExtra("notificationType");

        else if(getIntent().hasExtra("isChatNotification"))
            return "Chat";

        else if(getIntent().hasExtra("isBrowseNotification"))
            return "BrowseRecord";

        else if(getIntent().hasExtra("isYesNoNotification"))
            return "YesNo";

        else if(getIntent().hasExtra("isUploadNotification"))
            return "UploadPhoto";

        else if(getIntent().hasExtra("isBlogLikeNotification"))
            return "BlogLike";

        else
            return "";
    }


    /**
     * Runs on every resume, so a launch intent carrying the quit extra ends the process even after
     * startup has begun.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppPixel.setScreenName(this, "SplashScreen");

        //force close App
        if (getIntent().hasExtra("isQuitApp")) {
            String closeApp = getIntent().getStringExtra("isQuitApp");
            // The value is trimmed and compared in lower case, so "True " also quits; any other
            // value is ignored.
            if (closeApp.trim().toLowerCase().equals("true")) {
                System.exit(0);
            }
        }
    }

    /**
     * Finishing here, after the landing screen has covered the splash, avoids closing the splash
     * before the next screen is visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mShouldStop) {
            finish();
        }
    }

    /**
     * The back key returns false without reaching super; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key is not handled on the splash screen
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //===============================================================

    // wait (up to 5 seconds) for the GCM registration id before starting the API requests
    public void StartAppWithGCMToken() {
        // The stored text "Null" is treated the same as a missing id.
        String regid = PlayServiceHelper.loadGCMRegistrationID(this);
        if ("Null".equalsIgnoreCase(regid) || regid == null) {
            // Polls every 250 ms: after 20 polls the count reaches 5000, and startup goes ahead
            // even though no id was found.
            if (mGetGCMCount < 5000.00f) {
                mGetGCMCount += 250.00f;
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartAppWithGCMToken();
                    }
                }, 250);
                return;
            }
        }

        // The device id is loaded here so the requests in the chain can use it.
        AccountHelper.loadDeviceID(this);

        //start app
        doRequestStep(0);
    }

    /**
     * Jumps to an absolute step and runs it.
     */
    private void doRequestStep(int step) {
        mStartAppStep = step;
        doNextRequest(false);
    }

    /**
     * With addStep false the current step runs again, which is how every retry button works; with
     * true the chain advances by one. A step above 2 matches no case and does nothing.
     */
    private void doNextRequest(boolean addStep) {
        mStartAppStep += (addStep) ? 1 : 0;
        switch (mStartAppStep) {
            case 0:
                // The member's own gender and country are used first; if either is empty, all
                // three values come from the first stored previous user, when one exists.
                ArrayList<PreviousUserData> users = PreviousUserData.load(this);
                boolean isVip = MemberHelper.isVIP(AppGlobal.mMember().mVipExpireDate);
                String gender = AppGlobal.mMember().mGender;
                String country = AppGlobal.mMember().mCountry;
                if (TextUtils.isEmpty(gender) || TextUtils.isEmpty(country)) {
                    if (users.size() > 0) {
                        isVip = users.get(0).isVIP;
                        gender = users.get(0).gender;
                        country = users.get(0).country;
                    }
                }
                //FirstTimeSignUp
                SharedPreferences pref = getSharedPreferences("melvaLor", MODE_PRIVATE);
                // If the key has never been written, the launch counts as a first-time sign-up.
                boolean isFirstTimeSignUp = pref.getBoolean("isFirstTimeSignUp", true);
                mGeneralRequest.requestGetAppInfo(isVip, gender, country, (users == null) ? 0 : users.size(), isFirstTimeSignUp);
                break;
            case 1:
                mGeneralRequest.requestGetAppConfig(this, getIntent().hasExtra(kFlag_isLogout));
                break;
            case 2:
                // Marks the request half of the start gate as done.
                isAppReadyToStart = true;
                if (isPermissionRequested)
                    doStartApp();

                // Winds the step back to 1, so a later doNextRequest(false) fetches the config
                // again instead of starting the app a second time.
                mStartAppStep = 1;
                break;
        }
    }


    /**
     * If the intent is a deep link, that handler takes over; otherwise the saved token is loaded
     * before auto-login so the login attempt can use it.
     */
    public void doStartApp(){

        if (!DeepLinkHelper.SharedHelper(this).deepLinkCome(this, getIntent())) {
            TokenHelper.LoadSelectedToken(this);
            AccountHelper.SharedHelper(this).setDelegate(this, this);
            // A false result means no auto-login was started, so the landing screen opens at once;
            // otherwise the outcome arrives through didLoginSuccess or didLoginFailure.
            if (!AccountHelper.SharedHelper(this).doAutoLogin()) {
                openLandingPage();
            }
        }
    }

    /**
     * Dismisses global dialogs first so a retry alert left open does not stay over the next
     * screen.
     */
    public void openLandingPage() {
        AppGlobal.dismissAllGlobalDialog();
        startActivity(new Intent(this, LandingActivity.class));
        mShouldStop = true;
    }


    @Override
    public void didLoginSuccess(AccountHelper accountHelper) {

    }

    /**
     * A failed auto-login falls back to the landing screen, which also lets onStop finish the
     * splash.
     */
    @Override
    public void didLoginFailure(AccountHelper accountHelper) {
        openLandingPage();
    }

    /**
     * Stores the server addresses in AppGlobal, which later requests read, and then advances one
     * step.
     */
    @Override
    public void didRequestAppDomain(GeneralRequest mCaller, String apiUrl, String spaUrl) {
        AppGlobal.Server_Api = apiUrl;
        AppGlobal.Server_App = spaUrl;

        doNextRequest(true);
    }

    /**
     * Applies the server-chosen locale and then advances one step.
     */
    @Override
    public void didRequestAppCulture(GeneralRequest mCaller, String cultureReIsoName) {
        LocalizationHelper.setLocalization(this, cultureReIsoName);

        doNextRequest(true);
    }

    @Override
    public void didGroupedApiRequestCheckAutoLogin(String errorType, TokenInfo tokenInfo) {
        // A server token is adopted only when no token is selected yet, so an existing selection
        // is never overwritten.
        if (TokenHelper.Selected_TokenInfo == null && tokenInfo != null) {
            TokenHelper.Selected_TokenInfo = tokenInfo;
            TokenHelper.SaveSelectedToken(getApplicationContext());
        }

        //move on
        doNextRequest(true);
    }

    /**
     * Completes step 0: it sets up Facebook install tracking and the deferred link, then advances
     * only if the app status check passes.
     */
    @Override
    public void didGetAppInfo(GeneralRequest mCaller, ETConnection conn, AppInfo appInfo) {
        try {

            FacebookSDKHelper.setFacebookAdvAppId(this);
            AppPixel.logFacebookInstall(this);

            //Facebook Deferred App Link
            FacebookSDKHelper.activateApp(getApplication());
            // The deferred link arrives later through this handler. It is saved in AppGlobal, and
            // then the device token is sent again so the server learns of the link.
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        try {
                            String deepLink = appLinkData.getTargetUri().toString();
                            if (!TextUtils.isEmpty(deepLink)) {
                                Log.d("Deep Link", deepLink);
                                AppGlobal.setFacebookDeferredDeepLink(SplashActivity.this, deepLink);
                                //update deep link to server
                                SplashActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The token update is handed to the UI thread rather than
                                        // run on the thread that delivered the callback.
                                        MyApplication.getApplication(SplashActivity.this).doUpdateDeviceToken();
                                    }
                                });
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(exc);
                        }
                    }
                }
            });


            //check app status
            GeneralHelper.setListener(new GeneralHelper.AppStatusAlertListener() {
                @Override
                public void didAppStatusAlertCancel() {
                    didAppStatusMaintainClicked();
                }

                @Override
                public void didAppStatusMaintainClicked() {
                    doNextRequest(false);
                }
            });
            // If the status check shows an alert instead of passing, both its cancel and maintain
            // actions rerun step 0, so startup stays on the splash until the status allows it.
            if (GeneralHelper.isPassAppStatusChecking(this,
                    appInfo.appStatus.getStatusType(),
                    appInfo.appStatus.message,
                    appInfo.appStatus.forceUpdateURL)) {
                // These server addresses replace any set earlier and are the ones used by all
                // later requests.
                AppGlobal.Server_Api = appInfo.appUrls.apiurl;
                AppGlobal.Server_App = appInfo.appUrls.webViewURL;

                //move on
                doNextRequest(true);
            }


        } catch (Exception ex) {
            // Any exception in the success path is reported as a DataReturnZero error with the
            // most specific message available.
            ETUrlConnection urlConn = (ETUrlConnection) conn;
            int requestType = urlConn.connectionType;
            String result = appInfo.message;
            // Later checks overwrite earlier ones, so the message priority is appUrls, then
            // appStatus, then the top-level message.
            if (appInfo.appStatus != null
                    && !TextUtils.isEmpty(appInfo.appStatus.message))
                result = appInfo.appStatus.message;
            if (appInfo.appUrls != null
                    && !TextUtils.isEmpty(appInfo.appUrls.message))
                result = appInfo.appUrls.message;
            didGeneralRequest_Error(mCaller, requestType, result, ETConnection.ConnectionErrorType.DataReturnZero, conn.connectionResponseCode);
        }
    }

    /**
     * Completes step 1: it applies the locale, sign-in info and an optional login token, then
     * advances to step 2.
     */
    @Override
    public void didGetAppConfig(GeneralRequest mCaller, ETConnection conn, AppConfig appConfig) {
        try {

            if (appConfig.appCulture != null) {
                LocalizationHelper.setLocalization(this, appConfig.appCulture.culture);
                FirebaseAuth.getInstance().setLanguageCode(appConfig.appCulture.culture);
            }

            if (appConfig.appSignInInfo != null) {
                appConfig.appSignInInfo.SaveToSharedPreferences(this);
            }

            if (appConfig.appAutoLogin != null) {
                // After a logout the server's login token is ignored, so the user is not signed
                // back in.
                if (!getIntent().hasExtra(kFlag_isLogout)) {
                    if (appConfig.appAutoLogin.appCheckHasLogin != null) {
                        if (appConfig.appAutoLogin.appCheckHasLogin.hasLogin) {
                            if (TokenHelper.Selected_TokenInfo == null && appConfig.appAutoLogin.appCheckHasLogin.accessToken != null) {
                                //no selected token
                                TokenHelper.Selected_TokenInfo = appConfig.appAutoLogin.appCheckHasLogin.accessToken;
                                TokenHelper.SaveSelectedToken(getApplicationContext());
                            }
                        }
                    }
                }
            }

            // This line reads appShowWebView without a null check. If that throws, the catch below
            // reports an error instead of advancing.
            AccountHelper.SharedHelper(this).mAfterLoginInfo.put(AccountHelper.Type_showWebview, appConfig.appShowWebView.originResult);
            //move on
            doNextRequest(true);
        } catch (Exception ex) {
            ETUrlConnection urlConn = (ETUrlConnection) conn;
            int requestType = urlConn.connectionType;
            // The message priority is appShowWebView, then appAutoLogin, then appSignInInfo, then
            // appCulture, then the top-level message, because each later check overwrites the one
            // before.
            String result = appConfig.message;
            if (appConfig.appCulture != null
                    && !TextUtils.isEmpty(appConfig.appCulture.message))
                result = appConfig.appCulture.message;
            if (appConfig.appSignInInfo != null
                    && !TextUtils.isEmpty(appConfig.appSignInInfo.message))
                result = appConfig.appSignInInfo.message;
            if (appConfig.appAutoLogin != null
                    && !TextUtils.isEmpty(appConfig.appAutoLogin.message))
                result = appConfig.appAutoLogin.message;
            if (appConfig.appShowWebView != null
                    && !TextUtils.isEmpty(appConfig.appShowWebView.message))
                result = appConfig.appShowWebView.message;
            didGeneralRequest_Error(mCaller, requestType, result, ETConnection.ConnectionErrorType.DataReturnZero, conn.connectionResponseCode);
        }
    }

    /**
     * The alert offers only a retry, which reruns the current step; the user cannot skip past a
     * failed step.
     */
    @Override
    public void didGroupedApiRequestError(GroupedApiRequest mCaller, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectResponseCode) {

        String msg = AppGlobal.showErrorMeesageWithType(this, message, errorType, this, mCaller, requestType, connectResponseCode);
        AppGlobal.showAlertRetryOnly(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextRequest(false);
            }
        });
    }

    /**
     * The 250 ms delay posts the handling onto the main thread's queue rather than running it
     * inside the failing callback.
     */
    @Override
    public void didGeneralRequest_Error(final GeneralRequest mCaller, final int requestType, final String message, final ETConnection.ConnectionErrorType errorType, final int connectResponseCode) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A token refresh failure clears the saved token and retries the step at once,
                // with no alert, so the retry goes out without a token.
                if (errorType == ETConnection.ConnectionErrorType.TokenRefreshError) {
                    TokenHelper.ClearSavedToken(SplashActivity.this);
                    doNextRequest(false);
                } else {
                    // Any other error shows a retry-only alert that reruns the current step when
                    // tapped.
                    String msg = AppGlobal.showErrorMeesageWithType(SplashActivity.this, message, errorType, this, mCaller, requestType, connectResponseCode);
                    AppGlobal.showAlertRetryOnly(SplashActivity.this, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doNextRequest(false);
                        }
                    });
                }
            }
        }, 250);
    }

    /**
     * The access log result has no effect on startup, so success and failure are both ignored.
     */
    @Override
    public void didNotificationAccessLogRequest_AddFinished(String message) {

    }

    @Override
    public void didNotificationAccessLogRequest_Error(NotificationAccessLogRequest mCaller, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType) {

    }

    /**
     * Phone Verification Delegate
     **/
    @Override
    public void didPhoneVerificationRequest_GetSmsInfoFinished(boolean returnResult, @PhoneVerificationRequest.RequestInfoStatus int requestInfoStatus, String phone) {
        // Like the other success callbacks, this one advances the chain by one step.
        doNextRequest(true);
    }

    /**
     * Uses the same retry-only alert as the other error paths, so a failure reruns the current
     * step.
     */
    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest mCaller, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectResponseCode) {
        //noNetwork_retry
        String msg = AppGlobal.showErrorMeesageWithType(this, message, errorType, this, mCaller, requestType, connectResponseCode);
        AppGlobal.showAlertRetryOnly(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextRequest(false);
            }
        });
    }

    /**
     * Every resource lookup in this activity passes through here. The system font size setting
     * therefore never changes how the splash text is sized.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // keep the font scale fixed at 1.0
        if (configuration.fontScale != 1.0f) {
            // This changes the shared Configuration object in place and pushes it back to the
            // Resources, so later lookups use the fixed scale.
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
