/*
 * Lets the user change four notification interval settings, each opened from its own row. A row
 * tap starts TypeSelectionActivity for a result with the current value; the returned key is sent
 * to the server through MemberRequest, and only when the update succeeds is the value copied into
 * the global member profile and saved. Four pending fields, with -999 meaning nothing in flight,
 * carry the chosen value from the send to the callback and allow one update at a time; a choice
 * made while one is pending is refused with a try-later alert.
 */
package com.melvalor.app.content.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.MemberRequest;

public class NotificationSettingActivity extends AppCompatActivity implements MemberRequest.UpdateMemberDetailDelegate {

    /**
     * Request codes passed to startActivityForResult, one per row; onActivityResult maps each back
     * to the setting it updates, and code 0 from an unknown view falls to its default branch.
     */
    public static final int CHANGE_CHAT_NOTIFICATION_REQUEST = 1;
    public static final int CHANGE_OTHER_NOTIFICATION_REQUEST = 2;
    public static final int CHANGE_BROWSERECORD_NOTIFICATION_REQUEST = 3;
    public static final int CHANGE_YN_NOTIFICATION_REQUEST = 4;

    //==============================================================================================
    //Request
    private MemberRequest mMemberRequest;

    //==============================================================================================
    //Data
    private int receiveEmailNotifyInterval = -999;
    /**
     * Each of these four holds the value sent in the in-flight update for its setting, or -999
     * when none is pending; any value above -999 counts as pending, and at most one is set at a
     * time because onActivityResult refuses a new send while any is set.
     */
    private int receiveNotifyMsgInterval = -999;
    private int receiveBrowseNotifyInterval = -999;
    private int receiveYNNotifyInterval = -999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        mMemberRequest = new MemberRequest(this);
        // Only the update callbacks are wired, so this activity gets both the finish and the error
        // call for every updateMemberDetail it sends.
        mMemberRequest.mUpdateDelegate = this;

        BtnListener mBtnListener = new BtnListener();
        findViewById(R.id.rowNotifyChat).setOnClickListener(mBtnListener);
        findViewById(R.id.rowNotifyBrowseRecord).setOnClickListener(mBtnListener);
        findViewById(R.id.rowNotifyOthers).setOnClickListener(mBtnListener);
        findViewById(R.id.rowNotifyYN).setOnClickListener(mBtnListener);
    }

    @Override
    public void didMemberRequest_UpdateMemberDetailFinished() {
        // Commits the single pending value: the first field above -999, checked in the order
        // email, message, browse, YN, is copied into the matching field of AppGlobal.mMember(),
        // the profile is saved, and the field goes back to -999 so new choices are accepted.
        // Example: after key 30 is chosen on the chat row, mReceiveEmailNotifyInterval becomes 30
        // here.
        if (receiveEmailNotifyInterval > -999) {
            AppGlobal.mMember().mReceiveEmailNotifyInterval = receiveEmailNotifyInterval;
            Member.SaveProfile(this, AppGlobal.mMember());
            receiveEmailNotifyInterval = -999;
        } else if (receiveNotifyMsgInterval > -999) {
            AppGlobal.mMember().mReceiveNotifyMsgInterval = receiveNotifyMsgInterval;
            Member.SaveProfile(this, AppGlobal.mMember());
            receiveNotifyMsgInterval = -999;
        } else if (receiveBrowseNotifyInterval > -999) {
            AppGlobal.mMember().mReceiveBrowseNotifyInterval = receiveBrowseNotifyInterval;
            Member.SaveProfile(this, AppGlobal.mMember());
            receiveBrowseNotifyInterval = -999;
        } else if (receiveYNNotifyInterval > -999) {
            AppGlobal.mMember().mReceiveYNNotifyInterval = receiveYNNotifyInterval;
            Member.SaveProfile(this, AppGlobal.mMember());
            receiveYNNotifyInterval = -999;
        }
    }

    /**
     * Error
     */
    @Override
    public void didMemberRequest_UpdateMemberDetail_Error(MemberRequest myRequest, int requestType, String errMsg,
                                                          ETConnection.ConnectionErrorType errorType, int serverErrorCode) {
        // Drops the pending value without touching the member profile, so the stored setting keeps
        // its old value and the next choice can be sent.
        if (receiveEmailNotifyInterval > -999) {
            receiveEmailNotifyInterval = -999;
        } else if (receiveNotifyMsgInterval > -999) {
            receiveNotifyMsgInterval = -999;
        } else if (receiveBrowseNotifyInterval > -999) {
            receiveBrowseNotifyInterval = -999;
        } else if (receiveYNNotifyInterval > -999) {
            receiveYNNotifyInterval = -999;
        }

        //----------------------------------------------------------------------------------------------------------------------------------------
        //----------------------------------------------------------------------------------------------------------------------------------------
        if (!GeneralHelper.errorChecking(this, errorType, serverErrorCode)) {
            AppGlobal.showAlertConfirmOnly(this,
                    AppGlobal.showErrorMeesageWithType(this, errMsg, errorType, this, myRequest, requestType, serverErrorCode),
                    null);
        }
    }

    class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every row passes the same typeName plus its current interval as typeKey and its own
            // title; the requestCode chosen below tells onActivityResult which setting came back.
            Intent typeSelectionIntent = new Intent(v.getContext(), TypeSelectionActivity.class);
            int requestCode;
            switch (v.getId()) {
                // The chat row pre-selects the member's mReceiveEmailNotifyInterval and, through
                // request code 1, later updates receiveEmailNotifyInterval.
                case R.id.rowNotifyChat:
                    requestCode = CHANGE_CHAT_NOTIFICATION_REQUEST;
                    typeSelectionIntent.putExtra("typeName", "appnotifymsginterval");
                    typeSelectionIntent.putExtra("typeKey", String.valueOf(AppGlobal.mMember().mReceiveEmailNotifyInterval));
                    typeSelectionIntent.putExtra("typeTitle", getResources().getString(R.string.setting_chat_notification));
                    break;
                // The others row pre-selects mReceiveNotifyMsgInterval and, through code 2,
                // updates receiveNotifyMsgInterval.
                case R.id.rowNotifyOthers:
                    requestCode = CHANGE_OTHER_NOTIFICATION_REQUEST;
                    typeSelectionIntent.putExtra("typeName", "appnotifymsginterval");
                    typeSelectionIntent.putExtra("typeKey", String.valueOf(AppGlobal.mMember().mReceiveNotifyMsgInterval));
                    typeSelectionIntent.putExtra("typeTitle", getResources().getString(R.string.setting_other_notification));
                    break;
                case R.id.rowNotifyBrowseRecord:
                    // The browse record row uses mReceiveBrowseNotifyInterval and code 3.
                    requestCode = CHANGE_BROWSERECORD_NOTIFICATION_REQUEST;
                    typeSelectionIntent.putExtra("typeName", "appnotifymsginterval");
                    typeSelectionIntent.putExtra("typeKey", String.valueOf(AppGlobal.mMember().mReceiveBrowseNotifyInterval));
                    typeSelectionIntent.putExtra("typeTitle", getResources().getString(R.string.setting_browse_record_notification));
                    break;
                case R.id.rowNotifyYN:
                    requestCode = CHANGE_YN_NOTIFICATION_REQUEST;
                    typeSelectionIntent.putExtra("typeName", "appnotifymsginterval");
                    typeSelectionIntent.putExtra("typeKey", String.valueOf(AppGlobal.mMember().mReceiveYNNotifyInterval));
                    typeSelectionIntent.putExtra("typeTitle", getResources().getString(R.string.setting_matched_notification));
                    break;
                default:
                    requestCode = 0;
                    break;
            }

            // The picker starts even with requestCode 0; its result then reaches the default
            // branch and changes nothing.
            startActivityForResult(typeSelectionIntent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections change nothing; only RESULT_OK with a non-empty typeVal and typeKey
        // goes on to send an update.
        if (resultCode == Activity.RESULT_OK) {
            // Set when a valid choice arrives while another update is still pending; that choice
            // is discarded and the try-later alert below is shown.
            boolean isRequesting = false;
            switch (requestCode) {
                case CHANGE_CHAT_NOTIFICATION_REQUEST:
                    // Both extras must be present and non-empty; typeKey must be an integer
                    // string, since Integer.parseInt turns it into the pending value before it is
                    // sent.
                    if (data.hasExtra("typeVal") && data.hasExtra("typeKey") && !data.getStringExtra("typeVal").isEmpty() && !data.getStringExtra("typeKey").isEmpty()) {
                        if (receiveEmailNotifyInterval > -999 || receiveNotifyMsgInterval > -999 || receiveBrowseNotifyInterval > -999 || receiveYNNotifyInterval > -999) {
                            isRequesting = true;
                        } else {
                            // The pending value is stored before the request goes out so the
                            // finish or error callback can tell which setting the reply belongs
                            // to.
                            receiveEmailNotifyInterval = Integer.parseInt(data.getStringExtra("typeKey"));
                            mMemberRequest.updateMemberDetail("receiveEmailNotifyInterval", data.getStringExtra("typeKey"));
                        }
                    }
                    break;
                case CHANGE_OTHER_NOTIFICATION_REQUEST:
                    if (data.hasExtra("typeVal") && data.hasExtra("typeKey") && !data.getStringExtra("typeVal").isEmpty() && !data.getStringExtra("typeKey").isEmpty()) {
                        if (receiveEmailNotifyInterval > -999 || receiveNotifyMsgInterval > -999 || receiveBrowseNotifyInterval > -999 || receiveYNNotifyInterval > -999) {
                            isRequesting = true;
                        } else {
                            receiveNotifyMsgInterval = Integer.parseInt(data.getStringExtra("typeKey"));
                            mMemberRequest.updateMemberDetail("receiveNotifyMsgInterval", data.getStringExtra("typeKey"));
                        }
                    }
                    break;
                case CHANGE_BROWSERECORD_NOTIFICATION_REQUEST:
                    if (data.hasExtra("typeVal") && data.hasExtra("typeKey") && !data.getStringExtra("typeVal").isEmpty() && !data.getStringExtra("typeKey").isEmpty()) {
                        if (receiveEmailNotifyInterval > -999 || receiveNotifyMsgInterval > -999 || receiveBrowseNotifyInterval > -999 || receiveYNNotifyInterval > -999) {
                            isRequesting = true;
                        } else {
                            receiveBrowseNotifyInterval = Integer.parseInt(data.getStringExtra("typeKey"));
                            mMemberRequest.updateMemberDetail("receiveBrowseNotifyInterval", data.getStringExtra("typeKey"));
                        }
                    }
                    break;
                case CHANGE_YN_NOTIFICATION_REQUEST:
                    if (data.hasExtra("typeVal") && data.hasExtra("typeKey") && !data.getStringExtra("typeVal").isEmpty() && !data.getStringExtra("typeKey").isEmpty()) {
                        if (receiveEmailNotifyInterval > -999 || receiveNotifyMsgInterval > -999 || receiveBrowseNotifyInterval > -999 || receiveYNNotifyInterval > -999) {
                            isRequesting = true;
                        } else {
                            // The YN row's result updates receiveYNNotifyInterval under the same
                            // one-at-a-time rule as the other rows.
                            receiveYNNotifyInterval = Integer.parseInt(data.getStringExtra("typeKey"));
                            mMemberRequest.updateMemberDetail("receiveYNNotifyInterval", data.getStringExtra("typeKey"));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Shown instead of sending, so the user has to pick again once the pending update has
            // finished.
            if (isRequesting) {
                new melvaLorAlertView(this)
                        .setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(R.string.Connection_Fail_Message_TryLater)
                        .addButton(R.string.general_confirm, null)
                        .show(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen without sending anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Analytics
        AppPixel.setScreenName(this , "NotificationSettingActivity");
    }

    //==============================================================================================
    //Modify font-scale 字型大小不跟隨系統去變動 解決Android字型放大 版面怪異
    //==============================================================================================
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The configuration is written back only when the scale differs from 1, so later calls
        // return the resources without updating again.
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
