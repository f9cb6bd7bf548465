/*
 * Collects the e-mail, name, birthday, gender and location needed to finish a social login. The
 * form is prefilled from AppGlobal.mMember() and checked on the device before
 * AccountHelper.doSocialLoginAgain is called. Gender and location options come from AppBuildInType
 * maps. The form keeps and sends the chosen map keys, not the descriptions it shows. The activity
 * makes itself AccountHelper's delegate just before the request, so the reply arrives in
 * didLoginSuccess, didLoginFailure or didSocialLoginFailure, which either finish the screen or
 * give the form back to the user.
 */
package com.melvalor.app.content.activity.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.framework.Pixel.AppPixel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Opened when a social login comes back with errorState 1 (invalid e-mail), 3 (missing fields) or
 * 4 (e-mail already used). The form is prefilled with what that login reply saved into the member;
 * submitting repeats the social login with the completed fields.
 */
public class RegistrationActivity extends AppCompatActivity implements AccountHelper.AccountHelperDelegate {

    private EditText mEtEmail, mEtName;
    private TextView mTvBirthday, mTvGender, mTvLocation;

    /** Option key -> description, as sent in the ExternalLogin reply's genderList / locationList. */
    private Map<String, String> mGenderMap, mLocationMap;
    /**
     * An empty string means "not chosen" for all three fields, and submit() tests exactly that;
     * once set, mBirthday is always in yyyy-MM-dd form.
     */
    private String mBirthday = "", mGenderKey = "", mLocationKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.my_toolbar_title)).setText(R.string.registration_title);

        mEtEmail = findViewById(R.id.etRegEmail);
        mEtName = findViewById(R.id.etRegName);
        mTvBirthday = findViewById(R.id.tvRegBirthday);
        mTvGender = findViewById(R.id.tvRegGender);
        mTvLocation = findViewById(R.id.tvRegLocation);

        // pickOption lists the options in the order these maps iterate, and pairs each label with
        // its key by that same order.
        mGenderMap = AppBuildInType.SharedBuildType().getMapValue("Gender", new LinkedHashMap<>());
        mLocationMap = AppBuildInType.SharedBuildType().getMapValue("location", new LinkedHashMap<>());
        // Without a location list the server does not ask for one.
        findViewById(R.id.rowRegLocation).setVisibility(mLocationMap.isEmpty() ? View.GONE : View.VISIBLE);

        Member member = AppGlobal.mMember();
        if (member != null) {
            mEtEmail.setText(member.mEmail);
            mEtName.setText(member.mName);
            // A birthday starting with "1900" counts as unset.
            if (member.mBirthday != null && member.mBirthday.matches("\\d{4}-\\d{2}-\\d{2}.*") && !member.mBirthday.startsWith("1900")) {
                // The regex guarantees at least ten characters, so the substring keeps only the
                // date part: "1990-05-03T00:00:00" becomes "1990-05-03".
                mBirthday = member.mBirthday.substring(0, 10);
            }
            // A gender or location key missing from the current option list falls back to "", so
            // the user must choose again rather than send a key the form cannot show.
            mGenderKey = member.mGender != null && mGenderMap.containsKey(member.mGender) ? member.mGender : "";
            mLocationKey = member.mLocationKey != null && mLocationMap.containsKey(member.mLocationKey) ? member.mLocationKey : "";
        }
        mTvBirthday.setText(mBirthday);
        // Only descriptions are shown; the key stays in mGenderKey or mLocationKey for sending.
        mTvGender.setText(mGenderKey.isEmpty() ? "" : mGenderMap.get(mGenderKey));
        mTvLocation.setText(mLocationKey.isEmpty() ? "" : mLocationMap.get(mLocationKey));

        mTvBirthday.setOnClickListener(v -> pickBirthday());
        // The boolean tells pickOption which field and label the chosen key goes into.
        mTvGender.setOnClickListener(v -> pickOption(R.string.profile_gender, mGenderMap, true));
        mTvLocation.setOnClickListener(v -> pickOption(R.string.profile_location, mLocationMap, false));
        findViewById(R.id.btnRegSubmit).setOnClickListener(v -> submit());
    }

    private void pickBirthday() {
        // With no birthday the picker opens at today. Otherwise the stored string is parsed and
        // the month lowered by one because Calendar months start at zero: "1990-05-03" sets 3 May
        // 1990 with month index 4.
        Calendar calendar = Calendar.getInstance();
        if (!mBirthday.isEmpty()) {
            String[] parts = mBirthday.split("-");
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            // The picker also reports a zero-based month, so it is raised by one and zero-padded
            // back into the form pickBirthday parses: year 1990, month 4, day 3 gives
            // "1990-05-03".
            mBirthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            mTvBirthday.setText(mBirthday);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void pickOption(int titleRes, Map<String, String> map, boolean isGender) {
        // keySet() and values() of the same map iterate in the same order, so the tapped index
        // `which` picks the key at the same index.
        final ArrayList<String> keys = new ArrayList<>(map.keySet());
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setItems(map.values().toArray(new String[0]), (dialog, which) -> {
                    String key = keys.get(which);
                    if (isGender) {
                        mGenderKey = key;
                        mTvGender.setText(map.get(key));
                    } else {
                        mLocationKey = key;
                        mTvLocation.setText(map.get(key));
                    }
                })
                .show();
    }

    private void submit() {
        String email = mEtEmail.getText().toString().trim();
        String name = mEtName.getText().toString().trim();

        // Every missing field is listed, one per line, as SelfProfileActivity does.
        String invalidField = "";
        // The platform e-mail pattern is checked first, so an invalid address heads the message.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            invalidField = getString(R.string.base_string_invalid_email);
        }
        invalidField = addMissing(invalidField, name.isEmpty(), R.string.profile_name);
        invalidField = addMissing(invalidField, mBirthday.isEmpty(), R.string.profile_birthday);
        invalidField = addMissing(invalidField, mGenderKey.isEmpty(), R.string.profile_gender);
        // Location is required only when an option list exists, which matches the row being hidden
        // when the list is empty.
        invalidField = addMissing(invalidField, !mLocationMap.isEmpty() && mLocationKey.isEmpty(), R.string.profile_location);
        if (!invalidField.isEmpty()) {
            AppGlobal.showAlertConfirmOnly(this, invalidField, null);
            return;
        }

        // The progress view shows and submit is disabled, which blocks a second request until a
        // failure callback calls showProgress(false).
        AppGlobal.HiddenSoftKeyboard(this);
        showProgress(true);
        // The delegate must be set before doSocialLoginAgain, or the reply would not reach this
        // activity.
        AccountHelper.SharedHelper(this).setDelegate(this, this);
        AccountHelper.SharedHelper(this).doSocialLoginAgain(email, mBirthday, mGenderKey, mLocationKey, name);
    }

    private String addMissing(String text, boolean isMissing, int fieldRes) {
        if (!isMissing) {
            return text;
        }
        // Messages are joined with line breaks: "Invalid e-mail" plus a missing name gives
        // "Invalid e-mail\n" followed by the required-field text for the name.
        return text + (text.isEmpty() ? "" : "\n") + getString(R.string.general_error_field_required_dynamic, getString(fieldRes));
    }

    private void showProgress(boolean show) {
        findViewById(R.id.regProgress).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnRegSubmit).setEnabled(!show);
    }

    //==============================================================================================
    // AccountHelper.AccountHelperDelegate
    //==============================================================================================
    @Override
    public void didLoginSuccess(AccountHelper helper) {
        // AccountHelper has opened the profile or main screen.
        finish();
    }

    @Override
    public void didLoginFailure(AccountHelper helper) {
        // Only the form is restored here; any message for this failure is not shown by this
        // method.
        showProgress(false);
    }

    @Override
    public void didSocialLoginFailure(int errorState) {
        showProgress(false);
        int message;
        // Only states 1 and 4 get their own text; every other value, 3 included, falls to the
        // generic missing-fields message.
        switch (errorState) {
            case 1:
                message = R.string.base_string_invalid_email;
                break;
            case 4:
                message = R.string.registration_email_exists;
                break;
            default:
                message = R.string.registration_missing_fields;
                break;
        }
        AppGlobal.showAlertConfirmOnly(this, getString(R.string.login_fail_title), getString(message), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "RegistrationActivity");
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
        // Forces fontScale to 1 so the system font-size setting does not enlarge this screen's
        // layout. The configuration is rewritten only when the scale differs.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
