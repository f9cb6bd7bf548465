/*
 * Displays a message as an activity laid out like a dialog, built from intent extras: a title, a
 * description, an optional icon URL and an optional button label. Blank extras hide the icon or
 * button instead of leaving them empty. The button opens PhotoVerificationActivity, and both exits
 * close through finishAct.
 */
package com.melvalor.app.content.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;

public class PlainTextDialog extends AppCompatActivity {
    private String title, desc, iconUrl, buttonStr;
    private ImageView ivIcon;
    private TextView tvTitle, tvDesc;
    private Button btnSubmit, btnClose;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text_dialog);
        initVar();
        findViewById();
        setListener();
        initView();
    }

    public void initVar() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        // The extra key is read as "iconURLL"; callers must use this exact spelling or no icon is
        // shown.
        iconUrl = intent.getStringExtra("iconURLL");
        buttonStr = intent.getStringExtra("button");
        // Turns literal backslash-n sequences in the extra into real line breaks, for example
        // "a\\nb" becomes two lines.
        if (desc != null) desc = desc.replace("\\n", "\n");
        if (title == null) title = "";
        if (desc == null) desc = "";
    }

    public void findViewById() {
        container = findViewById(R.id.container);
        btnClose = findViewById(R.id.btnClose);
        tvTitle = findViewById(R.id.tvTitle);
        ivIcon = findViewById(R.id.ivIcon);
        tvDesc = findViewById(R.id.tvDesc);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlainTextDialog.this, PhotoVerificationActivity.class);
                startActivity(intent);
                finishAct();
            }
        });
    }

    private void initView() {
        // With no app to handle mail, auto-linking is switched off entirely, so no text in the
        // description becomes tappable.
        if(!isMailClientPresent(this))
            tvDesc.setAutoLinkMask(0);
        if (TextUtils.isEmpty(iconUrl))
            ivIcon.setVisibility(View.GONE);
        else {
            ivIcon.setVisibility(View.VISIBLE);
            // The extra holds a value that AppGlobal.getPhotoUrl turns into the address Picasso
            // loads.
            Picasso.with(this)
                    .load(AppGlobal.getPhotoUrl(iconUrl))
                    .into(ivIcon);
        }
        tvTitle.setText(title);
        tvDesc.setText(desc);
        if (TextUtils.isEmpty(buttonStr))
            btnSubmit.setVisibility(View.GONE);
        else {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText(buttonStr);
        }
    }

    /**
     * Every close path goes through here, so finish is always followed by
     * AnimationHelper.finishExitSlideDown.
     */
    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }
    /**
     * Asks the package manager for activities that accept an ACTION_SEND intent of type
     * message/rfc822; an empty result means no mail client is installed.
     */
    public static boolean isMailClientPresent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        return context.getPackageManager().queryIntentActivities(intent, 0).size() != 0;
    }
}
