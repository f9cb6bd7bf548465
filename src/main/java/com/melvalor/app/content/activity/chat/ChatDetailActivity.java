/*
 * Runs a one-to-one chat screen. It reads the other member's details from the launching Intent,
 * fills the toolbar, and wires the input bar, the sticker panel and the super-message toggle. It
 * then places a ChatDetailFragment that holds the message list. The activity and fragment read
 * each other's state: the fragment's upload-photo status, super-message flag and alert texts,
 * recycler view and return intent drive choices here, while the getters here hand input views out.
 * Server replies arrive through ChatRequest.Delegate and sticker purchases through
 * StickerHelperPurchaseResult, and both callbacks hide the progress layout. Back and the home
 * arrow both leave through finishReturnData, so the caller gets a result Intent.
 */
package com.melvalor.app.content.activity.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.KeyboardUtil;
import com.melvalor.app.content.helper.StickerHelper;
import com.melvalor.app.content.module.Chat;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.Sticker;
import com.melvalor.app.content.module.StickerCategory;
import com.melvalor.app.framework.InAppNotification.InAppNotificationHelper;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.ChatRequest;

import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Implements both callback interfaces itself, so the ChatRequest built in onCreate and
 * StickerHelper purchases report back to this instance.
 */
public class ChatDetailActivity extends AppCompatActivity implements ChatRequest.Delegate ,StickerHelper.StickerHelperPurchaseResult{

    /**
     * mMemberKey defaults to "-1" so that, without a memberKey extra, the parse check in onCreate
     * sees a non-positive key and skips request and profile wiring.
     */
    private String mRandomKey = "", mMemberKey = "-1", mMemberPhoto = "", mMemberName = "",mMemberAge = "-1",mMemberLocation = "",mMemberIndustry = "";
    private String mComeFrom = "";
    private String mTemplateMsg = "";
    private ChatDetailFragment chatDetailFragment;
    private ChatRequest chatRequest;

    private Member member;

    private FrameLayout fragmentContainer;
    private RelativeLayout tipsLayout;
    private ImageView ivTipsIcon;
    private TextView tvTips;
    private RelativeLayout chatInputContainer;
    private EditText etChatInput;
    private ImageView ivChatBtn;
    private ImageView ivCameraBtn;
    private ImageView ivSticker;
    private RelativeLayout btnUserComment;

    private RelativeLayout layoutSticker;
    private LinearLayout layoutStickerCategoryLine;
    private LinearLayout layout_superMessage;

    private RecyclerView scrollviewStickerCategory;
    private RecyclerView scrollviewStickerContent;

    GridLayoutManager mGridLayoutManager;
    StickerCategoryAdapter stickerCategoryAdapter;
    StickerContentAdapter stickerContentAdapter;
    StickerCategory selectedStickerCategory;

    private RelativeLayout layout_purchaseSticker;
    private LinearLayout layout_PurchaseStickerButton;
    private TextView tvPurchaseSticker;

    /**
     * Read once in onCreate; when true the camera button is hidden and the send button is shown
     * fully opaque.
     */
    public boolean mDisablePhotoUpload = false;

    /**
     * When true, the text watcher brings the sticker icon back as the input becomes empty;
     * setShowStickerIcon keeps it.
     */
    boolean isShowStickerIcon = false;
    /**
     * Set while a super-message request is in flight so repeated taps are ignored; cleared in the
     * success callback and in the error callback for that request type.
     */
    boolean isRequestUseSuperMsg = false;
    boolean isCanUseSuperMessage = false;


    /**
     * memberKey is taken as given even if null; the other string extras replace their defaults
     * only when non-null.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent getIntent = getIntent();

        if (getIntent.hasExtra("randomKey")) {

            mRandomKey = getIntent.getStringExtra("randomKey");
        }

        if (getIntent.hasExtra("memberKey")) {

            mMemberKey = getIntent.getStringExtra("memberKey");
        }

        if (getIntent.hasExtra("memberPhoto") && getIntent.getStringExtra("memberPhoto") != null) {

            mMemberPhoto = getIntent.getStringExtra("memberPhoto");
        }

        if (getIntent.hasExtra("memberName") && getIntent.getStringExtra("memberName") != null) {

            mMemberName = getIntent.getStringExtra("memberName");
        }
        if (getIntent.hasExtra("memberAge") && getIntent.getStringExtra("memberAge") != null) {

            mMemberAge = getIntent.getStringExtra("memberAge");
        }
        if (getIntent.hasExtra("memberLocation") && getIntent.getStringExtra("memberLocation") != null) {

            mMemberLocation = getIntent.getStringExtra("memberLocation");
        }
        if (getIntent.hasExtra("memberIndustry") && getIntent.getStringExtra("memberIndustry") != null) {

            mMemberIndustry = getIntent.getStringExtra("memberIndustry");
        }
        if (getIntent.hasExtra("comefrom") && getIntent.getStringExtra("comefrom") != null) {

            mComeFrom = getIntent.getStringExtra("comefrom");
        }

        if (getIntent.hasExtra("templateMsg") && getIntent.getStringExtra("templateMsg") != null) {

            mTemplateMsg = getIntent.getStringExtra("templateMsg");
        }


        setContentView(R.layout.activity_chat_detail);

        // chatDetailFragment is still null here because it is created at the end of onCreate, so
        // this first call always takes the retry branch and polls until the fragment is added.
        tryToAddKeyboardUtil();

        this.fragmentContainer = findViewById(R.id.fragment_container);
        this.tipsLayout = findViewById(R.id.tips_layout);
        this.ivTipsIcon = findViewById(R.id.ivHeart);
        this.tvTips = findViewById(R.id.tvTips);
        this.layout_superMessage = findViewById(R.id.layout_superMessage);
        this.btnUserComment = findViewById(R.id.btnUserComment);
        this.chatInputContainer = findViewById(R.id.chatInputContainer);
        this.etChatInput = findViewById(R.id.etChatInput);
        this.ivChatBtn = findViewById(R.id.ivChatBtn);
        this.ivCameraBtn = findViewById(R.id.ivCameraBtn);

        this.tvPurchaseSticker = findViewById(R.id.tvPurchaseSticker);
        layout_purchaseSticker = findViewById(R.id.layout_PurchaseSticker);
        layout_PurchaseStickerButton = findViewById(R.id.layout_PurchaseStickerButton);

        this.ivSticker = findViewById(R.id.ivSticker);
        // The listener is attached before layoutSticker and the sticker lists are looked up below;
        // that works because it reads them only when clicked.
        this.ivSticker.setOnClickListener( view -> {

            if( this.etChatInput.isFocused()){

                this.etChatInput.clearFocus();
                AppGlobal.HiddenSoftKeyboard(this);
            }

            // While the fragment reports -1 for its upload-photo status, an alert with the
            // sticker-loading message is shown and the panel is not toggled.
            if( this.chatDetailFragment != null && this.chatDetailFragment.isAdded()
                    && this.chatDetailFragment.mUploadPhotoRightStatus == -1 ){

                int tmpID = R.string.sticker_info_loading;

                melvaLorAlertView alert = new melvaLorAlertView(this);

                alert.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
                alert.addMessage(tmpID);
                alert.addButton(getResources().getString(R.string.general_confirm), null);
                alert.showV2(this);

            }else {

                layoutStickerCategoryLine.setVisibility(StickerHelper.sharedHelper(this).isShowCategory ? View.VISIBLE : View.GONE);
                scrollviewStickerCategory.setVisibility(StickerHelper.sharedHelper(this).isShowCategory ? View.VISIBLE : View.GONE);

                // The panel is built only when opening; if initStickerView finds no usable
                // category it returns false and the click leaves everything closed.
                if (!this.ivSticker.isSelected()) {
                    if (!initStickerView()) {
                        return;
                    }
                }

                // Visibility comes from the old selected state before it is flipped: unselected
                // gives VISIBLE then selected, selected gives GONE then unselected.
                this.layoutSticker.setVisibility( this.ivSticker.isSelected() ? View.GONE : View.VISIBLE);
                this.ivSticker.setSelected( !this.ivSticker.isSelected());
            }

        });

        // Computed once at creation; a helper with no categories hides the icon until
        // setShowStickerIcon changes it.
        this.ivSticker.setVisibility( StickerHelper.sharedHelper(this).getAllCategory().size() == 0 ? View.GONE : View.VISIBLE);

        this.layoutSticker = findViewById(R.id.layout_sticker);
        this.layoutStickerCategoryLine = findViewById(R.id.layout_sticker_category_line);
        this.scrollviewStickerCategory = findViewById(R.id.scrollview_sticker_category);
        this.scrollviewStickerContent = findViewById(R.id.scrollview_sticker_value);

        // Built only from the intent extras; location and industry are not copied. This same
        // object later goes to the profile screen.
        this.member = new Member();
        this.member.mPkey = mMemberKey;
        this.member.mPhoto = mMemberPhoto;
        this.member.mName = mMemberName;
        this.member.mAge = mMemberAge;
        this.setMemberInfo(this.member);

        if (this.mDisablePhotoUpload) {
            this.ivCameraBtn.setVisibility(View.GONE);
            this.ivChatBtn.setVisibility(View.VISIBLE);
            this.ivChatBtn.setAlpha(1);
        }

        // Any edit closes an open sticker panel. The icon is hidden while there is text and shown
        // again on empty input only when isShowStickerIcon is true.
        this.etChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if( ivSticker.isSelected() ){
                    layoutSticker.setVisibility(View.GONE);
                    ivSticker.setSelected(false);
                }
                if( String.valueOf(etChatInput.getText()).isEmpty() ){

                    if( isShowStickerIcon ) {
                        ivSticker.setVisibility(View.VISIBLE);
                    }

                }else {

                    ivSticker.setVisibility(View.GONE);
                }

            }
        });

        // Example: "42" parses to 42 and enters the block; the default "-1" skips it, leaving
        // chatRequest null and the toolbar and super-message taps without listeners. A null key
        // also enters.
        if (mMemberKey == null
                || (Integer.parseInt(mMemberKey) > 0)) {

            // A template message prefills the input; focus and keyboard are posted 100 ms later on
            // the input view, so they run after this onCreate pass has finished.
            if( !TextUtils.isEmpty(mTemplateMsg) ){
                this.etChatInput.setText(mTemplateMsg);
                this.etChatInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etChatInput.requestFocus();
                        GeneralHelper.showKeyboard(ChatDetailActivity.this);
                    }
                },100);
            }

            // chatRequest exists only when this branch runs; the super-message listener attached
            // below is its only user here.
            this.chatRequest = new ChatRequest(this);
            this.chatRequest.mDelegate = this;

            if (mMemberLocation != null
                    && !mMemberLocation.isEmpty()
                    && !mMemberLocation.equals("null")) {
            }

            if (mMemberIndustry != null
                    && !mMemberIndustry.isEmpty()
                    && !mMemberIndustry.equals("null")) {
            }

            // The photo and the title both open the member profile, handing the Member through
            // setTempMemberData and passing randomKey and userKey as extras.
            findViewById(R.id.toolbar_profile_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MemberProfileActivity.setTempMemberData(member);

                    Intent intent = new Intent(getApplicationContext(), MemberProfileActivity.class);
                    intent.putExtra("randomKey", mRandomKey);
                    intent.putExtra("userKey", mMemberKey);
                    startActivity(intent);
                }
            });

            findViewById(R.id.my_toolbar_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MemberProfileActivity.setTempMemberData(member);

                    Intent intent = new Intent(getApplicationContext(), MemberProfileActivity.class);
                    intent.putExtra("randomKey", mRandomKey);
                    intent.putExtra("userKey", mMemberKey);
                    startActivity(intent);
                }
            });

            // The fragment is created further down, but before any click can arrive. If
            // super-message mode is already on it is switched off locally with no request;
            // otherwise a request is sent and the success callback switches it on.
            this.layout_superMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if( isRequestUseSuperMsg)
                        return;

                    if( chatDetailFragment.mIsUseSuperMsg  ) {
                        useSuperMsg(false,true);
                    }else {

                        isRequestUseSuperMsg = true;
                        chatRequest.useSuperMsg();
                    }

                }
            });
        }

        // The fragment gets mComeFrom before the commit. commit() runs asynchronously, so
        // isAdded() turns true only later, which is why other methods check it.
        this.chatDetailFragment = new ChatDetailFragment();
        this.chatDetailFragment.mComeFrom = mComeFrom;

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fragment_container, chatDetailFragment).commit();
    }


    /**
     * Closes the panel by replaying the icon's click handler, so the same toggle and keyboard
     * logic runs; it does nothing while the panel is closed.
     */
    public void hiddenStickerView() {

        if( this.ivSticker.isSelected() ){
            this.ivSticker.callOnClick();
        }
    }

    /**
     * Once the fragment is added, registers a keyboard-height callback on its recycler view; until
     * then it re-posts itself on a Handler every 1000 ms with no retry limit.
     */
    public void tryToAddKeyboardUtil(){

        if( chatDetailFragment != null && chatDetailFragment.isAdded() ){

            KeyboardUtil keyboardUtil = new KeyboardUtil();
            keyboardUtil.add(chatDetailFragment.recyclerView, new KeyboardUtil.CallBack() {
                @Override
                public void init() {

                }

                @Override
                public void onHeightChange(int height) {
                    // A positive height scrolls the list up by that amount. For a negative one,
                    // nothing happens at the bottom. Example: height 800 + offset 1200 >= range
                    // 2000 means no scroll; otherwise it scrolls back by the negative height.
                    if (height > 0) {
                        chatDetailFragment.recyclerView.scrollBy(0, height);
                    } else {
                        if (chatDetailFragment.recyclerView.getHeight() + chatDetailFragment.recyclerView.computeVerticalScrollOffset() >= chatDetailFragment.recyclerView.computeVerticalScrollRange()) {
                        } else {
                            chatDetailFragment.recyclerView.scrollBy(0, height);
                        }
                    }
                }
            });

        }else {

            // The fragment is not attached yet, retry later
            new Handler().postDelayed( () -> tryToAddKeyboardUtil() , 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "ChatDetailActivity");
        // The member key is registered with InAppNotificationHelper while resumed and removed in
        // onPause, so the pair brackets the visible period.
        InAppNotificationHelper.setIgnorePkey(mMemberKey);

        View mainView = findViewById(R.id.chatMsgMain);

        if (mainView != null) {
            mainView.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InAppNotificationHelper.removeIgnorePkey(mMemberKey);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home arrow takes the same exit as back, so the caller always gets a result from
            // this path.
            case android.R.id.home:

                this.finishReturnData();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Every result is passed to the fragment; the activity itself acts on no request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (this.chatDetailFragment != null) {
            this.chatDetailFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow and writes the formatted name and
     * age into the custom title view.
     */
    public void setMemberInfo(Member memberInfo) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView myTextView = ((TextView) findViewById(R.id.my_toolbar_title));
        myTextView.setText(memberInfo.getFormattedNameAndAge(this, true));
        setSupportActionBar(toolbar);

        // get a support action bar
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false); // 隐藏默认标题


        // set toolbar content
        if (memberInfo.mPhoto != null && memberInfo.mPhoto.trim().length() > 0) {
            // Changes the stored path in place, so the Member sent to the profile screen keeps it.
            // Example: "abc_s1.jpg" becomes "abc_s2.jpg". A null or blank photo skips loading and
            // keeps the layout's own image.
            memberInfo.mPhoto = memberInfo.mPhoto.replace("_s1", "_s2");
            // The request is tagged with this activity, so Picasso can pause or cancel it by that
            // tag; placeholder and error both use the empty circle image.
            Picasso.with(this)
                    .load(AppGlobal.getPhotoUrl(memberInfo.mPhoto))
                    .transform(new CropCircleTransformation())
                    .placeholder(GeneralHelper.getEmptyCircleProfileResInv())
                    .error(GeneralHelper.getEmptyCircleProfileResInv())
                    .tag(ChatDetailActivity.this)
                    .into((ImageView) findViewById(R.id.toolbar_profile_photo));
        }
    }

    /**
     * Starts from the fragment's returnIntent when it set one; if that intent already carries
     * "action", it is returned untouched. The result code is RESULT_OK on every path.
     */
    public void finishReturnData() {

        Chat callLatestMsgDetails = chatDetailFragment.GetLatestMsgDetails();
        Intent returnIntent = new Intent();

        if (chatDetailFragment.returnIntent != null) {
            returnIntent = chatDetailFragment.returnIntent;
        }

        if (!returnIntent.hasExtra("action")) {
            // With a latest message, the caller gets memberKey, the UpdateMemberListLatestMsg
            // action, type, text, date, time and block state; without one, only isBlocked.
            if (callLatestMsgDetails != null) {
                returnIntent.putExtra("memberKey", this.mMemberKey);
                returnIntent.putExtra("action", "UpdateMemberListLatestMsg");
                returnIntent.putExtra("latestType", callLatestMsgDetails.mType);

                // The match ignores case, so "IMAGE" also gets the localized photo placeholder
                // instead of the raw message.
                if (callLatestMsgDetails.mType.equalsIgnoreCase("image")) {
                    returnIntent.putExtra("latestMessage", getString(R.string.chat_return_member_photo_msg));
                } else {
                    returnIntent.putExtra("latestMessage", callLatestMsgDetails.mMessage);
                }
                returnIntent.putExtra("msgDateTimeText", callLatestMsgDetails.mDate);
                returnIntent.putExtra("msgTimeText", callLatestMsgDetails.msgTimeText);
                returnIntent.putExtra("isBlocked", chatDetailFragment.isBlocked());
            } else {
                returnIntent.putExtra("isBlocked", chatDetailFragment.isBlocked());
            }

        }

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The view getters return the fields set in onCreate and give null before it has run.
     */
    public RelativeLayout getTipsLayout() {
        return tipsLayout;
    }

    public ImageView getIvTipsIcon() {
        return ivTipsIcon;
    }

    public TextView getTvTips() {
        return tvTips;
    }

    public EditText getEtChatInput() {
        return etChatInput;
    }

    public ImageView getIvChatBtn() {
        return ivChatBtn;
    }

    public ImageView getIvCameraBtn() {
        return ivCameraBtn;
    }

    public RelativeLayout getChatInputContainer() {
        return chatInputContainer;
    }

    public RelativeLayout getBtnUserComment() {
        return btnUserComment;
    }

    public boolean isShowStickerIcon() {
        return isShowStickerIcon;
    }

    /**
     * Shows or hides the icon at once, whatever the input holds, and stores the flag the text
     * watcher uses later.
     */
    public void setShowStickerIcon(boolean showStickerIcon) {
        this.isShowStickerIcon = showStickerIcon;
        if( showStickerIcon ) {
            ivSticker.setVisibility(View.VISIBLE);
        }else {
            ivSticker.setVisibility(View.GONE);
        }
    }

    /**
     * super.onBackPressed is not called; finishReturnData sets the result and finishes the
     * activity itself.
     */
    @Override
    public void onBackPressed() {
        this.finishReturnData();
    }

    /**
     * Success path for the super-message request: errorMessage is not read, the pending flag is
     * cleared and the mode is turned on with its alert.
     */
    @Override
    public void didChatReqeust_UseSuperMsg(ChatRequest chatRequest, String errorMessage) {

        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        isRequestUseSuperMsg = false ;

        useSuperMsg(true,true);
    }

    /**
     * Swaps the input background, may show an alert, then always tells the fragment the new state
     * last.
     */
    public void useSuperMsg( boolean isUseSuperMsg ,boolean isRefresh) {

        if( isUseSuperMsg ){
            // setBackground exists from API 16; older versions take the deprecated
            // setBackgroundDrawable with the same drawable.
            if( Build.VERSION.SDK_INT >= 16 ){
                etChatInput.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_chat_input_supermsg_text));
            }else {
                etChatInput.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bg_chat_input_supermsg_text));
            }
        }else {
            if( Build.VERSION.SDK_INT >= 16 ){
                etChatInput.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_chat_input_text));
            }else {
                etChatInput.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bg_chat_input_text));
            }
        }

        String displayMsg = isUseSuperMsg ? chatDetailFragment.mSuperMsgAlert_activate : chatDetailFragment.mSuperMsgAlert_deactivate;

        // The alert appears only when isRefresh is true and the fragment has a non-empty text for
        // the new state.
        if( displayMsg != null && displayMsg.isEmpty() == false && isRefresh ){

            melvaLorAlertView alert = new melvaLorAlertView(this);
            alert.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alert.addMessage(displayMsg);
            alert.addButton(getResources().getString(R.string.general_confirm), null);
            alert.showV2(this);
        }

        chatDetailFragment.setUseSuperMsg(isUseSuperMsg);
    }

    @Override
    public void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String userMsg, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType responseErrorType, int responseErrorCode, ArrayList<PhoneCountryCode> phoneCountryCodes, String userCountry, String content, String smsProvider, Map<String, Object> otherDatas, String icon, boolean showHaveCodeBtn) {

        findViewById(R.id.progress_layout).setVisibility(View.GONE);

        // Only a failed super-message request clears the pending flag; other request types leave
        // it as is.
        if( requestType == ChatRequest.ChatRequestType_UseSuperMsg ){
            isRequestUseSuperMsg = false ;
        }

        // Further handling runs only when errorChecking returns false. A popup or redirect takes
        // priority, and the generic alert is shown only if none happened.
        if( !GeneralHelper.errorChecking(this, responseErrorType, responseErrorCode) ){

            boolean isRedirect = PopupOrRedirectHelper.show(this, redirectActionType, showPopUpType, otherDatas, (requestCord, resultCode, data) -> {

                // Returning from the quota purchase flow with RESULT_OK switches super-message
                // mode on with its alert.
                if( requestCord == PopupOrRedirectHelper.RequestCode_PurchaseQuota && resultCode == RESULT_OK ){
                    useSuperMsg(true,true);
                }
            });

            if( isRedirect ){
                return;
            }

            String errorMsg = AppGlobal.showErrorMeesageWithType(this, userMsg, responseErrorType, this, request, requestType, responseErrorCode);
            AppGlobal.showAlertConfirmOnly(this, errorMsg, null);
        }
    }

    public void setShowSuperMsg(boolean showSuperMsg) {
        this.layout_superMessage.setVisibility(showSuperMsg ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the category list once; a non-null adapter means it was built and the method returns
     * true. On failure the adapter stays null, so the next opening tries again.
     */
    public boolean initStickerView(){

        if(this.stickerCategoryAdapter == null ) {

            ArrayList<StickerCategory> categoryArr = new ArrayList<>();

            ArrayList<String> categorySeqArr = StickerHelper.sharedHelper(this).getCategorySeq();

            if( categorySeqArr == null || categorySeqArr.size() == 0 ){
                return false;
            }

            // Keeps helper order and drops categories with no stickers or unknown keys. Example:
            // sequence [A, B, C] where B has no stickers and C is unknown gives [A].
            for( String categoryPkey : categorySeqArr ){

                ArrayList<String> stickerSequnceArr = StickerHelper.sharedHelper(this).getStickerSeq(categoryPkey);
                if( stickerSequnceArr == null || stickerSequnceArr.size() == 0 ){
                    continue;
                }

                StickerCategory category = StickerHelper.sharedHelper(this).getCategoryWithKey(categoryPkey);

                if( category != null ){
                    categoryArr.add( category );
                }
            }

            if( categoryArr.size() == 0 ){
                return false;
            }

            this.stickerCategoryAdapter = new StickerCategoryAdapter( categoryArr );
            this.stickerCategoryAdapter.setOnItemClickListener((view, obj) -> {

                selectCategory(obj);
            });
            this.scrollviewStickerCategory.setAdapter(stickerCategoryAdapter);

            // The first kept category is chosen only when none was selected before, so an earlier
            // choice survives.
            if( selectedStickerCategory == null ){
                selectCategory( categoryArr.get(0) );
            }
        }

        return true;
    }

    /**
     * Clears the old category's flag before marking the new one, so one category at a time carries
     * isSelected; the category list is then redrawn.
     */
    public void selectCategory( StickerCategory category ) {

        if( selectedStickerCategory != null ){
            selectedStickerCategory.isSelected = false;
        }
        selectedStickerCategory = category;
        selectedStickerCategory.isSelected = true;
        stickerCategoryAdapter.notifyDataSetChanged();

        if( selectedStickerCategory == null ){
            return;
        }

        // type 3: category bought with points
        layout_purchaseSticker.setVisibility( selectedStickerCategory.type == 3 ? View.VISIBLE : View.GONE );

        if( selectedStickerCategory.type == 3 ){

            tvPurchaseSticker.setText(getResources().getString( R.string.sticker_purchase_point, category.point ) );

            // The listener is replaced on each type-3 selection and reads selectedStickerCategory
            // at click time. It purchases only while the category cannot be used.
            layout_PurchaseStickerButton.setOnClickListener( view -> {

                if( !StickerHelper.sharedHelper(this).canUseCategory(selectedStickerCategory.pkey) ){

                    StickerHelper.sharedHelper(this).purchaseCategory(this, selectedStickerCategory.pkey, this);
                }

            });
        }

        ArrayList<Sticker> stickerArr =  new ArrayList<>();
        ArrayList<String> stickerSequnceArr = StickerHelper.sharedHelper(this).getStickerSeq(selectedStickerCategory.pkey);

        // An empty sticker sequence returns before the content adapter is replaced, so the grid
        // keeps the previous category's stickers.
        if( stickerSequnceArr == null || stickerSequnceArr.size() == 0 ){
            return;
        }

        for( String stickerPkey : stickerSequnceArr ){

            Sticker sticker = StickerHelper.sharedHelper(this).getStickerWithKey(stickerPkey);
            stickerArr.add(sticker);
        }

        // Tapping a sticker in a locked category starts a purchase. Otherwise it sends the
        // sticker's image as a "sticker" message and closes the panel through the icon's click
        // handler.
        stickerContentAdapter = new StickerContentAdapter(stickerArr);
        stickerContentAdapter.setOnItemClickListener((view, obj) -> {

            if( !StickerHelper.sharedHelper(this).canUseCategory(selectedStickerCategory.pkey) ){

                StickerHelper.sharedHelper(this).purchaseCategory(this, this.selectedStickerCategory.pkey, this);
            }else {

                chatDetailFragment.sendMessage(obj.image, "sticker");
                ivSticker.callOnClick();

            }

        });

        // A new four-column grid manager and adapter are set on every selection.
        mGridLayoutManager = new GridLayoutManager(this, 4);
        scrollviewStickerContent.setLayoutManager(mGridLayoutManager);
        scrollviewStickerContent.setAdapter(stickerContentAdapter);

    }

    /**
     * Shows the helper's message when non-empty. On success it reruns selectCategory on the
     * current category to rebuild the panel with the new usable state.
     */
    @Override
    public void didStickerHelperPurchaseResult(boolean isPuchaseSuccess, String message) {

        findViewById(R.id.progress_layout).setVisibility(View.GONE);

        if( message != null && message.length() > 0 ){

            melvaLorAlertView alert = new melvaLorAlertView(this);
            alert.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alert.addMessage(message);
            alert.addButton(getResources().getString(R.string.general_confirm), null);
            alert.show(this);
        }

        if( isPuchaseSuccess ){
            selectCategory(selectedStickerCategory);
        }
    }

    /**
     * Every call forces fontScale back to 1 and applies it with updateConfiguration before
     * returning. Example: a system scale of 1.3 is reset to 1, so this screen's text ignores the
     * system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = res.getConfiguration();
        if (conf.fontScale != 1) //0.85 small size, 1 normal size,
        {
            conf.fontScale = 1; // Set to normal size
            DisplayMetrics metrics = res.getDisplayMetrics();
            res.updateConfiguration(conf, metrics);
        }
        return res;
}

}
