/*
 * Lets the user type a comment and send it through UserCommentRequest, with the layout chosen by
 * the comeFrom extra. onCreate sets the header texts and wires the submit button to
 * attemptAddUserComment. That method disables the button and the input and checks that the trimmed
 * text is not empty. On empty text it re-enables them and shows a field error; otherwise it sends
 * the comment together with comeFrom. On success, didUserCommentRequest_AddCommentFinished shows a
 * toast and closes the screen. On failure, didUserCommentRequest_Error re-enables the controls and
 * may show an alert that closes it.
 */
package com.melvalor.app.content.activity.faq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.plugin.AutoResizeTextView;
import com.melvalor.app.request.UserCommentRequest;

public class UserCommentActivity extends AppCompatActivity implements UserCommentRequest.Delegate{


    private Menu mMenu;
    private TextView tvAnswerTime;
    private AutoResizeTextView tvTextDesc;
    private ImageView ivCommentIcon;
    private Button btnSubmit;
    /**
     * Stays 0 when the intent has no comeFrom extra. It picks the layout in onCreate and is sent
     * with each comment.
     */
    private int comeFrom = 0;

    private UserCommentRequest mUserCommentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_comment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = ((TextView)findViewById(R.id.my_toolbar_title));
        mTitle.setText(getResources().getString(R.string.side_menu_question));

        final Intent intent = getIntent();
        if (intent.hasExtra("comeFrom")) {
            comeFrom = intent.getIntExtra("comeFrom", 0);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        ivCommentIcon = (ImageView) findViewById(R.id.ivCommentIcon);
        tvTextDesc = (AutoResizeTextView) findViewById(R.id.tvTextDesc);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvAnswerTime = (TextView) findViewById(R.id.tvAnswerTime);

        ivCommentIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_ask_question));
        tvTextDesc.setVisibility(View.VISIBLE);
        tvTextDesc.setText(getResources().getString(R.string.user_comment_hint));
        tvTextDesc.setMaxLines(2);

        // The value 1 hides the llCustom section and shows the rating title. Every other value,
        // such as the 3 sent from the FAQ report row, shows the section and the general input
        // title.
        if (comeFrom == 1){

            findViewById(R.id.llCustom).setVisibility(View.GONE);
            tvAnswerTime.setText(getResources().getString(R.string.user_comment_input_rating_title));

        } else {

            findViewById(R.id.llCustom).setVisibility(View.VISIBLE);
            tvAnswerTime.setText(getResources().getString(R.string.user_comment_input_title));
        }

        // Built once and reused for every submit. The delegate is set here, before any addComment
        // call, so that replies reach this activity.
        mUserCommentRequest = new UserCommentRequest(this);
        mUserCommentRequest.mDelegate = this;

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptAddUserComment();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "UserCommentActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void attemptAddUserComment() {

        // Both controls are disabled first so a second tap cannot send a duplicate while the
        // request runs. They are enabled again on a validation failure or in either callback.
        btnSubmit.setEnabled(false);
        EditText txtContent = (EditText) findViewById(R.id.txtContent);
        txtContent.setEnabled(false);
        // The text is trimmed, so input of only spaces counts as empty. Example: "  " becomes ""
        // and fails the check below.
        String content = String.valueOf(txtContent.getText()).trim();
        boolean cancel = false;
        View focusView = null;

        // Clears any error left from an earlier attempt before validating again.
        txtContent.setError(null);

        if (TextUtils.isEmpty(content)) {
            txtContent.setError(getString(R.string.error_field_required));
            focusView = txtContent;
            cancel = true;
        }

        // No request will call back on this path, so focus moves to the input and both controls
        // are enabled here.
        if (cancel) {
            focusView.requestFocus();
            btnSubmit.setEnabled(true);
            txtContent.setEnabled(true);
        } else {

            // The controls stay disabled until one of the delegate callbacks runs.
            mUserCommentRequest.addComment(content, comeFrom);
        }


    }


    @Override
    public void didUserCommentRequest_AddCommentFinished(String message) {

        btnSubmit.setEnabled(true);
        ((EditText)findViewById(R.id.txtContent)).setEnabled(true);

        // A null or blank server message falls back to the user_comment_api_success string.
        if (message == null || message.trim().isEmpty())
            message = getResources().getString(R.string.user_comment_api_success);

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void didUserCommentRequest_Error(UserCommentRequest api, int apiCallbackCode, String strErrorMessage, ETConnection.ConnectionErrorType connectionErrorType, int responseCode) {

        btnSubmit.setEnabled(true);
        ((EditText)findViewById(R.id.txtContent)).setEnabled(true);

        String errorMessage = strErrorMessage;
        // The alert appears only when GeneralHelper.errorChecking returns false. Confirming it
        // finishes this activity, which discards the typed text.
        if (!GeneralHelper.errorChecking(this, connectionErrorType, responseCode)){
            errorMessage = AppGlobal.showErrorMeesageWithType(this, errorMessage, connectionErrorType, this,
                    api, apiCallbackCode, responseCode);
            AppGlobal.showAlertConfirmOnly(this, errorMessage, new View.OnClickListener() {

                public void onClick(View v) {

                    finish();
                }
            });
        };
    }


}
