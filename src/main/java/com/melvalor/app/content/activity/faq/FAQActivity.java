/*
 * Shows the FAQ list. onCreate shows the progress layout and asks FAQRequest for the questions,
 * and the request answers through the Delegate methods. didFAQRequest_GetQuestionFinished copies
 * the result into mDataset and appends a null entry. It then creates the FAQAdapter on first use
 * or refreshes it on later calls, and hides the progress layout. Tapping a question opens
 * FAQAnsActivity with that entry's question, answer and key as extras. A request error hides the
 * progress layout and may show an alert that closes the screen.
 */
package com.melvalor.app.content.activity.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.FAQ;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.FAQRequest;

import java.util.ArrayList;

public class FAQActivity  extends AppCompatActivity implements FAQRequest.Delegate{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Handed to FAQAdapter by reference. Later clear and addAll calls change the adapter's list as
     * well, so a notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<FAQ> mDataset = new ArrayList<>();
    private FAQAdapter mFAQAdapter;
    private FAQRequest mFAQRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Stays visible until one of the request callbacks hides it.
        findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.faq_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mFAQRequest = new FAQRequest(this);
        // The delegate is set before getQuestion so that the result callback reaches this
        // activity.
        mFAQRequest.mDelegate = this;
        mFAQRequest.getQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "FAQActivity");
        // The adapter is null until the first question result arrives, so resuming before then
        // skips the refresh.
        if (mFAQAdapter != null)
            mFAQAdapter.notifyDataSetChanged();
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
        // Clearing first keeps a repeated result from duplicating rows. An empty array leaves only
        // the trailing null entry.
        mDataset.clear();
        mDataset.addAll(array);
        // trailing null entry shows the report item
        mDataset.add(null);


        if ( mFAQAdapter  == null) {
            mFAQAdapter  = new FAQAdapter(this, mDataset);
            mFAQAdapter.setOnItemClickListener(new FAQAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(view.getContext(), FAQAnsActivity.class);
                    // The adapter attaches click handlers only to question rows, so the entry at
                    // this position is non-null. The position is read from the holder when the row
                    // is tapped.
                    intent.putExtra("question", mFAQAdapter.mDataset.get(position).mQuestion);
                    intent.putExtra("answer", mFAQAdapter.mDataset.get(position).mAnswer);
                    intent.putExtra("questionKey", mFAQAdapter.mDataset.get(position).mPkey);
                    view.getContext().startActivity(intent);
                }
            });
            recyclerView.setAdapter(mFAQAdapter);
        } else
            mFAQAdapter.notifyDataSetChanged();

        findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    @Override
    public void didFAQRequest_GetAnsFinished(String question, String ans) {

    }

    @Override
    public void didFAQRequest_Error(FAQRequest api, int apiCallbackCode, String strErrorMessage, int errorCodeRedirectAction, int errorCodeDisplayPopupType, ETConnection.ConnectionErrorType connectionErrorType, int responseCode) {

        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        String errorMessage = strErrorMessage;

        // The alert appears only when GeneralHelper.errorChecking returns false. Confirming the
        // alert finishes this activity.
        if (!GeneralHelper.errorChecking(this, connectionErrorType, responseCode)) {

            errorMessage = AppGlobal.showErrorMeesageWithType(this, errorMessage, connectionErrorType, this,
                            api, apiCallbackCode, responseCode);
            AppGlobal.showAlertConfirmOnly(this, errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    };
}
