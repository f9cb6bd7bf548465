/*
 * Sets up the app process: on start it initialises analytics, attribution, token and request
 * helpers, and fills the static device fields used by ETUrlConnection. Activity lifecycle
 * callbacks track the current foreground activity and turn its resume and save-state events into
 * app-level resume and pause handling. The class is also the delegate of the device, member and
 * user chat requests it creates, plus the account and general request callbacks it implements.
 * Those callbacks use mCurrentActivity to show popups, start screens or report errors, so they
 * depend on an activity having been resumed first.
 */
package com.melvalor.app.content;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.kochava.base.AttributionUpdateListener;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.SplashActivity;
import com.melvalor.app.content.activity.userbcchat.UserBCChatMsgPopupActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.AppNotificationSetting;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.BadgeReloadHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.WebPromptHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.DialogData;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.Global.DeviceInfo;
import com.melvalor.app.framework.Localization.LocalizationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertActivity;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.facebook.FacebookSDKHelper;
import com.melvalor.app.framework.gcm.PlayServiceHelper;
import com.melvalor.app.framework.gcm.shortcutbadger.ShortcutBadger;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.DeviceRequest;
import com.melvalor.app.request.GeneralRequest;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.UserBCChatRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the request delegate interfaces so that the request objects built in onCreate, whose
 * mDelegate is set to this instance, report their results back here.
 */
public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DeviceRequest.Delegate, GeneralRequest.GeneralRequestDelegate, AccountRequest.Delegate, MemberRequest.Delegate, UserBCChatRequest.Delegate, GeneralRequest.GeneralRequestAppStyleDelegate {
    
    public DataLoader mDataLoader;
    public Member mMemberData;
    public DeviceRequest mDeviceRequest;
    /**
     * Stays false until the first didApplicationOnResumed call, so a cold start skips the reopen
     * refresh that later resumes perform.
     */
    public boolean mIsAppLoaded = false;
    /**
     * Holds the last resumed activity, except melvaLorAlertActivity instances; the shown code
     * never sets it back to null.
     */
    public Activity mCurrentActivity;
    public boolean mIsForeground;
    private Tracker mTracker;
    private Map<String, Object> mSavedObject;
    /**
     * Set through setIgnoreReopen and cleared on every activity resume right after the reopen
     * check, so it suppresses at most one reopen.
     */
    private boolean isIgnoreReopen = false;
    private MemberRequest mMemberRequest;
    private UserBCChatRequest mUserBCChatRequest;
    /**
     * Registered in onCreate for the local broadcast action "LogImagePickerEvent", so each such
     * broadcast logs one pixel event.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPixel.LogEvent(context, "ImagePickerLog");
        }
    };

    /**
     * Builds the tracker lazily on first call and enables advertising ID collection once;
     * synchronized so that concurrent first callers share a single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    /**
     * Keeps objects in an in-memory map that is created on first use, so stored values last only
     * as long as the process.
     */
    public void saveObject(String key, Object object) {
        if (mSavedObject == null) {
            mSavedObject = new HashMap<>();
        }
        mSavedObject.put(key, object);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, so callers
     * cannot tell the two apart.
     */
    public Object getObject(String key) {
        if (mSavedObject == null) {
            mSavedObject = new HashMap<>();
        }
        if (mSavedObject.containsKey(key)) {
            return mSavedObject.get(key);
        }
        return null;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the app's application
     * object is not this class.
     */
    public static MyApplication getApplication(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    /**
     * Returns null until onCreate has reached the assignment of sMyApplication, including during
     * the helper setup that runs before it.
     */
    public static MyApplication getApplication() {
        return sMyApplication;
    }

    private static MyApplication sMyApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the SDK and helper setup below, so image picker log broadcasts are
        // received from the start.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("LogImagePickerEvent"));

        FacebookSDKHelper.sdkInitialize(this);
        registerActivityLifecycleCallbacks(this);

        PlayServiceHelper.initHelper(this);

        //在启动应用的一开始调用
        WebPromptHelper.SharedHelper(this);

        //Api
        TokenHelper.sharedHelper().init(getApplicationContext(), AppGlobal.Server_Api + "/api/Login");

        // Each request object is paired with this instance as its delegate, so its results come
        // back to the callbacks further down.
        mDeviceRequest = new DeviceRequest(this);
        mDeviceRequest.mDelegate = this;
        mMemberRequest = new MemberRequest(this);
        mMemberRequest.mDelegate = this;
        mUserBCChatRequest = new UserBCChatRequest(this);
        mUserBCChatRequest.mDelegate = this;
        mIsAppLoaded = false;
        mDataLoader = DataLoader.SharedLoader(this);
        sMyApplication = this;

        //AppInstall 紀錄
        AppPixel.LogInstall(this);

        // The attribution listener parses the attribution string as JSON and stores it
        // re-serialised; a string that is not valid JSON is printed and not stored.
        final com.kochava.base.Tracker.Configuration trackConfig = new com.kochava.base.Tracker.Configuration(getApplicationContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setLogLevel(0)
                .setAttributionUpdateListener(new AttributionUpdateListener() {
                    @Override
                    public void onAttributionUpdated(final String attribution) {
                        try {
                            JSONObject kochavaJsonObject = new JSONObject(attribution);
                            AppGlobal.setKochavaAttribution(MyApplication.this, kochavaJsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        com.kochava.base.Tracker.configure(trackConfig);

        //ETUrlConnection 初始化
        ETUrlConnection.sAppVersion = DeviceInfo.getVersionName(this);
        ETUrlConnection.sAppBuildVersion = DeviceInfo.getVersionCode(this);
        ETUrlConnection.sAppPackageName = getPackageName();
        ETUrlConnection.sDeviceVendorID = DeviceInfo.getVentorID();
        ETUrlConnection.sDeviceOSVersion = DeviceInfo.getDeviceOSVersion();
        ETUrlConnection.sDeviceMedel = DeviceInfo.getDeviceName();
        ETUrlConnection.sAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ETUrlConnection.sDeviceFingerprint = DeviceInfo.getFingerprint();
        ETUrlConnection.sDeviceBoard = DeviceInfo.getBoard();
        ETUrlConnection.sDeviceHost = DeviceInfo.getHost();
        ETUrlConnection.sDeviceProduct = DeviceInfo.getProduct();
        ETUrlConnection.sBuildDevice = DeviceInfo.getBuildDevice();
        ETUrlConnection.sDeviceHardWare = DeviceInfo.getHardWare();
        ETUrlConnection.sContext = this;
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    /**
     * Polls for the push registration ID every 1000 ms until it is neither null nor "Null" in any
     * letter case, then sends it; the retry has no upper bound. The Handler binds to the calling
     * thread's Looper, so the first call must come from a thread that has one.
     */
    public void doUpdateDeviceToken() {
        String tokenID = PlayServiceHelper.loadGCMRegistrationID(getApplicationContext());
        // equalsIgnoreCase with a null argument returns false, so this order of checks throws no
        // NullPointerException when tokenID is null.
        if ("Null".equalsIgnoreCase(tokenID) || tokenID == null) {
            // Token not available yet, retry shortly
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doUpdateDeviceToken();
                }
            }, 1000);
        } else {
            // Reads the registration ID again rather than reusing tokenID, and passes it to the
            // device request; its result arrives in didDeviceRequest_UpdateDeviceTokenFinished.
            mDeviceRequest.UpdateDeviceToken(PlayServiceHelper.loadGCMRegistrationID(getApplicationContext()), getApplicationContext());
        }
    }

    /**
     * App-level resume. For example, on the first resume after launch mIsAppLoaded is false, so
     * only the locale and Facebook steps run. On a later resume with isIgnoreReopen false and an
     * empty StartBlockUseTime status, login data is marked active and doReopen runs.
     */
    public void didApplicationOnResumed(Activity activity) {
        LocalizationHelper.updateLocalized(activity);
        // Facebook app activation is skipped while a Facebook login is in progress.
        if (!AccountHelper.SharedHelper(getApplicationContext()).mIsFacebookLoggingIn) {
            FacebookSDKHelper.activateApp(this);
        }
        if (mIsAppLoaded && !isIgnoreReopen && AppGlobal.getSharedAppStatus(this, AppGlobal.AppStatus_StartBlockUseTime).isEmpty()) {
            AccountHelper.SharedHelper(this).updateLoginDataActive();
            AccountHelper.SharedHelper(this).doReopen();
        }
        mIsAppLoaded = true;
    }

    public void setIgnoreReopen(boolean isIgnoreReopen) {
        this.isIgnoreReopen = isIgnoreReopen;
    }

    /**
     * App-level pause: stops badge reloading, flushes pending YesNo answers and marks login data
     * inactive.
     */
    public void didApplicationOnPaused(Activity activity) {
        BadgeReloadHelper.sStopReloadBadge = true;
        YesNoHelper.getSharedHelper(this).sendYesNoListImmediately();
        AccountHelper.SharedHelper(this).updateLoginDataInActive();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Trace: A resumes first, and since mCurrentActivity is null, app resume runs and A becomes
     * current. B opens on top, so no app resume runs and B becomes current. After returning from
     * the background to B, it matches mCurrentActivity and app resume runs again.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        //Reset 通知的Activity
        AppNotificationSetting.onActivityResume();

        // Retrieves the shared prompt helper for this context before setActivityContext points it
        // at the newly resumed activity.
        WebPromptHelper.SharedHelper(this);
        //在當前的context中進行控件操作
        WebPromptHelper.setActivityContext(activity);

        //設置推播的當前Activity
        AccountHelper.SharedHelper(this).setPushViewActivity(activity);
        //設置YesNo的當前Activity
        YesNoHelper.getSharedHelper(this).setCurrentActivity(activity);

        if (mCurrentActivity == null || mCurrentActivity == activity) {
            didApplicationOnResumed(activity);
        }

        //記錄狀態
        if (!(activity instanceof melvaLorAlertActivity)) {
            mCurrentActivity = activity;
        }
        // Cleared after the reopen check above, so a setIgnoreReopen(true) call affects only the
        // next resume.
        isIgnoreReopen = false;
        mIsForeground = true;
        //清空icon的badge number
        try {
            ShortcutBadger.setBadge(getApplicationContext(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses save-state as the background signal: only the current activity triggers the app-level
     * pause and clears mIsForeground.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (mCurrentActivity == activity) {
            didApplicationOnPaused(activity);
            mIsForeground = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void didAccountRequest_UpdateLoginRecordFinished(Member memberData, String notifcationData, boolean showDailyPromote, int appVersionChecked) {
        // When showDailyPromote is set, a promote request is sent, and its result is handled in
        // didMemberRequest_ShowDailyPromoteFinished.
        if (showDailyPromote) {
            mMemberRequest.showDailyPromote();
        }
        //更新會員資料
        if (AppGlobal.mMember() != null) {
            AppGlobal.mMember().setProfileInfo(memberData, 1);
            Member.SaveProfile(getApplicationContext(), AppGlobal.mMember());
        }
    }

    /**
     * Maps the server popup type to a popup on the current activity; types not listed here show
     * nothing. Type 6 first requests chat content, and the result arrives in
     * didUserBCChatRequest_FillContentPopUpFinished.
     */
    @Override
    public void didMemberRequest_ShowDailyPromoteFinished(DialogData dialogData) {
        switch (dialogData.showPopUpType) {
            case 3:
                YesNoHelper.getSharedHelper(mCurrentActivity).showPopUpWithType(mCurrentActivity, 3);
                break;
            case 4:
                GeneralHelper.showContactFillInPopUp(mCurrentActivity);
                break;
            case 5:
                GeneralHelper.showEmailConfirmationPopIp(mCurrentActivity);
                break;
            case 6:
                mUserBCChatRequest.fillContentPopUp(String.valueOf(UserBCChat.FROM_DAILY_PROMOTE));
                break;
            case 18:
                GeneralHelper.showEnableNotificationSetting(mCurrentActivity, dialogData.enableSetting);
                break;
        }
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int actionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int statusCode) {
        // Reads the window context of mCurrentActivity, so an activity must have been resumed
        // before this error arrives.
        GeneralHelper.errorChecking(mCurrentActivity.getWindow().getContext(), errorType, statusCode);
    }

    @Override
    public void didUserBCChatRequest_FillContentPopUpFinished(UserBCChat userBCChat, boolean notShowSelectMessage, boolean isOpen) {
        // Builds the chat popup only when isOpen is true. A missing message or template, or the
        // literal text "null", is sent as an empty string, while a missing approval status is sent
        // as "null".
        if (isOpen) {
            Intent intent = new Intent(this, UserBCChatMsgPopupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("comeFrom", String.valueOf(UserBCChat.FROM_DAILY_PROMOTE));
            intent.putExtra("notShowSelectMessage", String.valueOf(notShowSelectMessage));
            intent.putExtra("customMessage", (userBCChat != null && userBCChat.mCustomMessage != null && !userBCChat.mCustomMessage.equals("null")) ? userBCChat.mCustomMessage : "");
            intent.putExtra("templateKey", (userBCChat != null && userBCChat.mTemplateKey != null && !userBCChat.mTemplateKey.equals("null")) ? userBCChat.mTemplateKey : "");
            intent.putExtra("approvalStatus", (userBCChat != null && userBCChat.mApprovalStatus != null) ? userBCChat.mApprovalStatus : "null");
            mCurrentActivity.startActivity(intent);
            // Applies the custom transition to the same activity that started the popup, right
            // after it starts.
            mCurrentActivity.overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
        }
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest request, int actionType, String errorMessage, int actionCode, int actionReplace, ETConnection.ConnectionErrorType errorType, int statusCode, Map<String, Object> map) {
        GeneralHelper.errorChecking(mCurrentActivity.getWindow().getContext(), errorType, statusCode);
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int actionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int statusCode) {
    }

    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String errorException, TokenInfo tokenInfo) {
    }

    @Override
    public void didDeviceRequest_Error(DeviceRequest request, int requestTag, String errorMessage, ETConnection.ConnectionErrorType errorType, int statusCode) {
    }

    @Override
    public void didDeviceRequest_UpdateDeviceTokenFinished(DeviceRequest request, String errorMessage) {
    }

    @Override
    public void didGeneralRequestAppStyle_Error(GeneralRequest request, int actionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int statusCode) {
    }

    @Override
    public void didGeneralRequest_Error(GeneralRequest request, int actionType, String errorMessage, ETConnection.ConnectionErrorType errorType, int statusCode) {
    }

    @Override
    public void didRequestGetRegisterPageFinished(GeneralRequest request, boolean noNeedUploadCarrier, boolean showFacebookLoginOnly) {
    }

    /**
     * Compares the server's web or native choice with the value stored under "IsUseWebApp" in the
     * "melvaLor" preferences, which defaults to false.
     */
    @Override
    public void didRequestUseWebViewOrNativeFinished(GeneralRequest request, boolean isUseWebApp) {
        SharedPreferences sharedPreferences = getSharedPreferences("melvaLor", MODE_PRIVATE);
        boolean oldIsUseWebApp = false;
        if (sharedPreferences != null) {
            oldIsUseWebApp = sharedPreferences.getBoolean("IsUseWebApp", false);
        }

        // When the mode changes, the new value is saved first, then the app restarts at the splash
        // screen and the current activity is finished.
        if (oldIsUseWebApp != isUseWebApp) {
            // Mode changed: store it and restart from the splash screen
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("IsUseWebApp", isUseWebApp);
            editor.apply();

            Intent intent = new Intent(this, SplashActivity.class);
            mCurrentActivity.startActivity(intent);
            mCurrentActivity.finish();
        } else {
            // When the mode is unchanged and native, this runs the same active-login and reopen
            // refresh as a normal resume.
            if (!isUseWebApp) {
                AccountHelper.SharedHelper(this).updateLoginDataActive();
                AccountHelper.SharedHelper(this).doReopen();
            }
        }
    }
}
