/*
 * Shows another member's profile: a photo pager, basic details, the latest blog post, a row of
 * contact-method icons, and like, chat, report and block actions. List screens put partial Member
 * data into a static map through the setTempMemberData methods before opening it. onCreate can
 * then draw a placeholder at once while GroupedApiRequest fetches the full profile. The fetch
 * callback redraws everything through initMemberProfile and initMemberContact. A tap on a contact
 * icon either opens a MemberContractDialog with blurred content or sends a ContactInfoRequest; its
 * callbacks mark the type as waiting or route to payment, SMS or photo verification screens.
 */
package com.melvalor.app.content.activity.memberprofile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.content.ViewModule.ContactMethod;
import com.melvalor.app.content.activity.Quota.PopupOrRedirectHelper;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;
import com.melvalor.app.content.activity.managephoto.MemberPhotoFragment;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.dialog.BlogDetailDialog;
import com.melvalor.app.content.dialog.MemberContractDialog;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.MemberHelper;
import com.melvalor.app.content.helper.YesNoHelper;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Notice;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.content.module.UserBCChat;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.AccountRequest;
import com.melvalor.app.request.ContactInfoRequest;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.request.GroupedApiRequest;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.PhoneVerificationRequest;
import com.melvalor.app.request.ReportUserRequest;
import com.melvalor.app.request.UserBCChatRequest;
import com.melvalor.app.request.YesNoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Every request object created in initVar has this activity set as its delegate, and so does the
 * shared YesNoHelper. All network results therefore come back through the did... and
 * YesNoHelper... methods below, on the main instance.
 */
public class MemberProfileActivity extends AppCompatActivity implements MemberContractDialog.MemberContractDelegate, MemberRequest.MemberEditDelegate, MemberRequest.UpdateMemberDetailDelegate, ReportUserRequest.Delegate, YesNoRequest.Delegate, UserBCChatRequest.Delegate, AccountRequest.Delegate, YesNoHelper.YesNoHelperDelegate, GroupedApiRequest.Delegate, ContactInfoRequest.Delegate, PhoneVerificationRequest.Delegate
{
    private Intent intent;
    private ViewPager mPager;
    /**
     * Request code for ChatDetailActivity. onActivityResult uses it to read back the blocked flag;
     * any other request code goes to the report and type-selection branch.
     */
    private static final int RequestCode_ChatDetail = 100;
    /**
     * onCreate sets this to false, which keeps the like and chat buttons wired. When true,
     * initMemberPhoto saves the main photo into the global profile and skips that wiring, and the
     * fetch callback also requires an edit model.
     */
    private boolean isMyProfile = false;
    private ImagePagerAdapter mAdapter;
    private ScrollingPagerIndicator mIndicator;
    public TextView dialogBlog;
    /**
     * URLs of the photos that pass the approval filter, in pager order. initMemberPhoto rebuilds
     * it, and the whole list is handed to each MemberPhotoFragment.
     */
    private ArrayList<String> urls;
    /**
     * Photos shown in the pager after filtering. The adapter indexes it by page, so it must be
     * replaced together with a new adapter of matching size.
     */
    private ArrayList<Photo> arPhotos;
    private ImageView fab_chat,fab_like;
    private MemberRequest mUpdateMemberRequest;
    /**
     * The open contact-content popup, or null. It is kept so that a second tap on the same icon, a
     * scroll or a pause can dismiss it.
     */
    private MemberContractDialog memberContractDialog;

    // Request code for the report reason selection
    int update_block = 5;

    /**
     * Member key from the userKey extra. It keys the static temp cache, MemberHelper's cache and
     * report requests.
     */
    private String mMemberKey;
    /**
     * Key from the randomKey extra, used for the profile fetch and for contact requests. It stays
     * null when that extra is absent.
     */
    private String mRandomKey;
    private Member mMember;
    /**
     * Read in onActivityResult: when non-empty, results other than the report reason show the
     * try-later alert.
     */
    private String updatingTypeName = "";
    /**
     * Text for missing fields. It starts as the loading text and is switched to the not-entered
     * text once the real profile arrives, so empty fields read differently before and after
     * loading.
     */
    private String strNotDisclosed = "";
    private String strPlsFillIn = "";
    private boolean showChatRecommendPopup = false;
    private LinearLayout contactInfoContainer;
    private HorizontalScrollView contactMethodScrollContainer;
    private ArrayList<ContactMethod> contactMethods;
    private PopupWindow pw;
    private ImageView ivBlogArrow;
    public FrameLayout rlBlog;
    private String newEmail = "";
    /**
     * Set from the profile fetch. When false, the options dialog offers only Report.
     */
    private boolean canUseBlock;
    private String mTitle = "";
    private ScrollView mScMemberProfile;
    private boolean isPreview;
    private boolean isSignup;
    /**
     * Armed by the first back press in signup mode; the next back press goes to the home screen.
     * Nothing here resets it, so it stays set for the life of the activity.
     */
    private boolean _canExitApp = false;
    private boolean hvBlog = false;
    /**
     * Toolbar items taken in onCreateOptionsMenu. They stay null in preview mode or before the
     * menu is created.
     */
    private MenuItem mMenuActionLike, mMenuActionOption, mMenuActionChat;
    private ReportUserRequest mReportUserRequest;
    /**
     * When comeFrom is ContactInfoFragment, myFinish returns position together with the current
     * contact statuses.
     */
    private String comeFrom = "";
    private int position;
    private ContactInfoRequest mContactInfoRequest;
    /**
     * Member whose contact statuses the icon row currently shows. It is replaced on each
     * initMemberContact call and read back by myFinish.
     */
    private Member mContactInfo;
    private LinearLayout progressSubmittingLayout;
    private GroupedApiRequest mGroupedApiRequest;
    private Menu mMenu;
    private UserBCChatRequest mUserBCChatRequest;
    private AccountRequest mAccountRequest;
    private YesNoRequest mYesNoRequest;
    private ImageView ivArrowLeft, ivArrowRight;

    /**
     * Shared by all instances and keyed by member key. Callers fill it before opening a profile,
     * and onDestroy removes the entry for the viewed member. Insertion order is kept, but nothing
     * here depends on it.
     */
    private static Map<String, Member> tmpData = new LinkedHashMap<>();

    /**
     * Copies only the key, name, age, photo and gender from a notice, which is enough for the
     * placeholder render, and stores the result under the notice's user key.
     */
    public static void setTempMemberData(Notice notice)
    {
        Member temp = new Member();
        temp.mPkey = notice.mUserPKey;
        temp.mName = notice.mName;
        temp.mAge = notice.mAge;
        temp.mPhoto = notice.mPhoto;
        temp.mGender = notice.mGender;
        MemberProfileActivity.setTempMemberData(temp);
    }
    /**
     * Same partial copy as the Notice overload, taken from a blog entry's author fields.
     */
    public static void setTempMemberData(Blog mBlog)
    {
        Member temp = new Member();
        temp.mPkey = mBlog.mUserPKey;
        temp.mName = mBlog.mName;
        temp.mAge = mBlog.mAge;
        temp.mPhoto = mBlog.mPhoto;
        temp.mGender = mBlog.mGender;
        MemberProfileActivity.setTempMemberData(temp);
    }

    /**
     * Stores or replaces the entry for data.mPkey, so a later put for the same key wins.
     */
    public static void setTempMemberData(Member data)
    {
        tmpData.put(data.mPkey, data);
    }

    /**
     * Never returns null: a missing key yields a fresh empty Member. Callers that must know
     * whether data exists use tmpData.containsKey, as initMemberContact does.
     */
    public static Member getTempMemberData(String key)
    {
        if (tmpData.containsKey(key))
        {
            return tmpData.get(key);
        }
        return new Member();
    }

    /**
     * Removing an absent key is a no-op.
     */
    public static void removeTempMemberData(String key)
    {
        if (tmpData.containsKey(key))
        {
            tmpData.remove(key);
        }
    }

    /**
     * Drops every cached entry, including those for profiles still open.
     */
    public static void clearTempMemberData()
    {
        tmpData.clear();
    }

    /**
     * Holds this activity as the dialog delegate, because inside the anonymous Runnable that
     * creates MemberContractDialog, "this" would refer to the Runnable.
     */
    MemberContractDialog.MemberContractDelegate mdelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profile);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Calls the private no-argument overload below, not Activity.findViewById(int). It must
        // run before initVar, because the placeholder render there uses the cached fab_chat,
        // mIndicator and dialogBlog views.
        findViewById();
        // Reads the extras, creates the request objects, starts the profile fetch and draws the
        // cached placeholder. setupAppBar comes after it because it reads isSignup, which is set
        // here.
        initVar();
        setupAppBar();
        // Needs contactMethodScrollContainer and the arrow views cached by findViewById.
        setupListener();
        // Registers for like results from the shared helper; onDestroy removes the registration
        // with removeDelegate.
        YesNoHelper.getSharedHelper(this).addDelegate(this);
        mdelegate = this;

        isMyProfile = false;
        fab_like.setVisibility(View.VISIBLE);
        fab_chat.setVisibility(View.VISIBLE);

        // With isCreate true, contact values cached in tmpData are merged into mMember before the
        // icon row is built. mMember exists only when initVar found a non-null userKey extra.
        initMemberContact(mMember,true);
        // The content view is shown at once with the placeholder data; the fetch callback redraws
        // it later.
        findViewById(R.id.profileLoadingView).setVisibility(View.GONE);
        findViewById(R.id.profileContentView).setVisibility(View.VISIBLE);
        mScMemberProfile = (ScrollView)findViewById(R.id.mScMemberProfile);

        mScMemberProfile.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // A touch or drag anywhere on the profile closes the contact popup. Returning
                    // false below leaves the event to the ScrollView, so scrolling still works.
                    didHideDialog();
                }

                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu items for use in the action bar
        if(!isPreview)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_member_profile, menu);

            // Items are taken by position, so the menu resource must keep like, chat and options
            // in that order.
            mMenuActionLike = menu.getItem(0);
            mMenuActionChat = menu.getItem(1);
            mMenuActionOption = menu.getItem(2);
            mMenu = menu;

            // Like and chat are hidden in the toolbar. The floating buttons reach the same switch
            // cases by passing these MenuItem objects.
            mMenuActionChat.setVisible(false);
            mMenuActionLike.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Reached when a floating button is tapped while its menu item is still null, for example
        // in preview mode.
        if (item == null)
            return false;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // hasInvalidField returns false, so the up arrow always calls myFinish.
                if (!hasInvalidField())
                    myFinish();
                return true;

            case R.id.action_chat:
                Intent mIntent;
                if(isPreview)
                    return false;

                // Passes the fields ChatDetailActivity needs for its header. The result returns
                // under RequestCode_ChatDetail, so a block made in chat is reflected here.
                mIntent = new Intent(this, ChatDetailActivity.class);
                mIntent.putExtra("randomKey", mMember.mRandomKey);
                mIntent.putExtra("memberKey", mMember.mPkey);
                mIntent.putExtra("memberPhoto", mMember.mPhoto);
                mIntent.putExtra("memberName", mMember.mName);
                mIntent.putExtra("memberAge", mMember.mAge);
                mIntent.putExtra("memberLocation", mMember.mLocation);
                mIntent.putExtra("memberIndustry", mMember.mIndustry);
                mIntent.putExtra("isBlocked", mMember.mIsBlocked);
                startActivityForResult(mIntent, RequestCode_ChatDetail);
                return true;

            case R.id.action_like:
                if(isPreview)
                    return false;
                // Only an unliked member can be liked. The outcome arrives through
                // YesNoHelperAddYesNoFinished or YesNoHelperAddYesNoFail.
                if (mMember != null && !mMember.mIsLiked )
                    YesNoHelper.getSharedHelper(this).addYesNo(mMember, true, false);
                return true;

            case R.id.action_options :
                if(isPreview)
                    return false;

                String strReport = getResources().getString(R.string.member_profile_option_report);
                String strBlock = getResources().getString(R.string.member_profile_option_block);
                // The second option reads Unblock when the member is already blocked; blockUser
                // checks the same flag to choose which request to send.
                if (mMember != null&&mMember.mIsBlocked)
                    strBlock = getResources().getString(R.string.member_profile_option_unblock);
                // Index 0 is always Report and index 1 is Block or Unblock, matching the which
                // cases below. Without canUseBlock the list has a single item, so case 1 cannot
                // fire.
                String[] arOptions = canUseBlock ? new String[]{strReport , strBlock} : new String[]{strReport};

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
                builder.setTitle("");
                builder.setItems(arOptions, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                // The chosen reason comes back in onActivityResult under
                                // update_block as the typeKey extra.
                                Intent intent = new Intent(MemberProfileActivity.this, TypeSelectionActivity.class);
                                intent.putExtra("typeName", "reportUserReason".toLowerCase());
                                intent.putExtra("typeTitle", getResources().getString(R.string.member_profile_block_reason));
                                startActivityForResult(intent, update_block);
                                break;

                            case 1:
                                blockUser();
                                break;

                            default:
                                break;
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.general_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored entirely.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == RequestCode_ChatDetail)
            {
                // The chat screen may have blocked or unblocked the member. Only the flag is
                // updated here; the option label is recomputed each time the options dialog opens.
                if (data.hasExtra("isBlocked"))
                    mMember.mIsBlocked = data.getBooleanExtra("isBlocked", false);
            }
            else
            {
                boolean showError = false;
                String typeKey = "";
                if (data.hasExtra("typeKey"))
                {
                    typeKey = data.getStringExtra("typeKey");
                }
                if (requestCode == update_block)
                {
                    // An empty typeKey, meaning no reason was chosen, sends nothing and shows
                    // nothing.
                    if (!typeKey.isEmpty())
                    {
                        mReportUserRequest.addReportUser(mMemberKey, typeKey);
                        showError = false;
                    }
                }
                else
                {
                    // Every other request code shows the try-later alert exactly when
                    // updatingTypeName is non-empty.
                    showError = !updatingTypeName.isEmpty();
                }

                if (showError)
                    new melvaLorAlertView(this)
                            .setTitle(R.string.Activity_Msg_Alert_Title)
                            .addMessage(R.string.Connection_Fail_Message_TryLater)
                            .addButton(R.string.general_confirm, null)
                            .show(this);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppPixel.setScreenName(this, "MemberProfileActivity");
        // The shared helper is told which activity is in front each time this one resumes, and
        // then re-checks the like right for it.
        YesNoHelper.getSharedHelper(this).setCurrentActivity(this);
        YesNoHelper.getSharedHelper(this).checkYesNoRight();
        // Asks the pager to refresh its pages when the screen returns to the front.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The popup is placed by on-screen coordinates, so it is closed whenever the screen leaves
        // the front.
        didHideDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        didHideDialog();

        YesNoHelper.getSharedHelper(this).removeDelegate(this);

        // Removes this member's temp entry so the static map does not keep growing with each
        // visited profile.
        MemberProfileActivity.removeTempMemberData(mMemberKey);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // hasInvalidField returns false, so the key handling below always runs.
        if (!hasInvalidField())
        {
            if(isSignup)
            {
                // Signup mode has no up arrow, so back needs two presses: the first arms
                // _canExitApp and shows a toast, and the second sends the user to the home screen.
                if ((keyCode == KeyEvent.KEYCODE_BACK))
                {
                    if(_canExitApp)
                    {
                        try
                        {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        }
                        catch (Exception e)
                        {
                            // If the home intent cannot be started, the process is ended instead.
                            System.exit(0);
                        }
                    }
                    else
                    {
                        _canExitApp = true;

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Alert_Message_Close_App), Toast.LENGTH_SHORT).show();
                    }
                    // Back is reported as unhandled without calling super, so the default back
                    // handling in onKeyDown does not run for it.
                    return false;
                }
                else
                    return super.onKeyDown(keyCode, event);
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK)
                myFinish();
            else
                return super.onKeyDown(keyCode, event);
        }
        // A non-signup back press reaches here after myFinish.
        return false;
    }

    private void initVar()
    {
        // --------------------------------
        // Intent And Variable
        // --------------------------------
        intent = getIntent();
        // Both flags default to false when their extras are missing.
        isPreview = intent.hasExtra("isPreview") && intent.getBooleanExtra("isPreview", false);
        isSignup = intent.hasExtra("signup") && intent.getBooleanExtra("signup", false);
        comeFrom = intent.getStringExtra("comeFrom");
        // -1 when no position extra was passed; myFinish returns it as given.
        position = intent.getIntExtra("position", -1);
        if (comeFrom == null)
            comeFrom = "";

        // mMember and all the request objects are created only when a non-null userKey extra is
        // present. The rest of this method and onCreate dereference mMember.
        if (intent.hasExtra("userKey") && intent.getStringExtra("userKey") != null)
        {
            mMember = new Member();
            // The global contact settings seed which contact types to display and their blurred
            // values before the real profile arrives. A value that is not a JSONObject leaves
            // mMember without them.
            Object value = AppBuildInType.SharedBuildType().getValue(AccountHelper.Type_contactInfo);
            if (value instanceof JSONObject)
            {
                JSONObject mData = (JSONObject) value;
                JSONArray mArray = mData.optJSONArray("arDisplayContact");
                if (mArray != null)
                    mMember.setmArDisplayContact(mArray);

                JSONObject mJBlur = mData.optJSONObject("bluredContactInfo");
                if (mJBlur != null)
                    mMember.setBlurContentWithMap(mJBlur);
            }

            mMemberKey = intent.getStringExtra("userKey");
            if (intent.hasExtra("randomKey"))
                mRandomKey = intent.getStringExtra("randomKey");

            mUpdateMemberRequest = new MemberRequest(this);
            mUpdateMemberRequest.mUpdateDelegate = this;

            mGroupedApiRequest = new GroupedApiRequest(this);
            mGroupedApiRequest.mDelegate = this;
            // Starts the profile fetch by random key, not by mMemberKey. The result arrives in
            // didGroupedApiRequestGetMemberProfileFinished or didGroupedApiRequestError.
            mGroupedApiRequest.doGetMemberProfile(mRandomKey, false, isPreview);

            mReportUserRequest = new ReportUserRequest(this);
            mReportUserRequest.mDelegate = this;

            mYesNoRequest = new YesNoRequest(this);
            mYesNoRequest.mDelegate = this;

            mUserBCChatRequest = new UserBCChatRequest(this);
            mUserBCChatRequest.mDelegate = this;

            mAccountRequest = new AccountRequest(this);
            mAccountRequest.mDelegate = this;

            mContactInfoRequest = new ContactInfoRequest(this);
            mContactInfoRequest.mDelegate = this;
        }
        // Loading text for the placeholder render; the fetch callback later swaps in the
        // not-entered text.
        strNotDisclosed = getResources().getString(R.string.profile_not_disclosed_loading);
        strPlsFillIn = getResources().getString(R.string.profile_fill_in);

        // This local list shadows the arPhotos field; initMemberPhoto stores the filtered copy
        // into the field.
        ArrayList<Photo> arPhotos = new ArrayList<>();

        // A missing temp entry yields an empty Member rather than null.
        Member member = getTempMemberData(mMemberKey);
        Photo newPhoto = new Photo();
        newPhoto.mPkey = "0";
        // Builds one placeholder photo from the cached thumbnail URL, replacing "_s2." with
        // "_s1.", so "x_s2.jpg" becomes "x_s1.jpg". Its status "1" lets it pass the approval
        // filter in initMemberPhoto.
        newPhoto.mPhotoURL = member.mPhoto.replace("_s2.", "_s1.");
        newPhoto.mApprovalStatus = "1";
        newPhoto.mMainPhoto = true;
        newPhoto.mCreatedDate = null;
        arPhotos.add(newPhoto);

        // Data that MemberHelper cached from an earlier full fetch replaces the temp entry for the
        // text fields and title, but the placeholder photo still comes from the temp entry.
        Member mTempMember = MemberHelper.getSharedHelper(this).getOtherMemberData(mMemberKey);
        if (mTempMember != null)
            member = mTempMember;


        if (member != null)
        {

            ArrayList<String> arBlogs = new ArrayList<>();
            arBlogs.add(member.mPhoto);
            // The edit model is null and the Blog is empty; the real blog and photos come with the
            // fetch callback.
            initMemberProfile(member, null, new Blog(), arPhotos);
        }
        TextView tvTitle = (TextView) findViewById(R.id.my_toolbar_title);
        // The toolbar shows a custom title view, because setupAppBar hides the built-in title.
        tvTitle.setText(getResources().getString(R.string.member_profile_toolbar_title, member.getNameNoBlank(this)));
    }

    /**
     * Caches view references and adds the horizontal-drag popup closer. It must run before
     * anything that renders the profile.
     */
    private void findViewById()
    {
        dialogBlog = (TextView) findViewById(R.id.dialog_bottom);
        rlBlog = (FrameLayout) findViewById(R.id.rl_blog);
        ivBlogArrow = (ImageView) findViewById(R.id.ivBlogArrow);

        mIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        fab_chat = (ImageView) findViewById(R.id.iv_chat);
        fab_like = (ImageView) findViewById(R.id.iv_like);
        contactInfoContainer = (LinearLayout) findViewById(R.id.contactInfoContainer);
        contactMethodScrollContainer = (HorizontalScrollView) findViewById(R.id.contactMethodScrollContainer);
        contactMethodScrollContainer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only horizontal drags close the popup here; the profile ScrollView also closes
                // it on touch down.
                if(event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    didHideDialog();
                }
                return false;
            }
        });
        progressSubmittingLayout = (LinearLayout) findViewById(R.id.progress_submitting);
        ivArrowLeft = (ImageView) findViewById(R.id.ivArrowLeft);
        ivArrowRight = (ImageView) findViewById(R.id.ivArrowRight);
    }

    /**
     * The liked state disables the toolbar item so it cannot be sent again. The floating button
     * only swaps its icon; a repeat tap is stopped by the mIsLiked check in the action_like case.
     */
    public void setMenuItemLiked(boolean isLiked)
    {
        if (isLiked)
        {
            if (mMenuActionLike != null)
            {
                mMenuActionLike.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_like_action_bar_selected));
                mMenuActionLike.setEnabled(false);
            }
            if (fab_like != null)
            {
                fab_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_white_selected));
            }
        }
        else
        {
            if (mMenuActionLike != null)
            {
                mMenuActionLike.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_like_action_bar));
                mMenuActionLike.setEnabled(true);
            }
            if (fab_like != null)
            {
                fab_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_white));
            }
        }
    }

    /**
     * Shows a confirm dialog before either request; Cancel sends nothing.
     */
    private void blockUser()
    {
        if (mMember.mIsBlocked)
        {
            new melvaLorAlertView(this)
                    .setTitle(R.string.chat_unblock_user_title)
                    .addMessage(R.string.chat_unblock_user_msg)
                    .addButton(R.string.general_cancel, null)
                    .addButton(R.string.general_confirm, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // didReportUserRequest_RemoveFinished clears the blocked flag without
                            // any alert.
                            mReportUserRequest.removeReportUser(mMember.mPkey);
                        }
                    }).show(this);
        }
        else
        {
            new melvaLorAlertView(this)
                    .setTitle(R.string.chat_block_user_title)
                    .addMessage(R.string.chat_block_user_msg)
                    .addButton(R.string.general_cancel, null)
                    .addButton(R.string.general_confirm, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Blocking uses the report endpoint with reason "0", unlike a real
                            // report, which sends the chosen typeKey.
                            // didReportUserRequest_AddFinished then marks the member as blocked.
                            mReportUserRequest.addReportUser(mMember.mPkey, "0");
                        }
                    }).show(this);
        }
    }

    /**
     * Runs after initVar because the up arrow depends on isSignup. In signup mode there is no up
     * arrow, so leaving goes through the double-back logic in onKeyDown.
     */
    private void setupAppBar()
    {
        Toolbar mToolbar;
        getWindowManager().getDefaultDisplay();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar mActionBar = getSupportActionBar();
        // The built-in title is hidden because my_toolbar_title shows the member's name instead.
        mActionBar.setDisplayShowTitleEnabled(false);
        if (!isSignup)
            mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Shows or hides the left and right arrows of the contact row according to its horizontal
     * scroll position.
     */
    private void setupListener()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            contactMethodScrollContainer.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // difference is the largest possible scrollX. For example, 900 px of icons in
                    // a 600 px container gives 300. scrollX 20 hides the left arrow, scrollX 280
                    // (at least 270) hides the right arrow, and scrollX 150 shows both.
                    int difference = contactMethodScrollContainer.getChildAt(0).getMeasuredWidth() - contactMethodScrollContainer.getMeasuredWidth();
                    Log.d("DEBUG","maxsxrollX:"+difference +
                            "scrollX:"+scrollX+" scrollY:"+scrollY+"oldScrollX:"+oldScrollX+" oldScrollY:"+oldScrollY);
                    if(scrollX <= 30)
                        ivArrowLeft.setVisibility(View.GONE);
                    else
                        ivArrowLeft.setVisibility(View.VISIBLE);
                    if(scrollX >= difference - 30)
                        ivArrowRight.setVisibility(View.GONE);
                    else
                        ivArrowRight.setVisibility(View.VISIBLE);
                }
            });
        }
        else
        {
            // Below API 23 there is no scroll callback, so both arrows stay visible, except that
            // initMemberContact may hide the right one when the row fits.
            ivArrowLeft.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the icon row without merging tmpData values; used after the fetch and after a
     * status change.
     */
    private void initMemberContact(Member member)
    {
        initMemberContact(member, false);
    }

    /**
     * Builds one icon per displayed contact type, tinted and wired by its status, and stores
     * member as mContactInfo. With isCreate true, contact values and blurred content from the temp
     * cache are merged into member first.
     */
    private void initMemberContact(final Member member, boolean isCreate)
    {
        if(isCreate)
        {
            final Member temp = MemberProfileActivity.getTempMemberData(mMemberKey);
            // Checked separately because getTempMemberData returns an empty Member for a missing
            // key, which would wipe the blurred fields copied below.
            if (tmpData.containsKey(mMemberKey))
            {
                if (temp.getArDisplayContactInArr().length > 0)
                {
                    // Copies only the types named in the temp entry's display list, and only
                    // facebook, instagram, phone and whatsapp, matched without regard to case; any
                    // other type name is skipped.
                    for (int i = 0; i < temp.getArDisplayContactInArr().length; i++)
                    {
                        String type = temp.getArDisplayContactInArr()[i];
                        if (type.equalsIgnoreCase("facebook"))
                            member.mFaceBook = temp.mFaceBook;
                        else if (type.equalsIgnoreCase("instagram"))
                            member.mInstagram = temp.mInstagram;
                        else if (type.equalsIgnoreCase("phone"))
                            member.mPhone = temp.mPhone;
                        else if (type.equalsIgnoreCase("whatsapp"))
                            member.mWhatsApp = temp.mWhatsApp;
                    }
                }
                // The blurred content is copied whether or not the display list is empty.
                member.mbluredContactInfo = temp.mbluredContactInfo;
                member.mbluredContactInfoMap = temp.mbluredContactInfoMap;
            }
        }
        mContactInfo = member;
        // Old icons are removed first, so repeated calls do not duplicate the row.
        contactInfoContainer.removeAllViews();
        int rightMarginSize = 0;
        int leftMarginSize = 0;
        for (int index = 0; index < member.getArDisplayContactInArr().length; index ++)
        {
            final String contactType = member.getArDisplayContactInArr()[index];
            final int mWidth = (int)getResources().getDimension(R.dimen.contact_icon_profile_size);
            final LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(mWidth, mWidth);
            // Only middle icons get 5 dp on each side. With 3 icons the margins are 0, 5+5, 0,
            // leaving a 5 dp gap between neighbours; with 2 icons both margins are 0 and the icons
            // touch.
            if (index > 0 && index < member.getArDisplayContactInArr().length - 1)
            {
                rightMarginSize = 5;
                leftMarginSize = 5;
            }
            else
            {
                rightMarginSize = 0;
                leftMarginSize = 0;
            }
            imageViewLayout.setMargins(
                    GeneralHelper.convertDp2Px(this, leftMarginSize),
                    GeneralHelper.convertDp2Px(this, 5),
                    GeneralHelper.convertDp2Px(this, rightMarginSize),
                    GeneralHelper.convertDp2Px(this, 5));

            // Inflated without a parent and then added with explicit params, so the margins
            // computed above apply.
            View newView = LayoutInflater.from(this).inflate(R.layout.item_view_contact,null);
            contactInfoContainer.addView(newView, imageViewLayout);
            HashMap<String, String> map = member.getContactDataMap();
            // The drawable is looked up by name, so the type "Facebook" looks for
            // ic_facebook_square. An unknown type gives 0 and no image is loaded.
            final int resId = getResources().getIdentifier( "ic_" + contactType.toLowerCase() + "_square",
                    "drawable", getPackageName());
            final ImageView ivIcon = (ImageView) newView.findViewById(R.id.ivContactIcon);
            final ImageView ivDenyIndicator = (ImageView) newView.findViewById(R.id.ivContactIndicator);
            if (resId> 0)
            {
                Picasso
                        .with(MemberProfileActivity.this)
                        .load(resId)
                        .transform(new RoundedCornersTransformation(GeneralHelper.convertDp2Px(MemberProfileActivity.this, 10), 0))
                        .into(ivIcon);
            }
            // "1" available, "2" waiting for reply, "3" may be requested again
            String statusCode = map.get(contactType) != null ? map.get(contactType) : "1";
            // A status missing from the map counts as "1". The icon is plain for "1", dimmed for
            // "2", dimmed with the indicator for "3", and plain with the indicator for any other
            // value.
            switch (statusCode)
            {
                case "1":
                    ivIcon.setColorFilter(null);
                    ivDenyIndicator.setVisibility(View.GONE);
                    break;
                case "2":
                    ivIcon.setColorFilter(ContextCompat.getColor(MemberProfileActivity.this, R.color.photo_semi_dark_mask), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    ivDenyIndicator.setVisibility(View.GONE);
                    break;
                case "3":
                    ivIcon.setColorFilter(ContextCompat.getColor(MemberProfileActivity.this, R.color.photo_semi_dark_mask), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    ivDenyIndicator.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivIcon.setColorFilter(null);
                    ivDenyIndicator.setVisibility(View.VISIBLE);
                    break;
            }
            // "2" gets no click, "3" sends a new contact request, and every other status,
            // including unknown ones, opens the blurred-content popup.
            if (statusCode.equals("2"))
            {
                ivIcon.setOnClickListener(null);
            } else if (statusCode.equals("3"))
            {
                ivIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // isRequesting blocks a second request until a ContactInfoRequest callback
                        // clears it. Preview mode never sends a request.
                        if (!isRequesting && !isPreview)
                        {
                            isRequesting = true;
                            requestContact(contactType, mRandomKey,0);
                        }
                    }
                });
            } else
            {
                ivIcon.setOnClickListener(new View.OnClickListener()
                {
                    // Set on each click and read by the delayed Runnable below.
                    Map<String, String> blurContent;
                    String mszBlurContent;

                    @Override
                    public void onClick(View v)
                    {
                        if (isPreview)
                        {
                            return;
                        }
                        try
                        {
                            // If the blurred data cannot be parsed as JSON, the click does
                            // nothing.
                            blurContent = member.getBlurContentWithMap();
                            if (contactType == null)
                            {
                                return;
                            }
                            // A type absent from the map gives null content, and null is still
                            // passed to the dialog.
                            mszBlurContent = blurContent.get(contactType);

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            return;
                        }
                        if(blurContent == null)
                        {
                            return;
                        }

                        int[] location = new int[2];
                        ivIcon.getLocationInWindow(location);
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;

                        // Scroll up when the icon is too close to the bottom of the screen
                        int dialogGap = GeneralHelper.convertDp2Px(MemberProfileActivity.this, 150);
                        // Example: screen height 2000 px at density 3 gives dialogGap 450 px. An
                        // icon whose bottom edge is at 1700 px is past 1550 px, so the view
                        // scrolls down by 450 + 300 = 750 px to make room for the popup.
                        if (location[1] + ivIcon.getHeight() > screenHeight - dialogGap)
                        {
                            mScMemberProfile.smoothScrollTo(0, mScMemberProfile.getScrollY() + dialogGap + GeneralHelper.convertDp2Px(MemberProfileActivity.this, 100));
                        }

                        android.os.Handler handlerTimer = new android.os.Handler();
                        // The 200 ms delay lets a smooth scroll settle before the icon's screen
                        // position is read for the popup.
                        handlerTimer.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                if (memberContractDialog != null)
                                {
                                    // A second tap on the same type closes its popup; a tap on
                                    // another type replaces the open popup.
                                    if (memberContractDialog.isCreatedView && memberContractDialog.getType().equals(contactType))
                                    {
                                        memberContractDialog.dismiss();
                                        memberContractDialog = null;
                                        return;
                                    }
                                    else
                                    {
                                        memberContractDialog.dismiss();
                                        memberContractDialog = null;
                                    }
                                }

                                Rect rectangle = new Rect();
                                // The top of the visible frame of the application's current
                                // activity is taken as the status bar height.
                                Window window = MyApplication.getApplication().mCurrentActivity.getWindow();
                                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                                int statusBarHeight = rectangle.top;
                                ivIcon.getLocationOnScreen(location);
                                int y_parent = location[1];
                                // A zero y means the icon has no on-screen position yet, so no
                                // popup is shown.
                                if (y_parent == 0) return;
                                // Place the dialog just below the icon, relative to the visible frame
                                int y_start = location[1] - statusBarHeight;
                                // Example: icon top 900 px, status bar 75 px, icon height 120 px
                                // and 5 dp = 15 px give a popup y of 825 + 120 + 15 = 960 px.
                                location[1] = y_start + ivIcon.getHeight() + GeneralHelper.convertDp2Px(MemberProfileActivity.this, 5);
                                // x stays the icon's screen x, and the icon width is passed with
                                // it. mdelegate receives the dialog's callbacks, and the dialog
                                // reads mMember at creation time.
                                memberContractDialog = MemberContractDialog.newInstance(contactType, mszBlurContent, mMember, location, ivIcon.getWidth(), mdelegate);
                                memberContractDialog.show(getFragmentManager().beginTransaction(), "Dialog_Member_Contact");
                            }
                        }, 200);

                    }
                });
            }
        }
        // Retry until the contact row has been measured
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Polls every 200 ms while the row's content width is still 0.
                if(contactMethodScrollContainer.getChildAt(0).getMeasuredWidth() <= 0)
                {
                    handler.postDelayed(this, 200);
                }
                else
                {
                    // Once the row is measured, the right arrow is hidden when it fits without
                    // scrolling, e.g. 500 px of icons in a 600 px container. Otherwise the arrows
                    // are left to the scroll listener.
                    if(contactMethodScrollContainer.getChildAt(0).getMeasuredWidth()
                            <= contactMethodScrollContainer.getMeasuredWidth())
                    {
                        ivArrowRight.setVisibility(View.GONE);
                    }
                }
            }
        }, 200);

    }

    /**
     * Fills the profile text views, photos, blog and like state from mMemberView. It runs once for
     * the placeholder from initVar and again with the fetched data.
     */
    private void initMemberProfile(Member mMemberView, Member mMemberEdit, Blog mLatestBlog, ArrayList<Photo> arPhotos)
    {

        // A fetch may complete after the activity has been torn down; nothing is rendered in that
        // case.
        if (getSupportFragmentManager().isDestroyed())
        {
            return;
        }
        // Copies the viewed data into mMember, which the chat, like, block and contact-dialog
        // actions read.
        mMember.setProfileInfo(mMemberView, 2);

        // --------------------------------------
        // Set Basic
        // --------------------------------------
        mTitle = "";
        // An invalid or blank name falls back to the blank-name string.
        if (GeneralHelper.isValidString(mMemberView.mName))
            mTitle = mMemberView.mName;
        else
            mTitle = getResources().getString(R.string.member_profile_name_blank);

        ((TextView) findViewById(R.id.tvNameAndAge)).setText(mTitle);

        LinearLayout layoutLocation = (LinearLayout) findViewById(R.id.layoutLocation);
        // The location row is hidden when the location is blank or equals the current
        // strNotDisclosed text.
        layoutLocation.setVisibility((mMemberView.mLocation != null && !mMemberView.mLocation.trim().isEmpty() && !mMemberView.mLocation.trim().equals(strNotDisclosed)) ? View.VISIBLE : View.GONE);

        TextView tvAge = (TextView) findViewById(R.id.tvAge);
        // A null age hides the age view instead of formatting "null".
        if (mMemberView.mAge != null)
        {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(String.format(getResources().getString(R.string.general_x_age), mMemberView.mAge));
        }
        else
            tvAge.setVisibility(View.GONE);

        TextView tvLocation = (TextView) findViewById(R.id.tvLocation);

        // Each detail follows the same rule: the trimmed value if it is non-blank and not equal to
        // strNotDisclosed; otherwise the fill-in text during signup, or strNotDisclosed elsewhere.
        // For example, "  Osaka " shows "Osaka", and "" shows strNotDisclosed.
        tvLocation.setText((mMemberView.mLocation != null && !mMemberView.mLocation.trim().isEmpty() && !mMemberView.mLocation.trim().equals(strNotDisclosed)) ? mMemberView.mLocation.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvOccupation)).setText((mMemberView.mIndustry != null && !mMemberView.mIndustry.trim().isEmpty() && !mMemberView.mIndustry.trim().equals(strNotDisclosed)) ? mMemberView.mIndustry.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));

        // Whether the race row appears is a global setting, independent of this member's data.
        if (AppGlobal.getShowRace(this))
        {
            findViewById(R.id.rowRace).setVisibility(View.VISIBLE);
            findViewById(R.id.lineRace).setVisibility(View.VISIBLE);

        }
        else
        {
            findViewById(R.id.rowRace).setVisibility(View.GONE);
            findViewById(R.id.lineRace).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tvEducation)).setText((mMemberView.mEducationLevel != null && !mMemberView.mEducationLevel.trim().isEmpty() && !mMemberView.mEducationLevel.trim().equals(strNotDisclosed)) ? mMemberView.mEducationLevel.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvHeight)).setText((mMemberView.mHeight != null && !mMemberView.mHeight.trim().isEmpty() && !mMemberView.mHeight.trim().equals(strNotDisclosed)) ? mMemberView.mHeight.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvPersonality)).setText((mMemberView.mPersonality != null && !mMemberView.mPersonality.trim().isEmpty() && !mMemberView.mPersonality.trim().equals(strNotDisclosed)) ? mMemberView.mPersonality.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvStar)).setText((mMemberView.mStar != null && !mMemberView.mStar.trim().isEmpty() && !mMemberView.mStar.trim().equals(strNotDisclosed)) ? mMemberView.mStar.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvBloodType)).setText((mMemberView.mBloodType != null && !mMemberView.mBloodType.trim().isEmpty() && !mMemberView.mBloodType.trim().equals(strNotDisclosed)) ? mMemberView.mBloodType.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvSmoke)).setText((mMemberView.mSmoke != null && !mMemberView.mSmoke.trim().isEmpty() && !mMemberView.mSmoke.trim().equals(strNotDisclosed)) ? mMemberView.mSmoke.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvReligion)).setText((mMemberView.mReligion != null && !mMemberView.mReligion.trim().isEmpty() && !mMemberView.mReligion.trim().equals(strNotDisclosed)) ? mMemberView.mReligion.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvRace)).setText((mMemberView.mRace != null && !mMemberView.mRace.trim().isEmpty() && !mMemberView.mRace.trim().equals(strNotDisclosed)) ? mMemberView.mRace.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvInterest)).setText((mMemberView.mInterest != null && !mMemberView.mInterest.trim().isEmpty() && !mMemberView.mInterest.trim().equals(strNotDisclosed)) ? mMemberView.mInterest.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));
        ((TextView) findViewById(R.id.tvRelationship)).setText((mMemberView.mRelationship != null && !mMemberView.mRelationship.trim().isEmpty() && !mMemberView.mRelationship.trim().equals(strNotDisclosed)) ? mMemberView.mRelationship.trim() : (isSignup ? strPlsFillIn : strNotDisclosed));

        if (mMemberView.mGender != null)
        {
            // The localized female string, or "female" in any case and with spaces trimmed,
            // becomes "female"; every other non-null value, including an empty one, becomes
            // "male".
            mMember.mGender = (mMemberView.mGender.equals(getResources().getString(R.string.general_female)) || mMemberView.mGender.trim().toLowerCase().equals("female")) ? "female" : "male";
        }

        // Signup mode skips photos, so the pager, the indicator and the floating-button listeners
        // are not set up.
        if (!isSignup)
            initMemberPhoto(arPhotos);
        // Called after initMemberPhoto so that the indicator's visibility is already current when
        // the blog code decides whether to pad it.
        initMemberLatestBlog(mLatestBlog);


        // Refreshes the like icon from the fetched state each time the profile is rendered.
        if (!isMyProfile)
            setMenuItemLiked(mMemberView.mIsLiked);
    }

    /**
     * Filters out unapproved photos, builds a new pager adapter, and wires the floating buttons;
     * on an own profile it saves the main photo to the global member instead.
     */
    private void initMemberPhoto(ArrayList<Photo> arPhotos)
    {
        if (arPhotos != null && arPhotos.size() > 0)
        {
            ArrayList<Photo> photos = new ArrayList<>();
            urls = new ArrayList<>();

            for (int i = 0; i < arPhotos.size(); i++)
            {
                // Keeps photos whose status is null or anything but "0". Statuses ["1", "0", null]
                // keep the first and the third.
                if (arPhotos.get(i).mApprovalStatus == null || !arPhotos.get(i).mApprovalStatus.equals("0"))
                {
                    photos.add(arPhotos.get(i));
                    urls.add(arPhotos.get(i).mPhotoURL);
                }
            }

            // If every photo was filtered out, one empty-URL page is added, so the pager shows the
            // placeholder image.
            if (photos.size() == 0)
            {
                Photo photo = new Photo();
                photo.mPhotoURL = "";
                photos.add(photo);
                urls.add(photo.mPhotoURL);
            }
            this.arPhotos = photos;
            // The placeholder drawable differs between preview and normal viewing.
            int placeholderID = isPreview ? GeneralHelper.getEmptyProfileRes() : GeneralHelper.getEmptyProfileResInv();
            // The adapter's count is fixed at construction, so each call builds a new adapter
            // rather than changing the old one.
            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), photos.size(), placeholderID);
            mPager = (ViewPager) findViewById(R.id.VPMemberPhoto);
            mPager.setAdapter(mAdapter);
            // Keeps two pages on each side of the current one alive.
            mPager.setOffscreenPageLimit(2);
            mPager.setAlpha(0.9f);
            mIndicator = (ScrollingPagerIndicator) findViewById(R.id.indicator);
            // The indicator shows only with two or more pages; with one page it is INVISIBLE, so
            // it keeps its space.
            if (photos.size() > 1)
            {
                mIndicator.setVisibility(View.VISIBLE);
                mIndicator.attachToPager(mPager);
            }
            else
                mIndicator.setVisibility(View.INVISIBLE);
        }
        // When arPhotos is null or empty, the list from the previous call is reused here; its
        // first URL becomes the chat avatar.
        if (this.arPhotos.size() > 0)
        {
            mMember.mPhoto = this.arPhotos.get(0).mPhotoURL;
        }
        else
            mMember.mPhoto = "";


        if (isMyProfile)
        {
            boolean isUpdatePhoto = false;
            // 取得自己資料後，需要儲存頭像到Member中
            for (int i = 0; i < arPhotos.size(); i++)
            {
                if (arPhotos.get(i).mMainPhoto)
                {
                    AppGlobal.mMember().mPhoto = arPhotos.get(i).mPhotoURL.replace("_s2.", "_s1.");
                    Member.SaveProfile(this, AppGlobal.mMember());
                    isUpdatePhoto = true;
                    break;
                }
            }
            if (!isUpdatePhoto)
            {
                AppGlobal.mMember().mPhoto = "";
                Member.SaveProfile(this, AppGlobal.mMember());
            }
            // The own-profile path returns before the floating buttons are wired.
            return;
        }
        // The floating buttons route through onOptionsItemSelected, so the preview and null-item
        // checks live in one place.
        fab_chat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onOptionsItemSelected(mMenuActionChat);
            }
        });
        fab_like.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onOptionsItemSelected(mMenuActionLike);
            }
        });
    }

    /**
     * Shows the trimmed blog text when there is any and makes a truncated post open in full; with
     * no content the blog area is hidden.
     */
    private void initMemberLatestBlog(final Blog blog)
    {

        TextView tvBlog = (TextView) findViewById(R.id.tvBlog);
        if (blog.mBlogContent != null && !blog.mBlogContent.trim().isEmpty())
        {
            hvBlog = true;

            dialogBlog.setText(blog.mBlogContent.trim());
            rlBlog.setVisibility(View.VISIBLE);

            // The line count and ellipsis are known only after layout. This listener is never
            // removed, so it re-evaluates on every layout pass.
            dialogBlog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    Layout layout = dialogBlog.getLayout();
                    if (layout != null)
                    {
                        int lines = layout.getLineCount();
                        if (lines > 0)
                        {
                            // Check if the text is ellipsized.
                            if (layout.getEllipsisCount(lines - 1) > 0)
                            {
                                // Only a truncated post gets the click that opens the full text in
                                // BlogDetailDialog.
                                rlBlog.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        String name = blog.mName;
                                        if (!GeneralHelper.isValidString(name))
                                        {
                                            // An invalid or blank author name falls back to a
                                            // pronoun chosen from the viewer's gender: "she" for a
                                            // male viewer, "he" otherwise.
                                            if (AppGlobal.mMember().isMale())
                                                name = getResources().getString(R.string.general_she);
                                            else
                                                name = getResources().getString(R.string.general_he);

                                        }
                                        BlogDetailDialog dia = BlogDetailDialog.newInstance(
                                                name,
                                                blog.mBlogContent.trim());
                                        dia.show(getFragmentManager().beginTransaction(), "Dialog_Blog_Detail");
                                    }
                                });
                            }
                            else
                            {
                                // A post that fits needs no arrow hint.
                                ivBlogArrow.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });


            // Adds 35 dp of top padding to a visible indicator, converted with rounding: at
            // density 3, 35 * 3 + 0.5 = 105.5, truncated to 105 px.
            if (mIndicator.getVisibility() == View.VISIBLE)
            {
                Resources r = getResources();
                int px = (int) (35 * r.getDisplayMetrics().density + 0.5f);

                mIndicator.setPadding(0, px, 0, 0);
            }
        }
        else
        {
            hvBlog = false;
            // INVISIBLE rather than GONE, so the blog area keeps its space.
            rlBlog.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the system status_bar_height dimension and returns 0 when the resource cannot be
     * found.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Set before each contact request and cleared in both ContactInfoRequest callbacks; it stops
     * repeated taps from sending duplicates.
     */
    private boolean isRequesting = false;
    /**
     * The memberKey argument receives mRandomKey at both call sites, and the country-code id is
     * always 0 from this screen.
     */
    private void requestContact(String type, String memberKey, int phoneCountryCodeId)
    {
        showProgress();
        mContactInfoRequest.requestContact(type, memberKey, phoneCountryCodeId);
    }

    private void showProgress()
    {
        // The 200 ms fade matches hideProgress, which the contact and phone-verification callbacks
        // call.
        AnimationHelper.animateFadeIn(progressSubmittingLayout, 200);
    }

    private void hideProgress()
    {
        AnimationHelper.animateFadeOut(progressSubmittingLayout, 200);
    }

    /**
     * Returns false; the up and back handlers check it before leaving.
     */
    private boolean hasInvalidField()
    {
        return false;
    }

    /**
     * When the screen was opened from ContactInfoFragment, returns the list position and every
     * contact type's status as extras, so the caller can update its row.
     */
    private void myFinish()
    {
        if (comeFrom.equals("ContactInfoFragment") && mContactInfo != null)
        {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            Map<String, String> map = mContactInfo.getContactDataMap();
            Iterator<String> it = map.keySet().iterator();
            // Each map entry becomes a string extra named by its type; a status map {"phone": "2"}
            // adds the extra "phone" = "2".
            while (it.hasNext())
            {
                String type = it.next();
                String status = map.get(type);
                intent.putExtra(type, status);
            }
            setResult(RESULT_OK, intent);
        }
        // Finishes with the shared-element return transition, if there is one.
        supportFinishAfterTransition();
    }

    @Override
    public void didContactInfoRequest_AskForContactFinishe(String message, String contactType, int position, int redirectActionType, int showPopUpType, ArrayList<PhoneCountryCode> countryCodeArrayList,
                                                           String userCoutry, String desc, String smsRovider, PurchaseQuotaPopupData popupData, String iconURLL, boolean showHaveCodeBtn)
    {
        // Action 12 opens the SMS verification screen and action 3 leads to photo verification.
        isRequesting = false;
        // The flag and the spinner are cleared before branching, so every outcome allows a new
        // request.
        hideProgress();
        if (redirectActionType == 12)
        {
            intentToSMS(countryCodeArrayList, userCoutry, desc, smsRovider, iconURLL, showHaveCodeBtn);
        }
        else if (redirectActionType == 3){
            showPhotoVerification(message);
        }
        else
        {
            // A non-empty server message replaces the default success text.
            String strDialogInfoMessage = getResources().getString(R.string.contact_exchange_request_success);
            if (!TextUtils.isEmpty(message))
                strDialogInfoMessage = message;
            melvaLorAlertView alertView = new melvaLorAlertView(this);
            alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertView.addMessage(strDialogInfoMessage);
            alertView.addButton(getResources().getString(R.string.general_confirm), null);
            alertView.show(this);
            // Marks the type as waiting ("2") and rebuilds the row, so its icon becomes dimmed and
            // stops reacting to taps.
            mContactInfo.updateContactStatusWWithType(contactType, "2");
            initMemberContact(mContactInfo);


            // A static flag plus a cleared cache key tell the chat list to reload its data.
            ChatMemberListFragment.HasRequestedContact = true;
            //请求了联系方法，刷新聊天列表
            DataLoader.SharedLoader(this).clearDataWithKey("kType_ChatListing_AllMember");
        }
    }

    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode,
                                            int redirectActionType, int showPopUpType, String contactType, int option, int requestId, String rejectReason,
                                            boolean hasPermissionInSMS, ArrayList<PhoneCountryCode> countryCodeArrayList, String userCoutry, String desc,
                                            String smsRovider, Map<String, Object> otherData, String iconURLL, boolean showHaveCodeBtn)
    {
        // Cleared before any error handling, so the user can retry after dismissing the alert.
        isRequesting = false;
        hideProgress();
        // Handling continues only when GeneralHelper.errorChecking returns false for this error
        // type and response code.
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            // A popup or redirect shown by the helper ends handling here.
            if(PopupOrRedirectHelper.show(MemberProfileActivity.this, redirectActionType, showPopUpType, otherData, null))
            {
                return;
            }
            // Redirect action 1 opens the payment plans as a popup with dialog-style animation.
            if(redirectActionType == 1)
            {
                Intent intent = new Intent(this, PaymentPlanActivity.class);
                intent.putExtra("isPopup", true);
                intent.putExtra("comeFrom", 3);
                startActivity(intent);
                AnimationHelper.intentDialogAnimation(this);
            }
            else if (redirectActionType == 12)
            {
                intentToSMS(countryCodeArrayList, userCoutry, desc, smsRovider, iconURLL, showHaveCodeBtn);
            }
            else if (redirectActionType == 3){
                showPhotoVerification(errorMsg);
            }
            else
            {
                View.OnClickListener clickListener = null;
                // A second helper call, this time with a no-op callback, still takes precedence
                // over the plain alert.
                if(PopupOrRedirectHelper.show(MemberProfileActivity.this, redirectActionType, showPopUpType, otherData,
                        (i, i1, intent) -> {}))
                {
                    return;
                }
                // The alert's confirm button has no listener, so it only dismisses.
                AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), clickListener);
            }
        }
    }

    /**
     * With a message, shows a confirm dialog whose run button calls this method again with null;
     * with no message, it opens photo verification directly.
     */
    private void showPhotoVerification(String message)
    {
        if (message != null && message.length() > 0)
        {
            melvaLorAlertView melvaLorAlertView = new melvaLorAlertView(this);
            melvaLorAlertView.setTitle(R.string.Activity_Msg_Alert_Title);
            melvaLorAlertView.addMessage(message);

            melvaLorAlertView.addButton(R.string.general_cancel, null);
            melvaLorAlertView.addButton(R.string.self_profile_photo_verification_run, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showPhotoVerification(null);
                }
            });
            melvaLorAlertView.show(this);

        }
        else
        {
            startActivity(new Intent(this, PhotoVerificationActivity.class));
        }
    }

    @Override
    public void didReportUserRequest_AddFinished(String message, String reason)
    {
        // Reports and blocks both arrive here, so either one marks the member as blocked.
        mMember.mIsBlocked = true;
        String msg = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // On every API level, a null or blank message falls back to the default success text.
            msg = message == null || message.trim().isEmpty() ? getResources().getString(R.string.member_profile_report_user_success_msg) : message;
        }
        else
        {
            msg = message == null || message.trim().isEmpty() ? getResources().getString(R.string.member_profile_report_user_success_msg) : message;
        }
        new melvaLorAlertView(this)
                .setTitle(R.string.Activity_Msg_Alert_Title)
                .addMessage(msg)
                .addButton(R.string.general_confirm, null)
                .show(this);

    }

    @Override
    public void didReportUserRequest_RemoveFinished(String message)
    {
        // Unblocking changes only the flag; no alert is shown.
        mMember.mIsBlocked = false;
    }

    @Override
    public void didReportUserRequest_Error(ReportUserRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode)
    {
        // As with the other request errors, an alert appears only when GeneralHelper.errorChecking
        // returns false.
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), null);
        }
    }

    @Override
    public void didUserBCChatRequest_Error(UserBCChatRequest request, int requestType, String errorMsg, int redirectActionType, int showPopupType,
                                           ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode, Map<String, Object> otherData)
    {
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), null);
        }

    }

    @Override
    public void didAccountRequest_ResendEmailConfirmationFinished(String message, TokenInfo tokenInfo)
    {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

        // The new token and email are stored only when the access token is non-empty. The token is
        // saved before the profile, and newEmail is cleared afterwards.
        if (tokenInfo != null && !tokenInfo.mAccessToken.isEmpty())
        {
            AppGlobal.mMember().mEmail = newEmail;
            AppGlobal.mMember().mTokenInfo = tokenInfo;
            TokenHelper.Selected_TokenInfo = tokenInfo;
            TokenHelper.SaveSelectedToken(getApplicationContext());
            Member.SaveProfile(getApplicationContext(), AppGlobal.mMember());
            newEmail = "";
        }
    }

    @Override
    public void didAccountRequest_Error(AccountRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode)
    {
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), null);
        }
    }

    @Override
    public void didGroupedApiRequestGetMemberProfileFinished(String errorMsg, final Member mMemberView, final Member mMemberEdit, Blog mLatestBlog, ArrayList<Photo> arPhotos, Member contactInfo, boolean canUseBlock)
    {
        // Success needs a view model and, for an own profile, an edit model too. Anything else
        // shows errorMsg and closes the screen.
        if (mMemberView != null && (!isMyProfile || mMemberEdit != null))
        {
            this.canUseBlock = canUseBlock;
            findViewById(R.id.profileLoadingView).setVisibility(View.GONE);
            findViewById(R.id.rlProfileLoadingView).setVisibility(View.GONE);
            findViewById(R.id.profileContentView).setVisibility(View.VISIBLE);
            // Switched before rendering, so empty fields now read "not entered" instead of the
            // loading text.
            strNotDisclosed = getResources().getString(R.string.profile_not_enter);
            // Caches the fetched member, so initVar renders from it the next time this member is
            // opened.
            MemberHelper.getSharedHelper(this).setOtherMemberData(mMemberView);
            initMemberProfile(mMemberView, mMemberEdit, mLatestBlog, arPhotos);
            // The contact icons are rebuilt from the fetched contact info without merging tmpData
            // values.
            initMemberContact(contactInfo);
        }
        else
        {
            AppGlobal.showAlertConfirmOnly(this, errorMsg, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void didGroupedApiRequestError(GroupedApiRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode)
    {
        // Only failures of the profile fetch close the screen; other grouped request types are
        // ignored here.
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode) && requestType == GroupedApiRequest.GroupedApiRequestType_GetMemberProfile)
        {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void didMemberRequest_UpdateMemberDetailFinished()
    {
    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode)
    {
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            // Any MemberRequest error that reaches the alert closes the screen when it is
            // confirmed.
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    finish();
                }
            });
        }
    }

    @Override
    public void didMemberRequest_UpdateMemberDetail_Error(MemberRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe,
                                                          int connectionResponseCode)
    {
    }

    @Override
    public void callResponse(String name)
    {
        // Called by name with a contact type; uses the same guard as the status-"3" icon click
        // before sending a contact request.
        if (!isRequesting && !isPreview)
        {
            isRequesting = true;
            requestContact(name, mRandomKey,0);
        }
    }

    @Override
    public void YesNoHelperAddYesNoFinished(Boolean addYesNo, String memberKey)
    {
        // The shared helper reports results for all members, so results for other members are
        // ignored.
        if (!memberKey.equalsIgnoreCase(mMember.mPkey))
            return;

        // A true addYesNo sets mIsLiked to false and a false one sets it to true; the icon then
        // follows the stored flag.
        if(addYesNo)
            mMember.mIsLiked = false;
        else
            mMember.mIsLiked = true;
        setMenuItemLiked(mMember.mIsLiked);
    }

    @Override
    public void YesNoHelperAddYesNoFail(String memberKey)
    {
        if (!memberKey.equalsIgnoreCase(mMember.mPkey))
            return;
        // Failure resets the member to not liked, which re-enables the toolbar item.
        mMember.mIsLiked = false;
        setMenuItemLiked(mMember.mIsLiked);
    }

    @Override
    public void YesNoHelperAddYesNo(String memberKey)
    {
    }

    // //////////////////////////////////////////////////////
    // ======================================================================================
    // Pager Adapter
    // ======================================================================================
    // //////////////////////////////////////////////////////
    private class ImagePagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Page count fixed at construction; it must equal arPhotos.size(), because getItem indexes
         * that field.
         */
        private final int mSize;

        private int placeholderID;

        public ImagePagerAdapter(FragmentManager fm, int imageCount, int placeholderID)
        {
            super(fm);
            mSize = imageCount;
            this.placeholderID = placeholderID;
        }

        @Override
        public int getCount()
        {
            return mSize;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page gets its own Photo plus the full URL list and the placeholder drawable.
            MemberPhotoFragment fragment = MemberPhotoFragment.newInstance(position, arPhotos.get(position), urls, placeholderID);
            return fragment;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void didGroupedApiRequestCheckAutoLogin(String message, TokenInfo tokenInfo)
    {

    }

    @Override
    public void didUserBCChatRequest_SendNoRecordBCMsgFinished(String errorMsg)
    {
    }

    @Override
    public void didUserBCChatRequest_FillContentPopUpFinished(UserBCChat userBCChat, boolean showActionChip, boolean showPopUp)
    {
    }

    @Override
    public void didAccountRequest_ResetPasswordFinished(String message, TokenInfo tokenInfo)
    {

    }

    @Override
    public void didContactInfoRequest_ReplyFinished(String errorMsg, String contactType, int option, int redirectActionType, int showPopupType, ArrayList<PhoneCountryCode> countryCodeArrayList,
                                                    String userCoutry, String desc, String smsRovider, PurchaseQuotaPopupData popupData, String iconURLL, boolean showHaveCodeBtn)
    {
        // Forwards to the interface's default implementation, as the other ...Delegate.super calls
        // in this class do.
        ContactInfoRequest.Delegate.super.didContactInfoRequest_ReplyFinished(errorMsg, contactType, option, redirectActionType, showPopupType, countryCodeArrayList, userCoutry, desc, smsRovider, popupData, iconURLL, showHaveCodeBtn);
    }

    @Override
    public void didContactInfoRequest_GetFinished(Member member)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_GetFinished(member);
    }

    @Override
    public void didContactInfoRequest_UpdateFinished(String errorMsg)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_UpdateFinished(errorMsg);
    }

    @Override
    public void didContactInfoRequest_GetListFinished(ContactInfoRequest request, ArrayList<Member> members, String errorMsg, String rejectReason, boolean hasRepliedBefore, String nickname, boolean showNickname)
    {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_GetListFinished(request, members, errorMsg, rejectReason, hasRepliedBefore, nickname, showNickname);
    }

    @Override
    public void didAccountRequest_SignUpFinished(String errorMsg)
    {

    }

    @Override
    public void didAccountRequest_LoginFinished(TokenInfo tokenInfo)
    {

    }

    @Override
    public void didAccountRequest_ForgetPasswordFinished(String errorMsg)
    {

    }

    @Override
    public void didAccountRequest_UpdateLoginRecordFinished(Member member, String errorMsg, boolean b, int currentViewID)
    {

    }

    @Override
    public void didAccountRequest_ChangeEmailFinished(String message, TokenInfo tokenInfo)
    {

    }

    @Override
    public void didAccountRequest_ChangePasswordFinished(String errorMsg)
    {

    }

    @Override
    public void didAccountRequest_RemoveAccFinished(String errorMsg)
    {

    }

    @Override
    public void didGroupedApiRequestAfterLoginFinished(boolean success, String errorMsg, JSONObject mData)
    {
        GroupedApiRequest.Delegate.super.didGroupedApiRequestAfterLoginFinished(success, errorMsg, mData);
    }

    @Override
    public void didGroupedApiRequestReopenFinished(boolean isOpen, String errorMsg, JSONObject sysDate)
    {

    }

    @Override
    public void didMemberRequest_GetMemberDetailFinished(final Member mMember, final int call)
    {

    }

    @Override
    public void didUserBCChatRequest_UpdateDetailFinished(String errorMsg)
    {

    }

    @Override
    public void didUserBCChatRequest_GetSettingFinished(UserBCChat userBCChat)
    {

    }

    @Override
    public void didYesNoRequest_Error(YesNoRequest request, int requestType, String errorMsg, int redirectActionType, int showPopupType, ETConnection.ConnectionErrorType errorTpe,
                                      int connectionResponseCode, Map<String, Object> otherData)
    {

    }

    @Override
    public void didYesNoRequest_GetListFinished(YesNoRequest request, ArrayList<Member> members, String errorMsg, boolean showSearchButton)
    {

    }

    @Override
    public void didYesNoRequest_UnreadCountFinished(int totalMatched, int totalUnreadLikeYou, int totalUnreadYesMe, int totalUnreadRecord)
    {

    }

    @Override
    public void didYesNoRequest_CheckSearchRight(boolean canSearch)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_CheckSearchRight(canSearch);
    }

    @Override
    public void didYesNoRequest_CheckAdvanceSearchValue(String value)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_CheckAdvanceSearchValue(value);
    }

    @Override
    public void didPhoneVerificationRequest_SendSmsFinished(boolean success, int errorState, String countryID, String phoneNumber, boolean canRetry, int retryDuration, String message)
    {
        PhoneVerificationRequest.Delegate.super.didPhoneVerificationRequest_SendSmsFinished(success, errorState, countryID, phoneNumber, canRetry, retryDuration, message);
    }

    /**
     * Opens SmsBasicActivity in "VerifyPhone" mode with the country codes, provider, description
     * and icon supplied by the contact request.
     */
    private void intentToSMS(ArrayList<PhoneCountryCode> countryCodeArrayList, String userCountry, String desc, String smsRovider, String iconURLL, boolean showHaveCodeBtn)
    {
        Intent intent = new Intent(this, SmsBasicActivity.class);
        intent.putParcelableArrayListExtra("countryCodeArrayList", countryCodeArrayList);
        intent.putExtra("userCountry", userCountry);
        intent.putExtra("desc", desc);
        intent.putExtra("iconURLL", iconURLL);
        intent.putExtra("function","VerifyPhone");
        intent.putExtra("provider", smsRovider);
        intent.putExtra("showHaveCodeBtn", showHaveCodeBtn);
        startActivity(intent);
    }

    @Override
    public void didPhoneVerificationRequest_VerifyCodeFinished(boolean success, int errorState, String message, String phoneNumber)
    {
        hideProgress();
        // An empty message shows nothing; the alert's title depends on whether verification
        // succeeded.
        if (!TextUtils.isEmpty(message))
            new melvaLorAlertView(this)
                    .setTitle(success ? R.string.sms_code_verify_success_title : R.string.Activity_Msg_Alert_Title)
                    .addMessage(message)
                    .addButton(R.string.general_confirm, null)
                    .show(this);
    }

    @Override
    public void didPhoneVerificationRequest_Error(PhoneVerificationRequest request, int requestType, String errorMsg, ETConnection.ConnectionErrorType errorTpe, int connectionResponseCode)
    {
        // The spinner is hidden before the error check, so it never stays on screen after a
        // failure.
        hideProgress();
        if (!GeneralHelper.errorChecking(this, errorTpe, connectionResponseCode))
        {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMsg, errorTpe, this, request, requestType, connectionResponseCode), null);
        }
    }

    @Override
    public void didPhoneVerificationRequest_GetSmsInfoFinished(boolean success, int errorState, String message)
    {
        PhoneVerificationRequest.Delegate.super.didPhoneVerificationRequest_GetSmsInfoFinished(success, errorState, message);
    }

    @Override
    public void didUserBCChatRequest_GetTemplatesFinished(UserBCChat userBCChat)
    {
    }

    @Override
    public void didYesNoRequest_CheckYesNoRight(String memberKey, int redirectActionType, int showPopupType, String desc, int requestType, Map<String, Object> otherData)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_CheckYesNoRight(memberKey, redirectActionType, showPopupType, desc, requestType, otherData);
    }

    @Override
    public void didYesNoRequest_GetUnreadMatchedUserListFinished(int totalUnreadMatchedRecord, ArrayList<Member> data, boolean canSentMsg)
    {
    }

    @Override
    public void didYesNoRequest_ClickYesNoFinished(boolean addYesNo, int positionItem, int likeType, ArrayList arAlreadyIntroRecordMember, boolean isMatched,
                                                   Map mapOtherData)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_ClickYesNoFinished(addYesNo, positionItem, likeType, arAlreadyIntroRecordMember, isMatched, mapOtherData);
    }

    @Override
    public void didYesNoRequest_ClickYesNoListFinished(boolean addYesNo, int positionItem, int likeType, ArrayList arAlreadyIntroRecordMember, boolean isMatched,
                                                       Map mapOtherData)
    {
        YesNoRequest.Delegate.super.didYesNoRequest_ClickYesNoListFinished(addYesNo, positionItem, likeType, arAlreadyIntroRecordMember, isMatched, mapOtherData);
    }

    /**
     * Called from the touch listeners, onPause and onDestroy. The field is cleared so the next
     * icon tap creates a fresh popup instead of toggling a closed one.
     */
    public void didHideDialog()
    {
        if (memberContractDialog != null)
        {
            memberContractDialog.dismiss();
            memberContractDialog = null;
        }
    }

}
