/*
 * Shows one FAQ question and its answer, both taken from the launching intent's extras. When there
 * is no answer extra, it shows the progress layout and asks FAQRequest for the answer by question
 * key. didFAQRequest_GetAnsFinished then fills in the answer text. A request error hides the
 * progress layout and may show an alert, which this activity does not close itself after.
 */
package com.melvalor.app.content.activity.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.FAQ;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.FAQRequest;

import java.util.ArrayList;

public class FAQAnsActivity extends AppCompatActivity implements FAQRequest.Delegate{


    /**
     * Kept as a field because the asynchronous answer callback fills it in after onCreate returns.
     */
    private TextView mTVAnswer;
    /**
     * Created only when the answer has to be fetched; it stays null otherwise.
     */
    private FAQRequest mFAQRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_ans);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        ((TextView)findViewById(R.id.tvQuestion)).setText(
                intent.hasExtra("question") && intent.getStringExtra("question") != null? intent.getStringExtra("question") : "");
        mTVAnswer = (TextView)findViewById(R.id.tvAnswer);

        // Checks only that the key exists. An answer extra that is present with a null value still
        // skips the fetch.
        if (intent.hasExtra("answer")){

            mTVAnswer.setText(intent.getStringExtra("answer"));

        }else {

            findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);

            mFAQRequest = new FAQRequest(this);
            mFAQRequest.mDelegate = this;
            // A missing or null key is sent as "-1".
            mFAQRequest.getAnswer(intent.hasExtra("questionKey") && intent.getStringExtra("questionKey") != null? intent.getStringExtra("questionKey") : "-1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "FAQAnsActivity");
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

    @Override
    public void didFAQRequest_GetQuestionFinished(FAQRequest api, final ArrayList<FAQ> array) {


    }

    @Override
    public void didFAQRequest_GetAnsFinished(String question, String ans) {

        // The question argument is ignored, so the question text set in onCreate stays.
        mTVAnswer.setText(ans);
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }


    @Override
    public void didFAQRequest_Error(FAQRequest api, int apiCallbackCode, String strErrorMessage, int errorCodeRedirectAction, int errorCodeDisplayPopupType, ETConnection.ConnectionErrorType connectionErrorType, int responseCode) {

        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        String errorMessage = strErrorMessage;

        if (!GeneralHelper.errorChecking(this, connectionErrorType, responseCode)){

            errorMessage = AppGlobal.showErrorMeesageWithType(this, errorMessage, connectionErrorType, this,
                        api, apiCallbackCode, responseCode);
            // No listener is passed here, so nothing in this activity calls finish after the
            // alert.
            AppGlobal.showAlertConfirmOnly(this, errorMessage, null);
        }

    };


}
