/*
 * Shows a popup where the user picks one message template to send to the receiver given in the
 * launching intent, with two visibility switches. The work runs as a chain of asynchronous request
 * callbacks. Creation requests the saved setting. The setting callback records the preferred
 * template key, sets the switches and requests the template list. The template callback fills the
 * shared option list and preselects and scrolls to that key, or closes the popup when the list is
 * empty. Confirming sends the chosen title and key with the switch states; success returns
 * RESULT_OK and closes, and errors go through the error callback.
 */
package com.melvalor.app.content.activity.userbcchat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.Option;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.UserBCChatRequest;

import java.util.ArrayList;
import java.util.Map;

public class UserBCChatMsgPopupActivity extends AppCompatActivity implements UserBCChatRequest.Delegate {
    private UserBCChatRequest mUserBCChatRequest, mUserBCChatCheckRightRequest;

    private UserBCChatOptionAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so options the adapter appends and
     * selection flags it sets are exactly what validation() scans.
     */
    private ArrayList<Option> options;

    /**
     * Stays empty unless the intent carries a non-null receiverKey extra, and is sent as-is with
     * the message.
     */
    private String receiverKey = "";
    /**
     * Preferred template from the saved setting, used to preselect an option once templates load;
     * it stays empty when the server value is null, blank or the text "null" in any letter case.
     */
    private String templateKey = "";

    private RecyclerView recyclerView;
    private TextView tvUsedByBC, tvUsedByYN;
    private SwitchCompat scUsedByBC, scUsedByYN;
    private ProgressBar progressBar;
    private RelativeLayout fullScreenProgressBar;
    /**
     * mCanAction blocks confirm and background taps until mDelayActionTime milliseconds after
     * onStart, so a tap that lands while the popup is still opening is ignored; cancel is not
     * blocked. mCanBackgroundBack is not changed anywhere here, so background taps close the popup
     * whenever mCanAction is true.
     */
    private boolean mCanBackgroundBack = true;
    private boolean mCanAction = false;
    private int mDelayActionTime = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_userbcchat_msg);
        // Stretches the window to the full screen so the background layout can catch taps outside
        // the dialog body.
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        findViewById();

        mUserBCChatRequest = new UserBCChatRequest(this);
        // The delegate is set before any request is made, so getSetting's result reaches
        // didUserBCChatRequest_GetSettingFinished.
        mUserBCChatRequest.mDelegate = this;

        mUserBCChatRequest.getSetting(); //不要放入validation了, 每次進來就打

        options = new ArrayList<Option>();

        // The spinner stays up until templates load and is hidden only in
        // didUserBCChatRequest_GetTemplatesFinished.
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if(intent.hasExtra("receiverKey")){
            if(intent.getStringExtra("receiverKey") != null){
                receiverKey = intent.getStringExtra("receiverKey");
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same options list, so anything the adapter adds also appears in
        // this.options.
        adapter = new UserBCChatOptionAdapter(this, options);
        recyclerView.setAdapter(adapter);

        // set tv_TIP and msg
        tvUsedByYN.setText(getResources().getString(R.string.fate_msg_switch_yn,
                (AppGlobal.mMember().mGender != null
                        && AppGlobal.mMember().mGender.trim().toLowerCase().equals("female")) ?
                        getResources().getString(R.string.general_male) : getResources().getString(R.string.general_female)));
        // Both labels name the opposite gender. A member whose gender, trimmed and lowercased,
        // equals "female" sees the male string; any other value, including null, gets the female
        // string.
        tvUsedByBC.setText(getResources().getString(R.string.fate_msg_switch_system,
                (AppGlobal.mMember().mGender != null
                        && AppGlobal.mMember().mGender.trim().toLowerCase().equals("female")) ?
                        getResources().getString(R.string.general_male) : getResources().getString(R.string.general_female)));

        Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the post-start delay has elapsed do nothing.
                if(mCanAction){
                    if(!validation()){
                        AppGlobal.showAlertConfirmOnly(
                                UserBCChatMsgPopupActivity.this,
                                getResources().getString(R.string.fate_msg_error),
                                null);
                    }else{
                        // Dims the whole screen while the send is in flight; the send callback or
                        // the error callback hides it again.
                        UserBCChatMsgPopupActivity.this.fullScreenProgressBar.setVisibility(View.VISIBLE);
                        //get selected object
                        Option obj = adapter.getSelectedOption(); //拿到subject=title, templateKey=key

                        //get setting
                        boolean seenByYN, seenByUserBCChat;
                        seenByYN = scUsedByYN.isChecked();
                        seenByUserBCChat = scUsedByBC.isChecked();
                        // validation() has passed at this point, so obj is the selected option and
                        // not the empty placeholder that getSelectedOption returns when nothing is
                        // selected.
                        mUserBCChatRequest.sendNoRecordBCMsg(obj.getTitle(),
                                obj.getKey(),
                                receiverKey, seenByYN, seenByUserBCChat);
                    }
                }
            }
        });

        RelativeLayout btn_bg = (RelativeLayout) findViewById(R.id.popup_bg);
        btn_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCanAction && mCanBackgroundBack){
                    finishAct();
                }
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes at once, without waiting for mCanAction.
                finishAct();
            }
        });

        LinearLayout parent = (LinearLayout) findViewById(R.id.popup_parent);
        // Setting any listener, even null, makes the dialog body clickable, so taps inside it are
        // consumed there instead of falling through to the views behind it.
        parent.setOnClickListener(null);
    }

    /**
     * Caches view references. It must run after setContentView and before anything reads these
     * fields.
     */
    private void findViewById(){
        fullScreenProgressBar = (RelativeLayout) findViewById(R.id.layoutDimView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        recyclerView = (RecyclerView) findViewById(R.id.option_recycler_view);
        tvUsedByBC = (TextView) findViewById(R.id.tvUsedByBC);
        tvUsedByYN = (TextView) findViewById(R.id.tvUsedByYN);
        scUsedByBC = (SwitchCompat) findViewById(R.id.scUsedByBC);
        scUsedByYN = (SwitchCompat) findViewById(R.id.scUsedByYN);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the activity starts. mCanAction is never set back to false, so later
        // restarts leave actions enabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCanAction = true;
            }
        }, mDelayActionTime);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "UserBCChatMsgPopupActivity");
    }

    /**
     * Any key, not only back, closes the popup; returning false reports the event as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finishAct();
        return false;
    }

    private void dummyData(){
        // test testing
        options.add(new Option("---Testing----", "1", false));
        options.add(new Option("可否和你聊聊天?", "2", false));
        options.add(new Option("Hi, nice to meet you", "3", false));
        options.add(new Option("Hello～你好嗎?", "4", false));
        options.add(new Option("可以和我做朋友嗎?", "5", false));
        options.add(new Option("你好呀！", "6", false));
        options.add(new Option("How Are you ??", "7", false));
        options.add(new Option("Hey ! Here", "8", false));
        options.add(new Option("Let chat ~", "9", false));
    }

    /**
     * Checks only that some option is selected, without examining its key or title; an empty list
     * fails.
     */
    private boolean validation(){
        //need only condition : any one selected
        for(Option obj : this.options){
            if(obj.isSelected()){
                return true;
            }
        }
        return false;
    }

    /**
     * Every close path here except the payment redirect goes through this method, which applies
     * the slide-down exit animation after finish().
     */
    private void finishAct(){
        this.finish();
        AnimationHelper.finishExitSlideDown(UserBCChatMsgPopupActivity.this);
    }

    @Override
    public void didUserBCChatRequest_GetSettingFinished(UserBCChat obj) {
        // Rejects null, blank and the literal "null" in any case, so templateKey never holds a
        // placeholder value.
        if(obj.mTemplateKey != null && !obj.mTemplateKey.trim().isEmpty() &&
                !obj.mTemplateKey.trim().toLowerCase().equals("null")){
            templateKey = obj.mTemplateKey;
        }

        // Templates are requested only after the setting has arrived, so templateKey is already
        // known when the list is built and an option is preselected.
        mUserBCChatRequest.getTemplates();
        this.scUsedByBC.setChecked(obj.mUsedByUserBCChat);
        this.scUsedByYN.setChecked(obj.mUsedByYesNo);
    }

    @Override
    public void didUserBCChatRequest_GetTemplatesFinished(UserBCChat obj) {
        // A null result or an empty template map closes the popup, because there would be nothing
        // to choose.
        if(obj != null
                &&  obj.mTemplatesSelection != null &&  obj.mTemplatesSelection.size() > 0){
            // Passes the template map serialized as JSON. The adapter appends one option per entry
            // and adds no "none" option.
            this.adapter.initOptions(obj.mTemplatesSelection.toJSONString(), false);
            //顯示template
            try {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                //scroll到selected
                int pos = adapter.setSelectedOptionAndGetPos(templateKey.trim());
                // pos is -1 when no option key equals the trimmed templateKey; then nothing is
                // preselected and the list stays at the top.
                if(pos >= 0){
                    recyclerView.smoothScrollToPosition(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            //收掉template
            this.finishAct();
        }
    }


    @Override
    public void didUserBCChatRequest_SendNoRecordBCMsgFinished(String message) {
        fullScreenProgressBar.setVisibility(View.GONE);
        // A null or blank server message falls back to the local success string. For example, "  "
        // shows fate_msg_send_success.
        String suc = message == null || message.trim().isEmpty() ? getResources().getString(R.string.fate_msg_send_success) : message;
        Toast.makeText(this, suc, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the launching screen that a message was sent; no data is attached.
        setResult(Activity.RESULT_OK, new Intent());
        this.finishAct();
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest request, int requestType, String message, int redirectAction,
                                           int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode,
                                           Map<String, Object> otherData) {
        // When the helper handles the connection error itself, the method stops here and the
        // overlay is left as it is.
        if (GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {
            return;
        }

        fullScreenProgressBar.setVisibility(View.GONE);

        // redirect to the payment plans
        if(redirectAction == 1)
        {
            // Redirect action 1 opens the payment plans and closes this popup with plain finish(),
            // skipping finishAct's slide-down animation.
            Intent intent = new Intent(this, PaymentPlanActivity.class);
            startActivity(intent);
            AnimationHelper.intentExistSlideTopEnterSlideBottom(this);
            finish();
            return;
        }

        // some error
        if(PopupOrRedirectHelper.show(this, redirectAction, showPopUpType, otherData, (resultCode, requestCode, data) -> {})){
            // A true result means the helper showed a popup or redirected for this action and
            // popup type; its result callback does nothing.
            return;
        }

        // common error
        AppGlobal.showAlertConfirmOnly(
                this,
                AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode),
                null);
    }

    // keep the font scale at 1 regardless of the system setting
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The check runs on every call and writes fontScale back into the shared Configuration, so
        // a font scale changed while the popup is open is overridden on the next lookup.
        if(config.fontScale != 1){
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
