/*
 * Connects each row of the settings list to a screen, a popup or a confirmation dialog. onCreate
 * inflates FragmentSettingListBinding straight into setting_container, attaches the row listeners,
 * hides unused rows and may jump to the notification screen. The account row opens a list dialog
 * whose first entry depends on the member's mAccActive flag when it is tapped. getResources pins
 * the font scale to 1 for this activity.
 */
package com.melvalor.app.content.activity.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.userbcchat.UserBCChatActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.databinding.FragmentSettingListBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;

/**
 * Settings list: notification settings, broadcast-chat settings, pausing or deleting the account,
 * and logout. The extra NotificationSetting=true opens the notification settings at once.
 */
public class SettingActivity extends AppCompatActivity {

    private FragmentSettingListBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.my_toolbar_title)).setText(R.string.side_menu_setting);

        // attachToRoot is true, so the list is added as a child of setting_container during
        // inflation and is not added again.
        mBinding = FragmentSettingListBinding.inflate(getLayoutInflater(), (FrameLayout) findViewById(R.id.setting_container), true);

        mBinding.rowNotification.setOnClickListener(v -> openNotificationSetting());
        mBinding.rowUserBCChat.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserBCChatActivity.class);
            // comeFrom is passed as a String, the decimal text of FROM_SETTING.
            intent.putExtra("comeFrom", String.valueOf(UserBCChat.FROM_SETTING));
            startActivity(intent);
            // The chat settings screen opens with the top_to_bottom and bottom_to_top transition.
            overridePendingTransition(R.anim.top_to_bottom, R.anim.bottom_to_top);
        });
        mBinding.rowOthers.setOnClickListener(v -> showAccountOptions());
        // Logout runs only from the confirm button; the cancel button is given null as its
        // handler.
        mBinding.rowLogout.setOnClickListener(v -> new melvaLorAlertView(this)
                .setTitle(R.string.Activity_Msg_Alert_Title)
                .addMessage(R.string.setting_logout_confirm)
                .addButton(R.string.general_cancel, null)
                .addButton(R.string.general_confirm, btn -> AccountHelper.SharedHelper(this).doLogout(this))
                .show(this));

        // No screen in the app shows e-mail settings or VIP records, so those rows stay hidden.
        mBinding.rowReceiveEmail.setVisibility(View.GONE);
        mBinding.rowVIPRecords.setVisibility(View.GONE);
        mBinding.dividerVIPRecords.getRoot().setVisibility(View.GONE);

        // savedInstanceState is null only on first creation, so a recreated activity, for example
        // after rotation, does not open the notification screen a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("NotificationSetting", false)) {
            openNotificationSetting();
        }
    }

    private void openNotificationSetting() {
        startActivity(new Intent(this, NotificationSettingActivity.class));
    }

    /**
     * Pause (or resume, when the account is paused) or delete the account, each in its own popup.
     */
    private void showAccountOptions() {
        // Read each time the dialog opens, so the label follows the current account state: active
        // gives the disable title and paused gives the enable title. Both cases open the same
        // SuspendAccountPopupActivity.
        int pauseTitle = AppGlobal.mMember().mAccActive ? R.string.prompt_acc_disable_title : R.string.prompt_acc_enable_title;
        new melvaLorAlertView(this)
                .setIsList(true)
                .setTitle(R.string.setting_account)
                .addButton(pauseTitle, v -> openPopup(SuspendAccountPopupActivity.class))
                .addButton(R.string.setting_delete_account, v -> openPopup(DeleteAccountActivity.class))
                .addButton(R.string.general_cancel, null)
                .show(this);
    }

    private void openPopup(Class<?> popup) {
        startActivity(new Intent(this, popup));
        // The popup opens with the dialog animation instead of the default transition.
        AnimationHelper.intentDialogAnimation(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "SettingActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Resources getResources() {
        // Resource lookups made through this activity come here; the font scale is forced to 1 so
        // the system text size does not resize the list. updateConfiguration runs only when the
        // scale differs, so once it is 1 the method just returns the resources.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
