/*
 * Runs three flows behind one progress switch. showProgress(true) swaps the form for a spinner
 * before each request, and each failure or finish callback switches it back. AccountHelper is
 * shared, so this activity registers itself as delegate right before each login call.
 * Forgot-password uses a separate AccountRequest with this activity as its delegate, and both of
 * its callbacks end with an alert. Up and Back both go through backToLanding.
 */
package com.melvalor.app.content.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.databinding.ActivityLoginBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.AccountRequest;

/**
 * E-mail and password login (AccountHelper.doLoginWithUsername), Facebook login, and a
 * forgot-password request for the typed e-mail. AccountHelper opens the next screen on success.
 */
public class LoginActivity extends AppCompatActivity implements AccountHelper.AccountHelperDelegate, AccountRequest.Delegate {

    /**
     * View binding for the login form, progress view and toolbar.
     */
    private ActivityLoginBinding mBinding;
    /**
     * Used only for the forgot-password request; its callbacks arrive through
     * AccountRequest.Delegate.
     */
    private AccountRequest mAccountRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.myToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        mBinding.myToolbarTitle.setText(R.string.action_sign_in);

        mAccountRequest = new AccountRequest(this);
        // The delegate is set before any button can start a request, so the forgot-password
        // callbacks always reach this activity.
        mAccountRequest.mDelegate = this;

        mBinding.btnLogin.setOnClickListener(v -> attemptLogin());
        mBinding.loginButton.setOnClickListener(v -> {
            // Facebook login skips local checks; progress is shown first and undone by a failure
            // callback.
            showProgress(true);
            AccountHelper.SharedHelper(this).setDelegate(this, this);
            AccountHelper.SharedHelper(this).doLoginWithFacebook();
        });
        mBinding.tvForgotPassword.setOnClickListener(v -> {
            // The forgot-password link reuses the e-mail check: an empty or malformed address only
            // sets the field error, and no request is sent.
            String email = mBinding.email.getText().toString().trim();
            if (isEmailValid(email)) {
                showProgress(true);
                mAccountRequest.doForgotPassword(email);
            }
        });
    }

    /**
     * Sets a field error on the e-mail box and returns false when it is empty or not an address.
     */
    private boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            mBinding.email.setError(getString(R.string.error_field_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mBinding.email.setError(getString(R.string.base_string_invalid_email));
        } else {
            return true;
        }
        // Focus moves to the box so the error just set is shown.
        mBinding.email.requestFocus();
        return false;
    }

    private void attemptLogin() {
        // Earlier errors are cleared first, so only the current problem is shown.
        mBinding.email.setError(null);
        mBinding.password.setError(null);
        String email = mBinding.email.getText().toString().trim();
        // The password is not trimmed, so spaces count as characters, and a password of only
        // spaces passes the empty check.
        String password = mBinding.password.getText().toString();

        // The e-mail is checked first; a password error appears only once the address is valid.
        if (!isEmailValid(email)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mBinding.password.setError(getString(R.string.error_field_required));
            mBinding.password.requestFocus();
            return;
        }
        // The keyboard is hidden before the form is swapped for the spinner.
        AppGlobal.HiddenSoftKeyboard(this);
        showProgress(true);
        AccountHelper.SharedHelper(this).setDelegate(this, this);
        AccountHelper.SharedHelper(this).doLoginWithUsername(email, password);
    }

    private void showProgress(boolean show) {
        mBinding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        // The form and spinner are never both visible.
        mBinding.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    //==============================================================================================
    // AccountHelper.AccountHelperDelegate
    //==============================================================================================
    @Override
    public void didLoginSuccess(AccountHelper helper) {
        // AccountHelper has started the next screen.
        finish();
    }

    @Override
    public void didLoginFailure(AccountHelper helper) {
        // Gives the form back so the user can retry; the helper is left to report the reason.
        showProgress(false);
    }

    @Override
    public void didSocialLoginFailure(int statusCode) {
        // A failed social login sends the user to registration, and this screen stays below it.
        showProgress(false);
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    //==============================================================================================
    // AccountRequest.Delegate (forgot password)
    //==============================================================================================
    @Override
    public void didAccountRequest_ForgetPasswordFinished(String message) {
        showProgress(false);
        // Shows the server's message as is.
        AppGlobal.showAlertConfirmOnly(this, message, null);
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        showProgress(false);
        // The alert text is built by AppGlobal from the message, error type, request and response
        // code.
        AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook handler, the only provider screen started from here.
        AccountHelper.SharedHelper(this).onFacebookActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's name to AppPixel each time it comes to the front.
        AppPixel.setScreenName(this, "LoginActivity");
    }

    /**
     * Landing finished itself when it opened this screen, so Up and Back start it again.
     */
    private void backToLanding() {
        // Landing is started again, then this screen closes, so the user is not left on an empty
        // stack.
        startActivity(new Intent(this, LandingActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToLanding();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToLanding();
            // Back is handled here instead of by super, so the default back handling does not run
            // for this key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The same font-scale pin as on the other screens: a system scale such as 1.3 is reset to
        // 1, and the resources are updated only when it differs.
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
