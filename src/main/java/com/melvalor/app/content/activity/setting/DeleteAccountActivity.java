/*
 * Confirms and carries out removal of the signed-in account. Tapping confirm shows a progress
 * overlay and sends one removal request through AccountRequest, whose delegate callbacks come back
 * here: on success the screen closes, the stored previous-user list is emptied and the user is
 * logged out; on failure the guard is reset and an error alert is shown. Cancel and back close the
 * screen with a slide-down exit animation.
 */
package com.melvalor.app.content.activity.setting;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.PreviousUserData;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.AccountRequest;

import java.util.ArrayList;

public class DeleteAccountActivity extends AppCompatActivity implements AccountRequest.Delegate {


    //Request
    private AccountRequest mAccountRequest;
    /**
     * True from the confirm tap until an error callback, so repeated taps cannot send a second
     * removal request while one is in flight.
     */
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_account);

        //==========================================================================================
        //Request
        //==========================================================================================
        mAccountRequest = new AccountRequest(this);
        // Registers this activity for the request's success and error callbacks; it has to be set
        // before doRemoveAcc is called.
        mAccountRequest.mDelegate = this;

        //--------------------------------------------------------------------------------------------
        //Find View
        //--------------------------------------------------------------------------------------------
        findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            if (!isRequesting) {
                findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                isRequesting = true;
                mAccountRequest.doRemoveAcc();
            }
        });

        findViewById(R.id.tvCancel).setOnClickListener(v -> finishAct());

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppPixel.setScreenName(this , "DeleteAccountActivity");

    }

    //==============================================================================================
    //Modify font-scale 字型大小不跟隨系統去變動 解決Android字型放大 版面怪異
    //==============================================================================================
    @Override
    public Resources getResources() {
        // The configuration is written back only when the scale differs from 1, so later calls
        // return the resources without updating again.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAct();

    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    //===========================================================================================================
    // AccountRequest.Delegate Methods
    //===========================================================================================================
    @Override
    public void didAccountRequest_RemoveAccFinished(String servMsg) {
        // Closes the screen first, then saves an empty user list while passing back the value from
        // loadMsg so that value is kept, and finally logs out.
        finishAct();

        //Clear cache
        PreviousUserData.save(this, new ArrayList<>(), PreviousUserData.loadMsg(this));

        //Log out
        AccountHelper.SharedHelper(this).doLogout(this);

    }

    @Override
    public void didAccountRequest_Error(AccountRequest myRequest, int requestType, String errMsg,
                                        ETConnection.ConnectionErrorType errorType, int serverErrorCode) {
        // Clears the guard so confirm can be tapped again after the alert.
        isRequesting = false;

        // When isForceReLogin reports a forced re-login alert, no second alert is shown and the
        // progress overlay stays visible; otherwise the alert's confirm button hides the overlay.
        boolean isForceLoginAlertShowing = GeneralHelper.isForceReLogin(this, errorType, false);

        if (!isForceLoginAlertShowing) {
            AppGlobal.showAlertConfirmOnly(this,
                    AppGlobal.showErrorMeesageWithType(this, errMsg, errorType, this, myRequest, requestType, serverErrorCode),
                    v -> findViewById(R.id.progress_layout).setVisibility(View.GONE));
        }
    }

}
