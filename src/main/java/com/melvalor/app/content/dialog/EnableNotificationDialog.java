/*
 * Asks the user to turn on notifications. Enable opens the system notification settings for an int
 * type taken from the intent, and Close dismisses the dialog.
 */
package com.melvalor.app.content.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.framework.notification.NotificationsUtils;

public class EnableNotificationDialog extends AppCompatActivity {

    private Button btnClose, btnEnableSetting;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_notification_dialog);

        initVar();
        findViewById();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAct();
    }

    private void initVar(){
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0. The value is only passed through to
        // NotificationsUtils.StartNotificationSettings.
        type = intent.getIntExtra("type", 0);
    }

    private void findViewById() {
        btnClose = findViewById(R.id.btnClose);
        btnEnableSetting = findViewById(R.id.btnEnable);
    }

    private void setListener() {
        btnClose.setOnClickListener(view -> finishAct());
        btnEnableSetting.setOnClickListener(view -> {
            NotificationsUtils.StartNotificationSettings(EnableNotificationDialog.this, type);
            // Only a plain finish is called here, so unlike close and back, no slide-down exit
            // animation runs.
            finish();
        });
    }


    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }
}
