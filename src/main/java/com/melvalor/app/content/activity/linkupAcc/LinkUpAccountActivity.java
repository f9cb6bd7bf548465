/*
 * Builds the provider rows from the intent. A tap on a row sets this activity as AccountHelper's
 * delegate and starts that provider's login with true. Provider screens report back through
 * onActivityResult, which hands the result to the matching AccountHelper handler. The helper then
 * calls didLoginSuccess or didLoginFailure, and both clear mIsLinking. mLockPopup gates every
 * close path: the close controls are hidden, and background taps and Back are ignored.
 */
package com.melvalor.app.content.activity.linkupAcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.databinding.ActivityLinkUpAccountBinding;
import com.melvalor.app.framework.Pixel.AppPixel;

/**
 * Popup that links another login provider to the signed-in account. Only the providers named in
 * the comma list signInMethod are offered, in that order. With lockPopup the popup cannot be
 * closed until an account is linked.
 */
public class LinkUpAccountActivity extends AppCompatActivity implements AccountHelper.AccountHelperDelegate {

    /**
     * View binding for the popup; every row and control is reached through it.
     */
    private ActivityLinkUpAccountBinding mBinding;
    /**
     * Read once from the intent; it decides the close button visibility, background taps and Back
     * handling.
     */
    private boolean mLockPopup;
    /** Set while a provider login runs, so a second tap does not start another one. */
    private boolean mIsLinking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLinkUpAccountBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        String signInMethod = intent.getStringExtra("signInMethod");
        mLockPopup = intent.getBooleanExtra("lockPopup", false);

        mBinding.popupHeader.setText(title == null ? "" : title);
        // Turns literal backslash-n pairs from the extra into real line breaks, so "a\\nb" shows
        // on two lines.
        mBinding.popupContent.setText(desc == null ? "" : desc.replace("\\n", "\n"));

        // The provider rows are taken out and added back in list order; unknown entries add nothing.
        mBinding.layoutLinkupMethod.removeAllViews();
        // Null becomes "", and splitting that gives one empty entry, which falls to default, so no
        // rows are shown. Lowercasing and trimming let "Google, LINE" match "google" and "line".
        for (String method : (signInMethod == null ? "" : signInMethod).toLowerCase().split(",")) {
            switch (method.trim()) {
                case "facebook":
                    addMethod(mBinding.layoutLinkupFacebook, mBinding.layoutLinkupFacebook2, v -> AccountHelper.SharedHelper(this).doLoginWithFacebook(true));
                    break;
                case "line":
                    addMethod(mBinding.layoutLinkupLine, mBinding.layoutLinkupLine2, v -> AccountHelper.SharedHelper(this).doLoginWithLine(true));
                    break;
                case "google":
                    addMethod(mBinding.layoutLinkupGoogle, mBinding.layoutLinkupGoogle2, v -> AccountHelper.SharedHelper(this).doLoginWithGoogle(true));
                    break;
                case "apple":
                    addMethod(mBinding.layoutLinkupApple, mBinding.layoutLinkupApple2, v -> AccountHelper.SharedHelper(this).doLoginWithApple(true));
                    break;
                default:
                    break;
            }
        }

        // When locked, both close controls are hidden, not just disabled.
        mBinding.btnClose.setVisibility(mLockPopup ? View.GONE : View.VISIBLE);
        mBinding.ivClose.setVisibility(mLockPopup ? View.GONE : View.VISIBLE);
        mBinding.btnClose.setOnClickListener(v -> finishAct());
        mBinding.ivClose.setOnClickListener(v -> finishAct());
        // The background is always clickable, but a tap closes only an unlocked popup.
        mBinding.popupBg.setOnClickListener(v -> {
            if (!mLockPopup) {
                finishAct();
            }
        });
        // Taps on the panel itself must not reach the background.
        mBinding.popupBg2.setOnClickListener(null);
    }

    private void addMethod(FrameLayout row, LinearLayout inner, View.OnClickListener login) {
        // addView throws if the row already has a parent, so the row is detached first. For a
        // provider named twice, this moves the same row to its later place, and it is shown once.
        if (row.getParent() != null) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        mBinding.layoutLinkupMethod.addView(row);
        // One guarded listener goes on both the row and its inner layout, so a tap on either
        // starts the login once.
        View.OnClickListener listener = v -> {
            if (mIsLinking) {
                return;
            }
            mIsLinking = true;
            // The delegate is set just before each login, because the helper is shared and may
            // have pointed at another screen.
            AccountHelper.SharedHelper(this).setDelegate(this, this);
            login.onClick(v);
        };
        row.setOnClickListener(listener);
        inner.setOnClickListener(listener);
    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    @Override
    public void didLoginSuccess(AccountHelper helper) {
        // Cleared before closing so the flag matches the helper's state if the activity is still
        // reached.
        mIsLinking = false;
        finishAct();
    }

    @Override
    public void didLoginFailure(AccountHelper helper) {
        // AccountHelper has shown the reason; the popup stays for another try.
        mIsLinking = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routed by request code as in LandingActivity; any other code is Facebook's.
        AccountHelper helper = AccountHelper.SharedHelper(this);
        // LINE, Google and Apple are matched by their request codes; anything else goes to the
        // Facebook handler.
        if (requestCode == AccountHelper.LINE_REQUEST_CODE) {
            helper.onLineActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AccountHelper.Google_REQUEST_CODE) {
            helper.onGoogleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AccountHelper.APPLE_REQUEST_CODE) {
            helper.onAppleActivityResult(requestCode, resultCode, data);
        } else {
            helper.onFacebookActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's name to AppPixel each time it comes to the front.
        AppPixel.setScreenName(this, "LinkUpAccountActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the system never closes a locked popup; it closes only
        // through finishAct when unlocked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mLockPopup) {
                finishAct();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
