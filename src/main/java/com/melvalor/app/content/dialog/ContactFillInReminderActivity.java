/*
 * Shows a reminder with two actions. Close or back dismisses it with a slide-down animation. Add
 * contact dismisses it and then opens the member's own profile screen.
 */
package com.melvalor.app.content.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AnimationHelper;

public class ContactFillInReminderActivity extends AppCompatActivity {

    private Button btnClose, btnAddContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_fill_in_reminder);

        findViewById();
        setListener();
    }

    /**
     * super already finishes the activity; finishAct adds the slide-down exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAct();
    }

    private void findViewById() {
        btnClose = findViewById(R.id.btnClose);
        btnAddContact = findViewById(R.id.btnAddContact);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
    }

    private void finishAct(){
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * Method for start activity add contact
     */
    private void addContact() {
        finishAct();
        // The profile screen starts 100 ms after finish, through a Handler on the current thread's
        // looper. It receives the random key and user key of AppGlobal.mMember().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ContactFillInReminderActivity.this, SelfProfileActivity.class);
                intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                startActivity(intent);
            }
        }, 100);
    }

}
