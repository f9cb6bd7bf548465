/*
 * Runs a web sign-in page in a WebView and returns the codes it yields to the caller as an
 * activity result. The page address comes from an intent extra. Navigation to any URL containing
 * "Account/Success" is intercepted, and its query parameters are read. The activity then finishes
 * with a result intent.
 */
package com.melvalor.app.content.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.helper.AnimationHelper;

public class AppleLoginDialog extends AppCompatActivity {

    private WebView webView;
    private RelativeLayout popup_bg;
    private Button btnClose;
    String  url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_login_dialog);
        // Views are looked up before initVar because initVar configures the WebView.
        findViewById();
        initVar();
        setListener();
        initView();
    }

    public void initVar() {
        Intent intent = getIntent();
        if (intent.getExtras() != null){
            // The page address is read from the "iconURLL" extra; without extras url stays empty.
            url = intent.getExtras().getString("iconURLL", "");
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A matching URL is claimed so the WebView does not load it; other URLs get the
                // default handling.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                    if (request.getUrl().toString().contains("Account/Success")) {
                        handleUrl(request.getUrl().toString());
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override()
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("Account/Success")) {
                    handleUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // popup_bg becomes visible only once a page has finished loading.
                popup_bg.setVisibility(View.VISIBLE);
            }
            // A result is sent only when the last path segment is exactly "Success". For example,
            // ".../Account/Success?authCode=a&id_token=b" yields "a" and "b". Missing parameters
            // become empty strings.
            private void handleUrl(String url) {
                Uri uri = Uri.parse(url);
                String success = uri.getQueryParameter("success");
                String lastStr = uri.getLastPathSegment();
                if (lastStr == null) lastStr = "";
                if(lastStr.equals("Success")){
                    String authCode = uri.getQueryParameter("authCode");
                    if (authCode == null) authCode = "";
                    String idToken = uri.getQueryParameter("id_token");
                    if (idToken == null) idToken = "";
                    onAppleAuthResult(authCode, idToken);
                }
            }
        });
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void findViewById() {
        popup_bg = findViewById(R.id.popup_bg);
        btnClose = findViewById(R.id.btnClose);
        webView = findViewById(R.id.webview);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    private void initView(){
        webView.loadUrl(url);
    }

    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * This always sets RESULT_OK (-1), so callers must read the boolean "result" extra. It is true
     * only when both values are non-empty, and only then are "code" and "token" added. Closing
     * with btnClose sets no result.
     */
    public void onAppleAuthResult(String authCode, String idToken){
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(idToken)){
            intent.putExtra("result", true);
            intent.putExtra("code", authCode);
            intent.putExtra("token", idToken);
        }else{
            intent.putExtra("result", false);
        }
        setResult(-1, intent);
        finishAct();
    }
}
