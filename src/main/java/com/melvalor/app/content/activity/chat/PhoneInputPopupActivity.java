package com.melvalor.app.content.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.sms.CountryCodeListAdapter;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.databinding.ActivityPhoneInputPopupBinding;

import java.util.ArrayList;

/**
 * Asks for a phone number with its country code, for a contact reply that has no phone yet.
 * Extras in: defCode (dialling code), option, position, canEditCountryCode. RESULT_OK gives
 * countryCode, phone, and option and position back unchanged. The country codes come from the
 * list saved in the preferences (countryCodeList); the code can be changed only with
 * canEditCountryCode and a saved list.
 */
public class PhoneInputPopupActivity extends AppCompatActivity {

    private ActivityPhoneInputPopupBinding binding;
    private ArrayList<PhoneCountryCode> mCountryCodeList;
    private CountryCodeListAdapter mAdapter;
    private String mCountryCode = "";
    private int mOption;
    private int mPosition;
    private boolean mCanEditCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhoneInputPopupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        if (intent.getStringExtra(Constant.EXTRA_DEFAULT_CODE) != null) {
            mCountryCode = intent.getStringExtra(Constant.EXTRA_DEFAULT_CODE);
        }
        mOption = intent.getIntExtra(Constant.EXTRA_OPTION, 0);
        mPosition = intent.getIntExtra(Constant.EXTRA_POSITION, 0);
        mCanEditCountryCode = intent.getBooleanExtra(Constant.EXTRA_CAN_EDIT_COUNTRY_CODE, false);

        mCountryCodeList = PhoneCountryCode.convertFromJsonString(
                getSharedPreferences("melvalor", MODE_PRIVATE).getString(Constant.PREF_KEY_COUNTRY_CODE_LIST, ""));
        // Without a default code the first saved one is used.
        if (TextUtils.isEmpty(mCountryCode) && mCountryCodeList.size() > 0) {
            mCountryCode = mCountryCodeList.get(0).getDescription();
        }

        String typeTitle = getResources().getString(R.string.phone_id);
        binding.tvPopUpTitle.setText(getResources().getString(R.string.contact_input_popip_title, typeTitle));
        binding.tvDesc.setText(typeTitle);
        showCountryCode();

        boolean canPick = mCanEditCountryCode && mCountryCodeList.size() > 0;
        binding.ivCountryCodeArrow.setVisibility(canPick ? View.VISIBLE : View.GONE);
        if (canPick) {
            mAdapter = new CountryCodeListAdapter(this, R.layout.item_country_code_spinner, mCountryCodeList);
            binding.llCountryCode.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
                builder.setTitle(getResources().getString(R.string.sms_country_code));
                builder.setAdapter(mAdapter, (dialog, which) -> {
                    mCountryCode = mCountryCodeList.get(which).getDescription();
                    showCountryCode();
                });
                builder.create().show();
            });
        }

        binding.btnConfirm.setOnClickListener(view -> confirm());
        binding.btnCancel.setOnClickListener(view -> finishAct());
        binding.popupBg.setOnClickListener(view -> finishAct());
        // Taps inside the panel are consumed, so they do not close the popup.
        binding.popupParent.setOnClickListener(null);
    }

    private void showCountryCode() {
        binding.tvCountryCode.setText(TextUtils.isEmpty(mCountryCode) ? "" : "+" + mCountryCode);
    }

    /**
     * Only an empty number is refused; the server checks the rest.
     */
    private void confirm() {
        String phone = binding.etInput.getText().toString().trim();
        if (phone.isEmpty()) {
            AppGlobal.showAlertConfirmOnly(this, getResources().getString(R.string.sms_phone_error_blank), null);
            return;
        }
        AppGlobal.HiddenSoftKeyboard(this);
        Intent result = new Intent();
        result.putExtra(Constant.EXTRA_COUNTRY_CODE, mCountryCode);
        result.putExtra(Constant.EXTRA_USER_PHONE, phone);
        result.putExtra(Constant.EXTRA_OPTION, mOption);
        result.putExtra(Constant.EXTRA_POSITION, mPosition);
        setResult(RESULT_OK, result);
        finishAct();
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }
}
