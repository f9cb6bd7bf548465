/*
 * Builds a screen of terms-of-use and privacy text, creating each paragraph as a TextView at
 * runtime. initTerms loads string resources, fills the app name into those that take a format
 * argument, and tints section headings white. It passes each piece to one of two addTextView
 * overloads. Each overload returns the id of the view it added, and the caller passes that id to
 * the next call, so every row sits below the one before it in a RelativeLayout. The up button can
 * reopen LandingActivity, the back key only finishes, and getResources is overridden to pin the
 * font scale to 1.
 */
package com.melvalor.app.content.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melvalor.app.R;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.ui.id.ViewIDGenerater;

/**
 * Holds no fields; all state lives in the views it creates, and the chain of ids travels only
 * through local variables in initTerms.
 */
public class TermsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating comes first because the findViewById calls below look up views from this
        // layout, including the two RelativeLayouts that initTerms fills.
        setContentView(R.layout.activity_terms);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before getSupportActionBar below, so that the action bar it returns is backed
        // by this toolbar.
        setSupportActionBar(toolbar);


        String appName = getString(R.string.app_name);

        TextView tvToolbar = (TextView) findViewById(R.id.my_toolbar_title);
        String tvTitle = getString(R.string.terms_top_title);
        tvToolbar.setText(tvTitle);

        TextView tvTerms = (TextView) findViewById(R.id.tvTermsTitle);
        String strTerms = getString(R.string.terms_title);
        tvTerms.setText(strTerms);

        TextView tvPrivacy = (TextView) findViewById(R.id.tvPrivacyTitle);
        String strPrivacy = getString(R.string.terms_privacy_title);
        tvPrivacy.setText(strPrivacy);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden so only the custom title TextView set above shows in the
        // toolbar; enabling up makes the home item reach onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);


        initTerms();


    }

    /**
     * Fills the terms layout and then the privacy layout in two passes with the same pattern; the
     * order of the addTextView calls is the order rows appear on screen, because each row is
     * anchored below the one before it.
     */
    private void initTerms() {

        String appName = getString(R.string.app_name);

        RelativeLayout termsLayout = (RelativeLayout) findViewById(R.id.terms_layout);

        // Strings loaded with appName use it as a format argument, and those loaded without it are
        // taken as-is, so a resource that gains a placeholder must also gain the argument here.
        Spannable span = new SpannableString(getResources().getString(R.string.terms_0_0, appName));
        Spannable span_1_0 = new SpannableString(getResources().getString(R.string.terms_1_0, appName));
        Spannable span_1_1 = new SpannableString(getResources().getString(R.string.terms_1_1, appName));
        Spannable span_1_2 = new SpannableString(getResources().getString(R.string.terms_1_2, appName));
        Spannable span_1_3 = new SpannableString(getResources().getString(R.string.terms_1_3, appName));
        Spannable span_1_4 = new SpannableString(getResources().getString(R.string.terms_1_4, appName));
        Spannable span_1_5 = new SpannableString(getResources().getString(R.string.terms_1_5, appName));
        Spannable span_1_6 = new SpannableString(getResources().getString(R.string.terms_1_6, appName));
        Spannable span_2_0 = new SpannableString(getResources().getString(R.string.terms_2_0));
        Spannable span_2_1 = new SpannableString(getResources().getString(R.string.terms_2_1, appName));
        Spannable span_2_2 = new SpannableString(getResources().getString(R.string.terms_2_2, appName));
        Spannable span_2_3 = new SpannableString(getResources().getString(R.string.terms_2_3, appName));
        Spannable span_2_4 = new SpannableString(getResources().getString(R.string.terms_2_4, appName));
        Spannable span_2_5 = new SpannableString(getResources().getString(R.string.terms_2_5));
        Spannable span_2_6 = new SpannableString(getResources().getString(R.string.terms_2_6, appName));
        Spannable span_2_7 = new SpannableString(getResources().getString(R.string.terms_2_7));
        Spannable span_2_8 = new SpannableString(getResources().getString(R.string.terms_2_8, appName));
        Spannable span_2_9 = new SpannableString(getResources().getString(R.string.terms_2_9));
        Spannable span_2_10 = new SpannableString(getResources().getString(R.string.terms_2_10, appName));
        Spannable span_2_11 = new SpannableString(getResources().getString(R.string.terms_2_11, appName));
        Spannable span_3_0 = new SpannableString(getResources().getString(R.string.terms_3_0));
        Spannable span_3_1 = new SpannableString(getResources().getString(R.string.terms_3_1));
        Spannable span_3_2 = new SpannableString(getResources().getString(R.string.terms_3_2, appName));
        Spannable span_3_3 = new SpannableString(getResources().getString(R.string.terms_3_3));
        Spannable span_3_4 = new SpannableString(getResources().getString(R.string.terms_3_4, appName));
        Spannable span_3_5 = new SpannableString(getResources().getString(R.string.terms_3_5, appName));
        Spannable span_3_6 = new SpannableString(getResources().getString(R.string.terms_3_6, appName));
        Spannable span_3_7 = new SpannableString(getResources().getString(R.string.terms_3_7, appName));
        Spannable span_4_0 = new SpannableString(getResources().getString(R.string.terms_4_0, appName));

        // Resolved once and reused, though each heading still gets its own ForegroundColorSpan
        // instance. Only the x_0 headings are tinted, so the intro and the numbered items keep the
        // TextView's default color.
        int whiteColor = ContextCompat.getColor(this, R.color.white_color);

        // The span runs from index 0 to length, so the whole heading is white; with
        // SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge later would not take the color.
        span_1_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_1_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span_2_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_2_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        span_3_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_3_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_4_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_4_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Zero means no anchor: the first row gets no BELOW rule and sits at the top of
        // termsLayout with a 10-pixel top margin. Every later call passes the id returned by the
        // previous call and a margin of 0.
        int viewID = 0;
        viewID = addTextView(span, termsLayout, viewID, 10);
        viewID = addTextView(span_1_0, termsLayout, viewID, 0);
        // Numbered items use the overload with a leading index. The numbers are written by hand
        // and restart at 1 in each section, so inserting a string means renumbering the calls
        // after it.
        viewID = addTextView(1, span_1_1, termsLayout, viewID, 0);
        viewID = addTextView(2, span_1_2, termsLayout, viewID, 0);
        viewID = addTextView(3, span_1_3, termsLayout, viewID, 0);
        viewID = addTextView(4, span_1_4, termsLayout, viewID, 0);
        viewID = addTextView(5, span_1_5, termsLayout, viewID, 0);
        viewID = addTextView(6, span_1_6, termsLayout, viewID, 0);
        viewID = addTextView(span_2_0, termsLayout, viewID, 0);
        viewID = addTextView(1, span_2_1, termsLayout, viewID, 0);
        viewID = addTextView(2, span_2_2, termsLayout, viewID, 0);
        viewID = addTextView(3, span_2_3, termsLayout, viewID, 0);
        viewID = addTextView(4, span_2_4, termsLayout, viewID, 0);
        viewID = addTextView(5, span_2_5, termsLayout, viewID, 0);
        viewID = addTextView(6, span_2_6, termsLayout, viewID, 0);
        viewID = addTextView(7, span_2_7, termsLayout, viewID, 0);
        viewID = addTextView(8, span_2_8, termsLayout, viewID, 0);
        viewID = addTextView(9, span_2_9, termsLayout, viewID, 0);
        viewID = addTextView(10, span_2_10, termsLayout, viewID, 0);
        viewID = addTextView(11, span_2_11, termsLayout, viewID, 0);
        viewID = addTextView(span_3_0, termsLayout, viewID, 0);
        viewID = addTextView(1, span_3_1, termsLayout, viewID, 0);
        viewID = addTextView(2, span_3_2, termsLayout, viewID, 0);
        viewID = addTextView(3, span_3_3, termsLayout, viewID, 0);
        viewID = addTextView(4, span_3_4, termsLayout, viewID, 0);
        viewID = addTextView(5, span_3_5, termsLayout, viewID, 0);
        viewID = addTextView(6, span_3_6, termsLayout, viewID, 0);
        viewID = addTextView(7, span_3_7, termsLayout, viewID, 0);
        // This is the last row, so its returned id is not needed.
        addTextView(span_4_0, termsLayout, viewID, 0);


        RelativeLayout privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);

        Spannable span_p0 = new SpannableString(getResources().getString(R.string.privacy_0_0, appName));
        Spannable span_p_1_0 = new SpannableString(getResources().getString(R.string.privacy_1_0, appName));
        Spannable span_p_2_0 = new SpannableString(getResources().getString(R.string.privacy_2_0, appName));
        Spannable span_p_2_1 = new SpannableString(getResources().getString(R.string.privacy_2_1));
        Spannable span_p_2_2 = new SpannableString(getResources().getString(R.string.privacy_2_2));
        Spannable span_p_2_3 = new SpannableString(getResources().getString(R.string.privacy_2_3, appName));
        Spannable span_p_2_4 = new SpannableString(getResources().getString(R.string.privacy_2_4));
        Spannable span_p_2_5 = new SpannableString(getResources().getString(R.string.privacy_2_5));
        Spannable span_p_3_0 = new SpannableString(getResources().getString(R.string.privacy_3_0, appName));
        Spannable span_p_3_1 = new SpannableString(getResources().getString(R.string.privacy_3_1));
        Spannable span_p_3_2 = new SpannableString(getResources().getString(R.string.privacy_3_2));
        Spannable span_p_3_3 = new SpannableString(getResources().getString(R.string.privacy_3_3));
        Spannable span_p_3_4 = new SpannableString(getResources().getString(R.string.privacy_3_4, appName));
        Spannable span_p_3_5 = new SpannableString(getResources().getString(R.string.privacy_3_5, appName));
        Spannable span_p_4_0 = new SpannableString(getResources().getString(R.string.privacy_4_0));
        Spannable span_p_4_1 = new SpannableString(getResources().getString(R.string.privacy_4_1));
        Spannable span_p_4_2 = new SpannableString(getResources().getString(R.string.privacy_4_2));
        Spannable span_p_4_3 = new SpannableString(getResources().getString(R.string.privacy_4_3));
        Spannable span_p_4_4 = new SpannableString(getResources().getString(R.string.privacy_4_4));
        Spannable span_p_4_5 = new SpannableString(getResources().getString(R.string.privacy_4_5));
        Spannable span_p_5_0 = new SpannableString(getResources().getString(R.string.privacy_5_0));
        Spannable span_p_5_1 = new SpannableString(getResources().getString(R.string.privacy_5_1, appName));
        Spannable span_p_6_0 = new SpannableString(getResources().getString(R.string.privacy_6_0));
        Spannable span_p_6_1 = new SpannableString(getResources().getString(R.string.privacy_6_1, appName));
        Spannable span_p_6_2 = new SpannableString(getResources().getString(R.string.privacy_6_2, appName));
        Spannable span_p_7_0 = new SpannableString(getResources().getString(R.string.privacy_7_0));


        span_p_1_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_1_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_2_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_2_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_3_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_3_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_4_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_4_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_5_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_5_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_6_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_6_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_p_7_0.setSpan(new ForegroundColorSpan(whiteColor), 0, span_p_7_0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Reset so the first privacy row again gets no BELOW rule and starts at the top of
        // privacyLayout, rather than being anchored to the last terms row.
        viewID = 0;
        viewID = addTextView(span_p0, privacyLayout, viewID, 10);
        viewID = addTextView(span_p_1_0, privacyLayout, viewID, 0);
        viewID = addTextView(span_p_2_0, privacyLayout, viewID, 0);
        viewID = addTextView(1, span_p_2_1, privacyLayout, viewID, 0);
        viewID = addTextView(2, span_p_2_2, privacyLayout, viewID, 0);
        viewID = addTextView(3, span_p_2_3, privacyLayout, viewID, 0);
        viewID = addTextView(4, span_p_2_4, privacyLayout, viewID, 0);
        viewID = addTextView(5, span_p_2_5, privacyLayout, viewID, 0);
        viewID = addTextView(span_p_3_0, privacyLayout, viewID, 0);
        viewID = addTextView(1, span_p_3_1, privacyLayout, viewID, 0);
        viewID = addTextView(2, span_p_3_2, privacyLayout, viewID, 0);
        viewID = addTextView(3, span_p_3_3, privacyLayout, viewID, 0);
        viewID = addTextView(4, span_p_3_4, privacyLayout, viewID, 0);
        viewID = addTextView(5, span_p_3_5, privacyLayout, viewID, 0);
        viewID = addTextView(span_p_4_0, privacyLayout, viewID, 0);
        viewID = addTextView(1, span_p_4_1, privacyLayout, viewID, 0);
        viewID = addTextView(2, span_p_4_2, privacyLayout, viewID, 0);
        viewID = addTextView(3, span_p_4_3, privacyLayout, viewID, 0);
        viewID = addTextView(4, span_p_4_4, privacyLayout, viewID, 0);
        viewID = addTextView(5, span_p_4_5, privacyLayout, viewID, 0);
        viewID = addTextView(span_p_5_0, privacyLayout, viewID, 0);
        viewID = addTextView(1, span_p_5_1, privacyLayout, viewID, 0);
        viewID = addTextView(span_p_6_0, privacyLayout, viewID, 0);
        viewID = addTextView(1, span_p_6_1, privacyLayout, viewID, 0);
        viewID = addTextView(2, span_p_6_2, privacyLayout, viewID, 0);
        // Closing row; its id is discarded, as at the end of the terms pass.
        addTextView(span_p_7_0, privacyLayout, viewID, 0);


    }


    /**
     * Adds a single 15sp TextView holding strSpan, aligned to the parent's left edge. When
     * layoutID is positive, the view is placed below the view with that id. It returns the new
     * view's id for the next call. topMargin is in pixels, since setMargins takes pixels; for
     * example, layoutID 0 with topMargin 10 puts the view at the parent's top, 10 px down.
     */
    public int addTextView(Spannable strSpan, ViewGroup viewParent, int layoutID, int topMargin) {
        TextView textView = new TextView(this);
        // The generated id must be positive, because callers pass it back as layoutID. A value of
        // 0 or below would drop the BELOW rule and put the next row at the top.
        int id = ViewIDGenerater.generateViewId();
        textView.setId(id);
        textView.setTextSize(15);
        textView.setText(strSpan);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (layoutID > 0)
            params.addRule(RelativeLayout.BELOW, layoutID);
        viewParent.addView(textView, params);

        return textView.getId();
    }

    /**
     * Adds a numbered row as two views: a 12sp label "idx. " on the left, and a 15sp text view
     * placed RIGHT_OF it. Both go below layoutID when it is positive; for idx 3 the label reads
     * "3. ". Only the text view's id is returned, so the following row is anchored below the text,
     * not the label.
     */
    public int addTextView(int idx, Spannable strSpan, ViewGroup viewParent, int layoutID, int topMargin) {
        TextView textView = new TextView(this);
        int id = ViewIDGenerater.generateViewId();
        textView.setId(id);
        textView.setTextSize(12);
        textView.setText(idx+". ");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 15 pixels of right margin separate the number label from the text beside it.
        params.setMargins(0, topMargin, 15, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (layoutID > 0)
            params.addRule(RelativeLayout.BELOW, layoutID);
        viewParent.addView(textView, params);




        TextView textViewEx = new TextView(this);
        int id_ = ViewIDGenerater.generateViewId();
        textViewEx.setId(id_);
        textViewEx.setTextSize(15);
        textViewEx.setText(strSpan);
        RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getDimension converts the 10dp resource to pixels as a float, and the cast truncates it;
        // for example, 27.5 becomes 27.
        params_.setMargins(0, topMargin, (int) getResources().getDimension(R.dimen.Value_10dp), 0);
        // Refers to the label's id, which was set before the label was added, so the text lines up
        // to its right.
        params_.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        if (layoutID > 0)
            params_.addRule(RelativeLayout.BELOW, layoutID);
        viewParent.addView(textViewEx, params_);

        return textViewEx.getId();
    }

    @Override
    public void onResume() {
        // Reports the screen name each time the activity returns to the foreground, not only when
        // it is first created.
        super.onResume();
        // Analytics
        AppPixel.setScreenName(this, "TermsActivity");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow enabled in onCreate arrives as android.R.id.home.
            case android.R.id.home:

                // Only an intent whose "comFrom" extra equals "landing" reopens LandingActivity. A
                // missing extra, a null value or any other string just finishes. The null check
                // keeps equals from being called on null.
                if (getIntent().hasExtra("comFrom") && getIntent().getStringExtra("comFrom") != null && getIntent().getStringExtra("comFrom").equals("landing")) {
                    Intent intent = new Intent(this, LandingActivity.class);
                    startActivity(intent);
                }
                // Runs in both branches, so this screen is always closed; when LandingActivity was
                // started, it takes this screen's place.
                finish();
                return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only finishes and never reopens LandingActivity, unlike the up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The getString and getResources().getString lookups in this class go through this method, so
     * the font scale is reset before their text is loaded and sized.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = res.getConfiguration();
        // If the system font scale is anything but 1, it is set back to 1 and pushed into the
        // Resources, so sp sizes such as the 15 and 12 used above render at the default scale. At
        // scale 1 nothing changes.
        if (conf.fontScale != 1) // Non-default font size
        {
            conf.fontScale = 1;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return res;
    }
}
