/*
 * Shows a modal popup for buying quota, filled from a PurchaseQuotaPopupData passed as an intent
 * extra, and turns each listed action into a tappable row. onCreate reads the data, binds the
 * views and wires the listeners in that order; if the data is missing, the activity finishes
 * before any view is touched. Tapping an action opens the payment plan screen, starts a point
 * purchase through PointRequest, or sends ChatRequest's hide-prompt request. The point callbacks
 * then close the popup with RESULT_OK or report the error. A static flag marks the popup as shown
 * for its first second.
 */
package com.melvalor.app.content.activity.Quota;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ChatRequest;
import com.melvalor.app.request.PointRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseQuotaPopup extends AppCompatActivity implements PointRequest.Delegate, ChatRequest.Delegate {

    /**
     * Shared by all instances. It is true from onCreate until a main-thread callback clears it one
     * second later, whether or not the popup is still open.
     */
    static public boolean isShowing = false;

    /**
     * Both requests are replaced in initVar, where each also gets this activity as its delegate.
     */
    PointRequest pointRequest = new PointRequest(this);
    ChatRequest chatRequest = new ChatRequest(this);

    private Button btnClose;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvDesc;
    private TextView tvSubDesc;
    private TextView tvHint;
    private ImageView ivPhoto;
    private RecyclerView recyclerView;
    private LinearLayout progressBar;

    /**
     * Null until initVar reads it, and stays null when the intent has no extra.
     */
    PurchaseQuotaPopupData popupData;
    PurchaseQuotaActionAdapter purchaseQuotaActionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_quota_popup);

        initVar();
        // finish() does not stop onCreate from running on, so this check keeps initView from
        // reading null data.
        if (popupData == null) {
            // Activity is already finishing, nothing to show
            return;
        }
        findViewById();
        initView();
        setListener();

        isShowing = true;
        // new Handler() binds to the looper of the calling thread, the main thread in onCreate, so
        // the reset runs on the UI thread after 1000 ms.
        new Handler().postDelayed(() -> {
            isShowing = false;
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and finishAct then applies the slide-down
        // exit animation.
        super.onBackPressed();

        finishAct();
    }

    private void initVar() {
        pointRequest = new PointRequest(this);
        // The delegates must be set before any action is tapped, because purchase and prompt
        // results arrive through these callbacks.
        pointRequest.mDelegate = this;

        chatRequest = new ChatRequest(this);
        chatRequest.mDelegate = this;

        // Without the extra, finishAct runs and popupData stays null, which onCreate checks.
        if (getIntent().hasExtra("EXTRA_PurchaseQuotaPopupData")) {
            popupData = getIntent().getParcelableExtra("EXTRA_PurchaseQuotaPopupData");
        }else{
            finishAct();
        }
    }

    private void findViewById() {
        btnClose = findViewById(R.id.btnClose);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvDesc = findViewById(R.id.tvDesc);
        tvSubDesc = findViewById(R.id.tvSubDesc);
        tvHint = findViewById(R.id.tvHint);
        ivPhoto = findViewById(R.id.ivPhoto);
        recyclerView = findViewById(R.id.popup_recycler_view);
        progressBar = findViewById(R.id.progress_layout);
    }

    private void initView() {
        // Each text field is shown only when it is non-empty. The replace call turns the
        // two-character sequence backslash-n from the data into a real line break, so the text
        // A\nB shows on two lines.
        if(popupData.title != null && !popupData.title.isEmpty()) {
            tvTitle.setText(popupData.title.replace("\\n", "\n"));
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        if(popupData.subTitle != null && !popupData.subTitle.isEmpty()) {
            tvSubTitle.setText(popupData.subTitle.replace("\\n", "\n"));
            tvSubTitle.setVisibility(View.VISIBLE);
        }else{
            tvSubTitle.setVisibility(View.GONE);
        }

        if(popupData.desc != null && !popupData.desc.isEmpty()) {
            tvDesc.setText(popupData.desc.replace("\\n", "\n"));
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }

        if(popupData.subDesc != null && !popupData.subDesc.isEmpty()) {
            tvSubDesc.setText(popupData.subDesc.replace("\\n", "\n"));
            tvSubDesc.setVisibility(View.VISIBLE);
        }else{
            tvSubDesc.setVisibility(View.GONE);
        }

        if(popupData.hint != null && !popupData.hint.isEmpty()) {
            tvHint.setText(popupData.hint.replace("\\n", "\n"));
            tvHint.setVisibility(View.VISIBLE);
        }else{
            tvHint.setVisibility(View.GONE);
        }

        // Picasso loads the photo URL asynchronously, and the view is made visible at once, before
        // the image arrives.
        if(popupData.photo != null && !popupData.photo.isEmpty()) {
            Picasso.with(this).load(popupData.photo).into(ivPhoto);
            ivPhoto.setVisibility(View.VISIBLE);
        }else{
            ivPhoto.setVisibility(View.GONE);
        }

        // With no actions the list gets no layout manager or adapter, so it shows nothing.
        if (popupData.actions.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            purchaseQuotaActionAdapter = new PurchaseQuotaActionAdapter(popupData.actions);
            purchaseQuotaActionAdapter.setOnItemClickListener((view, action) -> {
                // Type 10 opens the payment plans and leaves the popup open. Type 14 shows the
                // progress overlay and buys with the popup's function key, and its result arrives
                // in the PointRequest callbacks. Type 16 sends the hide-prompt request and closes
                // without waiting for it. Every other type just closes the popup.
                if (action.type == 10) {
                    intentToPaymentListing();
                } else if (action.type == 14) {
                    showProgress();
                    pointRequest.pointPurchase(popupData.functionKey);
                } else if(action.type == 16) {
                    chatRequest.hidesSuperMsgPrompt();
                    finishAct();
                } else {
                    finishAct();
                }
            });
            recyclerView.setAdapter(purchaseQuotaActionAdapter);
            purchaseQuotaActionAdapter.notifyDataSetChanged();
        }
    }

    private void showProgress() {
        // The overlay stays visible until the error callback hides it or a successful purchase
        // finishes the activity.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void setListener() {
        btnClose.setOnClickListener(view -> finishAct());
    }

    private void intentToPaymentListing() {
        // The payment screen opens on top of this one. The popup is not finished here, so it is
        // still showing when the user comes back.
        Intent intent = new Intent(this, PaymentPlanActivity.class);
        intent.putExtra("isPopup", true);
        intent.putExtra("comeFrom", popupData.functionKey);
        startActivity(intent);
        AnimationHelper.intentDialogAnimation(this);
    }

    private void finishAct() {
        finish();
        AnimationHelper.finishExitSlideDown(this);
    }
    /*
     *******************************************************************************************************************************
     * Call Back Delegate *******************************************************************************************************************************
     */
    @Override
    public void didPointRequest_PointPurchaseFinished(String action, String recordPkey) {
        // The result code lets a caller that started this popup for a result see that the purchase
        // succeeded. The progress overlay is not hidden, since the activity is closing.
        setResult(RESULT_OK);
        finishAct();
    }

    @Override
    public void didPointRequest_Error(PointRequest request, int requestType, String errMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType type, int responseCode) {
        hideProgress();

        // The helper receives the number from getPointSource under POINT_SOURCE, for example 3
        // when the function key matches the RequestContact item.
        Map<String, Object> otherData = new HashMap<>();
        otherData.put("POINT_SOURCE", popupData.getPointSource());
        boolean processed = PopupOrRedirectHelper.show(this, redirectActionType, showPopUpType, otherData, null);
        // The alert is a fallback. It appears only when the helper neither showed a popup nor
        // redirected, and only for a non-empty message. Otherwise the error passes silently and
        // the popup stays open.
        if (!processed) {
            if (errMessage != null && errMessage.length() > 0) {
                new melvaLorAlertView(this).setTitle(R.string.general_message).addMessage(errMessage).addButton(R.string.general_confirm, null).show(this);
            }
        }
    }
    /*
     *******************************************************************************************************************************
     * Call Back Delegate *******************************************************************************************************************************
     */
    @Override
    public void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String errMessage, int errCode, int message_type, ETConnection.ConnectionErrorType connection_error_type, int connection_error_code, ArrayList<PhoneCountryCode> data, String userCountry, String desc, String smsProvider, Map<String, Object> otherData, String iconURL, boolean showHaveCodeBtn) {
        // Any chat request error, whichever request failed, sends the hide-prompt request again
        // after 100 ms on the main thread.
        new Handler().postDelayed(() -> {
            chatRequest.hidesSuperMsgPrompt();
        }, 100);
    }

    @Override
    public void didChatRequest_CheckUploadRight(ChatRequest request, int requestType, int uploadType, String message, int actionCode, ArrayList data, String userCountry, String desc, String smsPlatform, String purchaseMethod, boolean test) {
        // This method and the later delegate methods, except the empty prompt-hidden handler, only
        // forward to the interface's default implementations.
        ChatRequest.Delegate.super.didChatRequest_CheckUploadRight(request, requestType, uploadType, message, actionCode, data, userCountry, desc, smsPlatform, purchaseMethod, test);
    }

    @Override
    public void didChatRequest_AddPhotoFinished(String url, String msg) {
        ChatRequest.Delegate.super.didChatRequest_AddPhotoFinished(url, msg);
    }

    @Override
    public void didChatRequest_CheckStickerRight(ChatRequest request, String stickerPhotoUrl, ArrayList actions, boolean canSendSticker, int actionCode) {
        ChatRequest.Delegate.super.didChatRequest_CheckStickerRight(request, stickerPhotoUrl, actions, canSendSticker, actionCode);
    }

    @Override
    public void didChatReqeust_UseSuperMsg(ChatRequest request, String msg) {
        ChatRequest.Delegate.super.didChatReqeust_UseSuperMsg(request, msg);
    }

    /**
     * A success needs no handling here, because the popup was already closed when the request was
     * sent.
     */
    @Override
    public void didChatRequest_HidesSuperMsgPrompt(ChatRequest request, String msgId) {
    }

    @Override
    public void didChatRequest_RemoveConversationFinished(String otherUserId) {
        ChatRequest.Delegate.super.didChatRequest_RemoveConversationFinished(otherUserId);
    }

    @Override
    public void didChatRequest_AddMsgFinished(boolean isHttpRequest, boolean needShowBar, String msg, String errorString) {
        ChatRequest.Delegate.super.didChatRequest_AddMsgFinished(isHttpRequest, needShowBar, msg, errorString);
    }

    @Override
    public void didChatRequest_UnreadCountFinished(int count) {
        ChatRequest.Delegate.super.didChatRequest_UnreadCountFinished(count);
    }

    @Override
    public void didChatRequest_GetMemberListFinished(ChatRequest request, ArrayList members, String msg, boolean getPreviousData, String ordering, boolean isManuallyRefresh, String memberName, String myCountryCode) {
        ChatRequest.Delegate.super.didChatRequest_GetMemberListFinished(request, members, msg, getPreviousData, ordering, isManuallyRefresh, memberName, myCountryCode);
    }

    @Override
    public void didChatRequest_GetDetailConversationFinished(ArrayList messages, boolean isHttpRequest, String otherUserName, boolean otherUserOnline, boolean hidesContactUsInfo, boolean hidesBlockInfoView, String otherUserId, String msg, String errorString, boolean needShowBar, boolean hasMorePreviousData, Map otherData, Member otherMember, boolean canAddMsg) {
        ChatRequest.Delegate.super.didChatRequest_GetDetailConversationFinished(messages, isHttpRequest, otherUserName, otherUserOnline, hidesContactUsInfo, hidesBlockInfoView, otherUserId, msg, errorString, needShowBar, hasMorePreviousData, otherData, otherMember, canAddMsg);
    }

    @Override
    public void didChatRequest_GetPreviousConversationFinished(ArrayList messages, boolean isHttpRequest, Map otherData) {
        ChatRequest.Delegate.super.didChatRequest_GetPreviousConversationFinished(messages, isHttpRequest, otherData);
    }
}
