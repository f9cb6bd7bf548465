// Stand-in for Facebook Account Kit's login screen (the served 5.0.0 is built on the old support library): finishes
// at once with RESULT_OK and a result carrying the test access token "accountkit-test-token", or an
// INITIALIZATION_ERROR when started without a configuration. The configuration is logged only.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

import java.util.Arrays;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    static final String RESULT_KEY = "account_kit_log_in_result";
    static final String TEST_ACCESS_TOKEN = "accountkit-test-token";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        AccountKitLoginResult result;
        if (configuration == null) {
            result = new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR), false);
        } else {
            Log.d("AccountKit", configuration.mLoginType + " login, response " + configuration.mResponseType + ", skin " + configuration.mSkin
                    + ", SMS countries " + Arrays.toString(configuration.mSmsWhitelist) + ", default country " + configuration.mDefaultCountryCode);
            result = new AccountKitLoginResult(new AccessToken(TEST_ACCESS_TOKEN), null, false);
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, result));
        finish();
    }
}
