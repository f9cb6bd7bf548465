/*
 * Reads the matched members from the launching intent, shows them in a horizontal row, and sends a
 * tap either to a chat or to the payment plans. Every exit (close button, background tap, Back,
 * empty list, and after either tap target) goes through finishAct. finishAct finishes the popup
 * and asks YesNoHelper for the next queued one. onCreate must fill mMemberList before the adapter
 * and click listeners are wired, because openChat checks positions against that list.
 */
package com.melvalor.app.content.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.global.Constant;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.Member;

import java.util.ArrayList;

/**
 * Popup of new matches, queued by YesNoHelper.showUnreadMatchedPopup. Extras: memberList (the
 * matched members), canSentMsg, totalUnreadMatchedRecord. A member (or "chat now" for the first
 * one) opens the chat when the member may send messages, otherwise the payment plans. Closing
 * lets YesNoHelper show the next queued popup after its interval.
 */
public class ChatRecommendActivity extends AppCompatActivity {

    /**
     * Starts as an empty list, so size() and isEmpty() work even when the intent carries no member
     * list.
     */
    private ArrayList<Member> mMemberList = new ArrayList<>();
    private boolean mCanSentMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_recommend);

        Intent intent = getIntent();
        // Null when the extra is missing; the empty default list is then kept.
        ArrayList<Member> members = intent.getParcelableArrayListExtra(Constant.EXTRA_MEMBER_LIST);
        if (members != null) {
            mMemberList = members;
        }
        mCanSentMsg = intent.getBooleanExtra(Constant.EXTRA_CAN_SEND_MSG, false);
        // The count defaults to the list size, so it is read only after the list is set: with
        // three members and no count extra the title shows 3.
        int total = intent.getIntExtra(Constant.EXTRA_UNREAD_COUNT, mMemberList.size());
        // With nothing to show, the popup closes at once. Because it closes through finishAct, the
        // queue still moves on, and the return skips wiring views that would never be used.
        if (mMemberList.isEmpty()) {
            finishAct();
            return;
        }

        ((TextView) findViewById(R.id.tvRecommendTitle)).setText(getResources().getString(R.string.chat_recommend_title, total));

        RecyclerView rvMembers = findViewById(R.id.rvMembers);
        rvMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ChatMemberListAdapter adapter = new ChatMemberListAdapter(this, mMemberList, true);
        // The adapter hands back a position; openChat ignores it if it falls outside the list.
        adapter.setOnItemClickListener((view, position) -> openChat(position));
        rvMembers.setAdapter(adapter);

        // "Chat now" always targets the first member, which exists because an empty list returned
        // earlier.
        findViewById(R.id.btnChat).setOnClickListener(view -> openChat(0));
        findViewById(R.id.btnClose).setOnClickListener(view -> finishAct());
        findViewById(R.id.popup_bg).setOnClickListener(view -> finishAct());
        // Setting even a null listener makes the panel clickable, so taps inside it are consumed
        // and never reach popup_bg, which would close the popup.
        findViewById(R.id.popup_parent).setOnClickListener(null);
    }

    private void openChat(int position) {
        // A stale or -1 position does nothing, and the popup stays open.
        if (position < 0 || position >= mMemberList.size()) {
            return;
        }
        if (mCanSentMsg) {
            Member member = mMemberList.get(position);
            Intent intent = new Intent(this, ChatDetailActivity.class);
            // These extras describe the member to ChatDetailActivity; fromYesNo marks that the
            // chat was opened from this popup.
            intent.putExtra("randomKey", member.mRandomKey);
            intent.putExtra("memberKey", member.mPkey);
            intent.putExtra("memberPhoto", member.mPhoto);
            intent.putExtra("memberName", member.mName);
            intent.putExtra("memberAge", member.mAge);
            intent.putExtra("memberLocation", member.mLocation);
            intent.putExtra("memberIndustry", member.mIndustry);
            intent.putExtra(Constant.EXTRA_BLOCKED, member.mIsBlocked);
            intent.putExtra("fromYesNo", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PaymentPlanActivity.class);
            intent.putExtra(Constant.EXTRA_POP_UP, true);
            // 2: the yes/no function, as YesNoHelper's own payment prompt
            intent.putExtra(Constant.EXTRA_COME_FROM, 2);
            startActivity(intent);
            // The dialog transition is applied after startActivity, so it animates the payment
            // popup's entrance.
            AnimationHelper.intentDialogAnimation(this);
        }
        // Both branches close this popup, which also lets YesNoHelper queue the next one.
        finishAct();
    }

    @Override
    public void onBackPressed() {
        // Back uses finishAct instead of the default, so the queue advances here as well.
        finishAct();
    }

    private void finishAct() {
        // The guard makes a second close request, such as a tap followed by Back, a no-op, so the
        // next popup is requested only once.
        if (!isFinishing()) {
            finish();
            YesNoHelper.getSharedHelper(this).showNextUnreadMatchedPopup();
        }
    }
}
