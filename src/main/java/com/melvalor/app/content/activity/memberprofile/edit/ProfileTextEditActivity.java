/*
 * Edits one text field of the own profile, taking the field name, the current and pending values
 * and flags from the intent. The title comes from the string resource "profile_" plus the field
 * name. Save requires non-blank text. Without saveNow, the text is returned at once. With saveNow,
 * MemberRequest.updateMemberDetail runs first, and the text is returned only from the success
 * callback; an error re-enables the inputs.
 */
package com.melvalor.app.content.activity.memberprofile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.databinding.ActivityTextInputApprovalBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.MemberRequest;

/**
 * Edits one text field of the own profile (valName, e.g. "name"). A value still waiting for
 * approval (tempVal with valApproved not "true") is shown in the box with a pending note. With
 * saveNow the value is sent to /api/Manage/Edit before returning; the result is typeVal.
 */
public class ProfileTextEditActivity extends AppCompatActivity implements MemberRequest.UpdateMemberDetailDelegate {

    private ActivityTextInputApprovalBinding mBinding;
    private MemberRequest mMemberRequest;
    private Menu mMenu;
    private String mValName = "";
    /**
     * False when the extra is absent; the value is then only handed back to the caller.
     */
    private boolean mSaveNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityTextInputApprovalBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent in = getIntent();
        mValName = in.hasExtra("valName") ? in.getStringExtra("valName") : "";
        mSaveNow = in.getBooleanExtra("saveNow", false);
        String displayVal = in.getStringExtra("displayVal");
        String tempVal = in.getStringExtra("tempVal");
        // Boolean.valueOf gives true only for "true", in any case. A missing extra is null and
        // counts as not approved.
        boolean approved = Boolean.valueOf(in.getStringExtra("valApproved"));

        // For example, valName "name" looks up R.string.profile_name. An id of 0 means no such
        // string exists, so the title is left empty.
        int titleId = getResources().getIdentifier("profile_" + mValName, "string", getPackageName());
        mBinding.myToolbarTitle.setText(titleId != 0 ? getString(titleId) : "");
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Pending requires all three conditions. For example, displayVal "Ann", tempVal "Anna" and
        // valApproved "false" put "Anna" in the box and mention "Ann" in the note.
        boolean pending = !TextUtils.isEmpty(tempVal) && !approved && !tempVal.equals(displayVal);
        mBinding.txtEdit.setText(pending ? tempVal : (displayVal == null ? "" : displayVal));
        mBinding.txtEdit.setSelection(mBinding.txtEdit.getText().length());
        if (pending) {
            mBinding.rejectLayout.setVisibility(View.VISIBLE);
            mBinding.lblReject.setText(getString(R.string.profile_text_edit_pending, displayVal == null ? "" : displayVal));
        } else {
            mBinding.rejectLayout.setVisibility(View.GONE);
        }
        mBinding.lblRemind.setText(R.string.profile_text_edit_remind);

        // The delegate is attached before any save can start a request.
        mMemberRequest = new MemberRequest(this);
        mMemberRequest.mUpdateDelegate = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "ProfileTextEditActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            attemptSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void attemptSave() {
        // The text is trimmed, so whitespace alone counts as empty. The error message names the
        // field using the toolbar title.
        String value = String.valueOf(mBinding.txtEdit.getText()).trim();
        if (value.isEmpty()) {
            mBinding.txtEdit.setError(getString(R.string.general_error_field_required_dynamic, mBinding.myToolbarTitle.getText()));
            mBinding.txtEdit.requestFocus();
            return;
        }
        if (!mSaveNow) {
            returnResult(value);
            return;
        }
        // Save and the box stay disabled while the request runs.
        mMenu.findItem(R.id.action_save).setEnabled(false);
        mBinding.txtEdit.setEnabled(false);
        // Save and the box were disabled just before this call, so only one update runs at a time.
        // mMenu comes from onCreateOptionsMenu.
        mMemberRequest.updateMemberDetail(mValName, value);
    }

    private void returnResult(String value) {
        Intent intent = new Intent();
        // The caller receives the field name as typeName and the text as typeVal.
        intent.putExtra("typeName", mValName);
        intent.putExtra("typeVal", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void didMemberRequest_UpdateMemberDetailFinished() {
        Toast.makeText(getApplicationContext(), R.string.profile_text_edit_saved, Toast.LENGTH_SHORT).show();
        // Reads the box again; it stayed disabled during the request, so it still holds the value
        // that was sent.
        returnResult(String.valueOf(mBinding.txtEdit.getText()).trim());
    }

    @Override
    public void didMemberRequest_UpdateMemberDetail_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {
        // Re-enabled so the user can edit and retry.
        mMenu.findItem(R.id.action_save).setEnabled(true);
        mBinding.txtEdit.setEnabled(true);
        if (!GeneralHelper.errorChecking(this, errorType, responseCode)) {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, responseCode), null);
        }
    }
}
