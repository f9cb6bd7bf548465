/*
 * Edits the account e-mail: the box starts with the member's current address. Save validates the
 * format, finishes quietly if the address is unchanged, and otherwise disables the inputs and
 * calls AccountRequest.doChangeEmail. The success callback updates the member and token, saves the
 * profile and finishes. The error callback re-enables the inputs and may show an alert.
 */
package com.melvalor.app.content.activity.memberprofile.edit;

import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;

/**
 * Changes the account e-mail through /api/Account/ChangeEmail. On success the new address (and
 * a new token, when the server sends one) is stored on the member, and RESULT_OK is returned.
 */
public class ChangeEmailActivity extends AppCompatActivity implements AccountRequest.Delegate {

    private EditText mEtEmail;
    private Menu mMenu;
    private AccountRequest mAccountRequest;
    /**
     * The address sent in the latest request. The success callback stores this value rather than
     * reading the box again.
     */
    private String mNewEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.my_toolbar_title);
        title.setText(R.string.change_email_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        mEtEmail = findViewById(R.id.email);
        mEtEmail.setText(AppGlobal.mMember().mEmail);
        // Places the cursor after the prefilled address.
        mEtEmail.setSelection(mEtEmail.getText().length());

        mAccountRequest = new AccountRequest(this);
        // Must be set before any request so that both callbacks reach this activity.
        mAccountRequest.mDelegate = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "ChangeEmailActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            attemptChangeEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void attemptChangeEmail() {
        mNewEmail = String.valueOf(mEtEmail.getText()).trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(mNewEmail).matches()) {
            mEtEmail.setError(getString(R.string.base_string_invalid_email));
            mEtEmail.requestFocus();
            return;
        }
        // The comparison ignores case, so an address that differs only in case finishes with no
        // request and no RESULT_OK.
        if (mNewEmail.equalsIgnoreCase(AppGlobal.mMember().mEmail)) {
            finish();
            return;
        }
        // mMenu comes from onCreateOptionsMenu. Disabling save and the box blocks a second request
        // while one is in flight, and the error callback re-enables both.
        mMenu.findItem(R.id.action_save).setEnabled(false);
        mEtEmail.setEnabled(false);
        mAccountRequest.doChangeEmail(mNewEmail);
    }

    @Override
    public void didAccountRequest_ChangeEmailFinished(String message, TokenInfo info) {
        // The server's message is shown only when it is non-blank.
        if (message != null && !message.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        AppGlobal.mMember().mEmail = mNewEmail;
        // A changed e-mail may come with a new token for the account.
        if (info != null && !info.mAccessToken.isEmpty()) {
            // The new token also becomes the selected TokenHelper token and is saved before the
            // profile is.
            AppGlobal.mMember().mTokenInfo = info;
            TokenHelper.Selected_TokenInfo = info;
            TokenHelper.SaveSelectedToken(getApplicationContext());
        }
        // Runs after the e-mail and token updates, so the saved profile contains both.
        Member.SaveProfile(getApplicationContext(), AppGlobal.mMember());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        // Re-enabled so the user can correct the address and try again.
        mMenu.findItem(R.id.action_save).setEnabled(true);
        mEtEmail.setEnabled(true);
        // The alert is shown only when errorChecking returns false.
        if (!GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), null);
        }
    }
}
