/*
 * Runs as a dialog-style activity where the member enters an emergency contact email, a country
 * code and a phone number, all prefilled from the intent extras. On submit it hides the keyboard,
 * shows the progress layout and passes the trimmed fields to MemberRequest.updateEmergencyContact.
 * The result comes back through one of two delegate callbacks, which hide progress and show the
 * server message in an alert. Only the success path closes the screen, and only after the user
 * confirms that alert.
 */
package com.melvalor.app.content.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.sms.CountryCodeListAdapter;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.PhoneVerificationRequest;

import java.util.ArrayList;

public class FillEmergencyContactDialog extends AppCompatActivity implements AdapterView.OnItemSelectedListener, PhoneVerificationRequest.Delegate, MemberRequest.Delegate {


    private LinearLayout progress_layout;
    private EditText etEmail,etPhone;
    private LinearLayout countryCode_layout;
    private TextView tvCountryCode;
    private String email;
    private String phone;
    private Button btnSubmit;
    private String phoneNumber;
    private String provider;
    private boolean isLoading = false;
    private int selectedPos;
    private String countryCode;
    private CountryCodeListAdapter adapter;
    private String function;
    private PhoneVerificationRequest phoneVerificationRequest;
    private String userCountry;
    private ArrayList<PhoneCountryCode> countryCodeList;
    private MemberRequest memberRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_emergency_contact_dialog);

        //init
        findViewById();
        // Must run before initView, because the adapter and the default country selection read the
        // countryCodeList filled in here.
        initVar();
        setListener();
        initView();

        // Together with the back-key override, this leaves finish() in showMessage as the way this
        // code closes the screen.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns before super.onKeyDown, so the default back handling is not
        // started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "FillEmergencyContactDialog");
    }


    private void findViewById() {
        countryCode_layout = findViewById(R.id.countryCode_layout);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        progress_layout = findViewById(R.id.progress_layout);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void initVar() {
        memberRequest = new MemberRequest(this);
        memberRequest.mDelegate = this;

        countryCodeList = new ArrayList<>();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Replaces the empty list created above, so the intent must carry a non-empty list
            // under this key; defaultSelectCountryCode reads an element even when nothing matches.
            countryCodeList = bundle.getParcelableArrayList("countryCodeArrayList");
            userCountry = bundle.getString("userCountry");
            function = bundle.getString("function");
            // Unlike the other extras, a missing provider falls back to an empty string rather
            // than null.
            provider = bundle.getString("provider","");
            email = bundle.getString("email");
            phone = bundle.getString("phone");
        }

        // The delegate is passed through the constructor here, while MemberRequest gets it by
        // field assignment.
        phoneVerificationRequest = new PhoneVerificationRequest(this, this);



    }


    private void setListener() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                submitToServer();

            }
        });

        countryCode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(FillEmergencyContactDialog.this, R.style.CustomDialog);
                dialog.setTitle(getResources().getString(R.string.sms_country_code));
                // The adapter is built in initView, which runs after setListener, but it is only
                // read when this click fires, so it is set by then.
                dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, final int pos) {

                        selectedPos = pos;
                        // Shows the chosen entry's description with a leading "+", matching the
                        // label set in defaultSelectCountryCode.
                        tvCountryCode.setText("+" + countryCodeList.get(selectedPos).getDescription());
                    }
                });
                dialog.create().show();
            }
        });
    }


    private void initView() {
        adapter = new CountryCodeListAdapter(this, R.layout.item_country_code_spinner, countryCodeList);
        defaultSelectCountryCode();
        defaultSelectValue();

        // A Handler created without a looper posts to the current thread, so this runs on the UI
        // thread 200 ms after onCreate, then focuses the phone field and forces the soft keyboard
        // open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etPhone.requestFocus();
                ((InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInputFromWindow(etPhone.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        }, 200);
    }


    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Also stores the flag in isLoading.
     */
    public void showLoading(boolean isLoading) {
        this.isLoading = isLoading;
        progress_layout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void defaultSelectValue() {
        etEmail.setText(email);


        etPhone.setText(phone);
    }

    /**
     * Picks the first entry whose description equals userCountry, falling back to index 0. For
     * example, with descriptions [A, B, C] and userCountry B, selectedPos becomes 1 and the label
     * reads "+B".
     */
    private void defaultSelectCountryCode() {
        int index = 0;

        for(int i = 0; i< countryCodeList.size(); i++){
            if(countryCodeList.get(i).getDescription().equals(userCountry)){
                index = i;
                break;
            }
        }

        selectedPos = index;
        tvCountryCode.setText("+" + countryCodeList.get(selectedPos).getDescription());
    }


    private void submitToServer() {

        showLoading(true);
        // Uses the position last set by the picker, or by defaultSelectCountryCode if the user
        // never opened it.
        PhoneCountryCode code = countryCodeList.get(selectedPos);


        memberRequest.updateEmergencyContact(etEmail.getText().toString().trim(),code.getDescription(),etPhone.getText().toString().trim());


    }


    /**
     * Returns false after showing an alert when phoneNumber is empty, and true otherwise.
     */
    private boolean validation() {
        String errorMessage = "";

        if (TextUtils.isEmpty(phoneNumber))
            errorMessage = getResources().getString(R.string.sms_phone_error_blank);

        if (!TextUtils.isEmpty(errorMessage)) {
            new melvaLorAlertView(FillEmergencyContactDialog.this).setTitle(R.string.Activity_Msg_Alert_Title).addMessage(errorMessage)
                    .addButton(R.string.general_confirm, null).show(FillEmergencyContactDialog.this);
            return false;
        } else
            return true;
    }



    @Override
    public void didMemberRequest_UpdateEmergencyContact(String s) {
        showLoading(false);
        // Passes true so that confirming the success alert closes the screen.
        showMessage(s, true);
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int requestId, String strMsg, ETConnection.ConnectionErrorType errorType, int statusCode) {
        showLoading(false);
        // Passes false, so after an error the screen stays open and the user can edit and submit
        // again.
        showMessage(strMsg, false);
    }

    /**
     * A non-empty message opens an alert whose confirm button calls back with a null message. That
     * second call reaches the finish() branch when isCloseDialog is true. A null or empty error
     * message does nothing.
     */
    public void showMessage(final String message, final boolean isCloseDialog) {

        if(message != null && message.length() > 0) {
            melvaLorAlertView alertView = new melvaLorAlertView(FillEmergencyContactDialog.this);
            alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(message);
            alertView.addButton(R.string.general_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMessage(null, isCloseDialog);
                        }
                    });
            alertView.show(FillEmergencyContactDialog.this);
            showLoading(false);
        }
        else if(isCloseDialog){
            finish();
        }

    }

}
