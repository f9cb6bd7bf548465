/*
 * Reminds the user to confirm their email, with a close button and a resend button. Resending goes
 * through AccountRequest with this activity as its delegate. A static flag tells other code
 * whether an instance is currently open.
 */
package com.melvalor.app.content.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;

public class EmailConfirmationReminderActivity extends AppCompatActivity implements AccountRequest.Delegate {
    /**
     * Set true in onCreate and false in onDestroy; being static, it is shared by every instance.
     */
    public static boolean isActivityShown = false;
    private Button btnClose, btnResendEmail;
    private AccountRequest mAccountRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirmation);

        initVar();
        findViewById();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityShown = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAct();
    }

    private void initVar(){
        mAccountRequest = new AccountRequest(this);
        mAccountRequest.mDelegate = this;
        isActivityShown = true;
    }

    private void findViewById() {
        btnClose = findViewById(R.id.btnClose);
        btnResendEmail = findViewById(R.id.btnResendEmail);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        btnResendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail();
            }
        });
    }

    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    private void resendEmail() {
        // The success callback is empty and an error shows its message, and the dialog stays open.
        mAccountRequest.doResendEmailConfirmation();
    }

    @Override
    public void didAccountRequest_Error(AccountRequest requestObject, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo tokenInfo) {

    }
}
