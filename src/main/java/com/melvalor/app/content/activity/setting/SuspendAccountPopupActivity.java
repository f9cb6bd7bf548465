/*
 * Lets the user switch the logged-in member's account between disabled and enabled. The member's
 * active flag is captured in isActive when the popup is created, and it decides both the title and
 * message shown and the value sent when the user confirms. The MemberRequest callbacks complete
 * the flow: on success the global member's flag is flipped, the profile is saved, RESULT_OK is set
 * and the popup closes with a slide-down exit; on error an alert is shown and the popup stays
 * open. While isRequesting is true, cancel, background taps and the back key do not close the
 * popup.
 */
package com.melvalor.app.content.activity.setting;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.MemberRequest;

public class SuspendAccountPopupActivity extends AppCompatActivity implements AccountRequest.Delegate, MemberRequest.UpdateMemberDetailDelegate {

    private AccountRequest mAccountRequest;
    private MemberRequest mMemberRequest;
    /**
     * Set to true when the update is sent and cleared in both the success and the error callbacks;
     * the dismiss paths check it so the popup cannot close while a response is still pending.
     */
    private boolean isRequesting = false;
    /**
     * Snapshot of the active flag taken at creation. Both the value sent and the value written
     * back are computed from it, so the popup toggles relative to the state it opened with.
     */
    private boolean isActive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_account_popup);

        mAccountRequest = new AccountRequest(this);
        mAccountRequest.mDelegate = this;
        isActive = AppGlobal.mMember().mAccActive;

        mMemberRequest = new MemberRequest(this);
        mMemberRequest.mUpdateDelegate = this;

        ((TextView) findViewById(R.id.tvPopUpTitle))
                .setText(AppGlobal.mMember().mAccActive ? getResources().getString(R.string.prompt_acc_disable_title): getResources().getString(R.string.prompt_acc_enable_title));

        ((TextView) findViewById(R.id.tvDesc))
                .setText(AppGlobal.mMember().mAccActive ? getResources().getString(R.string.prompt_acc_disable_msg) : getResources().getString(R.string.prompt_acc_enable_msg));

        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setFocusable( true );
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request goes out, so a cancel or background tap made before the
                // callback arrives is ignored.
                isRequesting = true;

                // The server receives the inverse of the captured state; for example, when
                // isActive is true the field "accActive" is sent as "false", which disables the
                // account.
                mMemberRequest.updateMemberDetail("accActive", isActive ? "false" : "true");
            }
        });

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setFocusable( true );
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequesting)
                    finishAct();
            }
        });

        LinearLayout bgLayout = (LinearLayout) findViewById(R.id.popup_bg);
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequesting)
                    finishAct();
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.popup_parent);
        // setOnClickListener marks the view clickable even when the listener is null, so taps on
        // the popup body are consumed there and do not reach an enclosing view such as the
        // background that dismisses the popup.
        linearLayout.setOnClickListener( null );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a request the method returns false without calling finishAct or the default key
        // handling; otherwise the popup is closed first and super still runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRequesting)
                return false;
            finishAct();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppPixel.setScreenName(this, "RemoveAccPopupActivity");
    }

    /**
     * Every dismissal and the success path go through this method, so each closing of the popup
     * gets the slide-down exit animation right after finish().
     */
    private void finishAct() {
        finish();

        AnimationHelper.finishExitSlideDown( this );
    }

    @Override
    public void didMemberRequest_UpdateMemberDetailFinished() {
        isRequesting = false;

        // The new value is written from the snapshot and not by re-reading the global flag, so it
        // matches the value that was sent; saving the profile keeps the stored copy consistent
        // with AppGlobal.
        AppGlobal.mMember().mAccActive = !isActive;
        Member.SaveProfile( this, AppGlobal.mMember() );

        // Only this path sets a result. Cancel paths finish without one, so the caller gets the
        // default RESULT_CANCELED.
        setResult(RESULT_OK);
        finishAct();
    }

    @Override
    public void didMemberRequest_UpdateMemberDetail_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        isRequesting = false;

        // A true return means the helper has already dealt with this connection error, so no
        // second alert is shown.
        if (GeneralHelper.errorChecking( this, errorType, connectionResponseCode))
            return;

        // Display err msg alert view.
        new melvaLorAlertView( this )
                .setTitle( R.string.general_message )
                .addMessage( message )
                .addButton( R.string.general_confirm , null)
                .show( this );
    }

    @Override
    public void didAccountRequest_LoginFinished(TokenInfo tokenInfo) {

    }

    /**
     * Logs the user out once an account removal has been reported as finished.
     */
    @Override
    public void didAccountRequest_RemoveAccFinished(String message) {
        // logout
        AccountHelper.SharedHelper( this ).doLogout( this );
    }

    @Override
    public void didAccountRequest_SignUpFinished(String message) {

    }

    @Override
    public void didAccountRequest_ForgetPasswordFinished(String message) {

    }

    @Override
    public void didAccountRequest_ChangeEmailFinished(String message, TokenInfo tokenInfo) {

    }

    @Override
    public void didAccountRequest_ChangePasswordFinished(String message) {

    }

    @Override
    public void didAccountRequest_UpdateLoginRecordFinished(Member member, String message, boolean showDailyPromote, int showPopUpType) {

    }

    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo tokenInfo) {

    }

    @Override
    public void didAccountRequest_ResetPasswordFinished(String message, TokenInfo tokenInfo) {

    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        // Cleared before any alert is shown, so the user can dismiss the popup after an account
        // request fails.
        isRequesting = false;

        if (GeneralHelper.errorChecking( this, errorType, connectionResponseCode))
            return;

        // Display err msg alert view.
        new melvaLorAlertView( this )
                .setTitle( R.string.general_message )
                .addMessage( message )
                .addButton( R.string.general_confirm , null)
                .show( this );
    }

    /**
     * Forces fontScale to 1 so this popup's text ignores the system font-size setting. The
     * configuration is updated only when it differs, so repeated calls cost little.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
