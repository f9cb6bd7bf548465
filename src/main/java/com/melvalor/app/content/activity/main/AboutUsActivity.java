/*
 * Fills the three address rows through setEmail, each from an AppBuildInType value, and opens
 * TermsActivity from the terms link. setEmail hides a row with no address and otherwise binds a
 * tap that opens a mail app with a prefilled subject. getResources is overridden so every string
 * and size lookup sees a font scale of 1.
 */
package com.melvalor.app.content.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.databinding.ActivityAboutUsBinding;
import com.melvalor.app.framework.Pixel.AppPixel;

/**
 * Contact page: the admin, support and marketing addresses that the server sent in contactEmails
 * (each opens a mail app), and a link to the terms.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * View binding for the page, set in onCreate before any row is filled.
     */
    private ActivityAboutUsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The toolbar has just been set as the action bar, so getSupportActionBar returns it here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        mBinding.myToolbarTitle.setText(R.string.side_menu_contact_use);

        // A key the server did not send hides its row; support falls back to the built-in address.
        setEmail(mBinding.tvEmail, AppBuildInType.SharedBuildType().getStringValue(AppBuildInType.Email_Admin, ""));
        setEmail(mBinding.tvEnquiriesEmail, AppBuildInType.SharedBuildType().getStringValue(AppBuildInType.Email_Support, AppGlobal.Support_Email_HK));
        // The marketing address uses the raw key "marketing" and has no fallback, so its row is
        // hidden unless the server sent it.
        setEmail(mBinding.tvMarketingEmail, AppBuildInType.SharedBuildType().getStringValue("marketing", ""));

        mBinding.tvTerms.setOnClickListener(v -> {
            Intent intent = new Intent(this, TermsActivity.class);
            // Tells TermsActivity which screen opened it.
            intent.putExtra("comeFrom", "AboutUsActivity");
            startActivity(intent);
        });
    }

    private void setEmail(TextView textView, String email) {
        // Null or empty hides the row, which then gets no tap listener.
        if (TextUtils.isEmpty(email)) {
            textView.setVisibility(View.GONE);
            return;
        }
        // The row is set visible explicitly, so it shows whatever visibility the layout gave it.
        textView.setVisibility(View.VISIBLE);
        textView.setText(email);
        textView.setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto: URI is offered only to apps that handle e-mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            // The login key lets support find the account.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " (Reference Key: " + AppGlobal.LoginUserPkey + ")");
            // With no mail app installed, resolveActivity returns null and the tap does nothing,
            // instead of startActivity throwing ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "AboutUsActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up just closes the page and returns to the screen below.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //==============================================================================================
    //Modify font-scale: text size does not follow the system font size
    //==============================================================================================
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The configuration is rewritten only when it differs: a system scale of 1.3 is set back
        // to 1, while a scale already at 1 costs nothing on these frequent calls.
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
