package com.melvalor.app.content.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvalor.app.BuildConfig;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.facebook.FacebookSDKHelper;
import com.melvalor.app.request.AccountRequest;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * App-wide state: server addresses, the signed-in member, stored flags and the shared alerts.
 */
public class AppGlobal {

    /** The system property "melvalor.server", when set, replaces the built-in server address. */
    public static String Server_Api = System.getProperty("melvalor.server", BuildConfig.SERVER_URL);
    public static String Server_App = Server_Api;

    public static String LoginUserPkey = "";
    public static final String Support_Email_HK = "support@melvalor.app";

    public static boolean isChatNotificationReceived = false;
    public static boolean isBrowseNotificationReceived = false;
    public static String pendingChatRandomKey = null;
    public static String pendingChatMemberKey = null;

    public static final String AppStatus_StartBlockUseTime = "AppStatus_StartBlockUseTime";
    public static final String AppStatus_ReConnectInterval = "AppStatus_ReConnectInterval";

    private static final String Pref_App = "melvaLor";
    private static final String Pref_AppStatus = "AppStatus";

    private static Member sMember;
    private static final ArrayList<melvaLorAlertView> sAlerts = new ArrayList<>();

    // ================= member and login =================

    /** The signed-in member; the profile saved by Member.SaveProfile until a login replaces it. */
    public static Member mMember() {
        if (sMember == null) {
            Context context = MyApplication.getApplication();
            sMember = context == null ? new Member() : Member.LoadProfile(context);
        }
        return sMember;
    }

    public static void clearMemberData(Context context) {
        sMember = new Member();
        LoginUserPkey = "";
        Member.SaveProfile(context, sMember);
        setSharedLoginUserPkey(context, "");
    }

    public static void setLoginUserPkey(String pkey) {
        LoginUserPkey = pkey == null ? "" : pkey;
    }

    public static void setSharedLoginUserPkey(Context context, String pkey) {
        appPref(context).edit().putString("LoginUserPkey", pkey == null ? "" : pkey).apply();
    }

    /**
     * Ends the session on the server (LogOff with the refresh token) and forgets the selected token and the member.
     * The account stays in the saved-account list.
     */
    public static boolean Logout(Activity activity) {
        Context context = activity != null ? activity : MyApplication.getApplication();
        if (context == null) return false;
        TokenInfo tokenInfo = TokenHelper.getSelected_TokenInfo(context);
        if (tokenInfo != null) {
            new AccountRequest(context).doLogoff(tokenInfo.mRefreshToken);
        }
        TokenHelper.ClearSavedToken(context);
        clearMemberData(context);
        if (activity != null) FacebookSDKHelper.logoutApp(activity);
        return true;
    }

    public static void closeApp(Activity activity) {
        dismissAllGlobalDialog();
        activity.finishAffinity();
    }

    // ================= stored values =================

    private static SharedPreferences appPref(Context context) {
        return context.getSharedPreferences(Pref_App, Context.MODE_PRIVATE);
    }

    public static String getSharedAppStatus(Context context, String key) {
        return context.getSharedPreferences(Pref_AppStatus, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedAppStatus(Context context, String key, String value) {
        context.getSharedPreferences(Pref_AppStatus, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getKochavaAttribution(Context context) {
        return appPref(context).getString("kochavaAttribution", "");
    }

    public static void setKochavaAttribution(Context context, String attribution) {
        appPref(context).edit().putString("kochavaAttribution", attribution).apply();
    }

    public static String getFacebookDeferredDeepLink(Context context) {
        return appPref(context).getString("facebookDeferredDeepLink", "");
    }

    public static void setFacebookDeferredDeepLink(Context context, String deepLink) {
        appPref(context).edit().putString("facebookDeferredDeepLink", deepLink).apply();
    }

    public static void setIsUseGridView(Context context, boolean isUseGridView) {
        appPref(context).edit().putBoolean("isUseGridView", isUseGridView).apply();
    }

    public static boolean getIsUseGridView(Context context) {
        return appPref(context).getBoolean("isUseGridView", false);
    }

    public static void setShowRace(Context context, boolean showRace) {
        appPref(context).edit().putBoolean("showRace", showRace).apply();
    }

    public static boolean getShowRace(Context context) {
        return appPref(context).getBoolean("showRace", false);
    }

    public static void setShowArticle(Context context, boolean showArticle) {
        appPref(context).edit().putBoolean("showArticle", showArticle).apply();
    }

    public static boolean getShowArticle(Context context) {
        return appPref(context).getBoolean("showArticle", false);
    }

    // ================= utilities =================

    /** A photo path from the server as a full URL; full URLs pass unchanged; no photo gives null (Picasso then shows the placeholder). */
    public static String getPhotoUrl(String photo) {
        if (TextUtils.isEmpty(photo)) return null;
        if (photo.startsWith("http://") || photo.startsWith("https://") || photo.startsWith("file:")) return photo;
        return Server_Api + (photo.startsWith("/") ? "" : "/") + photo;
    }

    public static int getImageResourseID(Context context, String name, int defaultResId) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId != 0 ? resId : defaultResId;
    }

    /** The device's current offset from GMT, e.g. "+08:00". */
    public static String getGMTOffset() {
        int minutes = getGMTOffsetMinute();
        return String.format(java.util.Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static int getGMTOffsetMinute() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static int getGMTOffsetMinute(int hours) {
        return hours * 60;
    }

    public static void HiddenSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ================= alerts =================

    private static Activity activityOf(Context context) {
        if (context instanceof Activity) return (Activity) context;
        return MyApplication.getApplication() != null ? MyApplication.getApplication().mCurrentActivity : null;
    }

    private static void showAlert(Context context, melvaLorAlertView alertView) {
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) return;
        sAlerts.add(alertView);
        alertView.setOnDismissListener(() -> sAlerts.remove(alertView));
        alertView.show(activity);
    }

    public static void dismissAllGlobalDialog() {
        for (melvaLorAlertView alertView : new ArrayList<>(sAlerts)) {
            if (alertView.isShowing()) alertView.dismiss();
        }
        sAlerts.clear();
    }

    public static void showAlertConfirmOnly(Context context, String message, View.OnClickListener confirm) {
        showAlertConfirmOnly(context, context.getString(R.string.Activity_Msg_Alert_Title), message, confirm);
    }

    public static void showAlertConfirmOnly(Context context, String title, String message, View.OnClickListener confirm) {
        melvaLorAlertView alertView = new melvaLorAlertView(activityOf(context));
        alertView.setTitle(title).addMessage(message).addButton(R.string.general_confirm, confirm);
        showAlert(context, alertView);
    }

    public static void showAlertRetryOnly(Context context, String message, View.OnClickListener retry) {
        melvaLorAlertView alertView = new melvaLorAlertView(activityOf(context));
        alertView.setTitle(R.string.Activity_Msg_Alert_Title).addMessage(message).addButton(R.string.general_retry, retry);
        alertView.setCancelable(false);
        showAlert(context, alertView);
    }

    public static void showAlertConfirmAndRetry(Context context, String message, View.OnClickListener confirm, View.OnClickListener retry) {
        melvaLorAlertView alertView = new melvaLorAlertView(activityOf(context));
        alertView.setTitle(R.string.Activity_Msg_Alert_Title).addMessage(message)
                .addButton(R.string.general_confirm, confirm).addButton(R.string.general_retry, retry);
        showAlert(context, alertView);
    }

    /**
     * The text to show for a failed request: the server's own message when it sent one, otherwise the
     * connection failure text with the error type, request and response code for reference.
     */
    public static String showErrorMeesageWithType(Context context, String message, ETConnection.ConnectionErrorType errorType,
                                                  Object caller, Object request, int requestType, int responseCode) {
        if (!TextUtils.isEmpty(message)) return message;
        String requestName = request == null ? "" : request.getClass().getSimpleName();
        return context.getString(R.string.Connection_Fail_Message) + " (" + errorType + " " + requestName + "-" + requestType + "-" + responseCode + ")";
    }
}
