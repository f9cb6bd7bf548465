/*
 * Shows the member-search screen. It sets up a toolbar with a back arrow and its own title
 * TextView, and draws a blurred, darkened snapshot of the main screen's drawer layout behind the
 * content. It pins the font scale to 1 on every resource lookup, so the layout ignores the system
 * text-size setting.
 */
package com.melvalor.app.content.activity.search;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.framework.Pixel.AppPixel;

import jp.wasabeef.blurry.Blurry;

public class SearchMemberActivity extends AppCompatActivity {

    private RelativeLayout rootView;
    private ImageView bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below looks up views
        // inside it.
        setContentView(R.layout.activity_search_member);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.my_toolbar_title);
        // getResources() goes through the override below, so the fontScale reset also runs here.
        title.setText(getResources().getString(R.string.search_member_title));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title TextView found above shows the title, so the action bar's own title is turned
        // off to avoid showing it twice.
        actionBar.setDisplayShowTitleEnabled(false);

        rootView = findViewById(R.id.rootView);
        bgView = findViewById(R.id.bgView);

        try {
            // Blurry captures the drawer layout of the running MainContentActivity through its
            // static field, blurs it with radius 25 after downsampling by 5, and tints it with
            // black at alpha 150 of 255.
            Blurry.with(this)
                    .radius(25)
                    .sampling(5)
                    .color(Color.argb(150, 0, 0, 0))
                    .capture(MainContentActivity.sMainContentActivity.getmDrawerLayout())
                    .into(bgView);
        } catch (Exception e) {
            // Any exception in the capture lands here, including a null from the static activity
            // reference, so a failure leaves the screen without a background.
            e.printStackTrace();
            // Blur failed, hide the background view
            bgView.setVisibility(View.GONE);
        }

    }

    /* -------------------------------------------------------------------------------------------
     * Override method
     * ------------------------------------------------------------------------------------------- */
    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, not only on first display, so returning from a child screen
        // reports the screen name again.
        AppPixel.setScreenName(this, "SearchMemberActivity");
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Only rewrites the configuration when the scale differs from 1, so most calls return
        // without changing anything.
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

}
