/*
 * Handles every sign-in path the app offers: username and password, sign-up, Facebook, LINE,
 * Google, Apple, SMS and AccountKit, plus what follows once the server accepts a login. Each start
 * method records mLoginType and opens the provider's UI, and the host activity must pass its
 * onActivityResult to the matching on...ActivityResult method. That method sends the provider
 * token either to the server social login or to an account link-up. A successful server login
 * saves the selected token and starts one grouped after-login request; its sections are stored in
 * mAfterLoginInfo, applied and mostly cleared, and then the delegate is told and the next screen
 * opens. SharedHelper keeps a static instance, so this state lasts across screens, along with
 * reopen checks, login-record refresh and logout.
 */
package com.melvalor.app.content.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.SplashActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.dialog.AppleLoginDialog;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.AppNotificationSetting;
import com.melvalor.app.content.module.AppInfo;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.app.framework.Localization.LocalizationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.facebook.FacebookSDKHelper;
import com.melvalor.app.framework.gcm.PlayServiceHelper;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.GeneralRequest;
import com.melvalor.app.request.GroupedApiRequest;
import com.melvalor.app.request.webView.request.WebViewRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the delegate of its own AccountRequest, GroupedApiRequest, WebViewRequest
 * and GeneralRequest, so the server answers to the flows it starts come back into this class. It
 * also answers button clicks of alert views.
 */
public class AccountHelper implements AccountRequest.Delegate, GroupedApiRequest.Delegate, WebViewRequest.WebViewRequestDelegate, melvaLorAlertView.melvaLorAlertViewDelegate, GeneralRequest.GeneralRequestDelegate {

    //Social Media Struct
    public static final int Type_Login_Normal = 1;
    /**
     * Each value is passed as the login type to the server requests and to doLinkUpAccount. The
     * numbers are not in declaration order, and changing one changes what the server receives.
     */
    public static final int Type_Login_Facebook = 2;

    public static final int Type_Login_Google = 6;

    public static final int Type_Login_Line = 3;
    public static final int Type_Login_Apple = 7;
    public static final int Type_Login_SMS = 5;
    public static final int Type_Login_AccountKit = 4;

    /**
     * The host activity uses these codes to choose which on...ActivityResult method to call. Only
     * onGoogleActivityResult checks its own code, so the codes must stay distinct.
     */
    public static final int LINE_REQUEST_CODE = 1000;
    public static final int AccountKit_REQUEST_CODE = 90;
    public static final int SMS_REQUEST_CODE = 91;
    public static final int APPLE_REQUEST_CODE = 92;
    public static final int Google_REQUEST_CODE = 1002;

    /**
     * Used both for the LINE login intent and for the API client built after a successful LINE
     * login, so the two always refer to the same channel.
     */
    private final static String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    public static final String Name_Social_Media_AccountKit = "AccountKit";
    public static final String Name_Social_Media_Facebook = "Facebook";
    public static final String Name_Social_Media_Line = "LINE";
    public static final String Name_Social_Media_Apple = "Apple";
    public static final String Name_Social_Media_SMS = "Server";
    public static final String Name_Social_Media_Google = "Google";

    // Keys of the after-login data
    public static String Type_Sticker = "stickers";
    /**
     * Each key names a section of the grouped after-login or reopen response, and mAfterLoginInfo
     * uses the same strings. Type_Sticker, Type_isUseGridView, Type_showRace and Type_showArticle
     * are read directly from the response and never stored in the map. Type_appLabelList and
     * Type_showWebview are stored but not applied by afterLoginAction, so they stay in the map.
     */
    public static String Type_appLabelList = "appLabelList";
    public static String Type_appStatus = "appStatus";
    public static String Type_appTypeList = "appTypeList";
    public static String Type_contactInfo = "contactInfo";
    public static String Type_getCulture = "getCulture";
    public static String Type_getUnreadCount = "getUnreadCount";
    public static String Type_isUseGridView = "useGridView";
    public static String Type_linkUpAccount = "linkUpAccount";
    public static String Type_loginResult = "loginResult";
    public static String Type_previousAccounts = "previousAccounts";
    public static String Type_showArticle = "showArticle";
    public static String Type_showDailyPromote = "showDailyPromote";
    public static String Type_showRace = "showRace";
    public static String Type_showWebview = "showWebview";
    public static String Type_siteSetting = "siteSetting";
    public static String Type_updateUserDeviceToken = "updateUserDeviceToken";

    /**
     * Receives the outcome of a login attempt. didLoginSuccess fires after after-login or reopen
     * data is applied, or after a link-up finishes. didLoginFailure fires on cancel, provider
     * error or server error. didSocialLoginFailure receives the server error code 1, 3 or 4 from a
     * social login, not a request code, and by default does nothing.
     */
    public interface AccountHelperDelegate {
        void didLoginSuccess(AccountHelper helper);
        void didLoginFailure(AccountHelper helper);
        default void didSocialLoginFailure(int requestCode) {

        }
    }

    /**
     * Instance returned by SharedHelper. It is created on the first call and reused afterwards.
     */
    private static AccountHelper sAccountHelper;

    /**
     * HTTP response code of the last failed grouped API request, written by
     * didGroupedApiRequestError.
     */
    public int mStatucCode = 0;

    /**
     * mContext is used for preferences, token storage and colors. mPushViewActivity launches the
     * provider screens and shows alerts and toasts, so it must be set through setPushViewActivity
     * or setDelegate before any provider login starts.
     */
    private Context mContext;
    private Activity mPushViewActivity;
    private AccountRequest mAccountRequest;
    private GroupedApiRequest mGroupedApiRequest;
    private GeneralRequest mGeneralRequest;
    private WebViewRequest mWebViewRequest;
    /**
     * Token from the latest provider result. doSocialLoginAgain sends it again together with the
     * extra profile fields.
     */
    private String mToken;
    /**
     * One of the Type_Login_* values. Each start method sets it before its provider UI opens, and
     * the result handlers read it, so a result must come back before another login starts.
     */
    public int mLoginType;
    /**
     * Set only by doLoginWithSMS and not cleared afterwards, so later social logins that send the
     * provider still carry the last SMS provider.
     */
    private String mProvider = "";
    /**
     * Filled from Google or Apple results. Only those two login types send it to the server.
     */
    private String mAuthCode = "";

    /**
     * Set to true when afterLoginAction opens the next screen and set to false on logout.
     * didGetAppInfo sends a reopen request only while it is true.
     */
    private boolean mIsLogged;
    /**
     * Kept so that the retry button of the after-login error alert repeats the same kind of
     * after-login request.
     */
    private boolean mIsAutoLogin;

    /**
     * While true, a provider result links the provider to the signed-in member through
     * doLinkUpAccount instead of logging in. Failures and the link-up answer reset it, and while
     * it is set didGetAppInfo sends no reopen request.
     */
    private boolean mIsLinkupAcc = false;

    /**
     * Set by doSignUp and by a social login that the server marks as a registration.
     * afterLoginAction then opens the profile editor instead of the main screen. Only
     * setDelegate(delegate, activity) and a later social login reset it.
     */
    private boolean mIsRegister;
    /**
     * Kept so that didAccountRequest_SignUpFinished can log in with the new credentials without
     * asking the user again.
     */
    private String mSignUpUsername;
    private String mSignUpPassword;
    private String mLoginUserName;
    private String mLoginPassword;
    private Dialog appleSignInDialog;
    /**
     * A caller sets this to make the next completed after-login open the profile editor once.
     * afterLoginAction clears it.
     */
    public boolean mIsRefirectProfile = false;

    /**
     * True from doLoginWithFacebook until callBackSuccess, callBackFailureWithoutAlert or
     * callBackFailureWithTitle clears it.
     */
    public boolean mIsFacebookLoggingIn;

    /**
     * Returned by FacebookSDKHelper.loginApp. It stays null until a Facebook login starts, and
     * onFacebookActivityResult does nothing until then.
     */
    private CallbackManager mCallbackManager;
    /**
     * Receives the Facebook SDK outcome. A token goes to link-up or to the server social login
     * with empty profile fields. Cancel and error both report failure to the delegate.
     */
    private FacebookCallback facebookCallBack = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            mToken = loginResult.getAccessToken().getToken();
            if (mIsLinkupAcc) {
                // Facebook supplies only an access token, so the link-up auth code is empty.
                mAccountRequest.doLinkUpAccount(mLoginType, mToken, "");
            } else {
                // The shorter overload sends no provider and no auth code. The server answer
                // reaches didRequestSocialMediaLogin.
                mWebViewRequest.requestSocialMediaLogin(mToken, "", "", "", "", mLoginType);
            }
        }

        @Override
        public void onCancel() {
            callBackFailureWithoutAlert();
        }

        @Override
        public void onError(FacebookException exception) {
            callBackFailureWithoutAlert();
            // On error, link-up mode is left so the next provider result logs in normally. The
            // toast then shows the SDK's own error text.
            mIsLinkupAcc = false;
            Toast.makeText(mPushViewActivity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Public and may be null; every callback checks it before use.
     */
    public AccountHelperDelegate mDelegate;

    /**
     * When true, afterLoginAction applies the data but skips the delegate callback and navigation,
     * then resets the flag. Username login, Facebook login and sign-up set it to false when they
     * start.
     */
    public boolean mIsReloadData;

    /**
     * Time in milliseconds when the app last went inactive. A value of 0 means it never has, and
     * updateLoginDataActive then skips the refresh.
     */
    private long mReloadDate = 0;

    /**
     * Static client rebuilt on every successful LINE login, inside lineApiClientInitialize.
     */
    private static LineApiClient lineApiClient;
    /**
     * Email check used by the alert handler. The local part is letters or digits joined by single
     * +, -, _ or . separators, followed by @, then one or more labels that each end in a dot, then
     * a last part of at least two letters or digits. A local part "a.b" passes; "a..b" fails
     * because two separators cannot be adjacent.
     */
    Pattern pattern = Pattern.compile("^([0-9a-zA-Z]([\\+\\-_\\.][0-9a-zA-Z]+)*)+"
            + "@(([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]*\\.)+[a-zA-Z0-9]{2,})$");

    /**
     * For button index 1, checks the alert's first text field against pattern. On a mismatch it
     * shows a second alert about the invalid email and returns false. Every other index, and a
     * valid email, returns true.
     */
    @Override
    public Boolean didMelvaLorAlertViewOnButtonClick(melvaLorAlertView alert, int index) {
        if (index == 1) {
            Matcher matcher = pattern.matcher(alert.getEditText(0).getText());

            if (!matcher.matches()) {
                melvaLorAlertView alertTick = new melvaLorAlertView(mPushViewActivity);
                alertTick.setTitle(mPushViewActivity.getString(R.string.LandingActivity_FacebookReg_MissingEmail_Title));
                alertTick.addMessage(mPushViewActivity.getString(R.string.base_string_invalid_email));
                alertTick.addButton(mPushViewActivity.getString(R.string.LandingActivity_FacebookReg_Confirm), null);
                alertTick.show(mPushViewActivity);

                return false;
            }
        }
        return true;
    }


    /**
     * Returns the shared instance and creates it with the first context passed, even a null one.
     * Each later non-null context replaces mContext. The request objects were built with the first
     * context and are not rebuilt.
     */
    public static AccountHelper SharedHelper(Context context) {
        if (sAccountHelper == null) {
            sAccountHelper = new AccountHelper(context);
        }
        if (context != null) {
            sAccountHelper.mContext = context;
        }

        return sAccountHelper;
    }

    /**
     * Builds the four request objects and makes itself their delegate; WebViewRequest takes it as
     * a constructor argument. mContext is not set here, so code that uses it needs the instance
     * obtained through SharedHelper.
     */
    public AccountHelper(Context context) {
        mAccountRequest = new AccountRequest(context);
        mAccountRequest.mDelegate = this;

        mGroupedApiRequest = new GroupedApiRequest(context);
        mGroupedApiRequest.mDelegate = this;

        mWebViewRequest = new WebViewRequest(this, context);

        // Starts with an empty map so the getters work before any login has run.
        mAfterLoginInfo = new HashMap<>();

        mGeneralRequest = new GeneralRequest(context);
        mGeneralRequest.mDelegate = this;
    }

    /**
     * Entry point for a screen that starts a fresh login. It clears mIsRegister so an earlier
     * sign-up does not send this login to the profile editor, then stores the delegate and the
     * activity.
     */
    public void setDelegate(AccountHelper.AccountHelperDelegate delegate, Activity activity) {
        mIsRegister = false;
        setDelegate(delegate);
        setPushViewActivity(activity);
    }

    public void setDelegate(AccountHelper.AccountHelperDelegate delegate) {
        mDelegate = delegate;
    }

    public void setPushViewActivity(Activity activity) {
        mPushViewActivity = activity;
    }

    /**
     * Resends the last provider token with the profile fields the user supplied. Google and Apple
     * also send mAuthCode. Other types send mProvider, which is empty unless an SMS login set it
     * earlier.
     */
    public void doSocialLoginAgain(String email, String birthday, String gender, String location, String name) {
        if (mLoginType == Type_Login_Google || mLoginType == Type_Login_Apple) {
            mWebViewRequest.requestSocialMediaLogin(mToken, email, birthday, gender, location, name, mLoginType, mProvider, mAuthCode);
        } else {
            mWebViewRequest.requestSocialMediaLogin(mToken, email, birthday, gender, location, name, mLoginType, mProvider);
        }
    }

    public void doSocialLoginAgain(String email, String birthday, String gender, String location) {
        // The name is sent as null by this overload.
        doSocialLoginAgain(email, birthday, gender, location, null);
    }

    // 帳密登入
    public void doLoginWithUsername(String username, String password) {
        mLoginType = Type_Login_Normal;
        mLoginUserName = username;
        mLoginPassword = password;

        // Clearing the reload flag makes afterLoginAction notify the delegate and navigate once
        // this login completes.
        mIsReloadData = false;

        mAccountRequest.doLogin(username, password);
    }

    // fb登入
    public void doLoginWithFacebook() {
        doLoginWithFacebook(false);
    }

    /**
     * Loads the SDK and logs out any earlier Facebook session before starting a new one. The
     * result comes through facebookCallBack only after the host passes its activity result to
     * onFacebookActivityResult.
     */
    public void doLoginWithFacebook(boolean isLinkupAcc) {
        mIsLinkupAcc = isLinkupAcc;
        mLoginType = Type_Login_Facebook;

        mIsFacebookLoggingIn = true;

        mIsReloadData = false;

        FacebookSDKHelper.sdkInitialize(mPushViewActivity);
        FacebookSDKHelper.logoutApp(mPushViewActivity);

        // Asks for email, birthday, photos and gender, and keeps the returned callback manager for
        // onFacebookActivityResult.
        mCallbackManager = FacebookSDKHelper.loginApp(mPushViewActivity, Arrays.asList("email", "user_birthday", "user_photos", "user_gender"), facebookCallBack);
    }

    // line登入
    public void doLoginWithLine() {
        doLoginWithLine(false);
    }

    /**
     * Opens the LINE login screen with profile, OpenID and email scopes. The result returns under
     * LINE_REQUEST_CODE and must be passed to onLineActivityResult.
     */
    public void doLoginWithLine(boolean isLinkupAcc) {
        mIsLinkupAcc = isLinkupAcc;
        mLoginType = Type_Login_Line;
        Intent loginIntent = LineLoginApi.getLoginIntent(
                mPushViewActivity,
                CHANNEL_ID,
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(
                                Scope.PROFILE,
                                Scope.OPENID_CONNECT,
                                Scope.OC_EMAIL))
                        .build()
        );
        mPushViewActivity.startActivityForResult(loginIntent, LINE_REQUEST_CODE);
    }

    /**
     * Ignores every request code except Google_REQUEST_CODE. getResult throws ApiException when
     * sign-in fails, for example on user cancel. The catch path then reports failure, leaves
     * link-up mode and toasts the status name.
     */
    public void onGoogleActivityResult(int requestCode, int resultCode, Intent data) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        if (Google_REQUEST_CODE == requestCode) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Signed in successfully, show authenticated UI.
                mToken = account.getIdToken();
                // The server auth code was requested in doLoginWithGoogle and is sent with the ID
                // token for both login and link-up.
                mAuthCode = account.getServerAuthCode();
                if (mIsLinkupAcc) {
                    mAccountRequest.doLinkUpAccount(mLoginType, mToken, mAuthCode);
                } else {
                    mWebViewRequest.requestSocialMediaLogin(mToken, "", "", "", "", "", mLoginType, mProvider, mAuthCode);
                }

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                callBackFailureWithoutAlert();
                mIsLinkupAcc = false;
                Toast.makeText(mPushViewActivity, GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void doLoginWithGoogle() {
        doLoginWithGoogle(false);
    }

    /**
     * When a Google account is already signed in, it signs that account out and calls itself again
     * from the completion listener; the second call finds no account and opens the chooser. The
     * same client ID string is used for the server auth code and for the ID token.
     */
    public void doLoginWithGoogle(boolean isLinkupAcc) {
        mIsLinkupAcc = isLinkupAcc;
        mLoginType = Type_Login_Google;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mPushViewActivity);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(mPushViewActivity.getResources().getString(R.string.GOOGLE_CLIENT_ID))
                .requestIdToken(mPushViewActivity.getResources().getString(R.string.GOOGLE_CLIENT_ID))
                .requestEmail()
                .build();

        GoogleSignInClient gsc = GoogleSignIn.getClient(mPushViewActivity, gso);

        if (account != null) {
            gsc.signOut()
                    .addOnCompleteListener(task -> doLoginWithGoogle(isLinkupAcc));
        } else {
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mPushViewActivity, gso);
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();

            // Started from mPushViewActivity, so the result returns to that activity's
            // onActivityResult.
            mPushViewActivity.startActivityForResult(signInIntent, Google_REQUEST_CODE);
        }
    }

    // accountKit登入
    public void doLoginWithAccountKit(ArrayList<String> allowedSMSCountries, String deFaultCode) {
        doLoginWithAccountKit(null, allowedSMSCountries, deFaultCode);
    }

    /**
     * Opens the AccountKit phone login from the given activity, or from mPushViewActivity when it
     * is null. The default country is deFaultCode unless a non-empty whitelist lacks it. For
     * example, with allowed ["TW", "HK"] and default "JP", the default becomes "TW".
     */
    public void doLoginWithAccountKit(Activity activity, ArrayList<String> allowedSMSCountries, String deFaultCode) {
        mLoginType = Type_Login_AccountKit;

        Intent intent = new Intent(activity == null ? mPushViewActivity : activity, AccountKitActivity.class);


        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);


        // Reads the skin color through mContext, so the helper must have obtained a context from
        // SharedHelper.
        configurationBuilder.setUIManager(new SkinManager(SkinManager.Skin.CLASSIC, ContextCompat.getColor(mContext, R.color.facebook_sms_skin)));

        if (allowedSMSCountries != null && allowedSMSCountries.size() > 0) {

            // temp only supplies the String[] class, so Arrays.copyOf returns a String[] of the
            // list's length.
            String[] temp = new String[]{};
            configurationBuilder.setSMSWhitelist(Arrays.copyOf(allowedSMSCountries.toArray(), allowedSMSCountries.toArray().length, temp.getClass()));
        }

        if (allowedSMSCountries == null || allowedSMSCountries.size() == 0 || allowedSMSCountries.contains(deFaultCode)) {
            configurationBuilder.setDefaultCountryCode(deFaultCode);
        } else {
            configurationBuilder.setDefaultCountryCode(allowedSMSCountries.get(0));
        }

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        // Clears MyApplication's mIsAppLoaded flag before leaving for the AccountKit screen.
        MyApplication.getApplication().mIsAppLoaded = false;

        if (activity != null) {
            activity.startActivityForResult(intent, AccountKit_REQUEST_CODE);
        } else {
            mPushViewActivity.startActivityForResult(intent, AccountKit_REQUEST_CODE);
        }
    }

    // SMS登入
    public void doLoginWithSMS(ArrayList<PhoneCountryCode> countryCodeArrayList, String SMSsupportCountries, String SMSnotSupportDesc, String provider, boolean showHaveCodeBtn) {
        // Opens SmsBasicActivity in login mode with the country list and texts passed in.
        // mProvider is kept so the result handler and doSocialLoginAgain send it to the server.
        mLoginType = Type_Login_SMS;
        mProvider = provider;

        Intent intent = new Intent(mPushViewActivity, SmsBasicActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArrayList", countryCodeArrayList);
        intent.putExtra("userCountry", SMSsupportCountries);
        intent.putExtra("desc", SMSnotSupportDesc);
        intent.putExtra("function", "Login");
        intent.putExtra("provider", provider);
        intent.putExtra("showHaveCodeBtn", showHaveCodeBtn);

        mPushViewActivity.startActivityForResult(intent, SMS_REQUEST_CODE);
    }

    // Apple登入
    public void doLoginWithApple() {
        doLoginWithApple(false);
    }

    /**
     * Needs a URL stored under signInWithAppleUrl. Without one it reports failure at once, with no
     * screen opened. Otherwise the URL is passed to AppleLoginDialog under the extra key
     * "iconURLL".
     */
    public void doLoginWithApple(boolean isLinkupAcc) {
        mIsLinkupAcc = isLinkupAcc;
        mLoginType = Type_Login_Apple;
        // The Apple sign-in URL comes from the "melvalor" preferences file. This file name differs
        // in case from the "melvaLor" file used elsewhere, and they are separate files.
        SharedPreferences sharedPref = mPushViewActivity.getSharedPreferences("melvalor", Context.MODE_PRIVATE);
        String url = sharedPref.getString("signInWithAppleUrl", "");

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mPushViewActivity, AppleLoginDialog.class);
            intent.putExtra("iconURLL", url);
            mPushViewActivity.startActivityForResult(intent, APPLE_REQUEST_CODE);
        } else {
            if (appleSignInDialog != null) {
                appleSignInDialog.dismiss();
            }
            callBackFailureWithoutAlert();
        }
    }

    // signup
    public void doSignUp(String email, String password, String displayName, String gender, String birthday) {
        // Keeps the email and password for the automatic login after sign-up. mIsRegister sends
        // the later after-login to the profile editor.
        mIsRegister = true;
        mIsReloadData = false;
        mSignUpUsername = email;
        mSignUpPassword = password;

        Member member = new Member();
        member.mEmail = email;
        member.mPassword = password;
        member.mName = displayName;
        member.mBirthday = birthday;
        member.mGender = gender;

        mAccountRequest.doSignUp(member);
    }

    /**
     * Returns false, with no network call, when no token is selected. Otherwise it starts an
     * auto-login after-login request and returns true before that request answers.
     */
    public boolean doAutoLogin() {
        TokenInfo tokenInfo = TokenHelper.getSelected_TokenInfo(mContext);
        if (tokenInfo != null) {
            doAfterLogin(true);
            return true;
        }
        return false;
    }

    // afterLogin
    public void doAfterLogin() {
        doAfterLogin(false);
    }

    /**
     * Sends the grouped after-login request with the stored push registration ID. The answer comes
     * back through the GroupedApiRequest delegate methods below.
     */
    public void doAfterLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
        String gcmRegID = PlayServiceHelper.loadGCMRegistrationID(mContext);
        mGroupedApiRequest.requestAfterLoginWithDeviceToken(gcmRegID, WebPromptHelper.WebPromptAction_Login, isAutoLogin);

    }

    public void doLogout() {

        // Prefers the activity the helper was given. It falls back to the application's current
        // activity, which may also be null.
        if (mPushViewActivity != null) {
            doLogout(mPushViewActivity);
        } else {
            doLogout(MyApplication.getApplication().mCurrentActivity);
        }
    }

    // logout
    public void doLogout(Activity activity) {

        // Context for the splash intent: mPushViewActivity first, then the passed activity, then
        // the application. If none exists, only a Crashlytics log line is written.
        Context context = mPushViewActivity;
        if (context == null) {
            if (activity != null) {
                context = activity;
            } else {
                if (MyApplication.getApplication() != null) {
                    context = MyApplication.getApplication();
                }
            }
        }


        // The listing type and the logged flag are cleared even when AppGlobal.Logout returns
        // false. Notification preferences are cleared and the splash screen opens only when it
        // returns true.
        DataLoader.clearListingType();
        mIsLogged = false;

        if (AppGlobal.Logout(activity)) {

            AppNotificationSetting.clearSharedPreferences();

            // Logout:  Go to start page
            if (context != null) {
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back
                // cannot return to signed-in screens. The kFlag_isLogout extra marks this start as
                // coming from logout.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("kFlag_isLogout", true);
                if (activity != null) {
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    context.startActivity(intent);
                }
            } else {
                FirebaseCrashlytics.getInstance().log("Logout function error: Context is Null.");
            }
        }
    }

    public void doReopen() {
        // Runs only when the current activity is not SplashActivity. The answer reaches
        // didGetAppInfo, and the retry paths there call this method again.
        if (!(MyApplication.getApplication().mCurrentActivity instanceof SplashActivity)) {// 非重開機App 發現不存在SplashActivity
            boolean isVIP = MemberHelper.isVIP(AppGlobal.mMember().mVipExpireDate);
            String gender = AppGlobal.mMember().mGender;
            String country = AppGlobal.mMember().mCountry;

            ArrayList<PreviousUserData> previousUserDataList = PreviousUserData.load(mContext);

            SharedPreferences sharedPref = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
            // Defaults to true when the preference has never been written.
            boolean isFirstTimeSignUp = sharedPref.getBoolean("isFirstTimeSignUp", true);

            // 資料會有缺失的情況時，改用上一個帳號的資料
            if ((TextUtils.isEmpty(gender) || TextUtils.isEmpty(country)) && previousUserDataList.size() > 0) {

                isVIP = previousUserDataList.get(0).isVIP;
                gender = previousUserDataList.get(0).gender;
                country = previousUserDataList.get(0).country;
            }
            mGeneralRequest.requestGetAppInfo(isVIP, gender, country, previousUserDataList == null ? 0 : previousUserDataList.size(), isFirstTimeSignUp);
        }
    }

    /**
     * Logs out first, which may already start SplashActivity, then makes the chosen token the
     * selected one and saves it.
     */
    public void switchAccount(Activity activity, TokenInfo tokenInfo) {
        doLogout(activity);
        TokenHelper.Selected_TokenInfo = tokenInfo;
        TokenHelper.SaveSelectedToken(mContext);
    }

    public void onFacebookActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until doLoginWithFacebook has created the callback manager.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void lineApiClientInitialize() {
        LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(mContext, CHANNEL_ID);
        lineApiClient = apiClientBuilder.build();
    }

    /**
     * Every response code other than SUCCESS, including cancel, leaves link-up mode and reports
     * failure. On success the access token is read from a newly built API client, not from the
     * login result.
     */
    public void onLineActivityResult(int requestCode, int resultCode, Intent data) {

        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                // Login successful

                lineApiClientInitialize();
                LineApiResponse<LineAccessToken> getAccessTokenApiResponse = lineApiClient.getCurrentAccessToken();
                mToken = getAccessTokenApiResponse.getResponseData().getTokenString();

                if (mIsLinkupAcc) {
                    mAccountRequest.doLinkUpAccount(mLoginType, mToken, "");
                } else {
                    mWebViewRequest.requestSocialMediaLogin(mToken, "", "", "", "", mLoginType);
                }
                break;
            default:
                mIsLinkupAcc = false;
                callBackFailureWithoutAlert();
                break;
        }
    }

    /**
     * data must be non-null and carry the AccountKit result. An error is checked before cancel.
     * Only success sends the token to the server. Both failure paths tell the delegate before the
     * toast appears.
     */
    public void onAccountKitActivityResult(int requestCode, int resultCode, Intent data) {

        String toastMessage = null;
        AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
        boolean success = false;
        if (loginResult.getError() != null) {
            toastMessage = loginResult.getError().getErrorType().getMessage();
            callBackFailureWithoutAlert();
        } else if (loginResult.wasCancelled()) {
            toastMessage = mPushViewActivity.getResources().getString(R.string.sms_login_cancelled);
            callBackFailureWithoutAlert();
        } else {
            success = true;
            mToken = loginResult.getAccessToken().getToken();
        }

        if (success) {
            mWebViewRequest.requestSocialMediaLogin(mToken, "", "", "", "", mLoginType);
        }

        if (toastMessage != null) {
            Toast.makeText(mPushViewActivity, toastMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * result=true and errorState 2 are handled the same way: both send verificationCode as the
     * token with mProvider. For example, data with result false and errorState 2 still logs in.
     * Anything else, including null data, counts as cancelled.
     */
    public void onSMSActivityResult(int requestCode, int resultCode, Intent data) {

        String toastMessage = null;
        boolean result = false;
        int errorState = 0;
        String token = "";
        if (data != null) {
            result = data.getBooleanExtra("result", false);
            errorState = data.getIntExtra("errorState", 0);
            token = data.getStringExtra("verificationCode");
        }

        if (result) {
            mToken = token;
            mWebViewRequest.requestSocialMediaLogin(token, "", "", "", "", "", mLoginType, mProvider);
        } else if (errorState == 2) {
            mToken = token;
            mWebViewRequest.requestSocialMediaLogin(token, "", "", "", "", "", mLoginType, mProvider);
        } else {
            toastMessage = mPushViewActivity.getResources().getString(R.string.sms_login_cancelled);
            callBackFailureWithoutAlert();

        }

        if (toastMessage != null) {
            Toast.makeText(mPushViewActivity, toastMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only result=true succeeds. The token and code are kept in mToken and mAuthCode for
     * doSocialLoginAgain, then sent to link-up or to the social login. Null data or a false result
     * shows the Apple-cancelled toast and reports failure.
     */
    public void onAppleActivityResult(int requestCode, int resultCode, Intent data) {
        String toastMessage = null;
        boolean result = false;
        int errorState = 0;
        String token = "";
        String code = "";
        if (data != null) {
            result = data.getBooleanExtra("result", false);
            errorState = data.getIntExtra("errorState", 0);
            code = data.getStringExtra("code");
            token = data.getStringExtra("token");
        }

        if (result) {
            mToken = token;
            mAuthCode = code;
            if (mIsLinkupAcc) {
                mAccountRequest.doLinkUpAccount(mLoginType, mToken, mAuthCode);
            } else {
                mWebViewRequest.requestSocialMediaLogin(token, "", "", "", "", "", mLoginType, mProvider, code);
            }
        } else {
            toastMessage = mPushViewActivity.getResources().getString(R.string.apple_login_cancelled);
            callBackFailureWithoutAlert();

        }

        if (toastMessage != null) {
            Toast.makeText(mPushViewActivity, toastMessage, Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Sections of the latest after-login or reopen response, keyed by the Type_* names. A section
     * missing from the response is stored as null. Each response replaces the whole map.
     */
    public Map<String, JSONObject> mAfterLoginInfo;

    /**
     * Wraps the stored section as {"resultDict": section}. Returns null when the key is absent or
     * was stored as null.
     */
    public JSONObject getAfterLoginDataWithResultDict(String typeName) {

        JSONObject jRoot;
        JSONObject jResultDict;
        jRoot = getAfterLoginData(typeName);
        if (jRoot != null) {
            jResultDict = jRoot;
            JSONObject d = new JSONObject();
            try {
                d.put("resultDict", jResultDict);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return d;
        } else {
            return null;
        }
    }

    public JSONObject getAfterLoginData(String typeName) {
        JSONObject data = null;
        // Returns null both for a missing key and for a key stored with a null section.
        if (mAfterLoginInfo.containsKey(typeName)) {
            data = mAfterLoginInfo.get(typeName);
        }
        return data;
    }

    public void clearAfterLoginDataWithType(String typeName) {
        if (mAfterLoginInfo.containsKey(typeName)) {
            // Removing a missing key is a no-op, so each section can be cleared safely after it
            // has been applied.
            mAfterLoginInfo.remove(typeName);
        }
    }

    public void clearAfterLoginData() {
        mAfterLoginInfo.clear();
    }

    //active
    public void updateLoginDataActive() {

        // Runs when the app becomes active again. It needs a selected token and a previous
        // inactive time, and it sends a login-record update only after the app was inactive longer
        // than updateLoginDetails seconds (default 1200).
        TokenInfo mTokenInfo = TokenHelper.getSelected_TokenInfo(mContext);
        if (mTokenInfo != null) {
            if (mReloadDate == 0) {
                return;
            }

            int refreshTime = AppBuildInType.SharedBuildType().getIntegerValue("updateLoginDetails", 20 * 60);
            // mReloadDate minus now is the negative elapsed time. Inactive for 25 minutes gives
            // -1500 s, which is below -1200, so the update runs; 15 minutes gives -900 s and
            // nothing is sent.
            if (((mReloadDate - System.currentTimeMillis()) / 1000) < -refreshTime) {
                // MyApplication handles this answer (member update and the daily-promote popups).
                AccountRequest request = new AccountRequest(mContext);
                request.mDelegate = MyApplication.getApplication();
                request.doUpdateLoginRecord(false);
            }
        }
    }

    public void updateLoginDataInActive() {
        // Starts the inactivity timer that updateLoginDataActive checks.
        mReloadDate = System.currentTimeMillis();
    }

    /**
     * Every success path ends here, which also ends the Facebook-in-progress state.
     */
    private void callBackSuccess() {
        mIsFacebookLoggingIn = false;
        if (mDelegate != null) {
            mDelegate.didLoginSuccess(this);
        }
    }

    private void callBackFailureWithoutAlert() {
        mIsFacebookLoggingIn = false;
        if (mDelegate != null) {
            mDelegate.didLoginFailure(this);
        }
    }

    /**
     * The delegate hears of the failure only when the user taps the confirm button, not when the
     * alert appears.
     */
    private void callBackFailureWithTitle(String title, String msg, String confirmTitle) {
        mIsFacebookLoggingIn = false;
        melvaLorAlertView alert = new melvaLorAlertView(mPushViewActivity);
        alert.setTitle(title)
                .addMessage(msg)
                .addButton(confirmTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.didLoginFailure(AccountHelper.this);
                        }
                    }
                }).show(mPushViewActivity);
    }

    /**
     * Unlike the other callbacks, it leaves mIsFacebookLoggingIn unchanged.
     */
    private void callBackSocialLoginFailure(int requestCode) {
        if (mDelegate != null) {
            mDelegate.didSocialLoginFailure(requestCode);
        }
    }

    /**
     * Maps a status object to a code for GeneralHelper.isPassAppStatusChecking: 1 when forceUpdate
     * is "1"; 5 when useAppRights.canUseApp is false, after the block start time and reconnect
     * interval are saved; 2 when forceUpdate is "2"; 0 when maintenance is "false"; otherwise 3. A
     * result other than "1", or any exception, leaves 3. Example: result "1", forceUpdate "0", no
     * useAppRights and maintenance "false" gives 0.
     */
    public boolean checkServerStatus(JSONObject jObj) {
        String result = null, message = "";
        String forceUpdate = null;

        String url = "";
        String maintenance = "";
        boolean canUseApp = true;
        String reConnectInterval = "";

        int statusCode = 3;

        try {
            result = jObj.optString("result", "");
            message = jObj.optString("message", "");
            forceUpdate = jObj.optString("forceUpdate", "");
            url = jObj.optString("forceUpdateURL", "");
            maintenance = jObj.optString("maintenance", "");
            canUseApp = jObj.optJSONObject("useAppRights") == null ? true : jObj.optJSONObject("useAppRights").optBoolean("canUseApp", true);
            reConnectInterval = jObj.optJSONObject("useAppRights") == null ? "0" : jObj.optJSONObject("useAppRights").optString("reConnectInterval", "0");

            if (result.equals("1")) {
                if (forceUpdate.equals("1")) {
                    statusCode = 1;

                } else if (!canUseApp) {
                    AppGlobal.setSharedAppStatus(mContext, AppGlobal.AppStatus_StartBlockUseTime, String.valueOf(System.currentTimeMillis()));
                    AppGlobal.setSharedAppStatus(mContext, AppGlobal.AppStatus_ReConnectInterval, reConnectInterval);
                    statusCode = 5;

                } else {
                    if (forceUpdate.equals("2")) {
                        statusCode = 2;

                    } else if (maintenance.equals("false")) {
                        statusCode = 0;

                    } else {
                        statusCode = 3;
                    }
                }
            }

        } catch (Exception exception) {
        }


        return GeneralHelper.isPassAppStatusChecking(mPushViewActivity, statusCode, message, url);
    }

    /**
     * Applies the culture to mPushViewActivity only when result is "1" and a delegate is set. A
     * null argument throws inside the try and is ignored.
     */
    public void updateCulture(JSONObject jObjResultDict) {

        try {
            String result = jObjResultDict.optString("result", "");
            String message = jObjResultDict.optString("message", "");
            String culture = jObjResultDict.optString("culture", "");


            if (result.equals("1")) {
                if (mDelegate != null) {
                    LocalizationHelper.setLocalization(mPushViewActivity, culture);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * localizedSelection is required. If it is missing, getJSONArray throws before any optional
     * section is stored, and the exception is only printed.
     */
    public void updateAppType(JSONObject jObjResultDict) {

        try {
            AppBuildInType.SharedBuildType().addLocalizedSelection(jObjResultDict.getJSONArray("localizedSelection"));
            if (jObjResultDict.has("timerInterval")) {
                AppBuildInType.SharedBuildType().addOtherType(jObjResultDict.getJSONObject("timerInterval"));
            }
            if (jObjResultDict.has("sendYesNoCondition")) {
                AppBuildInType.SharedBuildType().addOtherType(jObjResultDict.getJSONObject("sendYesNoCondition"));
            }
            if (jObjResultDict.has("retryData")) {
                AppBuildInType.SharedBuildType().addOtherType(jObjResultDict.getJSONObject("retryData"));
            }
            if (jObjResultDict.has("notificationAlert")) {
                AppBuildInType.SharedBuildType().addOtherType(jObjResultDict.getJSONObject("notificationAlert"));
            }
            // appPreLoadPage is always stored, as an empty string when absent.
            AppBuildInType.SharedBuildType().addType("appPreLoadPage", jObjResultDict.optString("appPreLoadPage"));
            if (jObjResultDict.has("contactEmails")) {
                AppBuildInType.SharedBuildType().addOtherType(jObjResultDict.getJSONObject("contactEmails"));
            }
            if (jObjResultDict.has("pointItem")) {
                AppBuildInType.SharedBuildType().addOtherType("pointItem", jObjResultDict.getJSONArray("pointItem"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when result is "1". memberData may be an array, whose first element is used, or an
     * object. If it is absent, member stays null and the final call throws after the preferences
     * are saved, and the catch swallows that.
     */
    public void updateLoginRecord(JSONObject jObjResultDict) {

        try {
            String result = jObjResultDict.optString("result", "");
            String message = jObjResultDict.optString("message", "");
            Member member = null;
            if (result.equals("1")) {
                JSONArray jArrMemberData;
                JSONObject jObjMemberData;
                if (jObjResultDict.has("memberData")) {

                    jArrMemberData = jObjResultDict.optJSONArray("memberData");
                    if (jArrMemberData == null) {
                        jObjMemberData = jObjResultDict.optJSONObject("memberData");
                    } else {
                        jObjMemberData = jArrMemberData.optJSONObject(0);
                    }
                    member = new Member(jObjMemberData);
                }

                boolean showDailyPromote = jObjResultDict.optBoolean("showDailyPromote", false);
                int showPopUpType = jObjResultDict.optInt("showPopUpType", 0);
                String deviceID = jObjResultDict.optString("deviceID", "");
                SharedPreferences sharedPref = mContext.getSharedPreferences("deviceID", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("deviceID", deviceID);
                editor.apply();

                //圖片長邊像素
                int maxPhotoEdgeSize = jObjResultDict.optInt("maxPhotoEdgeSize", -1);
                mContext.getSharedPreferences("ImageResizeSetting", Context.MODE_PRIVATE).edit().putInt("maxPhotoEdgeSize", maxPhotoEdgeSize).apply();

                // apply updates the in-memory preferences at once, so this read already sees the
                // deviceID just written.
                loadDeviceID(mContext);

                didAccountRequest_UpdateLoginRecordFinished(member, message, showDailyPromote, showPopUpType);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps only entries whose isValid() is true and saves them together with the message. A
     * result of "1" with no previousUsers saves an empty list.
     */
    public void updatePreviousAccounts(JSONObject jObjResultDict) {

        try {
            String result = jObjResultDict.optString("result", "");
            String message = jObjResultDict.optString("message", "");


            if (result.equals("1")) {
                ArrayList<PreviousUserData> userDataArrayList = new ArrayList<PreviousUserData>();

                if (jObjResultDict.has("previousUsers")) {
                    JSONArray users = jObjResultDict.getJSONArray("previousUsers");
                    for (int i = 0; i < users.length(); i++) {
                        PreviousUserData user = new PreviousUserData(users.getJSONObject(i));
                        if (user.isValid()) {
                            userDataArrayList.add(user);
                        }
                    }
                }

                PreviousUserData.save(mContext, userDataArrayList, message);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Texts of the link-up prompt from the latest response. They keep their old values when the
     * section is null.
     */
    public String linkup_header = "";
    public String linkup_content = "";
    public String linkup_signInMethod = "";
    public Boolean linkup_showInSideMenu = false;

    /**
     * Link-up mode ends even when the section is null.
     */
    public void updateLinkUpAcc(JSONObject jObjResultDict) {

        mIsLinkupAcc = false;
        if (jObjResultDict == null) {
            return;
        }

        linkup_header = jObjResultDict.optString("header", "");
        linkup_content = jObjResultDict.optString("content", "");
        linkup_signInMethod = jObjResultDict.optString("signInMethod", "");
        linkup_showInSideMenu = jObjResultDict.optBoolean("showInSideMenu", false);
    }

    // showDailyPromote
    public static boolean sShowDailyPromote;

    /**
     * Stores the whole section, null included, without checking its result field.
     */
    public void updateDailyPromoteRecord(JSONObject jObjResultDict) {
        try {
            AppBuildInType.SharedBuildType().addType(Type_showDailyPromote, jObjResultDict);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ARDisplayContact

    public void updateArDisplayContact(JSONObject jObjResultDict) {

        if (jObjResultDict == null) {
            return;
        }

        String result = jObjResultDict.optString("result", "");

        // Stored only when result is "1"; otherwise nothing is written.
        if (result.equals("1")) {
            AppBuildInType.SharedBuildType().addType(Type_contactInfo, jObjResultDict);


        }
    }

    // SiteSetting
    public void updateSiteSetting(JSONObject jObjResultDict) {

        if (jObjResultDict == null) {
            return;
        }

        String result = jObjResultDict.optString("result", "");

        // The same stored section is read back by searchCriteriaChecking, right after this call in
        // afterLoginAction.
        if (result.equals("1")) {
            AppBuildInType.SharedBuildType().addType(Type_siteSetting, jObjResultDict);
        }

    }

    /**
     * Removes the unread-count, daily-promote and device-token sections whose result is not "1".
     * Sections stored as null stay in the map.
     */
    public void updateOther() {

        String[] typeArr = {Type_getUnreadCount, Type_showDailyPromote, Type_updateUserDeviceToken};
        JSONObject jObjResultDict;
        int len = typeArr.length;

        for (int i = 0; i < len; i++) {
            String type = typeArr[i];
            jObjResultDict = getAfterLoginData(type);
            if (jObjResultDict != null) {
                if (!jObjResultDict.optString("result", "").equals("1")) {
                    clearAfterLoginDataWithType(type);
                }
            }
        }
    }

    /**
     * On an empty message, logs in with the kept credentials and logs the sign-up event. A
     * non-empty message does nothing here.
     */
    public void didAccountRequest_SignUpFinished(String message) {
        if (message.isEmpty()) {
            // mIsRegister is still true from doSignUp, so this login ends in the profile editor.
            doLoginWithUsername(mSignUpUsername, mSignUpPassword);
            AppPixel.LogSignUp(mPushViewActivity);
        }
    }

    /**
     * The token must be selected and saved before doAfterLogin, because the after-login request
     * runs for the selected account.
     */
    public void didAccountRequest_LoginFinished(TokenInfo acccessToken) {
        TokenHelper.Selected_TokenInfo = acccessToken;
        TokenHelper.SaveSelectedToken(mContext);

        doAfterLogin(false);
    }

    public void didAccountRequest_ChangePasswordFinished(String message) {

    }

    public void didAccountRequest_ChangeEmailFinished(String message, TokenInfo accessToken) {

    }

    public void didAccountRequest_ForgetPasswordFinished(String message) {

    }

    public void didAccountRequest_ResetPasswordFinished(String message, TokenInfo token) {

    }

    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo token) {

    }

    /**
     * member must be non-null. It saves the member's pkey, stores the member in MyApplication and
     * on disk, merges it into AppGlobal.mMember() and drops the password kept there. It then
     * copies the vibrate and sound settings into the "melvaLor" preferences.
     */
    public void didAccountRequest_UpdateLoginRecordFinished(Member member, String message, boolean showDailyPromote, int showPopUpType) {
        AppGlobal.setSharedLoginUserPkey(mPushViewActivity, member.mPkey);
        AppGlobal.setLoginUserPkey(member.mPkey);

        MyApplication.getApplication().mMemberData = member;
        Member.SaveProfile(mPushViewActivity, member);


        if (AppGlobal.mMember() != null) {
            AppGlobal.mMember().setProfileInfo(member, 1);
            AppGlobal.mMember().mPassword = null;
            Member.SaveProfile(mPushViewActivity, AppGlobal.mMember());

            sShowDailyPromote = showDailyPromote;

            SharedPreferences sharedPref = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("EnableNotificationVibrate", AppGlobal.mMember().mEnableNotificationVibrate);
            editor.putBoolean("EnableNotificationSound", AppGlobal.mMember().mEnableNotificationSound);
            editor.apply();
        }
    }

    public void didAccountRequest_RemoveAccFinished(String message) {


    }

    public void didAccountRequest_LinkUpAccFinished(String message) {
        // The link-up is over; until this is cleared didGetAppInfo skips every reopen.
        mIsLinkupAcc = false;
        // With a message, success is reported only after the user confirms the alert; without one,
        // it is reported at once.
        if (message != null) {

            // Show Msg
            Activity activity = MyApplication.getApplication().mCurrentActivity;
            melvaLorAlertView alert = new melvaLorAlertView(activity);
            alert.setTitle(activity.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alert.addMessage(message);
            alert.addButton(activity.getResources().getString(R.string.general_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackSuccess();
                }
            });
            alert.show(activity);

        } else {
            callBackSuccess();
        }
    }

    /**
     * Handles only login, sign-up and link-up errors; all other request types pass through with no
     * effect. Login and sign-up show an alert and then report failure.
     */
    public void didAccountRequest_Error(AccountRequest request, int requestType, String errorMessage, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {

        if (requestType == AccountRequest.AccountRequestType_Login || requestType == AccountRequest.AccountRequestType_SignUp) {
            String message = AppGlobal.showErrorMeesageWithType(mContext, errorMessage, connectionErrorType, this, request, requestType, connectionResponseCode);
            AppGlobal.showAlertConfirmOnly(mContext, message, null);
            callBackFailureWithoutAlert();
        } else if (requestType == AccountRequest.AccountRequestType_LinkUpAcc) {

            // A link-up error also ends link-up mode. The alert appears on the application's
            // current activity, not on mPushViewActivity.
            mIsLinkupAcc = false;
            if (errorMessage != null) {
                Activity activity = MyApplication.getApplication().mCurrentActivity;
                melvaLorAlertView alert = new melvaLorAlertView(activity);
                alert.setTitle(activity.getResources().getString(R.string.Activity_Msg_Alert_Title));
                alert.addMessage(errorMessage);
                alert.addButton(activity.getResources().getString(R.string.general_confirm), null);
                alert.show(activity);
            }
            callBackFailureWithoutAlert();
        }
    }

    /**
     * Returns null when the key is missing or not an object. The catch also covers a null jObj.
     */
    public JSONObject getJSONObject(JSONObject jObj, String key) {
        try {
            return jObj.optJSONObject(key);
        } catch (Exception e) {
            return null;
        }

    }

    public void didGroupedApiRequestAfterLoginFinished(boolean isSuccess, String message, JSONObject jObjData) {

        // A failure with a message shows an alert and reports failure when the alert is dismissed.
        // A failure without a message reports at once.
        if (jObjData == null || !isSuccess) {

            if (message == null || message.isEmpty()) {
                callBackFailureWithoutAlert();
            } else {
                callBackFailureWithTitle(mPushViewActivity.getResources().getString(R.string.Activity_Msg_Alert_Title), message, mPushViewActivity.getResources().getString(R.string.general_confirm));
            }
        } else {

            // A new map replaces the old one, so earlier sections are dropped and any section
            // missing from this response is stored as null.
            mAfterLoginInfo = new HashMap<String, JSONObject>();
            String typeName;

            typeName = Type_getCulture;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));


            typeName = Type_appLabelList;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_appTypeList;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_loginResult;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_previousAccounts;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_showWebview;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_showDailyPromote;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_linkUpAccount;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_contactInfo;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_siteSetting;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));
            typeName = Type_getUnreadCount;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));


            //Sticker
            StickerHelper.sharedHelper(mPushViewActivity).setStickerInfo(getJSONObject(jObjData, Type_Sticker), false);
            AppGlobal.setIsUseGridView(mContext, jObjData.optBoolean(Type_isUseGridView, false));
            //Show Yesterday Race
            AppGlobal.setShowRace(mContext, jObjData.optBoolean(Type_showRace, false));
            AppGlobal.setShowArticle(mContext, jObjData.optBoolean(Type_showArticle, false));

            typeName = Type_updateUserDeviceToken;
            mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));

            // Badge reloading is switched back on before the sections are applied.
            BadgeReloadHelper.sStopReloadBadge = false;
            afterLoginAction();
        }
    }


    /**
     * Applies each section and then clears it. loginResult is applied before navigation, because
     * the profile editor reads AppGlobal.mMember(). searchCriteriaChecking runs after
     * updateSiteSetting, because it reads the site setting that call stores.
     */
    private void afterLoginAction() {
        updateCulture(getAfterLoginData(Type_getCulture));
        clearAfterLoginDataWithType(Type_getCulture);

        updateAppType(getAfterLoginData(Type_appTypeList));
        clearAfterLoginDataWithType(Type_appTypeList);

        updateLoginRecord(getAfterLoginData(Type_loginResult));
        clearAfterLoginDataWithType(Type_loginResult);

        updatePreviousAccounts(getAfterLoginData(Type_previousAccounts));
        clearAfterLoginDataWithType(Type_previousAccounts);

        updateDailyPromoteRecord(getAfterLoginData(Type_showDailyPromote));
        clearAfterLoginDataWithType(Type_showDailyPromote);

        updateLinkUpAcc(getAfterLoginData(Type_linkUpAccount));
        clearAfterLoginDataWithType(Type_linkUpAccount);

        updateArDisplayContact(getAfterLoginData(Type_contactInfo));
        clearAfterLoginDataWithType(Type_contactInfo);

        updateSiteSetting(getAfterLoginData(Type_siteSetting));
        clearAfterLoginDataWithType(Type_siteSetting);

        updateOther();

        searchCriteriaChecking();

        // A reload only refreshes the data. It skips the callback and navigation and clears the
        // flag for the next call.
        if (mIsReloadData) {
            mIsReloadData = false;
        } else {


            // The delegate is told before the next screen starts.
            callBackSuccess();
            Intent intent;
            // A sign-up, a member locked in profile editing or a caller's redirect request opens
            // the profile editor with the member's keys. mIsRegister itself is not cleared here.
            if (mIsRegister || AppGlobal.mMember().mLockInEditProfile || mIsRefirectProfile) {
                mIsRefirectProfile = false;
                SelfProfileActivity.setTempMemberData(AppGlobal.mMember());
                intent = new Intent(mPushViewActivity, SelfProfileActivity.class);
                intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                intent.putExtra("signup", true);
            } else {
                intent = new Intent(mPushViewActivity, MainContentActivity.class);
            }

            mIsLogged = true;
            mPushViewActivity.startActivity(intent);
        }
    }

    /**
     * Keeps a "YesNoSearch_<name>" preference only when <name> is in both lowercased comma lists,
     * searchLocalSaveCriteria and searchAvailableCriteria, read from the siteSetting object nested
     * in the stored section. Example: save "age,height" and available "age" keep YesNoSearch_age
     * and remove YesNoSearch_height. With no site setting, every such key is removed.
     */
    private void searchCriteriaChecking() {
        String[] saveCriterias = new String[]{};
        String[] availableCriteria = new String[]{};

        Object obj = AppBuildInType.SharedBuildType().getValue(Type_siteSetting);
        if (obj instanceof JSONObject) {
            JSONObject jObj = ((JSONObject) obj).optJSONObject(Type_siteSetting);

            if (jObj != null) {
                saveCriterias = jObj.optString("searchLocalSaveCriteria", "").toLowerCase().split(",");
                availableCriteria = jObj.optString("searchAvailableCriteria", "").toLowerCase().split(",");
            }
        }

        List<String> removeKey = new ArrayList<>();

        SharedPreferences melvaLorPref = mContext.getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = melvaLorPref.edit();

        // Remove saved search criteria that are not both locally saved and available
        for (Map.Entry<String, ?> entry : melvaLorPref.getAll().entrySet()) {

            if (entry.getKey().startsWith("YesNoSearch_")) {

                boolean canInAvaliableCriteria = false;
                for (String saveCriteria : saveCriterias) {

                    if (("YesNoSearch_" + saveCriteria).equals(entry.getKey())) {

                        for (String availableItem : availableCriteria) {

                            if (("YesNoSearch_" + availableItem).equals(entry.getKey())) {
                                canInAvaliableCriteria = true;
                            }
                        }
                    }
                }

                if (!canInAvaliableCriteria) {
                    editor.remove(entry.getKey());
                }
            }
        }

        // commit writes synchronously, so the removals are on disk before the login continues.
        editor.commit();
    }

    /**
     * Registers a listener so that cancelling or tapping maintenance in the status alert runs
     * doReopen again. When the status passes, it stores the server URLs. It sends a grouped reopen
     * request only if a token is selected, the user is logged in and no link-up is running.
     */
    public void didGetAppInfo(GeneralRequest generalRequest, ETConnection connection, AppInfo appInfo) {
        try {
            GeneralHelper.setListener(new GeneralHelper.AppStatusAlertListener() {
                @Override
                public void didAppStatusAlertCancel() {
                    doReopen();
                }

                @Override
                public void didAppStatusMaintainClicked() {
                    doReopen();
                }
            });

            if (GeneralHelper.isPassAppStatusChecking(mContext, appInfo.appStatus.getStatusType(), appInfo.appStatus.message, appInfo.appStatus.forceUpdateURL)) {
                AppGlobal.Server_Api = appInfo.appUrls.apiurl;
                AppGlobal.Server_App = appInfo.appUrls.webViewURL;

                if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
                    if (mIsLogged) {

                        if (!mIsLinkupAcc) {
                            String gcmRegId = PlayServiceHelper.loadGCMRegistrationID(mContext);
                            mGroupedApiRequest.doReOpenWithDeviceToken(gcmRegId, WebPromptHelper.WebPromptAction_ReActive);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null appStatus, becomes a general error. The message
            // precedence is appUrls, then appStatus, then appInfo: a non-empty appUrls message
            // overrides the others.
            int requestType = ((ETUrlConnection) connection).connectionType;
            String msg = appInfo.message;

            if (appInfo.appStatus != null && !appInfo.appStatus.message.isEmpty()) {
                msg = appInfo.appStatus.message;
            }

            if (appInfo.appUrls != null && !appInfo.appUrls.message.isEmpty()) {
                msg = appInfo.appUrls.message;
            }


            this.didGeneralRequest_Error(generalRequest, requestType, msg, ETConnection.ConnectionErrorType.DataReturnZero, connection.connectionResponseCode);
        }
    }

    @Override
    public void didGeneralRequest_Error(GeneralRequest request, int requestType, String errorMessage, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {

        // new Handler() uses the calling thread's looper. After 250 ms it shows a retry-only alert
        // that reruns doReopen, unless GeneralHelper.errorChecking handles the error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!GeneralHelper.errorChecking(mContext, connectionErrorType, connectionResponseCode)) {
                    String message = AppGlobal.showErrorMeesageWithType(mContext, errorMessage, connectionErrorType, this, request, requestType, connectionResponseCode);
                    AppGlobal.showAlertRetryOnly(mContext, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doReopen();
                        }
                    });
                }
            }
        }, 250);
    }

    public void didGroupedApiRequestReopenFinished(boolean isSuccess, String message, JSONObject jObjData) {

        // Only a null jObjData counts as failure. It shows an alert and reports failure when the
        // alert is dismissed.
        if (jObjData == null) {
            callBackFailureWithTitle(mPushViewActivity.getResources().getString(R.string.Activity_Msg_Alert_Title), message, mPushViewActivity.getResources().getString(R.string.general_confirm));
            return;
        }

        // Keeps only the web-view and device-token sections. The daily-promote and link-up
        // sections are applied at once instead of being stored.
        mAfterLoginInfo = new HashMap<String, JSONObject>();
        String typeName;

        typeName = Type_showWebview;
        mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));

        typeName = Type_updateUserDeviceToken;
        mAfterLoginInfo.put(typeName, getJSONObject(jObjData, typeName));

        updateDailyPromoteRecord(getJSONObject(jObjData, Type_showDailyPromote));

        updateLinkUpAcc(getJSONObject(jObjData, Type_linkUpAccount));

        BadgeReloadHelper.sStopReloadBadge = false;
        reopenAction();

    }

    /**
     * Makes sure the WebPromptHelper shared instance exists for mContext before showing the
     * reactivation prompt. It asks the main screen, if one is alive, to recheck the daily
     * promotion, and then reports success.
     */
    private void reopenAction() {
        WebPromptHelper.SharedHelper(mContext);

        WebPromptHelper.showPromptViewWithAction(WebPromptHelper.WebPromptAction_ReActive);

        updateOther();

        if (MainContentActivity.sMainContentActivity != null) {
            MainContentActivity.sMainContentActivity.checkDailyPromote();
        }

        callBackSuccess();
    }

    public void didGroupedApiRequestCheckAutoLogin(String message, TokenInfo token) {

    }

    @Override
    public void didGroupedApiRequestError(GroupedApiRequest request, int requestType, String errorMessage, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {

        // The response code is stored before any checks, so it also records errors that
        // errorChecking handles.
        mStatucCode = connectionResponseCode;

        if (!GeneralHelper.errorChecking(mPushViewActivity, connectionErrorType, connectionResponseCode)) {
            if (requestType == GroupedApiRequest.GroupedApiRequestType_AfterLogin) {
                // For a sign-up or auto login, the alert offers confirm, which fails, and retry,
                // which repeats the after-login with the same auto flag. Other after-login errors
                // show a confirm alert and fail.
                if (mIsRegister || mIsAutoLogin) {
                    AppGlobal.showAlertConfirmAndRetry(mPushViewActivity, AppGlobal.showErrorMeesageWithType(mPushViewActivity, errorMessage, connectionErrorType, this, request, requestType, connectionResponseCode),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callBackFailureWithoutAlert();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doAfterLogin(mIsAutoLogin);
                                }
                            });
                } else {
                    if (!GeneralHelper.errorChecking(mPushViewActivity, connectionErrorType, connectionResponseCode)) {
                        String message = AppGlobal.showErrorMeesageWithType(mPushViewActivity, errorMessage, connectionErrorType, this, request, requestType, connectionResponseCode);
                        AppGlobal.showAlertConfirmOnly(mPushViewActivity, message, null);
                        callBackFailureWithoutAlert();
                    }
                }
            } else if (requestType == GroupedApiRequest.GroupedApiRequestType_Reopen) {
                // Each reopen failure schedules doReopen again after 5 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doReopen();
                    }
                }, 5 * 1000);
            }
        }
    }

    @Override
    public void didTokenError(boolean needLogin) {

    }

    @Override
    public void didUploadPhoto(WebViewRequest request, int status, String message, String approvalStatus) {

    }

    @Override
    public void didRequestUpdateDeviceToken(WebViewRequest request, int statusCode) {

    }

    @Override
    public void didRequestSocialMediaLogin(WebViewRequest request, int status, boolean isReg, TokenInfo token, int error, String msg) {

        // On success it saves the token, records whether the server created a new account, and
        // runs a non-auto after-login.
        if (status == WebViewRequest.Login_Status_Success) {
            TokenHelper.Selected_TokenInfo = token;
            TokenHelper.SaveSelectedToken(mPushViewActivity);
            mIsRegister = isReg;
            mIsAutoLogin = false;
            if (isReg) {
                AppPixel.LogSignUp(mPushViewActivity);
            }
            doAfterLogin();

        } else {
            // Codes 1, 3 and 4 go to didSocialLoginFailure. Code 5 shows an alert with the server
            // text. Code 0 and unknown codes show the message as a toast, or a default text when
            // it is empty. Codes 5 and 0 also log out of Facebook, whatever the login type.
            switch (error) {
                case 1:
                case 3:
                case 4:
                    callBackSocialLoginFailure(error);
                    break;
                case 5:
                    String message = mPushViewActivity.getResources().getString(R.string.login_fail_title);
                    AppGlobal.showAlertConfirmOnly(mPushViewActivity, message, msg, null);
                    FacebookSDKHelper.logoutApp(mPushViewActivity);
                    callBackFailureWithoutAlert();
                    break;
                case 0:
                default:
                    msg = TextUtils.isEmpty(msg) ? mContext.getString(R.string.fb_unknown) : msg;
                    Toast.makeText(mPushViewActivity, msg, Toast.LENGTH_LONG).show();
                    FacebookSDKHelper.logoutApp(mPushViewActivity);
                    callBackFailureWithoutAlert();
                    break;
            }

        }
    }

    public void pushToFirstPage(Activity activity) {

    }

    public void showPasswordInvalidView(String title, String msg, String exit, String retry) {

    }

    /**
     * Copies the saved device ID into ETUrlConnection's static field. The value is empty when none
     * was ever saved.
     */
    public static void loadDeviceID(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("deviceID", Context.MODE_PRIVATE);
        ETUrlConnection.sDeviceID = sharedPref.getString("deviceID", "");
    }
}
