package com.melvalor.app.content.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.melvalor.app.R;
import com.melvalor.app.framework.webview.ETWebView;

import org.json.JSONObject;

/**
 * Shows the web page that the server asks for at a moment of the app (opening, login, reactivation):
 * the app config and the login answers leave it under AccountHelper.Type_showWebview, and the action
 * told to the server decides which page that is. A page is shown once.
 */
public class WebPromptHelper {
    public static final int WebPromptAction_OpenApp = 1;
    public static final int WebPromptAction_Login = 2;
    public static final int WebPromptAction_ReActive = 3;

    private static WebPromptHelper sHelper;
    private static Activity sActivity;
    private Context mContext;

    public static WebPromptHelper SharedHelper(Context context) {
        if (sHelper == null) {
            sHelper = new WebPromptHelper();
            sHelper.mContext = context.getApplicationContext();
        }
        return sHelper;
    }

    public static void setActivityContext(Activity activity) {
        sActivity = activity;
    }

    public static void showPromptViewWithAction(int action) {
        if (sHelper == null || sActivity == null || sActivity.isFinishing()) return;
        AccountHelper accountHelper = AccountHelper.SharedHelper(sHelper.mContext);
        JSONObject prompt = accountHelper.getAfterLoginData(AccountHelper.Type_showWebview);
        if (prompt == null || TextUtils.isEmpty(prompt.optString("webViewURL"))) return;
        accountHelper.clearAfterLoginDataWithType(AccountHelper.Type_showWebview);

        ETWebView webView = new ETWebView(sActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(prompt.optString("webViewURL"));
        new AlertDialog.Builder(sActivity)
                .setTitle(prompt.optString("webViewTitle"))
                .setView(webView)
                .setPositiveButton(R.string.general_close, null)
                .show();
    }
}
