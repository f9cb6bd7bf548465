/*
 * Runs a single chat conversation screen. It loads messages through ChatRequest, merges them into
 * the one list behind a RecyclerView adapter, and handles sending, photo upload, block, report,
 * delete and contact-reply actions. Reloads come from a repeating Handler task while the fragment
 * is resumed and from push messages flagged as chat notifications; isLoadingMsg and mRequestQueue
 * stop those loads from overlapping. Messages sent from the device first show as local rows keyed
 * by a local key, and the next load swaps them for the server copies. The host ChatDetailActivity
 * owns the input bar, tips bar and sticker view; this fragment wires them up, calls back into it,
 * and gets every request result through the delegate callbacks it implements.
 */
package com.melvalor.app.content.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.PaymentCancelRecurring;
import com.melvalor.app.content.ViewModule.PaymentFeature;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.base.BaseFragment;
import com.melvalor.app.content.activity.coupon.CouponActivity;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.ActivityResultHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.ChatDetailStorageHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.StickerHelper;
import com.melvalor.app.content.module.Chat;
import com.melvalor.app.content.module.CountryCode;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Payment;
import com.melvalor.app.content.module.PaymentCouponButtonConfig;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.StickerCategory;
import com.melvalor.app.framework.ImagePicker.ImagePicker;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETUrlConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.framework.fcm.MyFcmListenerService;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;
import com.melvalor.app.framework.recyclerView.RecyclerItemClickListener;
import com.melvalor.app.framework.recyclerView.RecyclerOnTouchListener;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.ChatRequest;
import com.melvalor.app.request.ContactInfoRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.PaymentRequest;
import com.melvalor.app.request.PhoneVerificationRequest;
import com.melvalor.app.request.ReportUserRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Registers itself as delegate on six request objects in initVar; onDestroy detaches the chat,
 * report and account delegates so late responses from those three no longer reach a destroyed
 * fragment.
 */
public class ChatDetailFragment extends BaseFragment implements ChatRequest.Delegate, ReportUserRequest.Delegate, AccountRequest.Delegate, ImagePicker.ImagePickerListener, ContactInfoRequest.Delegate, PhoneVerificationRequest.Delegate, PaymentRequest.GetListDelegate {
    /**
     * Polling task built in onCreate. Each run reloads the conversation and then reposts itself,
     * so the one post in onResume starts a loop that only removeCallbacks in onPause stops.
     */
    private Runnable runnable;
    private Handler loadMsgHandler;
    /**
     * Given to every new ImagePicker as canSelectFileCount, both in selectImage and in
     * onActivityResult.
     */
    private int SELECT_FILE_LIMIT = 1;
    private PopupWindow pw;
    private View view;
    private RelativeLayout btnUserComment;
    private RelativeLayout chatInputContainer;
    private RelativeLayout tipsLayout;

    private ImageView ivCameraBtn;
    private ImageView ivChatBtn;
    private EditText etChatInput;
    /**
     * Tips bar text from the latest conversation response; setTopAlert shows it only when the user
     * is not blocked and the text is valid.
     */
    private String tips;
    private ImageView ivHeart;
    private TextView tvTips;
    /**
     * Reply option labels from each conversation response; the adapter receives them only when it
     * is first created.
     */
    private String replyOption1;
    private String replyOption2;
    private String replyOption3;
    private static final int ANIMATION_DURATION = 200;

    private boolean showHaveCodeBtn;
    /**
     * SMS redirect data saved by didChatRequest_CheckUploadRight and replayed by selectImage and
     * onActivityResult when the upload right check returns status 0 with action 11.
     */
    private ArrayList<PhoneCountryCode> mUploadPhotoRightCountryCodeArrayList;
    private String mUploadPhotoRightUserCountry;
    private String mUploadPhotoRightDesc;
    private String mUploadPhotoRightSmsProvider;
    private String mUploadPhotoRightSmsIcon;

    /**
     * Upload right state. checkChatRight sets it to -1 while the check is pending, and the check
     * callback stores the server status. onActivityResult waits while it is -1, redirects on 0 and
     * opens the picker on any other value; selectImage redirects on 0 and asks for permission only
     * on 1.
     */
    public int mUploadPhotoRightStatus;
    /**
     * Redirect action for a refused upload: 1 opens the payment popup, 11 opens SMS verification,
     * 3 opens photo verification, and any other value shows the stored message in an alert.
     */
    private int mUploadPhotoRightRedirectAction;
    public String mUploadPhotoRightRedirectMessage;
    public int mUploadPhotoRightRedirectDefaultPlan;

    /**
     * Created once and registered with the push listener service in onResume and removed in
     * onPause, so chat pushes only cause reloads while the screen is in front.
     */
    private GCMListener gcmListener;
    private Context mContext;

    /**
     * Shared click handler for the send and camera buttons in the host's input bar. It reads the
     * input text first, then hides the soft keyboard after either button, even when nothing was
     * sent.
     */
    class IVOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
           String text = String.valueOf(etChatInput.getText());
           if (view == ivChatBtn) {
                // Blank or whitespace-only text is not sent; sendMessage trims the text again
                // before building the request.
                if (text.trim().length() > 0) {
                    sendMessage(text, "text");
                }
           } else if (view == ivCameraBtn) {
               // mDisablePhotoUpload turns the camera button into a no-op apart from the keyboard
               // hiding below.
               if (!mDisablePhotoUpload)
                startUploadPhoto();
           }
           //Hidden keyboard
           InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
           // getView() must be non-null here, which holds while the buttons are clickable on a
           // shown fragment.
           imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Sets both keys straight on the new fragment and puts only userKey into the arguments;
     * onCreate then reads the host activity's intent, whose memberKey and randomKey extras, when
     * present, replace these values.
     */
    public static ChatDetailFragment newInstance(String userKey, String randomKey) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        fragment.mUserKey = userKey;
        fragment.mRandomKey = randomKey;
        Bundle args = new Bundle();
        args.putString("userKey", userKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bridges push messages to this screen: only bundles carrying the isChatNotification key start
     * a reload, and none starts while a system message is being added.
     */
    class GCMListener implements MyFcmListenerService.PlayServiceGCMReceiverListener {

        @Override
        public void didPlayServiceReceiverReceiveMessage(Bundle bundle) {
            if (bundle.containsKey("isChatNotification")) {
                if (!isAddingSystemMsg) {
                    loadConversation();
                }
            }
        }
    }

    /**
     * Public so the host can reach the list; the layout manager and scroll listener are attached
     * in initChatList.
     */
    public RecyclerView recyclerView;
    private ChatDetailAdapter mChatDetailAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Local rows stored on the device for this member, read in onCreate. During the detail load
     * each is placed after the server chat named by its mAfterKey and then removed from this list,
     * so it is inserted at most once.
     */
    private ArrayList<Chat> mCachedChats;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout progress_layout;
    /**
     * Rows behind the adapter, oldest first. A null entry at index 0 marks a pending page of older
     * messages, and option rows are placed right after messages that need a reply.
     */
    private ArrayList<Chat> mDataset = new ArrayList<Chat>();
    /**
     * Server keys already placed in mDataset, including option rows; polling and paging responses
     * drop chats whose key is listed here. Only loadConversationReset clears it.
     */
    private ArrayList<String> mDatasetAddedKey = new ArrayList<>();
    /**
     * Drives the tips bar through setBlockIcon and chooses between unblock and block in blockUser.
     */
    private boolean isBlocked = false;
    private boolean mCanUseBlock;
    private boolean mCanUseDel;


    public boolean isShowVIPAlert = false;
    /**
     * Member key, kept as a string and parsed as an int when choosing the input bar and in the
     * report alert: positive keys are members, "0" is the system message chat, and the default
     * "-1" hides both input bar and comment button.
     */
    private String mUserKey = "-1";
    private String mRandomKey = "0";
    private String mMemberPhoto = "";
    private String mMemberName = "";
    /**
     * While true, timer and push reloads are skipped, and a call to loadConversation made during a
     * running load queues one retry in mRequestQueue. The detail response resets it to false.
     */
    private boolean isAddingSystemMsg = false;
    /**
     * Set by loadConversation and cleared by the detail response or any chat error, so only one
     * conversation load is in flight at a time.
     */
    private boolean isLoadingMsg = false;
    /**
     * Pending reload requests; each finished detail load removes one entry and starts another
     * load, so requests queued during a load run one after another.
     */
    private ArrayList<Integer> mRequestQueue = new ArrayList<>();
    /**
     * Email written into the saved member profile after a resend confirmation that returns an
     * access token, then reset to empty.
     */
    private String newEmail = "";
    private ImagePicker mPicker;
    private ArrayList<File> mPickerFiles;
    private File mUploadingFile;

    private boolean fromYesNo = false;
    private boolean mIsLoadedFirstMsg = false;
    public String mComeFrom = "";
    /**
     * Set on every scroll state change; while true, image loads no longer pull the list to the
     * bottom. didChatRequest_AddPhotoFinished sets it back to false so a just-sent photo scrolls
     * into view.
     */
    private boolean mUserScrolled = false;
    private boolean showHeartSymbol = false;

    private boolean mUploadMultiplePhoto;
    private int mUploadSuccessCount;
    private int mUploadFailureCount;
    private ArrayList<String> mUploadFailureReason;
    private ArrayList<String> mUploadFailureExtension;
    public boolean mDisablePhotoUpload = false;

    /**
     * Super message alert texts taken from the otherData of conversation and paging responses;
     * each keeps its last value until a later response carries the same key.
     */
    public String mSuperMsgAlert_deactivate;
    public String mSuperMsgAlert_activate;


    /**
     * Set once PopupOrRedirectHelper reports that it showed a popup from response otherData, so
     * later loads do not show that popup again for this fragment.
     */
    public boolean showOncePopup = false;

    /**
     * Copy of reportUser's hiddenActivity flag, read by the report callbacks to decide whether to
     * close the host activity.
     */
    public boolean mHiddenActictyAfterReport = false;

    private ChatRequest mChatRequest;
    private ReportUserRequest mReportUserRequest;
    private AccountRequest mAccountRequest;
    private ContactInfoRequest mContactInfoRequest;
    /**
     * Result intent set before closing after a deletion or a report, carrying memberKey and the
     * action RemoveConversation.
     */
    public  Intent returnIntent;

    /**
     * Reads the host intent before anything else so mUserKey is settled when the cached rows are
     * loaded for it. The polling task is only built here; onResume posts it. super.onCreate runs
     * last, after these fields are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        getIntent();

        loadMsgHandler = new Handler();
        // newInstance can leave mUserKey null when called with a null key and the intent has no
        // memberKey extra; the cache then starts empty.
        if (mUserKey != null) {
            mCachedChats = ChatDetailStorageHelper.getChatsDetail(getContext(), mUserKey);
        } else {
            mCachedChats = new ArrayList<Chat>();
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isAddingSystemMsg) {
                    loadConversation();
                }

                // Interval comes from the build config key chatPage, default 15, converted to
                // milliseconds: 15 gives a reload every 15000 ms.
                loadMsgHandler.postDelayed(this, AppBuildInType.SharedBuildType().getIntegerValue("chatPage", 15) * 1000);
            }
        };

        super.onCreate(savedInstanceState);
    }

    /**
     * GMT offset captured when the fragment object is built; onResume compares it with the current
     * value and does a full reload when they differ.
     */
    private String mCurrentOffset = AppGlobal.getGMTOffset();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_detail, container, false);

        initVar();
        findViewById();
        initChatList(view);
        chatInputContainer.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reusing one listener instance lets onPause remove exactly the object that was added.
        if (gcmListener == null) {
            gcmListener = new GCMListener();
        }
        MyFcmListenerService.addListener(gcmListener);

        // A changed offset triggers a full reset, dropping all rows and the adapter and loading
        // everything again.
        if (!AppGlobal.getGMTOffset().equalsIgnoreCase(mCurrentOffset)) {
            mCurrentOffset = AppGlobal.getGMTOffset();

            loadConversationReset();
        }

        // The first timed reload comes one full interval after resume, not at once.
        loadMsgHandler.postDelayed(runnable, AppBuildInType.SharedBuildType().getIntegerValue("chatPage", 15) * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();

        MyFcmListenerService.removeListener(gcmListener);

        loadMsgHandler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        // Only three request objects lose their delegate here; ContactInfoRequest and
        // PaymentRequest keep theirs.
        super.onDestroy();

        if (mChatRequest != null) {
            mChatRequest.mDelegate = null;
        }

        if (mReportUserRequest != null) {
            mReportUserRequest.mDelegate = null;
        }
        if (mAccountRequest != null) {
            mAccountRequest.mDelegate = null;
        }
    }

    /**
     * Copies optional extras from the host activity's intent into fields; an absent extra leaves
     * the field's default or the value set by newInstance. A null memberKey becomes "-1", and a
     * key equal to "0" (case ignored) marks the chat as system messages, which the adapter
     * receives later.
     */
    private void getIntent() {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("memberKey")) {
            mUserKey = intent.getStringExtra("memberKey");
            if (mUserKey == null) {
                mUserKey = "-1";
            }
            mIsSystemMsg = mUserKey.equalsIgnoreCase("0");
        }
        if (intent.hasExtra("randomKey")) {
            mRandomKey = intent.getStringExtra("randomKey");
        }
        if (intent.hasExtra("memberPhoto")) {
            mMemberPhoto = intent.getStringExtra("memberPhoto");
        }
        if (intent.hasExtra("memberName")) {
            mMemberName = intent.getStringExtra("memberName");
        }
        if (intent.hasExtra("fromYesNo")) {
            fromYesNo = intent.getBooleanExtra("fromYesNo", false);
        }
        if (intent.hasExtra("isBlocked")) {
            isBlocked = intent.getBooleanExtra("isBlocked", false);
        }
    }

    /**
     * Creates one request object per backend area with this fragment as delegate; all are created
     * before any view listener can fire a request.
     */
    private void initVar() {

        mContext = getActivity();
        mChatRequest = new ChatRequest(getContext());
        mChatRequest.mDelegate = this;
        
        mReportUserRequest = new ReportUserRequest(getContext());
        mReportUserRequest.mDelegate = this;
        mAccountRequest = new AccountRequest(getContext());
        mAccountRequest.mDelegate = this;
        mContactInfoRequest = new ContactInfoRequest(getContext());
        mContactInfoRequest.mDelegate = this;
        paymentRequest = new PaymentRequest(getContext());
        paymentRequest.mGetListDelegate = this;
    }

    /**
     * Looks up the progress and list views in the inflated layout and takes the input bar, tips
     * bar and comment button from the host when it is a ChatDetailActivity.
     */
    private void findViewById() {
        progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        // Both an item click listener and a raw touch listener call onRecyclerViewClicked, so taps
        // on rows and on empty list space both close the sticker view and keyboard.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (view, position) -> onRecyclerViewClicked()));
        recyclerView.setOnTouchListener(new RecyclerOnTouchListener(getContext(), (view) -> onRecyclerViewClicked()));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl);

        if (mContext instanceof ChatDetailActivity) {
            tipsLayout = ((ChatDetailActivity) mContext).getTipsLayout();
            ivHeart = ((ChatDetailActivity) mContext).getIvTipsIcon();
            tvTips = ((ChatDetailActivity) mContext).getTvTips();
            etChatInput = ((ChatDetailActivity) mContext).getEtChatInput();
            ivChatBtn = ((ChatDetailActivity) mContext).getIvChatBtn();
            ivCameraBtn = ((ChatDetailActivity) mContext).getIvCameraBtn();
            chatInputContainer = ((ChatDetailActivity) mContext).getChatInputContainer();
            btnUserComment = ((ChatDetailActivity) mContext).getBtnUserComment();

            // Runs here because setTopAlert needs the tips views just taken from the host; it
            // applies the isBlocked value read from the intent.
            setBlockIcon(isBlocked);

        }
    }

    /**
     * Opens SmsBasicActivity for phone verification with the country codes, user country,
     * description and provider. The icon URL goes under the key iconURLL, so the receiving screen
     * must read that exact key.
     */
    private void intentToSMS(ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, String iconURL, boolean showHaveCodeBtn) {
        Intent intent = new Intent(getContext(), SmsBasicActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArrayList", phoneCountryCodeArrayList);
        intent.putExtra("userCountry", userCountry);
        intent.putExtra("desc", desc);
        intent.putExtra("iconURLL", iconURL);
        intent.putExtra("function", "VerifyPhone");
        intent.putExtra("provider", smsProvider);
        intent.putExtra("showHaveCodeBtn", showHaveCodeBtn);
        getContext().startActivity(intent);
    }

    /**
     * Uses reflection to turn on menu icons: it looks for a field named mPopup among the fields
     * declared on the menu's runtime class, reads it, and calls setForceShowIcon(true) on that
     * object. Any failure, such as the field or method not existing, is caught and printed, and
     * the menu then shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Block and delete visibility come from the last conversation response; the detail callback
     * calls invalidateOptionsMenu, which rebuilds the menu with the new flags.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_detail, menu);

        MenuItem blockItem = menu.findItem(R.id.action_block);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        if (mCanUseBlock) {
            blockItem.setVisible(true);
        } else {
            blockItem.setVisible(false);
        }
        deleteItem.setVisible(mCanUseDel);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Block returns true here, while delete falls through and returns whatever the superclass
        // returns.
        if (id == R.id.action_block) {
            blockUser();
            return true;
        } else if (id == R.id.action_delete) {
            deleteUser();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles blocking after a confirm alert. Unblocking calls removeReportUser; blocking sends a
     * report with reason "0" and no closing, and didReportUserRequest_AddFinished then sees reason
     * "0" and offers a full report.
     */
    private void blockUser() {
        if (isBlocked) {
            new melvaLorAlertView(getActivity())
                    .setTitle(R.string.chat_unblock_user_title)
                    .addMessage(R.string.chat_unblock_user_msg)
                    .addButton(R.string.general_cancel, null)
                    .addButton(R.string.general_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mReportUserRequest.removeReportUser(mUserKey);

                        }
                    })
                    .show(getActivity());
        } else {
            new melvaLorAlertView(getActivity())
                    .setTitle(R.string.chat_block_user_title)
                    .addMessage(R.string.chat_block_user_msg)
                    .addButton(R.string.general_cancel, null)
                    .addButton(R.string.general_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportUser("0", false);
                        }
                    })
                    .show(getActivity());
        }
    }

    private void deleteUser() {
        new melvaLorAlertView(getActivity())
                .setTitle(R.string.chat_remove_all_msg_title)
                .addMessage(R.string.chat_remove_all_msg_msg)
                .addMessage(R.string.chat_remove_all_msg_msg2)
                .addButton(R.string.general_cancel, null)
                .addButton(R.string.general_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChatRequest.removeConversation(mUserKey);
                    }
                })
                .show(getActivity());
    }

    /**
     * Shows the tips bar in one of three states: blocked, with the block icon and a fixed message;
     * not blocked with valid tips, with the tips text and the heart icon only when showHeartSymbol
     * is set; otherwise it fades the bar out. When the fragment is not yet added it also posts
     * another try 250 ms later.
     */
    private void setTopAlert() {
        if (!isAdded()) {
            new Handler().postDelayed(() -> {
                setTopAlert();
            }, 250);
        }
        if (isBlocked) {
            AnimationHelper.animateFadeIn(tipsLayout, ANIMATION_DURATION);
            ivHeart.setVisibility(View.VISIBLE);
            ivHeart.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_block));
            ivHeart.setColorFilter(mContext.getResources().getColor(R.color.black_color));

            tvTips.setText(mContext.getResources().getString(R.string.chat_top_alert_user_blocked));
        } else if (GeneralHelper.isValidString(tips)) {
            ivHeart.setVisibility(showHeartSymbol? View.VISIBLE: View.GONE);
            tvTips.setText(tips);
            AnimationHelper.animateFadeIn(tipsLayout, ANIMATION_DURATION);
        } else {
            AnimationHelper.animateFadeOut(tipsLayout, ANIMATION_DURATION);
        }
    }

    /**
     * Wires the input bar and list, then starts the first load. The progress layout stays visible
     * until the first detail response hides it.
     */
    private void initChatList(View view) {
        IVOnClickListener listener = new IVOnClickListener();

        if (ivChatBtn != null) ivChatBtn.setOnClickListener(listener);
        if (ivCameraBtn != null) ivCameraBtn.setOnClickListener(listener);
        if (btnUserComment != null) {
            btnUserComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCommentActivity.class);
                    intent.putExtra("comeFrom", 4);
                    startActivity(intent);

                }
            });
        }
        // Every touch on the input closes the host's sticker view. An ACTION_DOWN while the VIP
        // alert flag is set opens the payment popup and returns true, consuming the touch so the
        // field does not take it.
        etChatInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isAdded()) {
                    if (getActivity() != null) {
                        ((ChatDetailActivity)getActivity()).hiddenStickerView();
                    }
                }

                //showVipPrompt
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isShowVIPAlert) {
                    showVipPromptView(false);
                    return true;
                }
                return false;
            }
        });




        progress_layout.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        // Rows fill from the top; new messages reach view through explicit scrollToPosition calls
        // on load, send and image load.
        layoutManager.setStackFromEnd(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int visibleItemCount, totalItemCount, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any scroll state change counts as user scrolling, including the settle after a
                // fling.
                mUserScrolled = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Paging trigger: the first visible row is among the first six and at least five
                // rows exist. Example: with 40 rows scrolled so that row 3 is first visible, older
                // messages are requested; with only 4 rows nothing is requested.
                if (firstVisibleItem <= 5 && mDataset.size() >= 5) {
                    tryPreviousMsg();
                }
            }

            /**
             * Preload Previous Msg
             */
            public void tryPreviousMsg() {
                // Requests older messages only when no page request is running, the server has not
                // reported the last page, and some sent row has a date to page back from. A null
                // row is put at index 0 as the loading marker, which
                // dismissLoadPreviousProgressBar removes when the page or an error arrives.
                if (!mLoadingPreviousMsg) {
                    if (!mLoadPreviousMsgLastPage) {
                        String firstDateTime = GetFirstDateTime();

                        if (firstDateTime.length() > 0) {
                            mChatRequest.getChatPreviousConversation(mRandomKey, GetFirstDateTime());
                            mDataset.add(0, null);
                            mChatDetailAdapter.notifyDataSetChanged();
                            mLoadingPreviousMsg = true;
                        }
                    }
                }
            }
        });

        // First load of the screen; fromYesNo from the intent is passed only here, while timer,
        // push and queued reloads pass false.
        loadConversation(fromYesNo);

        // Pull-to-refresh is off; older messages load by scrolling near the top instead.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Returns the newest row without a local key, searching from the end, so rows still waiting
     * for the server are skipped; returns null when no such row exists.
     */
    public Chat GetLatestMsgDetails() {
        if (mDataset != null) {
            if (mDataset.size() > 0) {
                for (int i = mDataset.size()-1 ; i >= 0; i--) {
                    Chat chat = mDataset.get(i);
                    if (chat.mLocalKey == null || chat.mLocalKey.length() <= 0) {
                        return chat;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts over: clears rows, added keys and paging flags and detaches the adapter, so the next
     * detail response builds a new adapter. With mDataset empty, loadConversation then asks for a
     * full load.
     */
    private void loadConversationReset() {
        mDataset.clear();
        mDatasetAddedKey.clear();
        mLoadPreviousMsgLastPage = false;
        mLoadingPreviousMsg = false;
        recyclerView.setAdapter(null);
        mChatDetailAdapter = null;
        LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_layout.setVisibility(View.GONE);

        loadConversation();
    }

    private void loadConversation() {
        loadConversation(false);
    }

    /**
     * With rows present, asks for chats after the newest sent row's date, with "true" and that
     * date; otherwise asks for a full load with "false" and an empty date. A call made while a
     * load is running is dropped unless isAddingSystemMsg is set, in which case one retry is
     * queued.
     */
    private void loadConversation(boolean fromYesNo) {
        if (!isLoadingMsg) {

            isLoadingMsg = true;
            if (mDataset != null && mDataset.size() > 0) {
                mChatRequest.getChatDetailConversation(mRandomKey, "true", getLatestDateTime(), String.valueOf(fromYesNo));
            } else {
                mChatRequest.getChatDetailConversation(mRandomKey, "false", "", String.valueOf(fromYesNo));
            }

        } else {
            if (isAddingSystemMsg == true) {
                mRequestQueue.add(1);
            }
        }
    }

    /**
     * Marking the status -1 first makes onActivityResult wait for this check's answer before
     * handling a picker result.
     */
    public void checkChatRight() {
        mUploadPhotoRightStatus = -1;
        mChatRequest.checkRight(mRandomKey);
    }

    /**
     * With the VIP alert flag set, the payment popup opens and nothing is sent. Otherwise lastPkey
     * becomes the key of the newest row not marked non-sent, and the new Chat supplies the local
     * key, type and super message flag for the request. This method does not add that Chat to
     * mDataset.
     */
    public void sendMessage(String msg, String type) {
        if (isShowVIPAlert) {
            showVipPromptView(false);
        } else if (!msg.trim().isEmpty()) {
            String lastPkey = null;

            if (mDataset.size() > 0) {
                for (int i = mDataset.size() - 1; i >= 0; i--) {
                    if (!mDataset.get(i).mIsNonSentMessage) {
                        lastPkey = mDataset.get(i).mPkey;
                        break;
                    }
                }
            }

            Chat chat = new Chat(msg.trim(), lastPkey, type);
            chat.mSending = true;
            chat.mIsSuperMsg = mIsUseSuperMsg;
            mChatRequest.addMsg(mRandomKey, msg.trim(), "", chat.mLocalKey, chat.mType, chat.mIsSuperMsg);

            if (mDataset != null) {
                if (mDataset.size() > 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(mDataset.size() - 1);
                }
            }

            // The exact class is compared, so only a ChatDetailActivity host, not a subclass, has
            // its super message state reset after sending.
            if (isAdded() && getActivity().getClass() == ChatDetailActivity.class) {
                ((ChatDetailActivity)getActivity()).useSuperMsg(false, false);
            }
        }

    }

    /**
     * Every block state change also refreshes the tips bar, since the blocked message takes
     * priority over tips.
     */
    private void setBlockIcon(boolean isBlocked) {
        this.isBlocked = isBlocked;

        setTopAlert();
    }

    /**
     * Opens the payment plan popup; comeFrom is 5 for photo uploads and 4 otherwise, and photo
     * uploads also pass the stored redirect message and default plan number.
     */
    public void showVipPromptView(boolean isPhoto) {
        Intent intent = new Intent(getContext(), PaymentPlanActivity.class);
        intent.putExtra("isPopup", true);
        intent.putExtra("username", mMemberName);
        intent.putExtra("userPhoto", mMemberPhoto);
        intent.putExtra("comeFrom", isPhoto? 5: 4);
        if (isPhoto) {
            intent.putExtra("isUploadPhoto", isPhoto);
            intent.putExtra("customMessage", mUploadPhotoRightRedirectMessage);
            intent.putExtra("customDefaultPlan", mUploadPhotoRightRedirectDefaultPlan);
        }

        mContext.startActivity(intent);
        AnimationHelper.intentDialogAnimation(getActivity());
    }

    /**
     * Ignored while older messages are loading, since that inserts rows at index 0 and would shift
     * position. The row is marked sending and the request carries the row's key, function and
     * position so the callbacks can find it again.
     */
    private void replyContact(int option, final int position, String customContact, String countryCode) {
        if (!mLoadingPreviousMsg) {
            Chat chat = mDataset.get(position);
            chat.mSending = true;
            mContactInfoRequest.replyContact(option, chat.mPkey, customContact, countryCode, chat.msgFunction, position);
            mChatDetailAdapter.notifyDataSetChanged();
        }
    }
    private int REQUEST_CODE_PhoneInput = 100;

    /**
     * The phone-input result goes to replyContact with the chosen option, position and number.
     * Every other result is handled by the upload right state: -1 retries, 0 redirects, and any
     * other value passes the result to the image picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Phone Input
        if (requestCode == REQUEST_CODE_PhoneInput) {
            if (resultCode == Activity.RESULT_OK) {
                String countryCode = intent.getStringExtra("countryCode");
                String phone = intent.getStringExtra("phone");
                replyContact(intent.getIntExtra("option", 0), intent.getIntExtra("position", 0), phone, countryCode);
            }
        }

        // Photo limit
        else if (mUploadPhotoRightStatus == -1) {
            // Re-runs this same result every 100 ms until didChatRequest_CheckUploadRight replaces
            // the -1 status.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onActivityResult(requestCode, resultCode, intent);
                }
            }, 100);
        } else if (mUploadPhotoRightStatus == 0) {
            // Same redirects as selectImage, but action 1 builds the popup here with a slide-up
            // transition, and the fallback alert's confirm button runs the right check again.
            if (mUploadPhotoRightRedirectAction == 1) {
                Intent popupIntent = new Intent(getContext(), PaymentPlanActivity.class);
                popupIntent.putExtra("isPopup", true);
                popupIntent.putExtra("username", mMemberName);
                popupIntent.putExtra("userPhoto", mMemberPhoto);
                popupIntent.putExtra("comeFrom", 5);
                popupIntent.putExtra("isUploadPhoto", true);
                popupIntent.putExtra("customMessage", mUploadPhotoRightRedirectMessage);
                popupIntent.putExtra("customDefaultPlan", mUploadPhotoRightRedirectDefaultPlan);
                getContext().startActivity(popupIntent);
                getActivity().overridePendingTransition(R.anim.slide_up_enter, R.anim.stay);
            } else  if (mUploadPhotoRightRedirectAction == 11) {
                intentToSMS(mUploadPhotoRightCountryCodeArrayList, mUploadPhotoRightUserCountry, mUploadPhotoRightDesc, mUploadPhotoRightSmsProvider, mUploadPhotoRightSmsIcon, showHaveCodeBtn);
            } else if (mUploadPhotoRightRedirectAction == 3) {
                showPhotoVerification(mUploadPhotoRightRedirectMessage);
            } else {
                melvaLorAlertView alert = new melvaLorAlertView(getActivity());
                alert.setTitle(getContext().getResources().getString(R.string.Activity_Msg_Alert_Title));
                alert.addMessage(mUploadPhotoRightRedirectMessage);
                alert.addButton(R.string.general_confirm,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkChatRight();
                    }
                });
                alert.setCancelable(false);
                alert.show(getActivity());
            }
        } else  {
            // Created lazily with the same settings as in selectImage, so a result that arrives
            // after the fragment was rebuilt still has a picker to handle it.
            if (mPicker == null) {
                mPicker = new ImagePicker();
                mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
                mPicker.mListener = this;
            }

            // RequestCode_Camera is handled by ImagePicker itself; other picker codes go through the
            // easyphotopicker callback.
            if (requestCode == ImagePicker.RequestCode_Camera) {
                ArrayList<File> photoFiles = mPicker.onActivityResult(getActivity(), requestCode, resultCode, intent);
                uploadPhotos(photoFiles);
            } else if (ImagePicker.isPickerResult(requestCode)) {
                mPicker.getPicker(requestCode, getActivity()).handleActivityResult(requestCode, resultCode, intent, getActivity(), new DefaultCallback() {
                    @Override
                    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                        ArrayList<File> photoFiles = mPicker.getPhotoFiles(imageFiles);
                        uploadPhotos(photoFiles);
                    }

                    @Override
                    public void onImagePickerError(Throwable error, MediaSource source) {
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCanceled(MediaSource source) {
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * With a message, shows it in an alert whose run button calls this method again with null;
     * with a null or empty message, opens PhotoVerificationActivity straight away.
     */
    private void showPhotoVerification(String message) {
        if (message != null && message.length() > 0) {
            melvaLorAlertView alert = new melvaLorAlertView(getActivity());
            alert.setTitle(R.string.Activity_Msg_Alert_Title);
            alert.addMessage(message);

            alert.addButton(R.string.general_cancel, null);
            alert.addButton(R.string.self_profile_photo_verification_run, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoVerification(null);
                }
            });
            alert.show(getActivity());
        } else {
            Intent i = new Intent(mContext, PhotoVerificationActivity.class);
            mContext.startActivity(i);
        }

    }

    /**
     * Load Previous Msg
     */
    private boolean mLoadingPreviousMsg;
    /**
     * Taken from each previous-page response; once true, scrolling no longer asks for older
     * messages until loadConversationReset clears it.
     */
    private boolean mLoadPreviousMsgLastPage;
    /**
     * Set by the host through setUseSuperMsg and copied onto each text message in sendMessage.
     */
    public boolean mIsUseSuperMsg;

    /**
     * Redirect 12 clears the row's sending mark and opens SMS verification; redirect 3 shows photo
     * verification; any other result removes the row at position and reloads so the server's
     * version of the conversation follows.
     */
    @Override
    public void didContactInfoRequest_ReplyFinished(String requestMsg, String contactType, int position, int redirectActionType, int showPopUpType, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, PurchaseQuotaPopupData popupdata, String iconURL, boolean showHaveCodeBtn) {
        if (redirectActionType == 12) {
            mDataset.get(position).mSending = false;
            mChatDetailAdapter.notifyDataSetChanged();

            intentToSMS(phoneCountryCodeArrayList, userCountry, desc, smsProvider, iconURL, showHaveCodeBtn);
        } else if (redirectActionType == 3) {
            showPhotoVerification(requestMsg);
        } else {
            mDataset.remove(position);
            loadConversation();
        }
    }

    /**
     * Every branch clears the sending mark of the row at position first. After connection errors
     * are handled by errorChecking, redirect 1 opens the payment popup with comeFrom 3, then
     * PopupOrRedirectHelper gets a chance, and only then is the message text checked.
     */
    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode, int redirectActionType, int showPopUpType, String contactType, int position, int option, String countryCode, boolean canEditCountryCode, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, Map<String, Object> otherData, String iconURL, boolean showHaveCodeBtn) {
        if (redirectActionType == 12) {
            mDataset.get(position).mSending = false;
            mChatDetailAdapter.notifyDataSetChanged();
            intentToSMS(phoneCountryCodeArrayList, userCountry, desc, smsProvider, iconURL, showHaveCodeBtn);
        } else if (redirectActionType == 3) {
            mDataset.get(position).mSending = false;
            mChatDetailAdapter.notifyDataSetChanged();
            showPhotoVerification(message);
        } else {
            mDataset.get(position).mSending = false;
            mChatDetailAdapter.notifyDataSetChanged();

            if (GeneralHelper.errorChecking(getContext(), errorType, connectionResponseCode))
                return;

            if (redirectActionType == 1) {
                Intent popupIntent = new Intent(getContext(), PaymentPlanActivity.class);
                popupIntent.putExtra("isPopup", true);
                popupIntent.putExtra("comeFrom", 3);
                mContext.startActivity(popupIntent);
                AnimationHelper.intentDialogAnimation(getActivity());
            } else if (PopupOrRedirectHelper.show(getActivity(), redirectActionType, showPopUpType, otherData, (reqCode, resultCode, intent) -> {
                if (reqCode == PopupOrRedirectHelper.RequestCode_PurchaseQuota) {
                    if (resultCode == Activity.RESULT_OK) {
                        ((ChatDetailActivity)getActivity()).useSuperMsg(true, true);
                    }
                }
            })) {
                return;
            } else if (!TextUtils.isEmpty(message)) {
                // The message "No contact info" asks for the contact itself: phone contacts open
                // PhoneInputPopupActivity, whose result returns through REQUEST_CODE_PhoneInput;
                // other types get an alert with one text field.
                if (message.equals("No contact info")) {
                    if (contactType.equals("phone")) {
                        Intent intent = new Intent(mContext, PhoneInputPopupActivity.class);
                        intent.putExtra("defCode", countryCode);
                        intent.putExtra("option", option);
                        intent.putExtra("position", position);
                        intent.putExtra("canEditCountryCode", canEditCountryCode);
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PhoneInput);
                        AnimationHelper.intentEnterSlideDown(mContext);
                    } else {
                        String title = contactType;
                        // Looks up a string resource named after the lowercased contact type and
                        // uses it as the display title; when none exists the raw type text is
                        // kept.
                        int resId = mContext.getResources().getIdentifier(title.toLowerCase(), "string", mContext.getPackageName());
                        if (resId > 0) {
                            title = mContext.getResources().getString(resId);
                        }
                        final melvaLorAlertView alertView = new melvaLorAlertView(getActivity());

                        alertView.setTitle(getResources().getString(R.string.contact_input_popip_title, title));
                        alertView.setHorizontal(true);
                        alertView.addMessage(title);
                        alertView.addEditText("input");
                        // setBackground needs API 16; older devices use the deprecated
                        // setBackgroundDrawable with the same drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            alertView.getEditText("input").setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_chat_input));
                        } else {
                            alertView.getEditText("input").setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_chat_input));
                        }
                        // This one contact type gets a phone-number keyboard; all others keep the
                        // default input type.
                        if (contactType.equals("whatsApp")) {
                            alertView.getEditText("input").setInputType(InputType.TYPE_CLASS_PHONE);
                        }

                        alertView.addButton(getResources().getString(R.string.general_cancel), null);
                        alertView.addButton(getResources().getString(R.string.general_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String input = alertView.getEditText("input").getText().toString();
                                // Sends the typed contact with an empty country code, retrying the
                                // same option and row.
                                replyContact(option, position, input, "");
                            }
                        });
                        alertView.show(getActivity());
                    }
                } else{
                    AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), message, errorType, this, request, requestType, connectionResponseCode), null);
                }

            }
        }
    }

    /**
     * Shows the server message; only when a token with a non-empty access token comes back are the
     * email, token and saved profile updated and newEmail cleared.
     */
    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo tokenInfo) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

        if (tokenInfo != null){
            if (!tokenInfo.mAccessToken.isEmpty()) {
                AppGlobal.mMember().mEmail = newEmail;

                AppGlobal.mMember().mTokenInfo = tokenInfo;
                TokenHelper.Selected_TokenInfo = tokenInfo;
                TokenHelper.SaveSelectedToken(getContext());
                Member.SaveProfile(getContext(), AppGlobal.mMember());
                newEmail = "";
            }
        }
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        if (GeneralHelper.errorChecking(getContext(), errorType, connectionResponseCode))
            return;

        AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), message, errorType, this, request, requestType, connectionResponseCode), null);
    }

    /**
     * Without a saved token the user is logged out with a sync error toast instead of picking a
     * photo.
     */
    private void startUploadPhoto() {

        if (TokenHelper.getSelected_TokenInfo(mContext) != null) {
            selectImage();
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.syncToServerError, Toast.LENGTH_LONG).show();
                AccountHelper.SharedHelper(getActivity()).doLogout(getActivity());
            }
        }
    }

    /**
     * Second step of a photo send: once the file upload returns its file name, the first row whose
     * local key matches gets an image message sent with that name. mUserScrolled is cleared so the
     * image scrolls into view when it loads.
     */
    @Override
    public void didChatRequest_AddPhotoFinished(String fileName, String localKey) {
        if (!isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null) {
            for (int i = 0; i < mDataset.size() ;i++) {
                Chat chat = mDataset.get(i);
                if (chat != null) {
                    if (chat.mLocalKey != null && chat.mLocalKey.equalsIgnoreCase(localKey)) {
                        mChatRequest.addMsg(mRandomKey, fileName.trim(), "", chat.mLocalKey, "image");

                        mUserScrolled = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each file becomes a local image row that shares one lastPkey, shows the file's path as a
     * temporary image, and is stored on the device. The upload starts only when getFileData
     * returns data, together with the rotation read from the file; otherwise the row stays in the
     * list without the sending mark.
     */
    public void uploadPhotos(ArrayList<File> photoFiles) {
        if (photoFiles != null) {
            if (photoFiles.size() > 0) {
                String lastPkey = null;

                if (mDataset.size() > 0) {
                    for (int i = mDataset.size() - 1; i >= 0; i--) {
                        if (!mDataset.get(i).mIsNonSentMessage) {
                            lastPkey = mDataset.get(i).mPkey;
                            break;
                        }
                    }
                }

                for (File photoFile : photoFiles) {
                    Chat chat = new Chat("", lastPkey, "image");
                    chat.mTempImageUrl = photoFile.getAbsolutePath();

                    mDataset.add(chat);
                    ChatDetailStorageHelper.addChatDetail(getContext(), mUserKey, chat);

                    Object filesValues = chat.getFileData(getContext(), photoFile);
                    int targetAngle = ImagePicker.getRotationFromFile(getContext(), Uri.fromFile(photoFile));

                    if (filesValues != null) {
                        chat.mSending = true;
                        mChatRequest.AddPhoto(filesValues, chat.mLocalKey, targetAngle);
                    }

                    mChatDetailAdapter.notifyItemInserted(mDataset.size() - 1);
                    if (mDataset != null) {
                        if (mDataset.size() > 0) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(mDataset.size() - 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches chats after the newest sent row's date; unlike loadConversation it neither checks
     * nor sets isLoadingMsg.
     */
    public void doFinishedUploadPhoto() {
        mChatRequest.getChatDetailConversation(mRandomKey, "true", getLatestDateTime(), String.valueOf(fromYesNo));
    }

    /**
     * Acts on the stored upload right: status 0 redirects by action, status 1 starts the
     * permission check, and any other value, including the pending -1, does nothing. Unlike
     * onActivityResult, the fallback alert's button here only closes it.
     */
    private void selectImage() {
        if (mPicker == null) {
            mPicker = new ImagePicker();
            mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
            mPicker.mListener = this;
        }

        if (isAdded()) {
            if (mUploadPhotoRightStatus == 0) {
                if (mUploadPhotoRightRedirectAction == 1) {
                    showVipPromptView(true);
                } else if (mUploadPhotoRightRedirectAction == 11) {
                    intentToSMS(mUploadPhotoRightCountryCodeArrayList, mUploadPhotoRightUserCountry, mUploadPhotoRightDesc, mUploadPhotoRightSmsProvider, mUploadPhotoRightSmsIcon, showHaveCodeBtn);
                } else if (mUploadPhotoRightRedirectAction == 3) {
                    showPhotoVerification(mUploadPhotoRightRedirectMessage);
                } else {
                    melvaLorAlertView alert = new melvaLorAlertView(getActivity());
                    alert.setTitle(getContext().getResources().getString(R.string.Activity_Msg_Alert_Title));
                    alert.addMessage(mUploadPhotoRightRedirectMessage);
                    alert.addButton(R.string.general_confirm, null);
                    alert.setCancelable(false);
                    alert.show(getActivity());
                }
            } else if (mUploadPhotoRightStatus == 1) {
                checkPermission(mContext);
            }
        }
    }


    /**
     * Reached after checkPermission in selectImage, which creates mPicker first, so the picker is
     * set when this runs.
     */
    @Override
    protected void permissionGranted() {
        super.permissionGranted();

        mPicker.showAlertPicker(getActivity(), 0, getResources().getString(R.string.photo_manage_upload_photo));
    }


    @Override
    protected void hideViews() {
        super.hideViews();
    }

    /**
     * Prepends a page of older chats: removes the loading marker, drops chats already shown, adds
     * option rows after messages needing a reply, and inserts the result at index 0. It also
     * stores the last-page flag and clears the paging flag so scrolling can ask for the next page.
     */
    @Override
    public void didChatRequest_GetPreviousConversationFinished(final ArrayList<Chat> chats, boolean IsLastPage, Map<String, Object> otherData) {
        // When opened from a notification, the chat listing is marked to reload on its next
        // resume, as the read state has changed.
        if (mComeFrom.equalsIgnoreCase("notification")) {
            DataLoader.SharedLoader(getActivity()).reloadChatMemberListingOnResume();
        }

        if (otherData != null) {
            if (!showOncePopup) {
                if (PopupOrRedirectHelper.show(getActivity(), otherData, (reqCode, resultCode, intent) -> {
                    if (reqCode == PopupOrRedirectHelper.RequestCode_PurchaseQuota) {
                        if (resultCode == Activity.RESULT_OK) {
                            ((ChatDetailActivity)getActivity()).useSuperMsg(true, true);
                        }
                    }
                })) {
                    showOncePopup = true;
                }
            }

            if (otherData.containsKey("activateSuperMsgAlert")) {
                mSuperMsgAlert_activate = (String)otherData.get("activateSuperMsgAlert");
            }
            if (otherData.containsKey("deactivateSuperMsgAlert")) {
                mSuperMsgAlert_deactivate = (String)otherData.get("deactivateSuperMsgAlert");
            }
        }
        dismissLoadPreviousProgressBar();

        // Maps each message's index in the filtered list to its option row; keys are added in
        // rising order, which the insertion loop below relies on.
        SparseArray<Chat> optionDataIndicies = new SparseArray<>();

        for (int i = 0; i < chats.size(); i++) {
            Chat chat = chats.get(i);
            // Duplicates are removed from the response list itself, and i-- keeps the next chat
            // from being skipped after the shift.
            if (mDatasetAddedKey.contains(chat.mPkey)) {
                chats.remove(i);
                i--;
                continue;
            } else {
                // Only messages that need a reply, whose sender is not 1 and that are not hidden
                // get an option row.
                if (chat.mIsNeedReply && chat.mSender != 1) {
                    if (!chat.mIsHide) {
                        Chat optionChat = new Chat();
                        optionChat.setOptionChat(chat);
                        optionDataIndicies.put(i, optionChat);
                    }
                }
            }

            mDatasetAddedKey.add(chat.mPkey);
        }
        // Each option row goes right after its message, and every earlier insertion shifts later
        // ones by one, so the offset grows. Example: option rows for messages at 2 and 5 go in at
        // 3 and then at 7 (5 + 2).
        int accumulator = 1;
        for (int i = 0; i < optionDataIndicies.size(); i++) {
            int chatIndex = optionDataIndicies.keyAt(i);
            Chat optionChat = optionDataIndicies.valueAt(i);
            chats.add(chatIndex + accumulator, optionChat);
            mDatasetAddedKey.add(optionChat.mPkey);
            accumulator++;
        }

        mDataset.addAll(0, chats);
        // Inserts exactly chats.size() rows at the top; the marker was already removed above, so
        // positions match.
        mChatDetailAdapter.notifyItemRangeInserted(0, chats.size());

        mLoadPreviousMsgLastPage = IsLastPage;

        mLoadingPreviousMsg = false;
    }

    /**
     * Merges a conversation response: updates member info, popups, tips, menu flags and input bar,
     * removes local rows whose sends finished, drops duplicates, adds option rows, reinserts
     * cached local rows after the chats they follow, and appends the result. Then it clears the
     * load flags and runs one queued reload.
     */
    @Override
    public void didChatRequest_GetDetailConversationFinished(ArrayList<Chat> chats, boolean IsLastPage, String tips, boolean canUseBlock, boolean showHeartSymbol, boolean showVIPAlert, String replyOption1, String replyOption2, String replyOption3, boolean showSuperMsg, boolean showStickerIcon, Map<String, Object> otherData, Member systemMsg, boolean canUseDel) {
        if (mComeFrom.equalsIgnoreCase("notification")) {
            DataLoader.SharedLoader(getActivity()).reloadChatMemberListingOnResume();
        }

        // A member object in the response replaces the intent's photo, name, block state and key;
        // the photo URL has "_s1" replaced with "_s2", and the host's member header is updated
        // too.
        if (systemMsg != null) {
            if (systemMsg.mPhoto != null) {
                mMemberPhoto = systemMsg.mPhoto.replace("_s1", "_s2");
            }

            if (systemMsg.mName != null) {
                mMemberName = systemMsg.mName;
            }

            if (systemMsg.mIsBlocked != null) {
                isBlocked = systemMsg.mIsBlocked;
            }

            mUserKey = systemMsg.mPkey;
            // isBlocked was set above only when non-null; this call passes the current value.
            setBlockIcon(isBlocked);

            FragmentActivity activity = getActivity();
            if (activity instanceof ChatDetailActivity) {
                ((ChatDetailActivity)activity).setMemberInfo(systemMsg);
            }
        }

        if (otherData != null) {
            if (!showOncePopup) {
                if (PopupOrRedirectHelper.show(getActivity(), otherData, (reqCode, resultCode, intent) -> {
                    if (reqCode == PopupOrRedirectHelper.RequestCode_PurchaseQuota) {
                        if (resultCode == Activity.RESULT_OK) {
                            ((ChatDetailActivity)getActivity()).useSuperMsg(true, true);
                        }
                    }
                })) {
                    showOncePopup = true;
                }
            }
            if (otherData.containsKey("activateSuperMsgAlert")) {
                mSuperMsgAlert_activate = (String)otherData.get("activateSuperMsgAlert");
            }
            if (otherData.containsKey("deactivateSuperMsgAlert")) {
                mSuperMsgAlert_deactivate = (String)otherData.get("deactivateSuperMsgAlert");
            }
        }

        // Also set again further down; both take the same response value.
        this.isShowVIPAlert = showVIPAlert;
        this.replyOption1 = replyOption1;
        this.replyOption2 = replyOption2;
        this.replyOption3 = replyOption3;

        if (getActivity() != null && getActivity().getClass() == ChatDetailActivity.class) {
            ((ChatDetailActivity)getActivity()).setShowSuperMsg(showSuperMsg);
        }

        mIsLoadedFirstMsg = true;

        // Local rows whose sends finished are removed from the list and the device store before
        // new server rows are added, so the server copy does not show next to them.
        if (mBeRemoveLocalKey == null) {
            mBeRemoveLocalKey = new ArrayList<>();
        }

        if (mDataset != null) {
            for (int i = 0; i < mDataset.size(); i++) {
                Chat chat = mDataset.get(i);
                if (chat != null) {
                    if (chat.mLocalKey != null) {
                        if (mBeRemoveLocalKey.contains(chat.mLocalKey)) {
                            mDataset.remove(i);
                            ChatDetailStorageHelper.removeChatDetail(getContext(), mUserKey, chat);
                            // Steps back after a removal so the row that moved into index i is
                            // checked too.
                            i--;
                        }
                    }
                }
            }
        }

        SparseArray<Chat> optionDataIndicies = new SparseArray<>();
        for (int i = 0; i < chats.size() ;i++) {
            Chat chat = chats.get(i);
            if (mDatasetAddedKey.contains(chat.mPkey)) {
                chats.remove(i);
                i--;
                continue;
            } else {
                if (chat.mIsNeedReply && chat.mSender != 1) {
                    if (!chat.mIsHide) {
                        Chat optionChat = new Chat();
                        optionChat.setOptionChat(chat);
                        optionDataIndicies.put(i, optionChat);
                    }
                }
            }

            mDatasetAddedKey.add(chat.mPkey);
        }
        int accumulator = 1;
        for (int i = 0; i < optionDataIndicies.size(); i++) {
            int chatIndex = optionDataIndicies.keyAt(i);
            Chat optionChat = optionDataIndicies.valueAt(i);
            chats.add(chatIndex + accumulator, optionChat);
            mDatasetAddedKey.add(optionChat.mPkey);
            accumulator++;
        }


        // For each server chat, every cached local row whose mAfterKey contains that chat's key
        // goes right after it. Image rows are put back only while their temporary file exists;
        // otherwise they are deleted from storage. Example: server chats [A, B] with cached row X
        // after A give [A, X, B].
        if (mCachedChats.size() > 0) {
            for (int i = 0; i < chats.size(); i++) {
                Chat chat = chats.get(i);
                for (int j = 0; j < mCachedChats.size(); j++) {
                    Chat cacheChat = mCachedChats.get(j);

                    if (cacheChat.mAfterKey.contains(chat.mPkey)) {
                        if (cacheChat.mType.equalsIgnoreCase("image")) {
                            File file = new File(cacheChat.mTempImageUrl);
                            if (file.exists()) {
                                chats.add(i+1 ,cacheChat);
                                // Skips over the row just inserted so it is not matched against
                                // the cache again.
                                i++;
                            } else {
                                ChatDetailStorageHelper.removeChatDetail(getContext(), mUserKey, cacheChat);
                            }
                        } else {
                            chats.add(i+1 ,cacheChat);
                            i++;
                        }

                        mCachedChats.remove(j);
                        // Removing a matched cached row and stepping back keeps each cached row
                        // from being placed twice.
                        j--;
                    }
                }

            }
        }

        mDataset.addAll(chats);
        mCanUseBlock = canUseBlock;
        mCanUseDel = canUseDel;
        // Makes the menu rebuild with the new block and delete flags.
        getActivity().invalidateOptionsMenu();

        this.tips = tips;
        this.showHeartSymbol = showHeartSymbol;
        this.isShowVIPAlert = showVIPAlert;
        setTopAlert();

        if (mContext instanceof ChatDetailActivity) {
            ((ChatDetailActivity)mContext).setShowStickerIcon(showStickerIcon);
        }

        // Chat input.
        if (mUserKey != null && Integer.parseInt(mUserKey) > 0) {
            btnUserComment.setVisibility(View.GONE);
            chatInputContainer.setVisibility(View.VISIBLE);
        } else {
            chatInputContainer.setVisibility(View.GONE);
            if ( mUserKey != null && Integer.parseInt(mUserKey) == 0) {
                btnUserComment.setVisibility(View.VISIBLE);
            } else {
                btnUserComment.setVisibility(View.GONE);
            }
        }

        // Scrolls to the bottom only when this response added rows, so polling with no news leaves
        // the position alone.
        if (mDataset != null && mDataset.size() > 0 && chats != null && chats.size() > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(mDataset.size() - 1);
        }

        // The adapter is built on the first response with the member info and reply options known
        // then; later responses only notify it, so those values are not refreshed here.
        if (mChatDetailAdapter == null) {
            mChatDetailAdapter = new ChatDetailAdapter(getContext(), mDataset, replyOption1, replyOption2, replyOption3);
            mChatDetailAdapter.mActivity = getActivity();
            mChatDetailAdapter.mIsSystemMsg = mIsSystemMsg;
            mChatDetailAdapter.mUserPhoto = mMemberPhoto;
            mChatDetailAdapter.mUserName = mMemberName;
            mChatDetailAdapter.mUserKey = mUserKey;
            mChatDetailAdapter.mUserRandomKey = mRandomKey;
            mChatDetailAdapter.setOnReplyOptionClickListener(new ChatDetailAdapter.OnReplyOptionClickListener() {
                @Override
                public void onReplyOptionClick(View v, int option, int position) {
                    // A tapped reply option sends that option with no custom contact or country
                    // code.
                    replyContact(option, position, "", "");
                }
            });

            mChatDetailAdapter.setOnImageLoadListener(new ChatDetailAdapter.OnImageLoadListener() {
                @Override
                public void onImageMessageLoaded(View v, int position) {
                    // Once the user has scrolled, loading images no longer forces the list to the
                    // bottom.
                    if (mUserScrolled) {
                        return;
                    }

                    // The scroll waits 150 ms so the loaded image's height is part of the layout
                    // before the jump.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(mDataset.size() - 1);
                        }
                    }, 150);
                }
            });

            mChatDetailAdapter.setOnItemClickListener(new ChatDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                // Offers resend, delete and cancel for a row that failed to send. For image rows
                // the alert title is the stored upload error or a default text, and when that
                // title equals the file-not-found text no resend button is offered.
                @Override
                public void onResendClick(View view, final int position) {
                    if (!isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null) {
                        if (mDataset == null || mDataset.size() == 0) {
                            return;
                        }

                        if (mDataset.get(position) == null) {
                            return;
                        }

                        final Chat chat = mDataset.get(position);
                        String title = getContext().getResources().getString(R.string.Activity_Msg_Alert_Title);
                        if (chat.mType.equalsIgnoreCase("image")) {
                            title = (chat.mTempImageUrlError != null && chat.mTempImageUrlError.length() > 0) ? chat.mTempImageUrlError : getContext().getResources().getString(R.string.chat_photo_not_uploaded);
                        }

                        melvaLorAlertView alertView = new melvaLorAlertView(getContext());
                        alertView.setTitle(title);

                        if (chat.mType.equalsIgnoreCase("image")) {
                            if (!title.equalsIgnoreCase(getContext().getResources().getString(R.string.photo_upload_failure_reason_file_not_found))) {
                                alertView.addButton(R.string.chat_option_resend_msg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Rebuilds upload data from the temporary image path and
                                        // resends under the same local key, so the later callbacks
                                        // still find this row.
                                        Object filesValues = chat.getFileData(getContext(), new File(chat.mTempImageUrl));
                                        int targetAngle = ImagePicker.getRotationFromFile(getContext(), Uri.parse(chat.mTempImageUrl));

                                        if (filesValues != null) {
                                            chat.mSending = true;
                                            mChatRequest.AddPhoto(filesValues, chat.mLocalKey, targetAngle);
                                            mChatDetailAdapter.notifyItemChanged(position);
                                        }
                                    }
                                });
                            }
                        } else {
                            alertView.addButton(R.string.chat_option_resend_msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chat.mSending = true;
                                    // Resends the text under its original local key and super
                                    // message flag.
                                    mChatRequest.addMsg(mRandomKey, chat.mMessage.trim(), "", chat.mLocalKey, chat.mType, chat.mIsSuperMsg);
                                    mChatDetailAdapter.notifyItemChanged(position);
                                }
                            });
                        }

                        alertView.addButton(R.string.chat_option_delete_msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Chat chat = mDataset.remove(position);

                                mChatDetailAdapter.notifyItemRangeRemoved(position, 1);
                                // The second argument here is the change payload object, not an
                                // item count.
                                mChatDetailAdapter.notifyItemChanged(position, mDataset.size());

                                ChatDetailStorageHelper.removeChatDetail(getContext(), mUserKey, chat);
                            }
                        });

                        alertView.addButton(R.string.general_cancel, null);
                        alertView.setIsList(true);

                        alertView.show(getActivity());
                    }
                }

                // Builds a gallery from server image rows only, turning "_s2" into "_s1" in each
                // URL, and opens ImageBrowserActivity at the clicked photo. The start index is
                // that of the last row whose message equals the clicked one; nothing opens when no
                // server image row matches.
                @Override
                public void onPhotoClick(View view, int position) {
                    ArrayList<String> photoUrlArrayList = new ArrayList<>();
                    String message = (mDataset.get(position).mMessage != null)? mDataset.get(position).mMessage: "";
                    int indexPosition = -1;

                    for (int i = 0; i < mDataset.size(); i++) {
                        Chat chat = mDataset.get(i);

                        if (chat.mLocalKey == null || chat.mLocalKey.length() <= 0) {
                            if (chat.mType.equalsIgnoreCase("image")) {
                                String imageUrl = chat.mMessage;

                                if (imageUrl.toLowerCase().contains("_s2")) {
                                    imageUrl = imageUrl.replace("_s2", "_s1");
                                }

                                if (chat.mMessage.equalsIgnoreCase(message)) {
                                    indexPosition = photoUrlArrayList.size();
                                }

                                photoUrlArrayList.add(imageUrl);
                            }
                        }
                    }

                    if (indexPosition >= 0 && photoUrlArrayList.size() > 0) {
                        Intent intent = new Intent(getContext(), ImageBrowserActivity.class);
                        intent.putStringArrayListExtra("photoUrlArrayList", photoUrlArrayList); //photos
                        intent.putExtra("position", indexPosition); //当前点击位置
                        intent.putExtra("placeholderImage", R.drawable.empty_photo_placeholder);
                        intent.putExtra("errorImage", R.drawable.empty_photo_placeholder);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onPhotoVerificationClick(View view, int position){
                    Intent i = new Intent(mContext, PhotoVerificationActivity.class);
                    mContext.startActivity(i);
                }

                @Override
                public void onCouponLinkClick(View view, int position) {
                    // The static flag stops a second coupon request while one is open; the coupon
                    // callbacks clear it.
                    if (!CouponActivity.isPopupShown) {
                        progress_layout.setVisibility(View.VISIBLE);
                        CouponActivity.isPopupShown = true;
                        paymentRequest.getCoupon("");
                    }
                }
            });

            recyclerView.setAdapter(mChatDetailAdapter);
        } else {
            mChatDetailAdapter.notifyDataSetChanged();
        }

        // Load finished, so timer and push reloads may run again.
        if (isAddingSystemMsg) {
            isAddingSystemMsg = false;
        }

        if (isLoadingMsg) {
            isLoadingMsg = false;
        }

        LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_layout.setVisibility(View.GONE);

        // Runs one reload queued during this load; a further queued entry waits for that reload's
        // response.
        if (mRequestQueue.size() > 0) {
            mRequestQueue.remove(0);
            loadConversation();
        }
    }

    /**
     * Local keys of sent messages, filled by didChatRequest_AddMsgFinished and matched by the
     * detail response to remove the local rows.
     */
    private ArrayList<String> mBeRemoveLocalKey;
    /**
     * Handles a confirmed send of text or image. Unless the screen came from the chat listing, the
     * cached listing data is cleared so the listing shows the new message. With the VIP alert flag
     * set, the keyboard is hidden and the payment popup opens; otherwise a text send clears the
     * input, while an image send leaves it as is.
     */
    @Override
    public void didChatRequest_AddMsgFinished(boolean showVIPAlert, boolean cannotSentExcessMax, String localKey, String messageType) {
        if (mBeRemoveLocalKey == null) {
            mBeRemoveLocalKey = new ArrayList<>();
        }

        if (!mComeFrom.equalsIgnoreCase("ChatListing")) {
            DataLoader.SharedLoader(getActivity()).clearDataWithKey("kType_ChatListing_AllMember");
        }


        // The local key of the sent chat is queued for removal so the next conversation response
        // swaps the local row for the server copy. The reload right after fetches that copy.
        mBeRemoveLocalKey.add(localKey);
        loadConversation();

        if (showVIPAlert) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            Intent intent = new Intent(getContext(), PaymentPlanActivity.class);
            intent.putExtra("isPopup", true);
            intent.putExtra("username", mMemberName);
            intent.putExtra("userPhoto", mMemberPhoto);
            intent.putExtra("comeFrom", 4);
            getContext().startActivity(intent);
            AnimationHelper.intentDialogAnimation(getActivity());
        } else if (messageType.equalsIgnoreCase("text")) {
            etChatInput.setText("");
        }
    }

    /**
     * After a deletion, the host result is set to RemoveConversation and the user is offered a
     * report. A non-empty server message is shown first and the same steps run on confirm; with no
     * message they run at once with a null view.
     */
    @Override
    public void didChatRequest_RemoveConversationFinished(String message) {

        View.OnClickListener clickListener = v -> {
            returnIntent = new Intent();
            returnIntent.putExtra("memberKey",mUserKey);
            returnIntent.putExtra("action","RemoveConversation");
            getActivity().setResult(Activity.RESULT_OK,returnIntent);
            showReportUserComfirmAlert(true);
        };

        if (message != null && !message.isEmpty()) {
            melvaLorAlertView alertView = new melvaLorAlertView(mContext);
            alertView.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(message);
            alertView.addButton(R.string.general_confirm, clickListener);

            alertView.show((Activity) mContext);
        } else {
            clickListener.onClick(null);
        }
    }

    /**
     * For member keys above zero, asks whether to report the user; cancel closes the host only
     * when hiddenAfter is set. For other keys, such as the system chat "0", no alert is shown and
     * the cancel path runs at once.
     */
    public void showReportUserComfirmAlert(boolean hiddenAfter) {
        View.OnClickListener cancelClickListener = v -> {
            if (hiddenAfter) {
                if (isAdded()) {
                    if (getActivity() != null) {
                        ((ChatDetailActivity) getActivity()).finishReturnData();
                    }
                }
            }
        };

        if (Integer.parseInt(mUserKey) > 0) {
            melvaLorAlertView alertView = new melvaLorAlertView(mContext);
            alertView.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(R.string.chat_report_confirm);
            alertView.addButton(R.string.general_cancel, cancelClickListener);
            alertView.addButton(R.string.general_confirm, clickListener -> {
                intentToReport(hiddenAfter);
            });

            alertView.show((Activity) mContext);
        } else {
            cancelClickListener.onClick(null);
        }
    }


    /**
     * Opens TypeSelectionActivity to pick a report reason, using the lowercased type name
     * "reportuserreason". A confirmed choice is sent through reportUser with its typeKey, or ""
     * when absent; a cancelled choice closes the host only when hiddenAfter is set.
     */
    public void intentToReport(boolean hiddenAfter) {
        new ReportUserRequest(getActivity());

        if (isAdded()) {
            if (getActivity() == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), TypeSelectionActivity.class);
            intent.putExtra("typeName", "reportUserReason".toLowerCase());
            intent.putExtra("typeTitle", getResources().getString(R.string.member_profile_block_reason));

            ActivityResultHelper.init(getActivity()).startForResult(intent, 0, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        String typeKey = data.hasExtra("typeKey") ? data.getStringExtra("typeKey") : "";

                        reportUser(typeKey, hiddenAfter);
                    } else {
                        if (hiddenAfter) {
                            if (isAdded()) {
                                if (getActivity() != null) {
                                    ((ChatDetailActivity) getActivity()).finishReturnData();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the closing flag and reason for the callbacks, sends the report, and shows the host's
     * progress layout when the screen will close afterwards.
     */
    public void reportUser(String typeKey, boolean hiddenActivity) {
        mHiddenActictyAfterReport = hiddenActivity;
        mReportUserReason = typeKey;

        mReportUserRequest.addReportUser(mUserKey, typeKey);

        if (hiddenActivity) {
            getActivity().findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any confirmed report marks the user blocked. Reason "0", as sent by blockUser, leads on to
     * the report question with the stored closing flag; any other reason sets the
     * RemoveConversation result and closes the host; a null reason closes it without setting a
     * result. The server message, when present, is shown first and the steps run on confirm.
     */
    @Override
    public void didReportUserRequest_AddFinished(String message, String reason) {

        View.OnClickListener clickListener = v -> {
            if (reason != null) {
                setBlockIcon(true);
                if (reason.equalsIgnoreCase("0")) {
                    showReportUserComfirmAlert(mHiddenActictyAfterReport);
                } else {
                    returnIntent = new Intent();
                    returnIntent.putExtra("memberKey",mUserKey);
                    returnIntent.putExtra("action","RemoveConversation");
                    getActivity().setResult(Activity.RESULT_OK,returnIntent);
                    if (isAdded()) {
                        if (getActivity() != null) {
                            ((ChatDetailActivity) getActivity()).finishReturnData();
                        }
                    }
                }
            } else {
                setBlockIcon(true);
                if (isAdded()) {
                    if (getActivity() != null) {
                        ((ChatDetailActivity) getActivity()).finishReturnData();
                    }
                }
            }
        };

        if (message != null && !message.isEmpty()) {
            melvaLorAlertView alertView = new melvaLorAlertView(mContext);
            alertView.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(message);
            alertView.addButton(R.string.general_confirm, clickListener);

            alertView.show((Activity) mContext);
        } else {
            clickListener.onClick(null);
        }
    }

    public String mReportUserReason;

    /**
     * The user shows as unblocked before any message is shown, so the tips bar updates even when
     * no message comes back.
     */
    @Override
    public void didReportUserRequest_RemoveFinished(String message) {
        setBlockIcon(false);

        if (message != null && !message.isEmpty()) {
            melvaLorAlertView alertView = new melvaLorAlertView(mContext);
            alertView.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(message);
            alertView.addButton(R.string.general_confirm, null);

            alertView.show((Activity) mContext);
        }

    }

    /**
     * When errorChecking handles the error, the closing step runs at once; otherwise the error
     * text is shown and closing waits for confirm. Either way the host closes only when the report
     * was meant to close it.
     */
    @Override
    public void didReportUserRequest_Error(ReportUserRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        View.OnClickListener clickListener = v -> {
            if (mHiddenActictyAfterReport) {
                if (isAdded()) {
                    if (getActivity() != null) {
                        ((ChatDetailActivity) getActivity()).finishReturnData();
                    }
                }
            }
        };

        if (GeneralHelper.errorChecking(getContext(), errorType, connectionResponseCode)) {
            clickListener.onClick(null);
        } else {
            melvaLorAlertView alertView = new melvaLorAlertView(mContext);
            alertView.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(AppGlobal.showErrorMeesageWithType(getContext(), message, errorType, this, request, requestType, connectionResponseCode));
            alertView.addButton(R.string.general_confirm, clickListener);

            alertView.show((Activity) mContext);
        }
    }
    private boolean mIsSystemMsg = false;


    /**
     * Handles chat request failures only while the fragment is attached with a view.
     * PopupOrRedirectHelper runs first; when it shows something, the redirect steps below are
     * skipped. A successful quota purchase here switches the host's super message mode off.
     */
    @Override
    public void didChatRequest_Error(ChatRequest request, ETConnection connection, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, Map<String, Object> otherData, String iconURL, boolean showHaveCodeBtn) {
        if (!isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null) {
            boolean showVIPPopUp = false;
            if (PopupOrRedirectHelper.show(getActivity(), redirectActionType, showPopUpType, otherData, (reqCode, resultCode, intent) -> {
                if (reqCode == PopupOrRedirectHelper.RequestCode_PurchaseQuota) {
                    if (resultCode == Activity.RESULT_OK) {
                        ((ChatDetailActivity)getActivity()).useSuperMsg(false, false);
                    }
                }
            })) {
                showVIPPopUp = true;
            }

            // A failed right check is retried every second while attached, leaving the status at
            // -1, so a waiting picker result keeps retrying as well.
            if (requestType == ChatRequest.ChatRequestType_CheckRight) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null) {
                            checkChatRight();
                        }
                    }
                }, 1000);
                return;
            } else if (requestType == ChatRequest.ChatRequestType_AddMsg) {
                // Reads the type and local key back from the failed request's parameters. A failed
                // image message removes its local row entirely; a failed text row is removed when
                // marked non-sent and otherwise only loses its sending mark so the resend option
                // appears.
                ETUrlConnection URLConnection = (ETUrlConnection) connection;
                String localKey = URLConnection.keyPairValues.get("type").value.toString();
                if (localKey.equalsIgnoreCase("image")) {
                    localKey = URLConnection.keyPairValues.get("localKey").value.toString();
                    if (localKey != null) {
                        for (int i = 0; i < mDataset.size() ; i++) {
                            Chat chat = mDataset.get(i);
                            if (chat != null) {
                                if (chat.mLocalKey != null) {
                                    if (localKey.contains(chat.mLocalKey)) {
                                        Chat chat1 = mDataset.remove(i);
                                        mChatDetailAdapter.notifyItemRangeRemoved(i, 1);
                                        mChatDetailAdapter.notifyItemChanged(i, mDataset.size());
                                        ChatDetailStorageHelper.removeChatDetail(getContext(), mUserKey, chat1);
                                        break;
                                    }
                                }
                            }
                        }

                        mChatDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    localKey = URLConnection.keyPairValues.get("localKey").value.toString();
                    if (localKey != null) {
                        for (int i = 0; i < mDataset.size() ; i++) {
                            Chat chat = mDataset.get(i);
                            if (chat != null) {
                                if (chat.mLocalKey != null) {
                                    if (localKey.contains(chat.mLocalKey)) {
                                        if (chat.mIsNonSentMessage) {
                                            Chat chat1 = mDataset.remove(i);
                                            mChatDetailAdapter.notifyItemRangeRemoved(i, 1);
                                            mChatDetailAdapter.notifyItemChanged(i, mDataset.size());
                                            ChatDetailStorageHelper.removeChatDetail(getContext(), mUserKey, chat1);
                                        } else {
                                            chat.mSending = false;
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        mChatDetailAdapter.notifyDataSetChanged();
                    }
                }

                // Redirect 1 opens a plain payment popup, 11 and 12 open SMS verification, 3 opens
                // photo verification, and anything else shows a non-empty message in an alert.
                if (!showVIPPopUp) {
                    if (redirectActionType == 1) {
                        Intent intent = new Intent(getContext(), PaymentPlanActivity.class);
                        intent.putExtra("isPopup", true);
                        mContext.startActivity(intent);
                        AnimationHelper.intentDialogAnimation(getActivity());
                    } else if (redirectActionType == 11 || redirectActionType == 12) {
                        intentToSMS(phoneCountryCodeArrayList, userCountry, desc, smsProvider, iconURL, showHaveCodeBtn);
                    } else if (redirectActionType == 3) {
                        showPhotoVerification(message);
                    } else {
                        if (message.length() > 0) {
                            melvaLorAlertView alert = new melvaLorAlertView(mContext);
                            alert.setTitle(mContext.getResources().getString(R.string.Activity_Msg_Alert_Title));
                            alert.addMessage(message);
                            alert.addButton(R.string.general_confirm, null);
                            alert.show((Activity) mContext);
                        }
                    }
                }
            } else if (requestType == ChatRequest.ChatRequestType_AddPhoto) {
                ETUrlConnection url = (ETUrlConnection)connection;
                String localKey = url.keyPairValues.get("localKey").value.toString();

                if (localKey != null) {
                    for (int i = 0; i < mDataset.size() ; i++) {
                        Chat chat = mDataset.get(i);
                        if (chat != null) {
                            if (chat.mLocalKey != null) {
                                if (localKey.contains(chat.mLocalKey)) {
                                    chat.mSending = false;
                                    mChatDetailAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }

                    mChatDetailAdapter.notifyDataSetChanged();
                }

                if (!showVIPPopUp) {
                    if (redirectActionType == 1) {
                        Intent intent = new Intent(getContext(), PaymentPlanActivity.class);
                        intent.putExtra("isPopup", true);
                        intent.putExtra("username", mMemberName);
                        intent.putExtra("userPhoto", mMemberPhoto);
                        intent.putExtra("comeFrom", 5);
                        mContext.startActivity(intent);
                        AnimationHelper.intentDialogAnimation(getActivity());
                    }
                }
            }

            // A failed page request removes the loading marker and clears the paging flag, so the
            // next scroll near the top tries again.
            if (requestType == ChatRequest.ChatRequestType_GetPreviousConversation) {
                dismissLoadPreviousProgressBar();

                mLoadingPreviousMsg = false;
            }

            // Clearing the flag after any chat error lets the next timer or push reload run.
            if (isLoadingMsg) {
                isLoadingMsg = false;
            }
        }
    }


    /**
     * Runs only when index 0 holds the loading marker; it removes null rows from every index
     * except the last one and notifies the adapter for each removal.
     */
    private void dismissLoadPreviousProgressBar() {
        if (mDataset != null) {
            if (mChatDetailAdapter != null) {
                if (mDataset.size() > 0) {
                    if (mDataset.get(0) == null) {
                        for (int i = 0; i < mDataset.size() - 1; i++) {
                            if (mDataset.get(i) == null) {
                                mDataset.remove(i);
                                mChatDetailAdapter.notifyItemRangeRemoved(i, 1);
                                i--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the date of the newest row not marked non-sent, scanning from the end down to index
     * 1, or "" when none is found. Example: [A sent d1, B sent d2, C non-sent] gives d2.
     */
    private String getLatestDateTime() {
        for (int i = mDataset.size()-1; i > 0 ; i--) {
            Chat chat = mDataset.get(i);
            if (!chat.mIsNonSentMessage) {
                return chat.mDate;
            }
        }

        return "";
    }

    /**
     * Returns the date of the oldest row not marked non-sent, skipping the null loading marker; ""
     * stops tryPreviousMsg from sending a page request.
     */
    private String GetFirstDateTime() {
        for (int i = 0; i < mDataset.size() ; i++) {
            Chat chat = mDataset.get(i);
            if (chat != null) {
                if (!chat.mIsNonSentMessage) {
                    return chat.mDate;
                }
            }
        }

        return "";
    }

    public boolean isBlocked() {
        return isBlocked;
    }


    /**
     * Stores the upload right answer for selectImage and onActivityResult; replacing the -1 status
     * ends onActivityResult's retry loop.
     */
    @Override
    public void didChatRequest_CheckUploadRight(ChatRequest request, int statusCode, int actionCode, String responseMsg, int defaultPlanNum, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, String iconURL, boolean showHaveCodeBtn) {
        mUploadPhotoRightStatus = statusCode;
        mUploadPhotoRightRedirectAction = actionCode;
        mUploadPhotoRightRedirectMessage = responseMsg;
        mUploadPhotoRightRedirectDefaultPlan = defaultPlanNum;
        mUploadPhotoRightCountryCodeArrayList = phoneCountryCodeArrayList;
        mUploadPhotoRightUserCountry = userCountry;
        mUploadPhotoRightDesc = desc;
        mUploadPhotoRightSmsProvider = smsProvider;
        mUploadPhotoRightSmsIcon = iconURL;
    }

    /**
     * An empty sticker list leaves the shared sticker settings as they were; a non-empty one
     * replaces the categories, category flag and function key.
     */
    @Override
    public void didChatRequest_CheckStickerRight(ChatRequest request, String message, ArrayList<StickerCategory> stickerCategoryArrayList, boolean isShowCategory, int functionKey) {
        if (stickerCategoryArrayList.size() > 0) {
            StickerHelper.sharedHelper(getActivity()).setStickerInfo(stickerCategoryArrayList, true);
            StickerHelper.sharedHelper(getActivity()).isShowCategory = isShowCategory;
            StickerHelper.sharedHelper(getActivity()).functionKey = functionKey;
        }
    }

    /**
     * Member list and unread count results are not used by this screen.
     */
    @Override
    public void didChatRequest_GetMemberListFinished(ChatRequest request, ArrayList<Member> members, String firstShowTime, boolean isLastPage, String message, boolean isEmptyMemberList, String tipsIcon, String tipsContent) {

    }

    @Override
    public void didChatRequest_UnreadCountFinished(int unreadCount) {

    }

    @Override
    public void didImagePickerCancelled(ImagePicker picker) {

    }

    @Override
    public void didImagePickerChooseAlbum(ImagePicker picker) {
    }

    @Override
    public void didImagePickerChooseCamera(ImagePicker picker) {

    }

    // Phone Verification
    @Override
    public void didPhoneVerificationRequest_VerifyCodeFinished(boolean isSuccess, int dialogType, String message, final String caseFrom) {
        LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_layout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(message)) {
            new melvaLorAlertView(mContext)
                    .setTitle(isSuccess? R.string.sms_code_verify_success_title: R.string.Activity_Msg_Alert_Title)
                    .addMessage(message)
                    .addButton(R.string.general_confirm, null)
                    .show((Activity)mContext);
        }
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest request, int requestType, String message, ETConnection.ConnectionErrorType connectionError, int connectionResponseCode) {
        // The progress layout is hidden before errorChecking, so it goes away even when that
        // helper handles the error.
        LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_layout.setVisibility(View.GONE);

        if (GeneralHelper.errorChecking(getContext(), connectionError, connectionResponseCode))
            return;

        AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), message, connectionError, this, request, requestType, connectionResponseCode), null);
    }

    public void setUseSuperMsg(boolean useSuperMsg) {
        mIsUseSuperMsg = useSuperMsg;
    }

    /**
     * For a ChatDetailActivity host of that exact class, closes the sticker view and, if the input
     * has focus, clears it and hides the soft keyboard.
     */
    public void onRecyclerViewClicked() {
        if (getActivity() != null && getActivity().getClass() == ChatDetailActivity.class) {
            ((ChatDetailActivity)getActivity()).hiddenStickerView();

            EditText editText = ((ChatDetailActivity)getActivity()).getEtChatInput();
            if (editText.isFocused()) {
                editText.clearFocus();
                AppGlobal.HiddenSoftKeyboard(getActivity());
            }
        }
    }

    @Override
    public void goToTop() {

    }
    /**
     * Used only for the coupon request started from a coupon link in the chat.
     */
    private PaymentRequest paymentRequest;

    /**
     * Clears the coupon guard and opens CouponActivity with the country codes, discount, send
     * method, title and content, but only while a context is available.
     */
    @Override
    public void didPaymentRequest_GetCouponFinished(ArrayList<CountryCode> countryCodes, String discount, String sendCouponMethod, String pageTitle, String pageContent, String message) {
        LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_layout.setVisibility(View.GONE);
        CouponActivity.isPopupShown = false;

        if (getContext() != null) {
            Intent intent = new Intent(getContext(), CouponActivity.class);
            intent.putParcelableArrayListExtra("countryCodeArr", countryCodes);
            intent.putExtra("discount", discount );
            intent.putExtra("sendCouponMethod", sendCouponMethod);
            intent.putExtra("title", pageTitle);
            intent.putExtra("content", pageContent);
            startActivity(intent);
            AnimationHelper.intentDialogAnimation(getContext());
        }
    }

    @Override
    public void didPaymentRequest_Error(PaymentRequest request, int requestType, String message, ETConnection.ConnectionErrorType connectionError, int connectionResponseCode) {
        progress_layout.setVisibility(View.GONE);
        // The guard is cleared for every error, including those errorChecking handles.
        CouponActivity.isPopupShown = false;
        if (GeneralHelper.errorChecking(getContext(), connectionError, connectionResponseCode))
            return;

        // Closing this alert finishes the host activity, leaving the chat screen as well.
        AppGlobal.showAlertConfirmOnly(getContext(), AppGlobal.showErrorMeesageWithType(getContext(), message, connectionError, this, request, requestType, connectionResponseCode), view -> {
                Activity activity = ((Activity)getContext());
                if (activity != null) {
                    activity.finish();
                }
        });
    }

    @Override
    public void didPaymentRequest_CancelRecurringFinished(String message) {

    }

    @Override
    public void didPaymentRequest_GetListFinished(ArrayList<Payment> payments, boolean hasRecurring, boolean hasiTunesRecurring, String cancelRecurringDate, ArrayList<PaymentCancelRecurring> cancelRecurringArrayList) {

    }

    @Override
    public void didPaymentRequest_GetPlanListFinished(ArrayList<Payment> payments, int defaultPlanNum, int bestPricePlanNum, int popularPlanNum, String availablePaymentMethod, boolean hasResumePurchase, boolean canUseBrowseRecord, String currency, int groupNum, String popupTitle, String popupMessage, String discountImage, boolean showSelectMethodPopup, ArrayList<PaymentFeature> paymentFeatures, String planTipsIcon, boolean showExclusiveFunctionTag, PaymentCouponButtonConfig paymentCouponButtonConfig, String faqPkey) {

    }
}
