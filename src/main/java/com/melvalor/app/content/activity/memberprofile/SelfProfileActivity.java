/*
 * Shows and edits the signed-in member's own profile, both as a signup step and from the normal
 * app. onCreate first draws the screen from any cached copy in the static temp map, then asks
 * GroupedApiRequest for the server profile; when that reply arrives, initMemberProfile,
 * initMemberContact and showPhotoVerification redraw the rows, photo, blog line and contact
 * fields. Row taps open editor activities whose results land in onActivityResult, which queues
 * changes in the pending maps and sends them through updateMemberData one batch at a time, while
 * contact fields are sent separately through ContactInfoRequest. Photo uploads run one file at a
 * time through WebViewRequest, and each result callback moves the queue on.
 */
package com.melvalor.app.content.activity.memberprofile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.BlogAddActivity;
import com.melvalor.app.content.activity.Quota.PurchaseQuotaPopupData;
import com.melvalor.app.content.activity.base.BaseActivity;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.managephoto.MemberPhotoFragment;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.edit.CalendarActivity;
import com.melvalor.app.content.activity.memberprofile.edit.ChangeEmailActivity;
import com.melvalor.app.content.activity.memberprofile.edit.ProfileTextEditActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.app.content.global.AppBuildInType;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.helper.PicassoHelper;
import com.melvalor.app.content.module.Blog;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Notice;
import com.melvalor.app.content.module.PhoneCountryCode;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.framework.ImagePicker.ImagePicker;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.BlogRequest;
import com.melvalor.app.request.ContactInfoRequest;
import com.melvalor.app.request.GroupedApiRequest;
import com.melvalor.app.request.MemberRequest;
import com.melvalor.app.request.PhotoRequest;
import com.melvalor.app.request.webView.request.WebViewRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * 編輯個人資料 Activity
 */
public class SelfProfileActivity extends BaseActivity implements ContactInfoRequest.Delegate, MemberRequest.MemberEditDelegate, MemberRequest.UpdateMemberDetailDelegate, BlogRequest.Delegate, GroupedApiRequest.Delegate, PhotoRequest.Delegate, WebViewRequest.WebViewRequestDelegate, ImagePicker.ImagePickerListener {

    // 會員資料暫存
    // key : mPkey of member
    private static Map<String, Member> tmpData = new LinkedHashMap<String, Member>();

    /**
     * 將會員資料設定至暫存 map 內
     *
     * @param data 會員資料
     */
    public static void setTempMemberData(Notice data) {
        // Copies only six shared fields (key, random key, name, age, photo, gender) from the
        // notice into a new Member and stores it under the notice's user key, replacing any
        // earlier entry for that key.
        Member member = new Member();
        member.mPkey = data.mUserPKey;
        member.mRandomKey = data.mRandomKey;
        member.mName = data.mName;
        member.mAge = data.mAge;
        member.mPhoto = data.mPhoto;
        member.mGender = data.mGender;
        setTempMemberData(member);
    }

    /**
     * 將會員資料設定至暫存 map 內
     *
     * @param data 會員資料
     */
    public static void setTempMemberData(Blog data) {
        // Same six-field copy as the Notice overload, taken from the blog entry's author fields;
        // every other Member field keeps its default.
        Member member = new Member();
        member.mPkey = data.mUserPKey;
        member.mRandomKey = data.mRandomKey;
        member.mName = data.mName;
        member.mAge = data.mAge;
        member.mPhoto = data.mPhoto;
        member.mGender = data.mGender;
        setTempMemberData(member);
    }

    /**
     * 將會員資料設定至暫存 map 內
     *
     * @param data 會員資料
     */
    public static void setTempMemberData(Member data) {
        // The map is static, so entries outlive this activity and are shared by every instance; a
        // second put with the same mPkey overwrites the first, and the LinkedHashMap keeps the
        // key's original insertion position.
        tmpData.put(data.mPkey, data);
    }

    /**
     * 取得暫存的會員資料
     *
     * @param key key of member
     * @return member data
     */
    public static Member getTempMemberData(String key) {
        // Never returns null: a missing key yields a fresh empty Member, so onCreate gets blank
        // fields, such as a null photo URL, rather than a missing object.
        if (tmpData.containsKey(key)) {
            return tmpData.get(key);
        } else {
            /* 找不到時，回傳一個空的 Member */
            return new Member();
        }
    }

    /**
     * 從 tempMap 中移除對應的資料
     *
     * @param key key of member
     */
    public static void removeTempMemberData(String key) {
        // Removing an absent key changes nothing, so the guard only skips a needless remove;
        // onDestroy calls this with the member's own key.
        if (tmpData.containsKey(key))
            tmpData.remove(key);
    }

    /**
     * clear tempData
     */
    public static void clearTempMemberData() {
        // Drops every cached member, including entries put by other screens, because the map is
        // static.
        tmpData.clear();
    }

    // UI references
    private TextView tvTopNameAndAge;
    /**
     * Contact inputs and their edit icons; initMemberContact fills and enables them, and
     * updateContactInfo reads their trimmed text.
     */
    private EditText etInstagram;
    private EditText etFaceBook;
    private EditText etWhatsApp;
    private EditText etLine;
    private EditText etWeChat;
    private EditText etPhone;
    private ImageView ivPhone;
    private ImageView ivInstagram;
    private ImageView ivFaceBook;
    private ImageView ivWhatsApp;
    private ImageView ivLine;
    private ImageView ivWeChat;

    private RelativeLayout rlPhoto;

    /**
     * Country code display and picker affordance; the arrow shows and the row gets a click
     * listener only when the member may edit the code.
     */
    private TextView tvCountryCode;
    private ImageView ivCountryCodeArrow;
    private LinearLayout llCountryCode;

    /**
     * Overlay shown while a request or upload runs; its empty click listener set in onCreate takes
     * the taps, so rows beneath it do not react.
     */
    private View mProgressView;
    private TextView tvUploading; //上傳照片時顯示

    private TextView mTVBlog;

    private TextView tvPhotoVerificationConfirmed;

    /**
     * Request codes for startActivityForResult, routed in onActivityResult; update_profile (2)
     * covers every type-selection row, and update_photo_verification (11) the verification screen.
     */
    int upload_photo = 1;
    int update_profile = 2;
    int update_birthday = 3;
    int update_name = 4;
    int update_intro = 5;
    int update_block = 6;
    int update_blog = 7;
    int update_lover_criteria = 8;
    int update_contacts = 9;
    int update_email = 10;
    int update_photo_verification = 11;

    /**
     * Request code for UploadPhotoActivity; onActivityResult matches it before looking at the
     * result code, so the photo list reloads on any outcome.
     */
    int requestCode_PhotoUploadActivity = 1001; // photo upload & photo manage activity

    /**
     * Scratch values from the latest editor result; updatingVal is also written by the date picker
     * callback before being queued.
     */
    private String updatingTypeName = "";
    private String updatingVal = "";
    private String updatingKey = "";
    /**
     * Placeholder for empty fields. It starts as the loading text and is swapped for the
     * not-entered text once the server profile arrives, and hasInvalidField uses that swap to skip
     * validation until the profile has loaded.
     */
    private String strNotDisclosed = "";// 暫放未公開字串(要做語系處理)
    private String strPlsFillIn = ""; // 暫放請填寫字串(要做語系處理)
    private TextView tvContactReminder;

    /**
     * Double-back exit flag for signup: the first back press sets it and shows a toast, the next
     * one goes to the home screen; nothing clears it again.
     */
    private boolean _canExitApp = false;

    /**
     * True only when the launching intent carries a true "signup" extra; it drives the placeholder
     * text, the menu, back handling and blog line visibility.
     */
    private boolean isSignup; // 是否為註冊流程

    /**
     * Working copy of the profile: initMemberProfile fills it, successful updates write new
     * display values and keys into it, and failed updates restore text views from it.
     */
    private Member mMember; // user profile

    private TableRow rowGender; // for signup hide user gender option
    private LinearLayout dividerGender; // for signup hide user gender option

    /**
     * Both keys are taken from the global member in onCreate; mMemberKey is the temp-map key
     * removed in onDestroy, and mRandomKey identifies the member in the profile and blog requests.
     */
    private String mMemberKey; // user's unique key
    private String mRandomKey; // user's RandomKey

    private boolean showAllData = false; //因為權限要看到全部資料

    /**
     * Photo verification row views, toggled by showPhotoVerification according to the status code.
     */
    private RelativeLayout btnPhotoVerification; // 觸發行為的按鈕
    private TableRow trPhotoVerification; // Row 整個
    private LinearLayout viewPhotoVerificationConfirmed; // 認證通過時，顯示一個打勾的圖示
    private TextView tvBtnPhotoVerification; // 照片認證要秀出文字

    // ImagePicker
    private boolean showLocation = true;
    /**
     * Maximum files per picker batch; uploadPhotos rejects a larger batch with an alert, for
     * example 11 files against this limit of 10. The showLocation flag above is replaced in
     * onCreate and decides whether location is a required field.
     */
    private int SELECT_FILE_LIMIT = 10;
    /**
     * Created lazily in three places (onActivityResult and selectImage), each time with this limit
     * and this activity as listener.
     */
    private ImagePicker mPicker; // 照片選取 & 攝影

    /**
     * Photos currently shown; initMemberPhoto sets it only when a real photo list is displayed
     * rather than the add-photo state.
     */
    private ArrayList<Photo> arPhotos;

    // Photo Upload Related
    private int mUploadSuccessCount;//成功幾張
    /**
     * Batch upload tallies, all reset by uploadPhotos before the first file; doUploadNextImage
     * reads them to build the summary once the queue is empty.
     */
    private int mUploadFailureCount;//失敗幾張
    private ArrayList<String> mUploadFailureReason;//失敗原因
    /**
     * Distinct unsupported extensions met in the batch, listed in the summary alert.
     */
    private ArrayList<String> mUploadFailureExtension;
    /**
     * Approval tallies kept by didUploadPhoto: status "0" counts as waiting for manual review, any
     * other status as approved.
     */
    private int mUploadApprovedCount; // 照片上傳時有幾張是預先被認可
    private int mUploadUnApprovedCount; // 照片上傳時有幾張是等待被人工認可

    /**
     * Queue of files still to upload; doUploadNextImage removes from the front, so the list handed
     * to uploadPhotos is consumed. mUploadMultiplePhoto is true while a dequeued file is in
     * flight, so even a one-file batch takes the batch path in didUploadPhoto.
     */
    private ArrayList<File> mPickerFiles;
    private File mUploadingFile;
    private boolean mUploadMultiplePhoto;

    /**
     * Request helpers built once in onCreate, each with this activity as its delegate.
     */
    private GroupedApiRequest mGroupedApiRequest;
    private MemberRequest mUpdateMemberRequest; // 更新會員資料
    private WebViewRequest _webViewRequest;
    private ContactInfoRequest mContactInfoRequest;
    /**
     * Snapshot of the last saved contact values; updateContactInfo compares against it and the
     * contact callbacks update it or restore the fields from it.
     */
    private Member oldContactInfo;
    private PhotoRequest mPhotoRequest;

    private Menu mMenu;
    private LinearLayout llPreviewProfile;

    private BlogRequest mBlogRequest;
    private Blog mBlog;

    // 判斷若在更新狀態中又再次發送更新就不會被執行
    private boolean mIsUpdatingProfile = false;
    // 判斷是否要再要求照片
    private boolean mShowEmptyPhoto = true;
    // 如果還沒接收到Profile就關閉要阻擋
    private boolean mProfileIsLoaded = false;

    /**
     * A listener, not a dialog: RowItemListener passes it to each DatePickerDialog it builds, and
     * it formats, shows and queues the chosen birthday.
     */
    private DatePickerDialog.OnDateSetListener datePickerDialog;

    /**
     * Display entries of the build type's "countryCode" map, offered in the country code dialog;
     * with no such map the list is empty.
     */
    private String[] mCountryCodeArr;


    /**
     * Builds the screen in a fixed order: views are bound before any listener uses them, the
     * request helpers exist before their callbacks can fire, and the cached member is drawn last
     * so the screen shows something while the server profile loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.my_toolbar_title);
        tvTitle.setText(getResources().getString(R.string.profile_personal_info));
        setSupportActionBar(toolbar);

        Intent intentArgs = getIntent();
        // Both hasExtra and a true value are needed; a missing extra means the normal editing mode
        // with an Up arrow.
        isSignup = intentArgs.hasExtra("signup") && intentArgs.getBooleanExtra("signup", false);
        ActionBar actionBar = getSupportActionBar();
        if (isSignup) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            showAllData = true;
        }
        actionBar.setDisplayShowTitleEnabled(false);
        // Falls back to an empty map, which gives an empty country list rather than a failure.
        Map<String, String> countryCodeMap = AppBuildInType.SharedBuildType().getMapValue("countryCode", new HashMap<String, String>());
        mCountryCodeArr = countryCodeMap.values().toArray(new String[0]);

        /*
        *   取得與綁定 UI 控制項，並初始化
        * */
        /* FindViewById */
        findViewById();

        tvContactReminder.setText(getResources().getString(R.string.self_profile_contact_declaimer, getResources().getString(R.string.app_name)));

        /* UI 控制項初始化處理 */
        if (isSignup) {
            rowGender.setVisibility(View.GONE); // for signup hide user gender option
            dividerGender.setVisibility(View.GONE);
        }

        // The preview hands the global member to MemberProfileActivity's own temp cache and
        // launches it with the member's keys and the preview flag.
        llPreviewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 預覽自己的 Profile
                MemberProfileActivity.setTempMemberData(AppGlobal.mMember());
                Intent intent = new Intent(SelfProfileActivity.this, MemberProfileActivity.class);
                intent.putExtra("randomKey", AppGlobal.mMember().mRandomKey);
                intent.putExtra("userKey", AppGlobal.mMember().mPkey);
                intent.putExtra("isPreview", true);
                SelfProfileActivity.this.startActivity(intent);
            }
        });

        strNotDisclosed = getResources().getString(R.string.profile_not_disclosed_loading);
        strPlsFillIn = getResources().getString(R.string.profile_fill_in);

        AppGlobal.mMember();
        // DatePicker reports the month zero-based; after adding one each part is zero-padded, so
        // picker month 2 and day 7 become "-03-07" after the year. The value is queued under
        // "birthday" and sent at once.
        datePickerDialog = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                month = month + 1;
                TextView tvBirthday = (TextView) findViewById(R.id.tvBirthday);

                updatingVal = String.valueOf(year) + "-" + (month < 10 ? ("0" + String.valueOf(month)) : String.valueOf(month)) + "-" + (dayOfMonth < 10 ? ("0" + String.valueOf(dayOfMonth)) : String.valueOf(dayOfMonth));

                tvBirthday.setText(updatingVal);
                mUpdateProfile_pre.put("birthday", updatingVal);
                mUpdateValue_pre.put("birthday", updatingVal);
                updateMemberData();
            }
        };


        // A missing "location" build value turns off the location requirement in hasInvalidField.
        showLocation = AppBuildInType.SharedBuildType().hasValue("location");
        // Starts empty; until initMemberProfile fills it, hasInvalidField is still kept off by the
        // loading placeholder.
        mMember = new Member();

        mMemberKey = AppGlobal.mMember().mPkey;
        mRandomKey = AppGlobal.mMember().mRandomKey;

        /*
        *   初始化 Request Class,準備接收|送出要求資料用
        * */
        mUpdateMemberRequest = new MemberRequest(this);
        mUpdateMemberRequest.mUpdateDelegate = this;

        mContactInfoRequest = new ContactInfoRequest(this);
        mContactInfoRequest.mDelegate = this;


        mGroupedApiRequest = new GroupedApiRequest(this);
        mGroupedApiRequest.mDelegate = this;
        // The profile fetch is started here; its reply comes back through
        // didGroupedApiRequestGetMemberProfileFinished or didGroupedApiRequestError.
        mGroupedApiRequest.doGetMemberProfile(mRandomKey, isSignup);

        mPhotoRequest = new PhotoRequest(this);
        mPhotoRequest.mDelegate = this;

        mBlogRequest = new BlogRequest(this);
        mBlogRequest.mDelegate = this;

        // WebViewRequest takes this activity both as context and as delegate; upload results
        // arrive in didUploadPhoto.
        _webViewRequest = new WebViewRequest(this, this);

        mProgressView = findViewById(R.id.upload_progress);
        tvUploading = (TextView) findViewById(R.id.tvUploading);
        mProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The verification screen returns under update_photo_verification, where a "result" extra
        // updates this row and the photo list is reloaded.
        btnPhotoVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfProfileActivity.this, PhotoVerificationActivity.class);
                startActivityForResult(intent, update_photo_verification);
            }
        });

        // A one-photo placeholder list built from the cached member's photo URL, marked main and
        // approved so initMemberPhoto can draw it before the server list arrives; with no cached
        // entry the URL is null and the add-photo state is shown.
        ArrayList<Photo> arrayList = new ArrayList<>();
        Member member = SelfProfileActivity.getTempMemberData(mMemberKey);
        Photo photo = new Photo();
        photo.mPkey = "0";
        photo.mPhotoURL = member.mPhoto;
        photo.mApprovalStatus = "1";
        photo.mMainPhoto = true;
        photo.mCreatedDate = null;
        arrayList.add(photo);

        if (member != null) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(member.mPhoto);

            // Passing a null edit member marks every optional field hidden and leaves the rows
            // without click listeners until the server profile arrives.
            initMemberProfile(member, null, new Blog(), arrayList);
            initMemberContact(member);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Re-reads the signup extra instead of isSignup; the complete button is inflated only in
        // signup, so action_complete is reachable only there.
        Intent intentArgs = getIntent();
        if (intentArgs.hasExtra("signup") && intentArgs.getBooleanExtra("signup", false)) {
            // 註冊未完成時，顯示完成鈕
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_complete, menu);
            mMenu = menu;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Up asks before discarding when edits are queued or still in flight; with nothing pending
        // it leaves only when hasInvalidField finds every required field filled, otherwise that
        // method's alert shows and the screen stays.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_complete: {
                nextStep();
                return true;
            }
            case android.R.id.home:
                if (mUpdateProfile_pre.size() > 0 || mUpdateProfile_Submit.size() > 0 ) {
                    melvaLorAlertView alertView = new melvaLorAlertView(SelfProfileActivity.this);
                    alertView.setTitle(getResources().getString(R.string.Activity_Msg_Alert_Title));
                    alertView.addMessage(getResources().getString(R.string.self_profile_back));
                    alertView.addButton(R.string.general_cancel, null);
                    alertView.addButton(R.string.general_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show(SelfProfileActivity.this);
                } else  if(!hasInvalidField()) {
                    finish();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's name through AppPixel on every resume.
        AppPixel.setScreenName(this, "SelfProfileActivity");
    }

    // 離開APP時
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops only this member's cache entry; entries for other members stay in the static map.
        removeTempMemberData(mMemberKey);
    }

    // 攔截Back, Enter,各個IME Action Key...
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 註冊時資料尚未載入完成，便攔截按鍵
        if (isSignup && !mProfileIsLoaded) {
            // Returning false without calling super keeps the key from the default handling in
            // super.onKeyDown, so back does nothing during signup until the profile has loaded.
            return false;
        }
        // 若目前status有無效欄位
        if (hasInvalidField()) {
            // hasInvalidField runs for every key code and shows its own alert, so any key press is
            // stopped while a required field is missing.
            return false;
        }
        if (isSignup) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The first back press only arms the flag and shows the close-app toast; the
                // second one leaves.
                if (_canExitApp) {
                    try {
                        // Sends the app to the home screen instead of finishing, so this task
                        // stays in the background; if that launch throws, the process is ended.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    } catch (Exception ea) {
                        System.exit(0);
                    }
                } else {
                    _canExitApp = true;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Alert_Message_Close_App), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatch order matters: the photo manager code is handled before the result code is
        // checked, then a cancelled result stops, and only RESULT_OK results are routed by request
        // code below.
        if (requestCode == requestCode_PhotoUploadActivity) {

            // Photo Upload & Manage Activity
            mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
            return;
        }
        // 照片上傳的狀況
        if (resultCode == RESULT_CANCELED) {
            // Any cancelled result, whatever its request code, only hides the progress overlay
            // left by the picker flow.
            showProgress(false);
        } else if (resultCode == RESULT_OK) {
            // The picker is rebuilt here if this activity no longer holds one, with the same limit
            // and listener as selectImage.
            if (mPicker == null) {
                mPicker = new ImagePicker();
                mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
                mPicker.mListener = this;
            }

            // RequestCode_Camera goes through ImagePicker.onActivityResult directly. Other picker
            // codes go through the picker library's handleActivityResult callback.
            if (requestCode == ImagePicker.RequestCode_Camera) {
                ArrayList<File> files = mPicker.onActivityResult(this, requestCode, resultCode, intent);
                uploadPhotos(files);
            } else if (ImagePicker.isPickerResult(requestCode)) {
                if (mPicker == null) {
                    mPicker = new ImagePicker();
                    mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
                    mPicker.mListener = this;
                }
                mPicker.getPicker(requestCode, this)
                        .handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback() {
                            @Override
                            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                                // Converts the picked media into files and feeds them into the
                                // same upload queue as the camera path.
                                ArrayList<File> files = mPicker.getPhotoFiles(mediaFiles);
                                uploadPhotos(files);
                            }

                            @Override
                            public void onImagePickerError(Throwable error, MediaSource source) {
                                //Some error handling
                                showProgress(false);
                                Toast.makeText(SelfProfileActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCanceled(MediaSource source) {
                                showProgress(false);
                            }
                        });
            } else if (requestCode == update_contacts) {

            } else if (requestCode == update_email) {
                // ChangeEmailActivity's result is read from the global member rather than from the
                // intent, then copied into the working copy.
                TextView tvEmail = (TextView) findViewById(R.id.tvEmail);
                // 更新Email資訊
                tvEmail.setText(AppGlobal.mMember().mEmail);
                mMember.mEmail = AppGlobal.mMember().mEmail;
            } else if (requestCode == update_blog) {
                // 重新取得最新網誌
                mBlogRequest.getLatestBlog(mRandomKey);
            } else if (requestCode == update_lover_criteria) {
                // 不需處理

            } else if (requestCode == update_photo_verification) {
                // getIntExtra's default of 3 applies only if the extra is not an int, and 3 falls
                // into showPhotoVerification's hide branch.
                if (intent.hasExtra("result")) {
                    showPhotoVerification(intent.getIntExtra("result", 3));
                }
                // Photo Verification Activity
                mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
            } else {

                // Missing extras become empty strings, so the isEmpty checks below need no null
                // guard.
                String typeName = intent.hasExtra("typeName") ? intent.getStringExtra("typeName") : "";
                String typeVal = intent.hasExtra("typeVal") ? intent.getStringExtra("typeVal") : "";
                String typeKey = intent.hasExtra("typeKey") ? intent.getStringExtra("typeKey") : "";

                // 一般用途
                if (requestCode == update_profile) {
                    // All three extras must be present and the type name non-empty; otherwise
                    // nothing is queued, though updateMemberData below still runs for entries
                    // queued earlier.
                    if (intent.hasExtra("typeName") && intent.hasExtra("typeVal") && intent.hasExtra("typeKey")) {

                        String _typeName = intent.getStringExtra("typeName");
                        if (!_typeName.isEmpty()) {
                            // An empty selection shows blank text during signup and the
                            // not-disclosed placeholder otherwise, while typeKey is queued either
                            // way.
                            updatingVal = typeVal.isEmpty() ? (isSignup ? "" : strNotDisclosed) : typeVal;
                            updatingKey = typeKey;

                            TextView tv;
                            // typeName values come from RowItemListener; each case shows the text,
                            // queues the server key under the camel-case field name used in the
                            // submitted fields (such as educationLevel or bloodType), and puts the
                            // display text under the same key so the success and error callbacks
                            // can find it.
                            switch (typeName) {
                                case "relationship":
                                    tv = (TextView) findViewById(R.id.tvRelationship);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("relationship", typeKey);
                                    mUpdateValue_pre.put("relationship", updatingVal);
                                    break;
                                case "religion":
                                    tv = (TextView) findViewById(R.id.tvReligion);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("religion", typeKey);
                                    mUpdateValue_pre.put("religion", updatingVal);
                                    break;
                                case "educationlevel":
                                    tv = (TextView) findViewById(R.id.tvEducation);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("educationLevel", typeKey);
                                    mUpdateValue_pre.put("educationLevel", updatingVal);
                                    break;
                                case "height":
                                    tv = (TextView) findViewById(R.id.tvHeight);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("height", typeKey);
                                    mUpdateValue_pre.put("height", updatingVal);
                                    break;
                                case "personality":
                                    tv = (TextView) findViewById(R.id.tvPersonality);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("personality", typeKey);
                                    mUpdateValue_pre.put("personality", updatingVal);
                                    break;
                                case "occupation":
                                    tv = (TextView) findViewById(R.id.tvOccupation);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("occupation", typeKey);
                                    mUpdateValue_pre.put("occupation", updatingVal);
                                    break;
                                case "bloodtype":
                                    tv = (TextView) findViewById(R.id.tvBloodType);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("bloodType", typeKey);
                                    mUpdateValue_pre.put("bloodType", updatingVal);
                                    break;
                                case "bodytype":
                                    tv = (TextView) findViewById(R.id.tvBodyType);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("bodyType", typeKey);
                                    mUpdateValue_pre.put("bodyType", updatingVal);
                                    break;
                                case "smoke":
                                    // smoke, location and Gender ignore an empty selection, so
                                    // these three cannot be cleared from here; the other types
                                    // accept it.
                                    if (!typeVal.isEmpty()) {
                                        tv = (TextView) findViewById(R.id.tvSmoke);
                                        tv.setText(updatingVal);
                                        mUpdateProfile_pre.put("smoke", typeKey);
                                        mUpdateValue_pre.put("smoke", updatingVal);
                                    }
                                    break;
                                case "race":
                                    tv = (TextView) findViewById(R.id.tvRace);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("race", typeKey);
                                    mUpdateValue_pre.put("race", updatingVal);
                                    break;
                                case "interest":
                                    tv = (TextView) findViewById(R.id.tvInterest);
                                    tv.setText(updatingVal);
                                    mUpdateProfile_pre.put("interest", typeKey);
                                    mUpdateValue_pre.put("interest", updatingVal);
                                    break;
                                case "location":
                                    if (!typeVal.isEmpty()) {
                                        tv = (TextView) findViewById(R.id.tvLocation);
                                        tv.setText(updatingVal);
                                        mUpdateProfile_pre.put("location", typeKey);
                                        mUpdateValue_pre.put("location", updatingVal);
                                    }
                                    break;
                                // Country code is a contact field: it is sent through
                                // updateContactInfo, and the return skips the profile update
                                // below.
                                case "CountryCode":
                                    tvCountryCode.setText(updatingVal);
                                    updateContactInfo();
                                    return;
                                case "Gender":
                                    if (!typeVal.isEmpty()) {
                                        tv = (TextView) findViewById(R.id.tvGender);
                                        tv.setText(updatingVal);
                                        mUpdateProfile_pre.put("gender", typeKey);
                                        mUpdateValue_pre.put("gender", updatingVal);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                } else if (requestCode == update_birthday) {
                    // Birthday results are read from typeVal; an empty value is ignored.
                    if (!typeVal.isEmpty()) {
                        TextView tv = (TextView) findViewById(R.id.tvBirthday);
                        updatingVal = typeVal;
                        tv.setText(typeVal);
                        mUpdateProfile_pre.put("birthday", typeVal);
                        mUpdateValue_pre.put("birthday", updatingVal);
                    }
                } else if (requestCode == update_name) {
                    // Accepts a non-blank name that differs from the pending temp name, or any
                    // non-blank name when no temp name exists. It updates the working and global
                    // members but queues nothing, so the updateMemberData call below only sends
                    // entries queued earlier.
                    if (!typeVal.trim().isEmpty() && ((mMember.mTempName == null || mMember.mTempName.isEmpty()) || (!typeVal.equals(mMember.mTempName)))) {
                        TextView tvName = (TextView) findViewById(R.id.tvName);
                        updatingVal = typeVal;
                        tvName.setText(typeVal);
                        mMember.mTempName = updatingVal;
                        mMember.mName = updatingVal;
                        AppGlobal.mMember().mName = updatingVal;
                    }
                }

                // Sends whatever is pending now; if a batch is still in flight the call returns,
                // and the queued entries go out when that batch completes.
                updateMemberData();
            }
        }
    }

    /**
     * Binds the fields other methods keep using; rows that are only touched once are looked up
     * where needed. It must run before initMemberContact or initMemberProfile reach these fields.
     */
    private void findViewById() {
        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        tvTopNameAndAge = (TextView) findViewById(R.id.tvTopNameAndAge);
        mTVBlog = (TextView) findViewById(R.id.tvBlog);

        tvContactReminder = (TextView) findViewById(R.id.tvContactReminder);

        trPhotoVerification = (TableRow) findViewById(R.id.rowPhotoVerification);
        btnPhotoVerification = (RelativeLayout) findViewById(R.id.btnPhotoVerification);
        tvBtnPhotoVerification = (TextView) findViewById(R.id.tvBtnPhotoVerification);
        viewPhotoVerificationConfirmed = (LinearLayout) findViewById(R.id.viewPhotoVerificationConfirmed);
        tvPhotoVerificationConfirmed = (TextView) findViewById(R.id.tvPhotoVerificationConfirmed);

        ivWhatsApp = (ImageView) findViewById(R.id.ivWhatsAppEdit);
        etWhatsApp = (EditText) findViewById(R.id.etWhatsApp);

        ivFaceBook = (ImageView) findViewById(R.id.ivFacebookEdit);
        etFaceBook = (EditText) findViewById(R.id.etFacebook);

        ivLine = (ImageView) findViewById(R.id.ivLineEdit);
        etLine = (EditText) findViewById(R.id.etLine);

        ivInstagram = (ImageView) findViewById(R.id.ivInstagramEdit);
        etInstagram = (EditText) findViewById(R.id.etInstagram);

        ivWeChat = (ImageView) findViewById(R.id.ivWeChatEdit);
        etWeChat = (EditText) findViewById(R.id.etWeChat);

        llCountryCode = (LinearLayout) findViewById(R.id.llCountryCode);
        tvCountryCode = (TextView) findViewById(R.id.tvCountryCode);
        ivCountryCodeArrow = (ImageView) findViewById(R.id.ivCountryCodeArrow);

        ivPhone = (ImageView) findViewById(R.id.ivPhoneEdit);
        etPhone = (EditText) findViewById(R.id.etPhone);

        rowGender = (TableRow) findViewById(R.id.rowGender);
        dividerGender = (LinearLayout) findViewById(R.id.dividerGender);

        llPreviewProfile = (LinearLayout) findViewById(R.id.llPreviewProfile);

    }

    private void showPhotoVerification(int result) {
        // Maps the status code: 0 and 2 show the button with the run or pending text, 1 shows the
        // confirmed mark, and any other value, such as 3, hides the whole row.
        if (result == 0 || result == 2) {
            // 需要做認證的狀態 ( 0 : 尚未認證, 2 : 審核中 )
            trPhotoVerification.setVisibility(View.VISIBLE);
            btnPhotoVerification.setVisibility(View.VISIBLE);
            viewPhotoVerificationConfirmed.setVisibility(View.GONE);
            if (result == 0) {
                tvBtnPhotoVerification.setText(getResources().getString(R.string.self_profile_photo_verification_run));
            } else {
                tvBtnPhotoVerification.setText(getResources().getString(R.string.photo_verification_pending));
            }
        } else if (result == 1) {
            // 1 : 認證通過的狀態
            trPhotoVerification.setVisibility(View.VISIBLE);
            btnPhotoVerification.setVisibility(View.GONE);
            viewPhotoVerificationConfirmed.setVisibility(View.VISIBLE);
            tvPhotoVerificationConfirmed.setText(getResources().getString(R.string.photo_verification_passed));
        } else {
            // 其他 : 不顯示照片認證
            trPhotoVerification.setVisibility(View.GONE);
        }
    }

    private void initMemberContact(Member _member) {
        // Each display getter is given an empty default, so missing contact values show as blank
        // inputs.
        etWhatsApp.setText(_member.getmWhatsAppDisplay(""));
        etFaceBook.setText(_member.getmFaceBookDisplay(""));
        etInstagram.setText(_member.getmInstagramDisplay(""));
        etLine.setText(_member.getmLineDisplay(""));
        etWeChat.setText(_member.getmWeChatDisplay(""));
        etPhone.setText(_member.getmPhoneDisplay(""));
        tvCountryCode.setText(_member.getmCountryCode(""));

        // Keeps a reference, not a copy: the contact callbacks later write into this same Member
        // object.
        oldContactInfo = _member;

        etWhatsApp.setEnabled(true);
        etFaceBook.setEnabled(true);
        etInstagram.setEnabled(true);
        etLine.setEnabled(true);
        etWeChat.setEnabled(true);
        // Phone editing and its icon follow mCanEditPhone; the other contact fields are editable
        // whatever the member data says.
        etPhone.setEnabled(_member.mCanEditPhone);

        ivPhone.setVisibility(_member.mCanEditPhone ? View.VISIBLE : View.GONE);

        // One shared listener: gaining focus puts the cursor at the end of the text, losing focus
        // sends any changed contact values.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText tv = (EditText) v;
                if (hasFocus) {
                    tv.setSelection(tv.getText().toString().length());
                } else {
                    updateContactInfo();
                }
            }
        };

        etWhatsApp.setOnFocusChangeListener(onFocusChangeListener);
        etFaceBook.setOnFocusChangeListener(onFocusChangeListener);
        etInstagram.setOnFocusChangeListener(onFocusChangeListener);
        etLine.setOnFocusChangeListener(onFocusChangeListener);
        etWeChat.setOnFocusChangeListener(onFocusChangeListener);
        etPhone.setOnFocusChangeListener(onFocusChangeListener);

        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the phone keyboard saves, drops focus and hides the keyboard; other
                // actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateContactInfo();
                    etPhone.clearFocus();
                    AppGlobal.HiddenSoftKeyboard(SelfProfileActivity.this);
                    return true;
                }
                return false;

            }
        });

        // The country code dialog exists only when the member may edit the code; a choice is
        // applied to the label and sent like the other contact fields.
        if (_member.mCanEditCountryCode) {
            ivCountryCodeArrow.setVisibility(View.VISIBLE);
            llCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelfProfileActivity.this, R.style.CustomDialog);
                    builder.setTitle(SelfProfileActivity.this.getResources().getString(R.string.self_profile_country_code_title));
                    builder.setItems(mCountryCodeArr, (dialog, which) -> {
                        // Keeps only the digits of the chosen entry, so an entry such as "United
                        // Kingdom +44" becomes "44", which updateContactInfo then compares with
                        // the stored code.
                        String countryCode = mCountryCodeArr[which].replaceAll("\\D+", "");
                        tvCountryCode.setText(countryCode);
                        updateContactInfo();
                    });
                    builder.show();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            ivCountryCodeArrow.setVisibility(View.INVISIBLE);
        }

    }

    // 初始化 UI 與顯示 會員資料
    private void initMemberProfile(Member memberView, final Member member, Blog latestBlog, final ArrayList<Photo> arPhotos) {

        // Stops once the fragment manager is destroyed, so a profile reply that arrives after the
        // activity is gone does not touch its views.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }

        if (AppGlobal.mMember() != null) {
            // Literal "null" strings and the current placeholder are stored as empty, so
            // placeholder text does not end up in the saved global profile.
            AppGlobal.mMember().mIndustry = (memberView.mIndustry == null || memberView.mIndustry.isEmpty() || memberView.mIndustry.equals("null") || memberView.mIndustry.equals(strNotDisclosed) ? "" : memberView.mIndustry);
            AppGlobal.mMember().mLocation = (memberView.mLocation == null || memberView.mLocation.isEmpty() || memberView.mLocation.equals("null") || memberView.mLocation.equals(strNotDisclosed) ? "" : memberView.mLocation);
            AppGlobal.mMember().mHeight = (memberView.mHeight == null || memberView.mHeight.isEmpty() || memberView.mHeight.equals("null") || memberView.mHeight.equals(strNotDisclosed) ? "" : memberView.mHeight);
            AppGlobal.mMember().mInfo = (memberView.mInfo == null || memberView.mInfo.isEmpty() || memberView.mInfo.equals("null") || memberView.mInfo.equals(strNotDisclosed) ? "" : memberView.mInfo);
            AppGlobal.mMember().mAge = memberView.mAge;

            // The save happens before setProfileInfo copies more fields into the global member, so
            // those later copies are not part of this save.
            Member.SaveProfile(this, AppGlobal.mMember());

            // Copies from the view member with argument 2, then from the edit member with argument
            // 3 when one is given, so the edit member is applied last.
            AppGlobal.mMember().setProfileInfo(memberView, 2);
            if (member != null) {
                AppGlobal.mMember().setProfileInfo(member, 3);
            }
        }

        // The working copy receives the same two copies in the same order.
        mMember.setProfileInfo(memberView, 2);
        if (member != null) {
            mMember.setProfileInfo(member, 3);
        }

        // Name
        setTvTopNameAndAge(memberView.mName, memberView.mAge);

        TextView tv = (TextView) findViewById(R.id.tvName);
        // Blank names show the fill-in text during signup and the current not-disclosed text
        // otherwise; the same fallback rule repeats for every field below.
        tv.setText(((memberView.mName == null || memberView.mName.trim().isEmpty()) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mName.trim()));

        // Location
        tv = (TextView) findViewById(R.id.tvLocation);
        // A field shows its value only when the edit member exists and reports that field's key as
        // present; with no edit member every such field shows the placeholder.
        Boolean isHideLocation = true;
        if (member != null) {
            isHideLocation = !member.isLocationKeyExist();
        }
        tv.setText((memberView.mLocation == null || memberView.mLocation.trim().isEmpty() || isHideLocation) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mLocation.trim());

        // Education
        tv = (TextView) findViewById(R.id.tvEducation);
        Boolean isHideEducationLevel = true;
        if (member != null) {
            isHideEducationLevel = !member.isEducationLevelKeyExist();
        }
        tv.setText((memberView.mEducationLevel == null || memberView.mEducationLevel.trim().isEmpty() || isHideEducationLevel) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mEducationLevel.trim());

        // Height
        tv = (TextView) findViewById(R.id.tvHeight);
        Boolean isHideHeight = true;
        if (member != null) {
            isHideHeight = !member.isHeightKeyExist();
        }
        tv.setText((memberView.mHeight == null || memberView.mHeight.trim().isEmpty() || isHideHeight) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mHeight.trim());

        // Smoke
        tv = (TextView) findViewById(R.id.tvSmoke);
        Boolean isHideSmoke = true;
        if (member != null) {
            isHideSmoke = !member.isSmokeKeyExist();
        }
        tv.setText((memberView.mSmoke == null || memberView.mSmoke.trim().isEmpty() || isHideSmoke) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mSmoke.trim());

        // Religion
        tv = (TextView) findViewById(R.id.tvReligion);
        Boolean isHideReligion = true;
        if (member != null) {
            isHideReligion = !member.isReligionKeyExist();
        }
        tv.setText((memberView.mReligion == null || memberView.mReligion.trim().isEmpty() || isHideReligion) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mReligion.trim());

        // Race
        tv = (TextView) findViewById(R.id.tvRace);
        Boolean isHideRace = true;
        if (member != null) {
            isHideRace = !member.isRaceKeyExist();
        }
        tv.setText((memberView.mRace == null || memberView.mRace.trim().isEmpty() || isHideRace) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mRace.trim());

        // Interest
        tv = (TextView) findViewById(R.id.tvInterest);
        Boolean isHideInterest = true;
        if (member != null) {
            isHideInterest = !member.isInterestKeyExist();
        }
        tv.setText((memberView.mInterest == null || memberView.mInterest.trim().isEmpty() || isHideInterest) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mInterest.trim());

        // Relationship
        tv = (TextView) findViewById(R.id.tvRelationship);
        Boolean isHideRelationship = true;
        if (member != null) {
            isHideRelationship = !member.isRelationshipKeyExist();
        }
        tv.setText((memberView.mRelationship == null || memberView.mRelationship.trim().isEmpty() || isHideRelationship) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mRelationship.trim());

        // Birthday

        tv = (TextView) findViewById(R.id.tvBirthday);
        LinearLayout rowBirthday = (LinearLayout) findViewById(R.id.rowBirthday);
        // Blank birthdays and those starting with "1900" count as unset, and the birthday row is
        // then forced visible.
        if (memberView.mBirthday == null || memberView.mBirthday.trim().isEmpty() || memberView.mBirthday.trim().startsWith("1900")) {
            tv.setText(isSignup ? strPlsFillIn : strNotDisclosed);
            rowBirthday.setVisibility(View.VISIBLE);
        } else {
            tv.setText(memberView.mBirthday.trim());
        }

        // Gender
        tv = (TextView) findViewById(R.id.tvGender);
        // Gender is matched without regard to case: "female" and "male" map to the localized
        // labels, and any other value is shown as given.
        tv.setText(((memberView.mGender == null || memberView.mGender.trim().isEmpty()) ? (isSignup ? strPlsFillIn : strNotDisclosed) : (memberView.mGender.toLowerCase().trim().equals("female") ? getResources().getString(R.string.general_female) : (memberView.mGender.toLowerCase().trim().equals("male") ? getResources().getString(R.string.general_male) : memberView.mGender.trim()))));

        // Email
        tv = (TextView) findViewById(R.id.tvEmail);
        // Email comes from the global member, not from either argument.
        tv.setText((AppGlobal.mMember().mEmail == null || AppGlobal.mMember().mEmail.trim().isEmpty()) ? (isSignup ? strPlsFillIn : strNotDisclosed) : AppGlobal.mMember().mEmail.trim());

        // Personality
        tv = (TextView) findViewById(R.id.tvPersonality);
        Boolean isHidePersonality = true;
        if (member != null) {
            isHidePersonality = !member.isPersonalityKeyExist();
        }
        tv.setText((memberView.mPersonality == null || memberView.mPersonality.trim().isEmpty() || isHidePersonality) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mPersonality.trim());

        // BloodType
        tv = (TextView) findViewById(R.id.tvBloodType);
        Boolean isHideBloodType = true;
        if (member != null) {
            isHideBloodType = !member.isBloodTypeKeyExist();
        }
        tv.setText((memberView.mBloodType == null || memberView.mBloodType.trim().isEmpty() || isHideBloodType) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mBloodType.trim());

        // Occupation
        tv = (TextView) findViewById(R.id.tvOccupation);
        Boolean isHideIndustry = true;
        if (member != null) {
            isHideIndustry = !member.isIndustryKeyExist();
        }
        tv.setText((memberView.mIndustry == null || memberView.mIndustry.trim().isEmpty() || isHideIndustry) ? (isSignup ? strPlsFillIn : strNotDisclosed) : memberView.mIndustry.trim());

        // Photos and the blog line are redrawn on every call, including the cached placeholder
        // pass from onCreate.
        initMemberPhoto(arPhotos);

        initMemberLatestBlog(latestBlog);

        // Row listeners and the name approval icon are set up only once a server edit member is
        // present.
        if (member != null) {

            RowItemListener onclickLis = new RowItemListener();

            // With a temp name pending, an approval value that is not "true" (ignoring case) shows
            // the warning icon and "true" hides it; with no temp name the icon is hidden.
            if (member.mTempName != null && !member.mTempName.trim().isEmpty()) {
                if (member.mNameApproved != null && !member.mNameApproved.trim().isEmpty()) {
                    if (!Boolean.valueOf(member.mNameApproved.trim())) {
                        findViewById(R.id.ivNameIcon).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.ivNameIcon)).setImageResource(R.drawable.ic_error_outline_white_24dp);
                    } else {
                        findViewById(R.id.ivNameIcon).setVisibility(View.GONE);
                    }
                }
            } else {
                findViewById(R.id.ivNameIcon).setVisibility(View.GONE);
            }
            ((TableRow) findViewById(R.id.rowName)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowName)).setClickable(true);
            ((TableRow) findViewById(R.id.rowBirthday)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowBirthday)).setClickable(true);
            ((TableRow) findViewById(R.id.rowGender)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowGender)).setClickable(true);
            ((TableRow) findViewById(R.id.rowEmail)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowEmail)).setClickable(true);
            ((TableRow) findViewById(R.id.rowLocation)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowLocation)).setClickable(true);
            ((TableRow) findViewById(R.id.rowEducation)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowEducation)).setClickable(true);
            ((TableRow) findViewById(R.id.rowHeight)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowHeight)).setClickable(true);
            ((TableRow) findViewById(R.id.rowPersonality)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowPersonality)).setClickable(true);
            ((TableRow) findViewById(R.id.rowBloodType)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowBloodType)).setClickable(true);
            ((TableRow) findViewById(R.id.rowSmoke)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowSmoke)).setClickable(true);
            ((TableRow) findViewById(R.id.rowRace)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowRace)).setClickable(true);
            ((TableRow) findViewById(R.id.rowReligion)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowReligion)).setClickable(true);
            ((TableRow) findViewById(R.id.rowInterest)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowInterest)).setClickable(true);
            ((TableRow) findViewById(R.id.rowRelationship)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowRelationship)).setClickable(true);
            ((TableRow) findViewById(R.id.rowOccupation)).setOnClickListener(onclickLis);
            ((TableRow) findViewById(R.id.rowOccupation)).setClickable(true);

            // setOnClickListener marks rows clickable, so outside signup the gender row is
            // switched off again afterwards; gender can only be picked during signup.
            if (!isSignup) {
                ((TableRow) findViewById(R.id.rowGender)).setClickable(false);
            } else {
                ((TableRow) findViewById(R.id.rowGender)).setClickable(true);
            }

            // Race
            boolean showRace = AppGlobal.getShowRace(this);
            // The race row and its divider follow the app-wide show-race setting.
            findViewById(R.id.rowRace).setVisibility(showRace ? View.VISIBLE : View.GONE);
            findViewById(R.id.lineRace).setVisibility(showRace ? View.VISIBLE : View.GONE);

            if (memberView.mGender != null && !memberView.mGender.isEmpty()) {
                // Normalises the working copy to "female" or "male": the localized female label or
                // "female" in any case gives "female", and every other non-empty value gives
                // "male". RowItemListener later sends this value as the gender typeKey.
                if (memberView.mGender.equals(getResources().getString(R.string.general_female)) || memberView.mGender.trim().toLowerCase().equals("female")) {
                    mMember.mGender = "female";
                } else {
                    mMember.mGender = "male";
                }
            }
        }
    }

    /**
     * Pager adapter over the outer arPhotos with a count fixed at construction; each page is a
     * MemberPhotoFragment sharing one click listener.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final int mSize;
        private View.OnClickListener mOnClickListener;

        public ImagePagerAdapter(FragmentManager fm, int size, View.OnClickListener onClickListener) {
            super(fm);
            mSize = size;
            mOnClickListener = onClickListener;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(final int position) {
            // Reads the outer arPhotos at the requested position, so that list must hold at least
            // mSize items.
            MemberPhotoFragment fragment = MemberPhotoFragment.newInstance(position, arPhotos.get(position), null);
            setOnClickListener(fragment, mOnClickListener);
            return fragment;
        }

        public void setOnClickListener(final MemberPhotoFragment mf, final View.OnClickListener onClickListener) {
            // The fragment's image view may not exist yet right after newInstance, so the listener
            // is attached by retrying every 1000 ms until mImageView is set, with no limit on the
            // retries.
            if (mf != null && mf.mImageView != null) {
                mf.mImageView.setOnClickListener(onClickListener);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOnClickListener(mf, onClickListener);
                    }
                }, 1000);
            }
        }

        /**
         * Removes the page's view from the ViewPager directly.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    // 初始化顯示照片資訊
    private void initMemberPhoto(ArrayList<Photo> photos) {

        // MemberPhoto
        final ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        final ImageView ivAddPhoto = (ImageView) findViewById(R.id.ivAddPhoto);
        // The add-photo state is shown for no list, a single photo without URL, or during signup
        // while mShowEmptyPhoto is still true and there is at most one photo; that flag turns
        // false after a successful upload, so during signup the single cached photo gives way to
        // the add button until then.
        if (photos == null || photos.size() == 0 || (photos.size() == 1 && (photos.get(0).mPhotoURL == null || photos.get(0).mPhotoURL.isEmpty())) || (photos.size() <= 1 && isSignup && mShowEmptyPhoto)) {
            ivAddPhoto.setVisibility(View.VISIBLE);
            // Resource 0 clears the image.
            ivPhoto.setImageResource(0);

            rlPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no photos, tapping the photo area starts the picker flow directly
                    // instead of the photo manager.
                    uploadPhoto();
                }
            });
        } else {
            // Kept for ImagePagerAdapter, which reads photos by position.
            this.arPhotos = photos;
            Photo currentPhoto = null;
            for (Photo photo : photos) {
                // Rewrites each URL in the shared Photo objects in place, replacing "_s1" with
                // "_s2". The loop has no break, so if several photos are marked main, the last one
                // is shown.
                photo.mPhotoURL = photo.mPhotoURL.replace("_s1", "_s2");
                if( photo.mMainPhoto )
                    currentPhoto = photo;
            }

            if( currentPhoto != null ) {
                ivAddPhoto.setVisibility(View.GONE);
                // Picasso uses the empty circle image both while loading and on error, and crops
                // the loaded photo to a circle.
                PicassoHelper.load(this, "Profile_Photo", currentPhoto.mPhotoURL, ivPhoto, GeneralHelper.getEmptyCircleProfileRes(), GeneralHelper.getEmptyCircleProfileRes(), new CropCircleTransformation());
            } else {
                ivAddPhoto.setVisibility(View.VISIBLE);
                ivPhoto.setImageResource(0);
            }

            rlPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With photos present the tap opens the photo manager; its request code
                    // reloads the list on return.
                    Intent intent = new Intent(SelfProfileActivity.this, UploadPhotoActivity.class);
                    startActivityForResult(intent, requestCode_PhotoUploadActivity);
                }
            });
        }
    }

    private void initMemberLatestBlog(Blog latestBlog) {

        // Stored for goToBlogInputView, which reads its content and approval status.
        mBlog = latestBlog;

        // MemberLatestBlog
        mTVBlog.setVisibility(isSignup ? View.GONE : View.VISIBLE);
        // Outside signup the line is visible and a tap checks the blog right first, showing the
        // overlay until didBlogRequest_CheckRight or didBlogRequest_Error hides it.
        if (!isSignup) {
            mTVBlog.setText(latestBlog.mBlogContent == null ? "" : latestBlog.mBlogContent.trim());

            mTVBlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(true);
                    mBlogRequest.checkRight();
                }
            });

            if (latestBlog.mBlogContent != null && latestBlog.mBlogContent.length() >= 0 && latestBlog.mApprovalStatus != null && !latestBlog.mApprovalStatus.trim().isEmpty()) {
                latestBlog.mApprovalStatus.equalsIgnoreCase("0");
            }

        } else {
            // During signup the right is checked at once; didBlogRequest_CheckRight then shows or
            // hides the line, and a tap goes straight to the editor.
            mBlogRequest.checkRight();

            mTVBlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBlogInputView();
                }
            });
        }
    }

    private void setTvTopNameAndAge(String name, String age) {
        // Name falls back to the same placeholder rule as the name row.
        String nameDisplay = (name == null || name.trim().isEmpty() ? (isSignup ? strPlsFillIn : strNotDisclosed) : name.trim());

        // A non-numeric age or one above 100 leaves no suffix: "25" gives "Name, 25", while "120",
        // "0" or "abc" give just the name.
        int ageVal = 0;
        try {
            ageVal = Integer.parseInt(age);
            if (ageVal > 100) {
                ageVal = 0;
            }
        } catch (Exception e) {

        }
        nameDisplay += ageVal > 0 ? ", " + ageVal : "";

        tvTopNameAndAge.setText(nameDisplay);
    }

    private void updateContactInfo() {
        // Compares each trimmed field with the snapshot; a stored null counts as a change because
        // equals is called on the new text.
        String _Instagram = etInstagram.getText().toString().trim();
        String _FaceBook = etFaceBook.getText().toString().trim();
        String _Line = etLine.getText().toString().trim();
        String _WeChat = etWeChat.getText().toString().trim();
        String _Phone = etPhone.getText().toString().trim();
        String _CountryCode = tvCountryCode.getText().toString().trim();
        String _WhatsApp = etWhatsApp.getText().toString().trim();

        if (!_Instagram.equals(oldContactInfo.mInstagram) || !_FaceBook.equals(oldContactInfo.mFaceBook) || !_Line.equals(oldContactInfo.mLine) || !_WeChat.equals(oldContactInfo.mWeChat)
                || !_Phone.equals(oldContactInfo.mPhone) || !_WhatsApp.equals(oldContactInfo.mWhatsApp)
                || !_CountryCode.equals(oldContactInfo.mCountryCode)) {



            Log.d("Debug", "-- Update Contact --");

            // 需要更改資訊
            _Instagram = _Instagram.isEmpty() ? "[EMPTY]" : _Instagram;
            // Blank fields are sent as the "[EMPTY]" marker, and all seven values go out together
            // even when only one changed.
            _FaceBook = _FaceBook.isEmpty() ? "[EMPTY]" : _FaceBook;
            _Line = _Line.isEmpty() ? "[EMPTY]" : _Line;
            _WeChat = _WeChat.isEmpty() ? "[EMPTY]" : _WeChat;
            _Phone = _Phone.isEmpty() ? "[EMPTY]" : _Phone;
            _WhatsApp = _WhatsApp.isEmpty() ? "[EMPTY]" : _WhatsApp;
            _CountryCode = _CountryCode.isEmpty() ? "[EMPTY]" : _CountryCode;
            // The argument order differs from the read order: Facebook, WhatsApp, WeChat, Line,
            // Instagram, country code, phone. The snapshot changes only in the success callback.
            mContactInfoRequest.UpdateContactInfo(_FaceBook, _WhatsApp, _WeChat, _Line, _Instagram, _CountryCode, _Phone);
        }
    }

    // Check the field is valid or not
    private boolean isContactValid(String val) {
        // Empty is allowed; otherwise at least three characters are needed, so "ab" fails and
        // "abc" passes.
        return val.isEmpty() || (val.length() >= 3);
    }

    /* 當會員按下確定選取照片時，將需要上傳的 File List 丟進來 */
    public void uploadPhotos(ArrayList<File> pickerFiles) {

        // A null list does nothing; more files than canSelectFileCount hides the overlay and shows
        // the upload rule, and an empty list just hides the overlay.
        if (pickerFiles != null) {
            if (pickerFiles.size() > mPicker.canSelectFileCount) {
                showProgress(false);

                // 演示警告
                melvaLorAlertView _alertView = new melvaLorAlertView(this);
                _alertView.setTitle(R.string.Activity_Msg_Alert_Title);
                _alertView.addMessage(R.string.upload_rule_1);
                _alertView.addButton(R.string.general_confirm, null);
                _alertView.show(this);
            } else {
                if (pickerFiles.size() > 0) {
                    // Counters and failure lists are reset here, once per batch, before the first
                    // upload starts.
                    mPickerFiles = pickerFiles;
                    mUploadSuccessCount = 0;
                    mUploadFailureCount = 0;
                    mUploadApprovedCount = 0;
                    mUploadUnApprovedCount = 0;
                    mUploadFailureReason = new ArrayList<String>();
                    mUploadFailureExtension = new ArrayList<String>();
                    doUploadNextImage();
                } else {
                    showProgress(false);
                }
            }
        }
    }

    /*
    *   實際執行更新動作
    * */
    public void updateMemberData() {

        // Returns while a batch is in flight or when nothing is pending; the success and error
        // paths call this again, so entries queued in the meantime are sent later.
        if (mIsUpdatingProfile || mUpdateProfile_pre.size() <= 0) {
            return;
        }

        String fields[][] = null;
        // Pending entries are merged into the submit maps, so a newer value for a key replaces an
        // older one still awaiting the server, and the whole submit map is then sent, not only the
        // new entries.
        synchronized (mUpdateProfile_pre) {
            for (Map.Entry<String, String> entry : mUpdateProfile_pre.entrySet()) {
                mUpdateProfile_Submit.put(entry.getKey(), entry.getValue());

                if (mUpdateValue_pre.containsKey(entry.getKey())) {
                    mUpdateValue_Submit.put(entry.getKey(), mUpdateValue_pre.get(entry.getKey()));
                }
            }

            fields = new String[mUpdateProfile_Submit.size()][2];
            int index = 0;
            for (Map.Entry<String, String> entry : mUpdateProfile_Submit.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Gender is the only field translated on the way out, through the build type's
                // "Gender" lookup; the submit map keeps the untranslated key, which the success
                // handler stores.
                if (entry.getKey().equals("gender")) {
                    value = AppBuildInType.SharedBuildType().getStringValueByKeyWithType("Gender", entry.getValue());
                }
                fields[index][0] = key;
                fields[index][1] = value;
                index++;
            }
            // Clearing the pending maps after the copy means edits made from now on queue for the
            // next batch.
            mUpdateValue_pre.clear();
            mUpdateProfile_pre.clear();
        }

        // The flag stays set until didMemberRequest_UpdateMemberDetailFinished runs, or until the
        // error alert is confirmed.
        mIsUpdatingProfile = true;
        mUpdateMemberRequest.updateMemberDetail(fields);
    }

    // 紀錄是否按過上傳照片這個按鈕
    private boolean checkIsNotFirstClickAddPhoto() {
        // Reads a one-time flag from the app's private preferences: true once the add-photo flag
        // has been stored, false on first use.
        SharedPreferences prefs = getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
        return prefs.getBoolean("IsFirstClickAddPhoto", false);
    }

    private void uploadPhoto() {
        // On first use the flag is written with commit, a synchronous write, before the
        // requirement notice is shown; the notice can only be closed by confirming, and confirming
        // starts the upload.
        if (!checkIsNotFirstClickAddPhoto()) {
            // 紀錄已按過上傳照片
            SharedPreferences prefs = getSharedPreferences("melvaLor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IsFirstClickAddPhoto", true);
            editor.commit();

            melvaLorAlertView _alertView = new melvaLorAlertView(this);
            _alertView.setTitle(R.string.general_remind_you);
            _alertView.addMessage(R.string.photo_manage_upload_requirement);

            _alertView.addButton(R.string.general_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUploadPhoto();
                }
            });
            _alertView.setCancelable(false);
            _alertView.show(this);

        } else {
            startUploadPhoto();
        }
    }

    // 開始執行上傳照片機制...
    private void startUploadPhoto() {

        // The overlay appears before the token check; with no selected token the member is logged
        // out instead.
        showProgress(true);

        TokenInfo tokenInfo = TokenHelper.getSelected_TokenInfo(this);
        if (tokenInfo != null) {
            // 選擇上傳照片來源
            selectImage();
        } else {
            // 錯誤狀況，登出
            Toast.makeText(this, R.string.syncToServerError, Toast.LENGTH_LONG).show();
            AccountHelper.SharedHelper(this).doLogout(this);
        }
    }

    // 選取圖片來源
    private void selectImage() {
        if (mPicker == null) {
            mPicker = new ImagePicker();
            mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
            mPicker.mListener = this;
        }

        // selectImage makes sure mPicker exists before checkPermission, because permissionGranted
        // below, an override of the base activity's hook, uses it without a null check.
        checkPermission();
    }

    @Override
    protected void permissionGranted() {
        super.permissionGranted();
        // Opens the picker's source chooser; the choice is reported through
        // didImagePickerChooseCamera or didImagePickerChooseAlbum.
        mPicker.showAlertPicker(this, 0, getResources().getString(R.string.photo_manage_upload_photo));
    }

    @Override
    protected void hideViews() {
        // Hiding the base activity's views also hides the progress overlay.
        super.hideViews();
        showProgress(false);
    }


    private void doUploadImage(File file) {

        // Each path either counts a failure and calls doUploadNextImage or starts an upload whose
        // result arrives in didUploadPhoto, which moves the queue on.
        if (file.exists()) {
            // Only jpg, jpeg, png and gif paths, in any case, are accepted; others record their
            // extension, so "photo.heic" records "heic".
            if (!(file.getPath().trim().toLowerCase().endsWith(".jpg")
                    || file.getPath().trim().toLowerCase().endsWith(".jpeg")
                    || file.getPath().trim().toLowerCase().endsWith(".png")
                    || file.getPath().trim().toLowerCase().endsWith(".gif"))) {

                // Not Support Format
                String paths[] = file.getPath().trim().split("\\.");
                // A path without a dot yields the whole path as its extension.
                String ext = paths[paths.length - 1];
                if (!mUploadFailureExtension.contains(ext)) {
                    mUploadFailureExtension.add(ext);
                }

                mUploadFailureCount++;
                doUploadNextImage();

            } else {
                SharedPreferences preferences = getSharedPreferences("ImageResizeSetting", Context.MODE_PRIVATE);
                // maxPhotoEdgeSize is -1 when the preference was never written, and that value is
                // passed to the resize helper unchanged.
                int imageEdgeSize = preferences.getInt("maxPhotoEdgeSize", -1);

                Object resized = ImagePicker.resizeImageWithSize(file, imageEdgeSize);
                // A resize result that is not a Bitmap is treated like an unsupported format.
                Bitmap resizedBitmap = resized instanceof Bitmap ? (Bitmap) resized : null;
                // The rotation read from the file is sent with the resized bitmap.
                int orientation = ImagePicker.getRotationFromFile(this, Uri.fromFile(file));

                if (resizedBitmap == null) {
                    // Not Support Format
                    String paths[] = file.getPath().trim().split("\\.");
                    String ext = paths[paths.length - 1];
                    if (!mUploadFailureExtension.contains(ext)) {
                        mUploadFailureExtension.add(ext);
                    }

                    mUploadFailureCount++;
                    doUploadNextImage();
                } else {
                    // The bitmap goes up under the "register_photo" tag with its rotation; the
                    // result comes back in didUploadPhoto.
                    _webViewRequest.doUploadPhoto(resizedBitmap, "register_photo", orientation);
                }
            }

        } else {
            // File Not Found
            String errMsg = getResources().getString(R.string.photo_upload_failure_reason_file_not_found);
            // The missing-file message is added once per batch even when several files are
            // missing, while each one still counts as a failure.
            if (!mUploadFailureReason.contains(errMsg)) {
                mUploadFailureReason.add(errMsg);
            }
            mUploadFailureCount++;

            //Upload Next Image
            doUploadNextImage();
        }
    }

    private void doUploadNextImage() {

        // An empty queue ends the batch: a summary alert appears if anything failed, then a batch
        // with at least one success finishes through doFinishedUploadPhoto and a batch with none
        // only hides the overlay.
        if (mPickerFiles.size() == 0) {

            if (mUploadFailureReason.size() > 0 || mUploadFailureExtension.size() > 0) {
                String errMsg = "";

                // Three files where one uploads, one is "bmp" and one is rejected by the server
                // give: the not-all text, the unsupported text with "bmp", a new line with the
                // wrong-format text, then a new line with the server message.
                if (mUploadSuccessCount > 0) {
                    errMsg = getResources().getString(R.string.upload_failure_reason_file_upload_fail_not_all);
                }

                if (mUploadFailureExtension.size() > 0) {
                    String unsupport = getResources().getString(R.string.upload_failure_reason_file_not_support_extension) + TextUtils.join(",", mUploadFailureExtension);
                    errMsg = errMsg + unsupport + "\n" + getResources().getString(R.string.photo_upload_failure_reason_file_wrong_format);
                }

                if (mUploadFailureReason.size() > 0) {
                    // Server and missing-file reasons follow, one per line.
                    errMsg = errMsg + "\n" + TextUtils.join("\n", mUploadFailureReason); //以多行顯示
                }

                // 演示警告
                melvaLorAlertView _alertView = new melvaLorAlertView(this);
                _alertView.setTitle(R.string.Activity_Msg_Alert_Title);
                _alertView.addMessage(errMsg);
                _alertView.addButton(R.string.general_confirm, null);
                _alertView.show(this);
            }

            // All photos is posted or failure
            if (mUploadSuccessCount > 0) {
                // mShowEmptyPhoto becomes false so initMemberPhoto shows the new photo even during
                // signup.
                mShowEmptyPhoto = false;
                doFinishedUploadPhoto();
            } else {
                showProgress(false);
            }

            mUploadMultiplePhoto = false;
        } else {
            // Dequeues the head file and marks it as part of a batch before uploading it.
            mUploadMultiplePhoto = true;
            File file = mPickerFiles.remove(0);
            mUploadingFile = file;
            doUploadImage(file);
        }
    }

    public void doFinishedUploadPhoto() {

        // A count prefix is added only when the batch mixed approved and waiting photos: 2 waiting
        // and 1 approved give "2" followed by the partial text, a new line and the requirement
        // notice.
        if (mUploadUnApprovedCount > 0) {
            // 照片需要人工審核
            String msg = getResources().getString(R.string.photo_manage_upload_requirement);
            if (mUploadApprovedCount > 0) {
                msg = mUploadUnApprovedCount + getResources().getString(R.string.photo_upload_file_unapproved_part) + "\n" + msg;
            }

            // 演示警告
            melvaLorAlertView _alertView = new melvaLorAlertView(this);
            _alertView.setTitle(getResources().getString(R.string.photo_manage_unapproved));
            _alertView.addMessage(msg);
            _alertView.addButton(R.string.general_confirm, null);
            _alertView.show(this);

        } else {
            // General Message: Photo Upload Success

            Toast.makeText(this, getResources().getString(R.string.photo_upload_success), Toast.LENGTH_LONG).show();
        }

        // 直接重新載入照片資料
        mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);

        showProgress(false);
    }

    private boolean hasInvalidField() {
        // Collects one required-field message per gap, joined by new lines, and shows them in one
        // alert. Validation only runs once strNotDisclosed has left its loading value, which
        // happens when the server profile arrives; before that this returns false.
        String invalidField = "";

        // message: field 未填入或填錯
        if (mMember != null && !strNotDisclosed.equals(getResources().getString(R.string.profile_not_disclosed_loading))) {

            // Name passes if either the name or the pending temp name is filled; the literal
            // "null" counts as empty.
            if ((mMember.mName == null || mMember.mName.trim().isEmpty() || mMember.mName.trim().equals("null")) && (mMember.mTempName == null || mMember.mTempName.trim().isEmpty() || mMember.mTempName.trim().equals("null"))) {
                invalidField += getResources().getString(R.string.general_error_field_required_dynamic, getResources().getString(R.string.profile_name));
            }
            // Birthday also fails on the "1900" placeholder and forces its row visible.
            if (mMember.mBirthday == null || mMember.mBirthday.trim().isEmpty() || mMember.mBirthday.trim().equals("null") || mMember.mBirthday.trim().startsWith("1900")) {
                invalidField += (invalidField.isEmpty() ? "" : "\n") + getResources().getString(R.string.general_error_field_required_dynamic, getResources().getString(R.string.profile_birthday));
                ((LinearLayout) findViewById(R.id.rowBirthday)).setVisibility(View.VISIBLE);
            }
            if (mMember.mGender == null || mMember.mGender.trim().isEmpty() || mMember.mGender.trim().equals("null")) {
                invalidField += (invalidField.isEmpty() ? "" : "\n") + getResources().getString(R.string.general_error_field_required_dynamic, getResources().getString(R.string.profile_gender));
            }
            // Location is required only when the build type defines it, and it also needs its key
            // to exist.
            if (showLocation) {
                if (mMember.mLocation == null || mMember.mLocation.trim().isEmpty() || mMember.mLocation.trim().equals("null") || !mMember.isLocationKeyExist()) {
                    invalidField += (invalidField.isEmpty() ? "" : "\n") + getResources().getString(R.string.general_error_field_required_dynamic, getResources().getString(R.string.profile_location));
                }
            }
        }
        if (!invalidField.isEmpty()) {

            // 演示警告
            melvaLorAlertView _alertView = new melvaLorAlertView(this);
            _alertView.setTitle(R.string.Activity_Msg_Alert_Title);
            _alertView.addMessage(invalidField);
            _alertView.addButton(R.string.general_confirm, null);
            _alertView.show(this);

            return true;
        }
        return false;
    }

    private void nextStep() {

        // 註冊時資料尚未載入完成，不可進行下一步
        if (isSignup && !mProfileIsLoaded) {
            return;
        }
        // Called from the complete button; it opens the main screen with the signup flag only
        // after loading and validation pass, and it does not finish this activity.
        if (hasInvalidField()) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), MainContentActivity.class);
        intent.putExtra("signup", isSignup);
        startActivity(intent);
    }

    private void showProgress(final boolean show) {
        // Shows or hides the overlay without the uploading label.
        showProgress(show, false);
    }

    /**
     * Shows the progress UI.
     */
    private void showProgress(final boolean show, boolean isPhoto) {
        // HONEYCOMB_MR2 is API 13; from there on, visibility is set at once and again when the
        // progress bar's fade ends, while older versions only toggle visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            findViewById(R.id.progressBar).animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The uploading label shows only when isPhoto is true.
        tvUploading.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
    }

    // VIP功能
    //------------------------------------------------------------------------------------------------------------
    private void showVipView() {
        // Opens the payment plan screen as a popup with the extras below and the dialog
        // transition.
        Intent intent = new Intent(this, PaymentPlanActivity.class);
        intent.putExtra("isPopup", true);
        intent.putExtra("comeFrom", 6);


        startActivity(intent);
        AnimationHelper.intentDialogAnimation(this);
    }

    private void goToBlogInputView() {
        Intent intent = new Intent(SelfProfileActivity.this, BlogAddActivity.class);
        // Relies on mBlog from initMemberLatestBlog or the latest-blog callback; the editor
        // returns under update_blog, which refetches the latest blog.
        intent.putExtra("displayVal", mBlog.mBlogContent);

        if (mBlog.mBlogContent == null || mBlog.mBlogContent.length() < 0) {
            intent.putExtra("valApproved", "1");
        } else {
            intent.putExtra("valApproved", mBlog.mApprovalStatus);
        }
        startActivityForResult(intent, update_blog);
    }

    private Activity getActivity(View view) {
        // Walks the ContextWrapper chain from the view's context until it finds an Activity, and
        // returns null if the chain ends first.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void didContactInfoRequest_UpdateFinished(String message) {

        // Success copies the current field text into the snapshot, re-read at callback time, so
        // the next comparison in updateContactInfo treats these values as saved.
        oldContactInfo.mInstagram = etInstagram.getText().toString().trim();
        oldContactInfo.mFaceBook = etFaceBook.getText().toString().trim();
        oldContactInfo.mWhatsApp = etWhatsApp.getText().toString().trim();
        oldContactInfo.mLine = etLine.getText().toString().trim();
        oldContactInfo.mWeChat = etWeChat.getText().toString().trim();
        oldContactInfo.mPhone = etPhone.getText().toString().trim();
        oldContactInfo.mCountryCode = tvCountryCode.getText().toString().trim();

    }

    @Override
    public void didContactInfoRequest_Error(ContactInfoRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode, int redirectActionType, int showPopUpType, String contactType, int position, int option, String countryCode, boolean canEditCountryCode, ArrayList<PhoneCountryCode> phoneCountryCodeArrayList, String userCountry, String desc, String smsProvider, Map<String, Object> otherData, String iconURL, boolean showHaveCodeBtn) {

        // On failure the fields go back to the last saved values and the server message is shown.
        etInstagram.setText(oldContactInfo.mInstagram);
        etFaceBook.setText(oldContactInfo.mFaceBook);
        etWhatsApp.setText(oldContactInfo.mWhatsApp);
        etLine.setText(oldContactInfo.mLine);
        etWeChat.setText(oldContactInfo.mWeChat);
        etPhone.setText(oldContactInfo.mPhone);
        tvCountryCode.setText(oldContactInfo.mCountryCode);

        AppGlobal.showAlertConfirmOnly(this, message, null);
    }

    @Override
    public void didGroupedApiRequestGetMemberProfileFinished(String message, Member memberView, Member memberEdit, Blog latestBlog, ArrayList<Photo> photos, Member contactInfo, boolean canUseBlock) {


        // Both members must be present for the profile to count as loaded.
        if (memberView != null && memberEdit != null) {

            mProfileIsLoaded = true;
            // Switching the placeholder text also turns on the checks in hasInvalidField.
            strNotDisclosed = getResources().getString(R.string.profile_not_enter);

            initMemberProfile(memberView, memberEdit, latestBlog, photos);
            initMemberContact(contactInfo);
            // The view member's status sets up the verification row.
            showPhotoVerification(memberView.mPhotoVerificationStatus);
        } else {
            // A reply missing either member shows the message and closes the screen on confirm.
            AppGlobal.showAlertConfirmOnly(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfProfileActivity.this.finish();
                }
            });
        }

    }

    @Override
    public void didGroupedApiRequestError(GroupedApiRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {

        // Only errors that GeneralHelper.errorChecking does not handle reach the switch; for
        // request type 3 the alert closes this screen on confirm, and other types are ignored.
        if (!GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {

            switch (requestType) {
                case 3: // get member profile
                    AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelfProfileActivity.this.finish();
                        }
                    });
                    break;
                default:
                    break;
            }

        }


    }

    @Override
    public void didMemberRequest_UpdateMemberDetailFinished() {

        // Commits each submitted field that has a display value into the working copy; the text
        // views already show the new values from onActivityResult. Keys are lowercased first, so
        // "educationLevel" and "bloodType" match their cases here.
        synchronized (mUpdateProfile_Submit) {
            for (Map.Entry<String, String> entry : mUpdateProfile_Submit.entrySet()) {

                if (mUpdateValue_Submit.containsKey(entry.getKey())) {
                    TextView tv;
                    String key = entry.getKey().toLowerCase();
                    String val = entry.getValue();
                    String displayValue = mUpdateValue_Submit.get(entry.getKey());
                    switch (key) {
                        case "relationship":
                            tv = (TextView) findViewById(R.id.tvRelationship);
                            mMember.mRelationship = displayValue;
                            mMember.mRelationshipKey = val;
                            break;
                        case "religion":

                            tv = (TextView) findViewById(R.id.tvReligion);
                            mMember.mReligion = displayValue;
                            mMember.mReligionKey = val;
                            break;
                        case "educationlevel":

                            tv = (TextView) findViewById(R.id.tvEducation);
                            mMember.mEducationLevel = displayValue;
                            mMember.mEducationLevelKey = val;
                            break;

                        case "height":
                            tv = (TextView) findViewById(R.id.tvHeight);
                            mMember.mHeight = displayValue;
                            mMember.mHeightKey = val;
                            // Height, location and gender are also written to the global member
                            // and saved, with placeholders and "null" stored as empty.
                            AppGlobal.mMember().mHeight = (displayValue == null || displayValue.isEmpty() || displayValue.equals("null") || displayValue.equals(strNotDisclosed) ? "" : displayValue);
                            Member.SaveProfile(this, AppGlobal.mMember());
                            break;
                        case "personality":
                            tv = (TextView) findViewById(R.id.tvPersonality);
                            mMember.mPersonality = displayValue;
                            mMember.mPersonalityKey = val;
                            break;
                        case "occupation":
                            tv = (TextView) findViewById(R.id.tvOccupation);
                            mMember.mIndustry = displayValue;
                            mMember.mIndustryKey = val;
                            break;
                        case "bloodtype":
                            tv = (TextView) findViewById(R.id.tvBloodType);
                            mMember.mBloodType = displayValue;
                            mMember.mBloodTypeKey = val;
                            break;
                        case "bodytype":
                            tv = (TextView) findViewById(R.id.tvBodyType);
                            mMember.mBodyType = displayValue;
                            mMember.mBodyTypeKey = val;
                            break;
                        case "smoke":
                            tv = (TextView) findViewById(R.id.tvSmoke);
                            mMember.mSmoke = displayValue;
                            mMember.mSmokeKey = val;
                            break;
                        case "race":
                            tv = (TextView) findViewById(R.id.tvRace);
                            mMember.mRace = displayValue;
                            mMember.mRaceKey = val;
                            break;
                        case "interest":
                            tv = (TextView) findViewById(R.id.tvInterest);
                            mMember.mInterest = displayValue;
                            mMember.mInterestKey = val;
                            break;
                        case "birthday":
                            tv = (TextView) findViewById(R.id.tvBirthday);
                            // Expects the padded year-month-day form built by the date picker or
                            // returned by the birthday editor; the month is made zero-based for
                            // Calendar.
                            String[] birthdayDisplay = displayValue.split(Pattern.quote("-")); //分隔生日

                            Calendar birthday = Calendar.getInstance();

                            birthday.set(Calendar.YEAR, Integer.parseInt(birthdayDisplay[0]));
                            birthday.set(Calendar.MONTH, (Integer.parseInt(birthdayDisplay[1]) - 1));
                            birthday.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthdayDisplay[2]));

                            Calendar now = Calendar.getInstance();
                            int diff = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

                            // 今年生日還沒到就減一歲
                            int realAge = (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) ? diff - 1 : diff;

                            mMember.mBirthday = displayValue;
                            mMember.mAge = String.valueOf(realAge);

                            AppGlobal.mMember().mBirthday = displayValue;
                            AppGlobal.mMember().mAge = String.valueOf(realAge);

                            Member.SaveProfile(this, AppGlobal.mMember());
                            setTvTopNameAndAge(AppGlobal.mMember().mName, AppGlobal.mMember().mAge);

                            break;
                        case "name":
                            // If the server value equals the current name, the pending temp name
                            // is cleared and marked approved; otherwise the value is kept as a
                            // pending temp name with no approval.
                            if (mMember.mName != null) {
                                if (mMember.mName.equals(displayValue)) {
                                    mMember.mTempName = "";
                                    mMember.mNameApproved = "True";
                                } else {
                                    mMember.mTempName = displayValue;
                                    mMember.mNameApproved = "";
                                }
                            }
                            break;
                        case "location":
                            tv = (TextView) findViewById(R.id.tvLocation);
                            mMember.mLocation = displayValue;
                            mMember.mLocationKey = val;
                            AppGlobal.mMember().mLocation = (displayValue == null || displayValue.isEmpty() || displayValue.equals("null") || displayValue.equals(strNotDisclosed) ? "" : displayValue);
                            Member.SaveProfile(this, AppGlobal.mMember());

                            break;
                        case "gender":
                            tv = (TextView) findViewById(R.id.tvGender);
                            // Stores the submitted key, not the translated value that was sent to
                            // the server.
                            mMember.mGender = val;
                            AppGlobal.mMember().mGender = (val == null || val.isEmpty() || val.equals("null") || val.equals(strNotDisclosed) ? "" : val);
                            Member.SaveProfile(this, AppGlobal.mMember());
                            break;
                        default:
                            break;
                    }

                }
            }
            // Clearing the submit maps inside the lock ends this batch; the flag reset and
            // updateMemberData then send anything queued meanwhile.
            mUpdateProfile_Submit.clear();
            mUpdateValue_Submit.clear();
        }

        mIsUpdatingProfile = false;
        updateMemberData();
    }

    @Override
    public void didMemberRequest_UpdateMemberDetail_Error(MemberRequest request, int requestCode, String message, ETConnection.ConnectionErrorType errorType, int responseCode) {

        // Restores each failed field's text from the working copy, which still holds the last
        // confirmed values; name has no case here, so its text stays as edited.
        for (Map.Entry<String, String> entry : mUpdateProfile_Submit.entrySet()) {
            if (mUpdateValue_Submit.containsKey(entry.getKey())) {
                String key = entry.getKey().toLowerCase();
                switch (key) {
                    case "relationship":

                        ((TextView) findViewById(R.id.tvRelationship)).setText(mMember.mRelationship);
                        break;
                    case "religion":

                        ((TextView) findViewById(R.id.tvReligion)).setText(mMember.mReligion);
                        break;
                    case "educationlevel":

                        ((TextView) findViewById(R.id.tvEducation)).setText(mMember.mEducationLevel);
                        break;
                    case "height":
                        ((TextView) findViewById(R.id.tvHeight)).setText(mMember.mHeight);
                        break;
                    case "bodytype":
                        ((TextView) findViewById(R.id.tvBodyType)).setText(mMember.mBodyType);
                        break;
                    case "smoke":
                        ((TextView) findViewById(R.id.tvSmoke)).setText(mMember.mSmoke);
                        break;
                    case "race":
                        ((TextView) findViewById(R.id.tvRace)).setText(mMember.mRace);
                        break;
                    case "interest":
                        ((TextView) findViewById(R.id.tvInterest)).setText(mMember.mInterest);
                        break;
                    case "personality":
                        ((TextView) findViewById(R.id.tvPersonality)).setText(mMember.mPersonality);
                        break;
                    case "occupation":
                        ((TextView) findViewById(R.id.tvOccupation)).setText(mMember.mIndustry);
                        break;
                    case "gender":
                        TextView tv = ((TextView) findViewById(R.id.tvGender));
                        // Gender text is rebuilt from the stored value: blank or placeholder shows
                        // the placeholder, "female" shows the female label, and anything else the
                        // male label.
                        tv.setText(mMember.mGender == null || mMember.mGender.trim().isEmpty() || mMember.mGender.trim().equals(strNotDisclosed) ? strNotDisclosed : (mMember.mGender.toLowerCase().trim().equals("female") ? getResources().getString(R.string.general_female) : getResources().getString(R.string.general_male)));
                        break;
                    case "birthday":
                        ((TextView) findViewById(R.id.tvBirthday)).setText(mMember.mBirthday);
                        break;
                    case "bloodtype":
                        ((TextView) findViewById(R.id.tvBloodType)).setText(mMember.mBloodType);
                        break;
                    case "location":
                        ((TextView) findViewById(R.id.tvLocation)).setText(mMember.mLocation);
                        break;
                    default:

                        break;
                }
            }
        }
        // The submit maps are cleared at once, but the flag stays set until the alert is
        // confirmed, so queued edits wait for that tap before being sent.
        mUpdateProfile_Submit.clear();
        mUpdateValue_Submit.clear();
        AppGlobal.showAlertConfirmOnly(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsUpdatingProfile = false;
                updateMemberData();
            }
        });
    }

    // ImagePicker.ImagePickerListener 的 Callback methods
    @Override
    public void didImagePickerChooseCamera(ImagePicker imagePicker) {
        // Choosing camera or album shows the overlay; cancelling hides it.
        showProgress(true);
    }

    @Override
    public void didImagePickerChooseAlbum(ImagePicker imagePicker) {
        showProgress(true);
    }

    @Override
    public void didImagePickerCancelled(ImagePicker imagePicker) {
        showProgress(false);
    }

    // 照片上傳
    @Override
    public void didUploadPhoto(WebViewRequest webViewRequest, int uploadStatus, String errorMessage, String approvalStatus) {

        // Upload_Phtoto_Fail is the failure case. In a batch the failure is counted and the next
        // file starts; otherwise the server message is shown.
        if (uploadStatus == WebViewRequest.Upload_Phtoto_Fail) {

            // Each distinct non-blank server message is kept once for the summary, while every
            // failure is counted.
            if (mUploadMultiplePhoto) {

                if (!TextUtils.isEmpty(errorMessage) && !mUploadFailureReason.contains(errorMessage)) {
                    mUploadFailureReason.add(errorMessage);
                }
                mUploadFailureCount++;
                doUploadNextImage();

            } else {
                // Error
                showProgress(false);
                melvaLorAlertView _alertView = new melvaLorAlertView(this);
                _alertView.setTitle(R.string.general_message);
                _alertView.addMessage(errorMessage);
                _alertView.addButton(R.string.general_confirm, null);
                _alertView.show(this);
            }
        } else {
            // Success
            if (approvalStatus.equals("0")) {
                // Approval status "0" counts as waiting for review and anything else as approved;
                // both tallies feed doFinishedUploadPhoto.
                mUploadUnApprovedCount++;
            } else {
                mUploadApprovedCount++;
            }

            // In a batch the success is counted and the next file starts; outside a batch the
            // single upload finishes at once.
            if (mUploadMultiplePhoto) {
                mUploadSuccessCount++;
                doUploadNextImage();
            } else {
                doFinishedUploadPhoto();
            }
        }
    }

    // 取得照片列表後，更新顯示圖片
    @Override
    public void didPhotoRequest_GetListFinished(ArrayList<Photo> arrPhoto) {
        // Takes the first main photo, stores its URL with "_s1." swapped for "_s2." in the global
        // member and saves; with no main photo the stored photo becomes empty. The list is then
        // redrawn.
        boolean hasPhotoURL = false;

        for (int i = 0; i < arrPhoto.size(); i++) {
            Photo photo = arrPhoto.get(i);
            if (photo.mMainPhoto) {
                String photoURL = photo.mPhotoURL;
                AppGlobal.mMember().mPhoto = photoURL.replace("_s1.", "_s2.");
                Member.SaveProfile(this, AppGlobal.mMember());
                hasPhotoURL = true;
                break;
            }
        }

        if (!hasPhotoURL) {
            AppGlobal.mMember().mPhoto = "";
            Member.SaveProfile(this, AppGlobal.mMember());
        }

        initMemberPhoto(arrPhoto);

    }

    @Override
    public void didBlogRequest_GetLatestBlogFinished(Blog data) {
        // Replaces mBlog and shows the text only when GeneralHelper.isValidString accepts it,
        // leaving the line blank otherwise.
        mBlog = data;

        String blogText = data.mBlogContent;

        if (GeneralHelper.isValidString(blogText)) {
            mTVBlog.setText(blogText);
        } else {
            mTVBlog.setText("");
        }
    }

    @Override
    public void didBlogRequest_CheckRight(boolean hasRight) {

        // Hides the overlay shown by the blog line tap; during signup the result only sets
        // visibility, otherwise it opens the editor or the VIP screen.
        showProgress(false);

        if (isSignup) {
            mTVBlog.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        } else {
            if (hasRight) {
                goToBlogInputView();
            } else {
                showVipView();
            }
        }
    }

    @Override
    public void didBlogRequest_Error(BlogRequest request, int requestCode, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode) {

        showProgress(false);

        if (!GeneralHelper.errorChecking(this, errorType, responseCode)) {

            switch (requestCode) {
                // For check right (request code 5) with redirect type 1, signup hides the blog
                // line and normal mode opens the VIP screen. Any other redirect type falls through
                // into default, which shows the error alert whose confirm refetches the latest
                // blog.
                case 5: { // check right
                    if (redirectActionType == 1) {
                        if (isSignup) {
                            mTVBlog.setVisibility(View.GONE);
                        } else {
                            showVipView();
                        }
                        break;
                    }
                }
                default:
                    AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestCode, responseCode), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBlogRequest.getLatestBlog(mRandomKey);
                        }
                    });
                    break;

            }
        }

    }

    @Override
    public void didMemberRequest_Error(MemberRequest request, int requestType, String message, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        // Member request errors not handled by GeneralHelper close the screen once the alert is
        // confirmed.
        if (!GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, message, errorType, this, request, requestType, connectionResponseCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfProfileActivity.this.finish();
                }
            });
        }
    }

    /**
     * Empty method; calling it has no effect.
     */
    public void aboveFunctionIsDummy() {
    }

    // BlogRequest.Delegate, GroupedApiRequest.Delegate

    @Override
    public void didBlogRequest_AddBlogFinished(String message) {

    }

    /**
     * Blog list, add and remove callbacks are left empty; this screen uses only the latest blog
     * and the right check.
     */
    @Override
    public void didBlogRequest_GetListFinished(BlogRequest request, ArrayList<Blog> blogs, String firstShowTime, boolean isLastPage) {

    }

    @Override
    public void didBlogRequest_RemoveBlogFinished(String message) {

    }

    /**
     * Forwards to the interface's default implementation, as do the other super calls further
     * down.
     */
    @Override
    public void didContactInfoRequest_AskForContactFinishe(String message, String userThatRequestContact, int errorActionCode, int redirectActionType, int quotaUpdateNumber, ArrayList phoneCountryCodes, String productId, String paymentId, String identifyType, PurchaseQuotaPopupData purchaseQuotaPopupData, String str, boolean flag) {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_AskForContactFinishe(message, userThatRequestContact, errorActionCode, redirectActionType, quotaUpdateNumber, phoneCountryCodes, productId, paymentId, identifyType, purchaseQuotaPopupData, str, flag);
    }

    /**
     * Contact fetch results are not used; contact values come from the grouped profile reply.
     */
    @Override
    public void didContactInfoRequest_GetFinished(Member member) {

    }

    @Override
    public void didContactInfoRequest_GetListFinished(ContactInfoRequest requestClass, ArrayList arrayList, String identifyType, String str, boolean mayRefresh, String str1, boolean flag) {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_GetListFinished(requestClass, arrayList, identifyType, str, mayRefresh, str1, flag);
    }

    @Override
    public void didContactInfoRequest_ReplyFinished(String message, String userThatRequestContact, int errorActionCode, int redirectActionType, int quotaUpdateNumber, ArrayList phoneCountryCodes, String productId, String paymentId, String identifyType, PurchaseQuotaPopupData purchaseQuotaPopupData, String str, boolean flag) {
        ContactInfoRequest.Delegate.super.didContactInfoRequest_ReplyFinished(message, userThatRequestContact, errorActionCode, redirectActionType, quotaUpdateNumber, phoneCountryCodes, productId, paymentId, identifyType, purchaseQuotaPopupData, str, flag);
    }

    /**
     * Crop, remove, hide or show and main-photo callbacks do nothing here; photo changes are made
     * in UploadPhotoActivity and picked up by reloading the list.
     */
    @Override
    public void didPhotoRequest_CropperFinished(String resultString) {

    }

    /**
     * Photo request errors are ignored, so a failed list reload leaves the photo area as it was.
     */
    @Override
    public void didPhotoRequest_Error(PhotoRequest request, int requestCode, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int responseCode) {

    }

    @Override
    public void didPhotoRequest_GetCropDataFinished(String str, String str1, String str2, String str3) {

    }

    @Override
    public void didPhotoRequest_RemoveFinished(String resultString) {

    }

    @Override
    public void didPhotoRequest_SetHideOrShowPhotoFinished(String resultString) {

    }

    @Override
    public void didPhotoRequest_SetMainPhotoFinished(String resultString) {

    }

    @Override
    public void didGroupedApiRequestAfterLoginFinished(boolean b, String s, JSONObject jsonObject) {
        GroupedApiRequest.Delegate.super.didGroupedApiRequestAfterLoginFinished(b, s, jsonObject);
    }

    @Override
    public void didGroupedApiRequestCheckAutoLogin(String s, TokenInfo tokenInfo) {
        GroupedApiRequest.Delegate.super.didGroupedApiRequestCheckAutoLogin(s, tokenInfo);
    }

    @Override
    public void didGroupedApiRequestReopenFinished(boolean b, String s, JSONObject jsonObject) {
        GroupedApiRequest.Delegate.super.didGroupedApiRequestReopenFinished(b, s, jsonObject);
    }

    /**
     * Member detail fetches are not handled here; the profile comes through GroupedApiRequest.
     */
    @Override
    public void didMemberRequest_GetMemberDetailFinished(final Member member, int i) {

    }

    /**
     * Of the WebViewRequest callbacks only didUploadPhoto does anything on this screen.
     */
    @Override
    public void didRequestAppStatus(WebViewRequest requestClass, int errorState, String errorMessage) {

    }

    @Override
    public void didRequestSocialMediaLogin(WebViewRequest requestClass, int errorState, boolean isInserted, TokenInfo tokenInfo, int appVersion, String errorMessage) {

    }

    @Override
    public void didTokenError(boolean lostToken) {

    }

    @Override
    public void didRequestUpdateDeviceToken(WebViewRequest requestClass, int errorState) {

    }

    public void followingFunctionIsDummy() {
    }

    /**
     * Two-stage edit queue: the pre maps collect edits since the last send, with the server key in
     * mUpdateProfile_pre and the display text in mUpdateValue_pre under the same field name;
     * updateMemberData moves them into the Submit maps, which hold the batch in flight until the
     * success or error callback clears them.
     */
    private Map<String, String> mUpdateProfile_pre = new HashMap<>();
    private Map<String, String> mUpdateProfile_Submit = new HashMap<>();

    /**
     * A field is committed or restored by the callbacks only if it has a display value under the
     * same key as its server value.
     */
    private Map<String, String> mUpdateValue_pre = new HashMap<>();
    private Map<String, String> mUpdateValue_Submit = new HashMap<>();

    /**
     * One listener for all editable rows: birthday opens an in-place date picker, every other row
     * starts an editor activity with extras describing the field.
     */
    class RowItemListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.rowBirthday) {

                Calendar minDate = Calendar.getInstance();
                int minAge = 18;

                Calendar datePick = Calendar.getInstance();

                // 目前日期
                if (mMember.mBirthday != null && !mMember.mBirthday.trim().isEmpty() && !mMember.mBirthday.trim().startsWith("1900")) {
                    // An existing birthday in year-month-day form sets the picker's starting date,
                    // with the month made zero-based; a blank or "1900" value starts 18 years
                    // before today.
                    String[] birthday = mMember.mBirthday.split(Pattern.quote("-"));
                    datePick.set(Calendar.YEAR, Integer.parseInt(birthday[0]));
                    datePick.set(Calendar.MONTH, (Integer.parseInt(birthday[1]) - 1));
                    datePick.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthday[2]));
                } else {
                    // 預設為 18 年前
                    datePick.add(Calendar.YEAR, -minAge);
                }

                // The shared datePickerDialog listener receives the chosen date.
                DatePickerDialog dialog1 = new DatePickerDialog(SelfProfileActivity.this, R.style.DatePickerDialogTheme, datePickerDialog, datePick.get(Calendar.YEAR), datePick.get(Calendar.MONTH), datePick.get(Calendar.DAY_OF_MONTH));

                // 最晚只能選擇 18 年前
                Calendar maxDate = Calendar.getInstance();
                // The latest selectable date is today minus 18 years, so the member must be at
                // least 18.
                maxDate.add(Calendar.YEAR, -minAge);

                datePick.set(Calendar.HOUR_OF_DAY, datePick.getMaximum(Calendar.HOUR_OF_DAY));
                datePick.set(Calendar.MINUTE, datePick.getMaximum(Calendar.MINUTE));
                datePick.set(Calendar.SECOND, datePick.getMaximum(Calendar.SECOND));
                datePick.set(Calendar.MILLISECOND, datePick.getMaximum(Calendar.MILLISECOND));

                dialog1.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

                // 最早只能選擇 71 年前
                minDate = Calendar.getInstance();

                int userMaxAge = 53;

                // The earliest date is today minus 71 years (53 + 18) plus one day, set to the
                // start of that day, so someone turning 71 today cannot be picked.
                minDate.add(Calendar.YEAR, -(userMaxAge + 18));

                minDate.add(Calendar.DAY_OF_MONTH, 1);

                minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
                minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
                minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
                minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));

                dialog1.getDatePicker().setMinDate(minDate.getTimeInMillis());
                dialog1.show();
                return;
            }

            // Name opens the text editor, email the email editor, and any other row the type
            // selection list.
            Intent intent = v.getId() == R.id.rowName ?
                    (new Intent(v.getContext(), ProfileTextEditActivity.class)) :
                    (v.getId() == R.id.rowEmail ?
                            (new Intent(v.getContext(), ChangeEmailActivity.class)) :
                            (v.getId() == R.id.rowBirthday ?
                                    (new Intent(v.getContext(), CalendarActivity.class)) :
                                    (new Intent(v.getContext(), TypeSelectionActivity.class))));

            switch (v.getId()) {
                case R.id.rowName:
                    intent.putExtra("valName", "name");
                    // A name equal to the placeholder is passed as empty, together with the
                    // pending temp name and its approval value; "saveNow" is set for the editor.
                    intent.putExtra("displayVal", mMember.mName.equals(strNotDisclosed) ? "" : mMember.mName);
                    intent.putExtra("tempVal", mMember.mTempName);
                    intent.putExtra("valApproved", mMember.mNameApproved);

                    intent.putExtra("saveNow", true);
                    break;
                case R.id.rowGender:

                    intent.putExtra("typeName", "Gender");
                    // Gender passes the normalised "female" or "male" value as its key.
                    intent.putExtra("typeKey", mMember.mGender);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_gender));
                    break;
                case R.id.rowOccupation:

                    // Occupation, blood type, education, height, race and religion pass the
                    // no-display text as emptySelectionVal; interest, location, personality,
                    // relationship and smoke omit it.
                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeName", "occupation");
                    intent.putExtra("typeKey", mMember.mIndustryKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_occupation));
                    break;
                case R.id.rowBirthday:

                    intent.putExtra("typeName", "birthday");
                    intent.putExtra("typeVal", mMember.mBirthday);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_birthday));

                    break;

                case R.id.rowBloodType:

                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeName", "bloodtype");
                    intent.putExtra("typeKey", mMember.mBloodTypeKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_bloodtype));

                    break;
                case R.id.rowEducation:
                    intent.putExtra("typeName", "educationlevel");
                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeKey", mMember.mEducationLevelKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_educationlevel));

                    break;
                case R.id.rowHeight:
                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeName", "height");
                    intent.putExtra("typeKey", mMember.mHeightKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_height));

                    break;
                case R.id.rowInterest:
                    intent.putExtra("typeName", "interest");
                    intent.putExtra("typeKey", mMember.mInterestKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_interest));

                    break;
                case R.id.rowLocation:
                    intent.putExtra("typeName", "location");
                    intent.putExtra("typeKey", mMember.mLocationKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_location));

                    break;
                case R.id.rowPersonality:
                    intent.putExtra("typeName", "personality");
                    intent.putExtra("typeKey", mMember.mPersonalityKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_personality));

                    break;
                case R.id.rowRace:
                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeName", "race");
                    intent.putExtra("typeKey", mMember.mRaceKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_race));

                    break;
                case R.id.rowRelationship:
                    intent.putExtra("typeName", "relationship");
                    intent.putExtra("typeKey", mMember.mRelationshipKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_relationship));

                    break;
                case R.id.rowReligion:
                    intent.putExtra("emptySelectionVal", getResources().getString(R.string.self_profile_no_display));
                    intent.putExtra("typeName", "religion");
                    intent.putExtra("typeKey", mMember.mReligionKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_religion));

                    break;
                case R.id.rowSmoke:
                    intent.putExtra("typeName", "smoke");
                    intent.putExtra("typeKey", mMember.mSmokeKey);
                    intent.putExtra("typeTitle", getResources().getString(R.string.profile_smoke));
                    break;
                default:
                    break;
            }
            // The request code follows the row: name 4, email 10, every type row 2, and
            // onActivityResult routes each one accordingly.
            getActivity(v).startActivityForResult(intent, v.getId() == R.id.rowBirthday ? update_birthday : (
                    (v.getId() == R.id.rowName) ? update_name : (
                            (v.getId() == R.id.rowEmail) ? update_email : update_profile
                    )));
        }
    }
}
