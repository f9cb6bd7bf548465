/*
 * Collects a phone number and country code, asks the server through PhoneVerificationRequest to
 * send an SMS code, and hands the outcome to the hosting SmsBasicActivity. Both buttons lead to
 * submitToServer, and the isLoading flag blocks a second request while one is in flight. The flag
 * is cleared on failure, on error and on the non-Firebase success path. On success the fragment
 * copies the phone, code, reminder and resend settings onto the activity. It then either starts
 * the activity's phone verification or moves it to the next step.
 */
package com.melvalor.app.content.activity.sms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;

/**
 * The AdapterView.OnItemSelectedListener methods have empty bodies; country selection goes through
 * the dialog built in setListener instead.
 */
public class SmsPhoneFragment extends Fragment implements AdapterView.OnItemSelectedListener, PhoneVerificationRequest.Delegate {
    private View view;
    private Context mContext;
    private LinearLayout viewHaveCode;
    private Button btnHaveCode;
    private TextView tvDesc;
    private LinearLayout countryCode_layout;
    private TextView tvCountryCode;
    private EditText etPhone;
    private Button btnNext;
    private LinearLayout progress_layout;

    private ArrayList<PhoneCountryCode> countryCodeList;
    private String userCountry;
    private String function;
    private String provider;
    /**
     * Index into countryCodeList, set by defaultSelectCountryCode and by the picker dialog, and
     * read by submitToServer.
     */
    private int selectedPos;
    private CountryCodeListAdapter adapter;
    private int maxNumPhone = 20;
    private boolean showHaveCodeBtn;

    private PhoneVerificationRequest phoneVerificationRequest;
    /**
     * Guard shared by submitToServer, showLoading and both request callbacks.
     */
    private boolean isLoading = false;
    /**
     * Holds the values actually sent in the last request, so the success callback stores what was
     * sent rather than what the field holds now.
     */
    private String phoneNumber;
    private String countryCode;

    /**
     * Host activity, cast in initVar; the success callback writes its results into this object's
     * fields.
     */
    SmsBasicActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sms_phone, container, false);
        mContext = getActivity();
        // The order matters: listeners and the default selection use views bound here and the list
        // read in initVar.
        findViewById();
        initVar();
        setListener();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only on the first creation.
        AppPixel.setScreenName(mContext, "SmsPhoneFragment");
    }

    private void findViewById() {
        viewHaveCode = (LinearLayout)view.findViewById(R.id.viewHaveCode);
        btnHaveCode = (Button)view.findViewById(R.id.btnHaveCode);
        tvDesc = (TextView)view.findViewById(R.id.tvDesc);
        countryCode_layout = (LinearLayout)view.findViewById(R.id.countryCode_layout);
        tvCountryCode = (TextView)view.findViewById(R.id.tvCountryCode);
        etPhone = (EditText)view.findViewById(R.id.etPhone);
        btnNext = (Button)view.findViewById(R.id.btnNext);
        progress_layout = (LinearLayout)view.findViewById(R.id.progress_layout);
    }

    private void initVar() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (SmsBasicActivity) getActivity();
        countryCodeList = new ArrayList<PhoneCountryCode>();
        Bundle args = getArguments();
        if (args != null) {
            // With arguments present, this replaces the empty list created above with the list
            // stored under this key.
            countryCodeList = args.getParcelableArrayList("countryCodeArrayList");
            userCountry = args.getString("userCountry");
            function = args.getString("function");
            // Falls back to an empty string when the key is absent; a non-empty provider from the
            // server can later replace it.
            provider = args.getString("provider", "");
            showHaveCodeBtn = args.getBoolean("showHaveCodeBtn", false);
        }
        // Passing this as the delegate routes both request callbacks back to this fragment.
        phoneVerificationRequest = new PhoneVerificationRequest(mContext, this);
    }

    private void setListener() {
        btnHaveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用戶戶口有碼，直接向server拿碼，不需要傳電話號碼等到
                submitToServer(true);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The false flag makes submitToServer validate the typed phone number before
                // sending.
                submitToServer(false);
            }
        });
        countryCode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomDialog);
                builder.setTitle(getResources().getString(R.string.sms_country_code));
                // The dialog reuses the adapter built in initView. Tapping row n updates
                // selectedPos and the label, so a description of 81 shows as +81.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int n) {
                        selectedPos = n;
                        tvCountryCode.setText("+" + countryCodeList.get(selectedPos).getDescription());
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initView() {
        // The have-code section is shown only when the showHaveCodeBtn argument is true, and it
        // defaults to false.
        if (showHaveCodeBtn) viewHaveCode.setVisibility(View.VISIBLE);
        else viewHaveCode.setVisibility(View.GONE);
        adapter = new CountryCodeListAdapter(mContext, R.layout.item_country_code_spinner, countryCodeList);
        defaultSelectCountryCode();

        //延遲一下才觸發弄keyboard

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etPhone.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(etPhone.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        },200);
    }

    /**
     * Sets the flag and the spinner together, so callers outside this class can reset the loading
     * state in one call.
     */
    public void showLoading(boolean b) {
        isLoading = b;
        progress_layout.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear scan that keeps the first entry whose country equals userCountry. It falls back to
     * index 0 when nothing matches or userCountry is null, and it expects the list to hold at
     * least one entry.
     */
    private void defaultSelectCountryCode() {
        int pos = 0;
        for (int i = 0; i < countryCodeList.size(); i++) {
            if (countryCodeList.get(i).getCountry().equals(userCountry)) {
                pos = i;
                break;
            }
        }
        selectedPos = pos;
        tvCountryCode.setText("+" + countryCodeList.get(selectedPos).getDescription());
    }

    private void submitToServer(boolean alreadyHadCode) {
        if (!isLoading) {
            isLoading = true;
            phoneNumber = etPhone.getText().toString();
            // The country code is read before branching, so both the have-code and the new-number
            // paths send it.
            countryCode = countryCodeList.get(selectedPos).getDescription();
            if (!alreadyHadCode) { //用戶未有碼，才需要驗證電話
                phoneNumber = etPhone.getText().toString();
                if (!validation()) {
                    isLoading = false;
                    return;
                }
            }
            else {
                // The have-code path sends an empty phone number and skips validation.
                phoneNumber = "";
            }
            progress_layout.setVisibility(View.VISIBLE);
            phoneVerificationRequest.sendSms(phoneNumber, countryCode, function, alreadyHadCode, provider);
        }
    }

    /**
     * Only emptiness is checked, so a number of only spaces still passes, since
     * TextUtils.isEmpty("  ") is false.
     */
    private boolean validation() {
        String alterMsg = "";
        if (TextUtils.isEmpty(phoneNumber)) {
            alterMsg = mContext.getResources().getString(R.string.sms_phone_error_blank);
        }

        if (!TextUtils.isEmpty(alterMsg)) {
            new melvaLorAlertView(mContext).setTitle(R.string.Activity_Msg_Alert_Title)
                    .addMessage(alterMsg)
                    .addButton(R.string.general_confirm, null)
                    .show((Activity) mContext);
            return false;
        }
        return true;
    }

    @Override
    public void didPhoneVerificationRequest_SendSmsFinished(boolean isSuccess, int errorState, String message, String reminder, boolean canResendSMSCode, int resendSMSCodeSec, String provider) {
        // The keyboard is hidden on every outcome, before any alert is shown.
        AppGlobal.HiddenSoftKeyboard((Activity) mContext);
        if (isSuccess) {
            // A server-supplied provider overrides the argument value only when it is non-empty;
            // otherwise the earlier value stays on both the fragment and the activity.
            if (!TextUtils.isEmpty(provider)) {
                this.provider = provider;
                activity.provider = this.provider;
            }
            activity.phone = phoneNumber;
            activity.countryCode = countryCode;
            activity.reminder = reminder;
            activity.canResendSMSCode = canResendSMSCode;
            activity.resendSMSCodeSec = resendSMSCodeSec;

            //驗證碼的數量設定為六隻數字，所以限制這六隻數字的才需要 autoFill。
            if (!TextUtils.isEmpty(message)) {
                // Exactly six digits, such as 123456, are stored for auto-fill. Any other text,
                // such as 12345 or 12a456, is shown in an alert instead.
                if (message.matches("[0-9]+") && message.length() == 6) {
                    activity.verificationCode = message;
                }
                else {
                    new melvaLorAlertView(mContext).setTitle(R.string.Activity_Msg_Alert_Title)
                            .addMessage(message).addButton(R.string.general_confirm, null).show((Activity) mContext);
                }
            }

            // This branch leaves isLoading true and the spinner visible; moving on depends on the
            // activity's verification step.
            if (this.provider.equals("Firebase")) {
                activity.startPhoneNumberVerification();
                //需要Firebase對比 autoFill 完sms code 才能進入下一頁
            }
            else {
                isLoading = false;
                progress_layout.setVisibility(View.GONE);

                activity.goToNextStep();
            }
        }
        else {
            isLoading = false;
            progress_layout.setVisibility(View.GONE);
            // A non-zero errorState gets a plain alert. A zero errorState offers a confirm button
            // that opens UserCommentActivity with comeFrom set to 2.
            if (errorState != 0) {
                new melvaLorAlertView(mContext).setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(message)
                        .addButton(R.string.general_confirm, null)
                        .show((Activity) mContext);
            }
            else {
                new melvaLorAlertView(mContext).setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(message)
                        .addButton(R.string.general_cancel, null)
                        .addButton(R.string.general_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, UserCommentActivity.class);
                                intent.putExtra("comeFrom", 2);
                                startActivity(intent);
                            }
                        })
                        .show((Activity) mContext);
            }
        }
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest melvalorPhoneVerificationRequest, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        isLoading = false;
        progress_layout.setVisibility(View.GONE);
        // The alert is shown only when GeneralHelper.errorChecking returns false; its text comes
        // from AppGlobal.showErrorMeesageWithType.
        if (!GeneralHelper.errorChecking(mContext, errorType, connectionResponseCode)) {
            AppGlobal.showAlertConfirmOnly(mContext, AppGlobal.showErrorMeesageWithType(mContext, message, errorType, this, melvalorPhoneVerificationRequest, requestType, connectionResponseCode), null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
