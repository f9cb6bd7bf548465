/*
 * Shows a full-screen status alert whose buttons depend on the integer statusType in the launching
 * Intent; the message and button titles also come from extras. onCreate builds a
 * melvaLorAlertView, attaches the buttons, stores the view in a field, then posts
 * MelvaLorAlertShowHandler to show it over the container view. Button actions report back through
 * GeneralHelper statics, namely the update ignore time and appStatusAlertListener. Dismissing the
 * alert clears GeneralHelper.isAppStatusAlertShown and finishes the activity.
 */
package com.melvalor.app.framework.alertview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.main.SplashActivity;
import com.melvalor.app.content.helper.GeneralHelper;

import java.util.Calendar;

public class melvaLorAlertActivity extends AppCompatActivity {

    melvaLorAlertView alertView;

    String message;
    String alertCancel;
    String alertConfirm;
    String forceUpdateURL;
    int statusType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedatealert);

        getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

        message = getIntent().getStringExtra("message");
        // Defaults to 0 when the extra is absent, and 0 gets the confirm button that restarts at
        // SplashActivity.
        statusType = getIntent().getIntExtra("statusType", 0);
        alertCancel = getIntent().getStringExtra("alertCancel");
        alertConfirm = getIntent().getStringExtra("alertConfirm");
        forceUpdateURL = getIntent().getStringExtra("forceUpdateURL");

        //showAlertMessage
        melvaLorAlertView alertView = new melvaLorAlertView(this);
        alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
        alertView.addMessage(message);



        // Only statusType 2 gets a cancel button, and it is added before the confirm button.
        if (statusType == 2) {
            alertView.addButton(alertCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets forceUpdateIgroneTime to one day after the tap: 60*60*24 = 86400
                    // seconds added to the current time.
                    GeneralHelper.forceUpdateIgroneTime = Calendar.getInstance();
                    GeneralHelper.forceUpdateIgroneTime.add(Calendar.SECOND, 60 * 60 * 24);

                    if (GeneralHelper.appStatusAlertListener != null ) {
                        GeneralHelper.appStatusAlertListener.didAppStatusAlertCancel();
                    }
                }
            });
        }

        if (statusType == -1) {
            alertView.addButton(alertConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the whole process instead of finishing only the activity.
                    System.exit(0);
                }
            });
        }
        else if (statusType == 3) {
            alertView.addButton(alertConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GeneralHelper.appStatusAlertListener != null ) {
                        GeneralHelper.appStatusAlertListener.didAppStatusMaintainClicked();
                    }
                }
            });
        }
        else {
            alertView.addButton(alertConfirm, new View.OnClickListener() {
                @Override
    public void onClick(View v) {
                    // Status 2 reaches this branch too, because the -1 and 3 checks are separate
                    // from the cancel check above.
                    if (statusType == 1 || statusType == 2) { //update
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                String LinkUpdate = "market://details?id=" + getPackageName();
                // A non-blank forceUpdateURL replaces the Play Store details link for this
                // package.
                if (forceUpdateURL.trim().length() > 0) {
                    LinkUpdate = forceUpdateURL;
                }
                goToMarket.setData(Uri.parse(LinkUpdate));
                startActivity(goToMarket);
                    } else {
                        // Any other status, 0 included, restarts SplashActivity in a fresh task
                        // with the back stack cleared and passes isQuitApp as the string "true".
                        Intent intent = new Intent(melvaLorAlertActivity.this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // clear back stack
                        intent.putExtra("isQuitApp", "true");
                        startActivity(intent);
                    }
                }
            });
        }



        alertView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                GeneralHelper.isAppStatusAlertShown = false;
                finish();
            }
        });
        alertView.setCancelable(false);
        // The runnable reads this field, so the view must be stored before the show is posted
        // below.
        this.alertView = alertView;

        MelvaLorAlertShowHandler alertShowHandler = new MelvaLorAlertShowHandler();
        // The first show attempt runs 100 ms after onCreate.
        new Handler().postDelayed(alertShowHandler, 100);

    }

    /**
     * Leaving out the super call makes the back key do nothing while the alert is up.
     */
    @Override
    public void onBackPressed() {
        // back is ignored so the alert cannot be bypassed
    }

    // Shows the alert once the container view is ready, retrying until it succeeds
    class MelvaLorAlertShowHandler implements Runnable {
        @Override
        public void run() {
            try {
                alertView.show(findViewById(R.id.container));
                alertView.setFocusable(false);
                alertView.update();
            }
            catch(Exception e){
                // Any exception from show reschedules this runnable 300 ms later, with no limit on
                // retries.
                new Handler().postDelayed(this, 300);
            }
        }
    }

}
