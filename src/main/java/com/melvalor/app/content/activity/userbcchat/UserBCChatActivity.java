/*
 * Shows a popup where the member picks a message template and sets two switches, then saves them
 * through UserBCChatRequest. onCreate reads the extras and calls getSetting. Its callback sets the
 * switches and fills any template key or custom message the caller left blank, then either ends
 * loading or calls getTemplates when the list is shown. The templates callback fills the adapter
 * and preselects the stored key, or the first row when the setting asks for that. save sends
 * updateDetail, and its success callback returns RESULT_OK and closes; failures come back through
 * the single error callback.
 */
package com.melvalor.app.content.activity.userbcchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.Option;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.databinding.PopupUserbcchatMsgBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.UserBCChatRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Broadcast-chat setting: the message template sent for the member and whether the yes/no and
 * the broadcast chat use it. It loads the setting, then the templates, and saves with
 * updateDetail (which also gets comeFrom). Extras: comeFrom (UserBCChat.FROM_*), notShowSelectMessage ("true" hides the
 * template list), customMessage and templateKey (the current choice, "" when none),
 * approvalStatus, isAllowPopUpClose (false: only confirming closes it).
 */
public class UserBCChatActivity extends AppCompatActivity implements UserBCChatRequest.Delegate {

    /** True while an instance exists, so callers do not open a second one. */
    public static boolean isActivityShown = false;

    private PopupUserbcchatMsgBinding binding;
    private UserBCChatRequest mUserBCChatRequest;
    private UserBCChatOptionAdapter adapter;
    private final ArrayList<Option> options = new ArrayList<>();

    /**
     * Kept as a string and passed unchanged to updateDetail; the setting screen is the default
     * when the caller gives none.
     */
    private String mComeFrom = String.valueOf(UserBCChat.FROM_SETTING);
    private boolean mNotShowSelectMessage = false;
    private String mCustomMessage = "";
    private String mTemplateKey = "";
    /**
     * Taken from the loaded setting and used only when the stored key matches no template.
     */
    private boolean mAutoSelectFirstMsg = false;
    /**
     * Read once in onCreate; the cancel button's visibility, the background tap and onBackPressed
     * all check it.
     */
    private boolean mIsAllowPopUpClose = true;
    /**
     * Blocks save while any request runs; showLoading and save both set it.
     */
    private boolean mIsRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityShown = true;
        binding = PopupUserbcchatMsgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Only a non-null extra replaces the default, so a missing comeFrom still sends
        // FROM_SETTING.
        if (intent.getStringExtra("comeFrom") != null) {
            mComeFrom = intent.getStringExtra("comeFrom");
        }
        // Matched in any case; an absent extra or any other text shows the list.
        mNotShowSelectMessage = "true".equalsIgnoreCase(intent.getStringExtra("notShowSelectMessage"));
        // A blank or "null" extra becomes "", which the setting callback then fills from the
        // stored setting.
        mCustomMessage = validText(intent.getStringExtra("customMessage"), "");
        mTemplateKey = validText(intent.getStringExtra("templateKey"), "");
        mIsAllowPopUpClose = intent.getBooleanExtra("isAllowPopUpClose", true);

        // The switches name the gender the member is shown to, as in UserBCChatMsgPopupActivity.
        String otherGender = getResources().getString(AppGlobal.mMember().mGender != null
                && AppGlobal.mMember().mGender.trim().equalsIgnoreCase("female") ? R.string.general_male : R.string.general_female);
        // Example: a female member sees the male string in both labels, while a null or any other
        // gender gets the female string.
        binding.tvUsedByYN.setText(getResources().getString(R.string.fate_msg_switch_yn, otherGender));
        binding.tvUsedByBC.setText(getResources().getString(R.string.fate_msg_switch_system, otherGender));

        binding.optionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserBCChatOptionAdapter(this, options);
        binding.optionRecyclerView.setAdapter(adapter);
        // Hidden until the templates arrive; the templates callback shows it only when at least
        // one option exists.
        binding.optionRecyclerView.setVisibility(View.GONE);

        binding.btnConfirm.setOnClickListener(v -> save());
        binding.btnCancel.setVisibility(mIsAllowPopUpClose ? View.VISIBLE : View.GONE);
        binding.btnCancel.setOnClickListener(v -> finishAct());
        binding.popupBg.setOnClickListener(v -> {
            if (mIsAllowPopUpClose) {
                finishAct();
            }
        });
        // Setting even a null listener makes the card clickable, so taps inside it are consumed
        // and never reach popupBg behind it.
        binding.popupParent.setOnClickListener(null);

        mUserBCChatRequest = new UserBCChatRequest(this);
        // The delegate must be set before the first request so its callbacks reach this activity.
        mUserBCChatRequest.mDelegate = this;
        // Loading stays on across both loads: getSetting, then getTemplates when the list is
        // shown.
        showLoading(true);
        mUserBCChatRequest.getSetting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "UserBCChatActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so a new instance may be opened once this one is gone.
        isActivityShown = false;
    }

    @Override
    public void onBackPressed() {
        // When closing is not allowed, back is swallowed because super is not called.
        if (mIsAllowPopUpClose) {
            finishAct();
        }
    }

    /** Blank and the text "null" count as no value. */
    private static String validText(String text, String defaultValue) {
        // Example: "  " and "NULL" both return the default, while " hi " comes back untouched with
        // its spaces.
        return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null") ? defaultValue : text;
    }

    private void showLoading(boolean isLoading) {
        // Also sets mIsRequesting, so save is refused until loading ends.
        mIsRequesting = isLoading;
        binding.progressBar2.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * With the template list shown, one template must be chosen.
     */
    private void save() {
        // Ignored while loading or saving, so a double tap cannot send two updates.
        if (mIsRequesting) {
            return;
        }
        // With the list hidden, the key passed in or loaded from the setting is sent as it is.
        String templateKey = mTemplateKey;
        if (!mNotShowSelectMessage) {
            Option selected = adapter.getSelectedOption();
            // An option not marked selected means nothing was picked, so an alert appears and
            // nothing is sent.
            if (!selected.isSelected()) {
                AppGlobal.showAlertConfirmOnly(this, getResources().getString(R.string.fate_msg_error), null);
                return;
            }
            templateKey = selected.getKey();
        }
        // The dim layer covers the popup while updateDetail runs; the success and error callbacks
        // hide it.
        binding.layoutDimView.setVisibility(View.VISIBLE);
        mIsRequesting = true;
        // The switches are read at tap time, so the save sends what the member sees now.
        mUserBCChatRequest.updateDetail(templateKey, mCustomMessage, binding.scUsedByYN.isChecked(), binding.scUsedByBC.isChecked(), mComeFrom);
    }

    private void finishAct() {
        // finish comes first, then the slide-down exit animation replaces the default transition.
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    @Override
    public void didUserBCChatRequest_GetSettingFinished(UserBCChat userBCChat) {
        binding.scUsedByYN.setChecked(userBCChat.mUsedByYesNo);
        binding.scUsedByBC.setChecked(userBCChat.mUsedByUserBCChat);
        // The caller's values win; the setting fills what the caller did not pass.
        mTemplateKey = validText(mTemplateKey, validText(userBCChat.mTemplateKey, ""));
        // Example: caller key "" with stored key "k2" gives "k2", while a caller key "k1" stays
        // "k1"; the same holds for the custom message.
        mCustomMessage = validText(mCustomMessage, validText(userBCChat.mCustomMessage, ""));
        mAutoSelectFirstMsg = userBCChat.mAutoSelectFirstMsg;
        // With no list to show, the load ends here and getTemplates is not called.
        if (mNotShowSelectMessage) {
            showLoading(false);
        } else {
            mUserBCChatRequest.getTemplates();
        }
    }

    @Override
    public void didUserBCChatRequest_GetTemplatesFinished(UserBCChat userBCChat) {
        showLoading(false);
        // options is the list handed to the adapter and read again below, so it is emptied before
        // initOptions fills it from the template JSON.
        options.clear();
        adapter.initOptions(userBCChat.mTemplatesSelection.toJSONString(), false);
        int pos = adapter.setSelectedOptionAndGetPos(mTemplateKey.trim());
        // A negative pos means the key matched no option; the first option is then chosen only if
        // the setting asks for it and the list is not empty.
        if (pos < 0 && mAutoSelectFirstMsg && options.size() > 0) {
            options.get(0).setSelected(true);
            pos = 0;
        }
        // One full refresh covers both the new rows and the changed selection.
        adapter.notifyDataSetChanged();
        binding.optionRecyclerView.setVisibility(options.isEmpty() ? View.GONE : View.VISIBLE);
        if (pos >= 0) {
            // Brings the chosen template into view, for example row 7 in a list taller than the
            // popup.
            binding.optionRecyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public void didUserBCChatRequest_UpdateDetailFinished(String message) {
        mIsRequesting = false;
        binding.layoutDimView.setVisibility(View.GONE);
        // The server's message is shown when present, otherwise the local success text.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.userbcchat_update_success) : message, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells a caller that started this for a result that the setting was saved.
        setResult(RESULT_OK);
        finishAct();
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest request, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode, Map<String, Object> otherData) {
        // Clears both the loading state and the save dim, since either a load or a save may have
        // failed.
        showLoading(false);
        binding.layoutDimView.setVisibility(View.GONE);
        // A true result means the connection error was already handled, so nothing more is shown.
        if (GeneralHelper.errorChecking(this, errorType, responseCode)) {
            return;
        }
        // redirectActionType 1 opens the payment plan screen instead of showing an alert.
        if (redirectActionType == 1) {
            startActivity(new Intent(this, PaymentPlanActivity.class));
            AnimationHelper.intentDialogAnimation(this);
            return;
        }
        // Other redirect and popup types go to PopupOrRedirectHelper; the plain error alert
        // appears only when it shows nothing.
        if (PopupOrRedirectHelper.show(this, redirectActionType, showPopUpType, otherData, null)) {
            return;
        }
        AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, responseCode), null);
    }
}
