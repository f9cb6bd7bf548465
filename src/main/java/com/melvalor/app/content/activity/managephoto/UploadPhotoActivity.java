/*
 * Lets the signed-in member upload photos and manage the ones already on the server, either as a
 * full-screen popup prompt or as a three-column photo grid. An upload starts at uploadPhoto and
 * passes through the picker and onActivityResult. uploadPhotos then queues the chosen files, and
 * doUploadNextImage sends them one at a time through WebViewRequest, whose didUploadPhoto callback
 * counts each result and starts the next file. When the queue empties, a summary alert lists any
 * failures, and doFinishedUploadPhoto either reloads the grid or, in a popup without isReload,
 * refreshes the member's main photo and closes. Grid taps open imageAction, whose set-main, crop
 * and delete options report back through the PhotoRequest delegate methods, with updateingPos
 * holding the position a pending request acts on.
 */
package com.melvalor.app.content.activity.managephoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseActivity;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.AnimationHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.Member;
import com.melvalor.app.content.module.Photo;
import com.melvalor.app.framework.ImagePicker.ImagePicker;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.app.request.PhotoRequest;
import com.melvalor.app.request.webView.request.WebViewRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Acts as delegate for its own PhotoRequest, for WebViewRequest upload results and for ImagePicker
 * choice events; several of the WebViewRequest callbacks are implemented empty at the end of the
 * class.
 */
public class UploadPhotoActivity extends BaseActivity implements PhotoRequest.Delegate, WebViewRequest.WebViewRequestDelegate, ImagePicker.ImagePickerListener{
    WebViewRequest _webViewRequest;
    /**
     * Static, so it outlives this activity. It is non-null only while the list request started by
     * doFinishedUploadPhoto in popup mode is pending, and its delegate sets it back to null on
     * success or error, so a second finished upload during that time starts no new request.
     */
    static private PhotoRequest sPhotoRequest;
    /**
     * Used for the list, remove and set-main requests, with this activity as delegate. It is
     * created in onCreate only in normal mode; a popup gets one lazily in doFinishedUploadPhoto
     * when it has to reload.
     */
    private PhotoRequest mPhotoRequest;
    private boolean isPopup = false,
            isReload = false;
    private View mProgressView;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ArrayList<Photo> mDataset = new ArrayList<>();
    private LinearLayout popup_bg, upload_photo_layout;
    private ImageView ivUploadIcon;
    private Button mBtnClose,
            mBtnUploadPhoto;
    private TextView tvUploading;
    private MemberPhotoAdapter mMemberPhotoAdapter;
    /**
     * Grid position whose set-main or delete request is pending, or -1 when none is. While it is
     * not -1, grid taps are ignored; it returns to -1 when the list reloads, when set-main
     * finishes or on a request error.
     */
    private int updateingPos = -1;
    private ImagePicker mPicker;
    /**
     * The same cap is used twice: as the picker's selectable count and as the largest batch
     * uploadPhotos accepts.
     */
    private int SELECT_FILE_LIMIT = 10;
    /**
     * Upload queue for the current batch; doUploadNextImage removes files from the front until it
     * is empty.
     */
    private ArrayList<File> mPickerFiles;
    private File mUploadingFile;
    /**
     * Per-batch tallies, reset in uploadPhotos. Approved and unapproved split the successes by the
     * server's approved flag, and doFinishedUploadPhoto uses them to choose its alert.
     */
    private int mUploadSuccessCount, mUploadFailureCount, mUploadApprovedCount, mUploadUnApprovedCount;
    /**
     * Distinct failure messages and distinct rejected file extensions. Each is added only if not
     * already present, and both are joined into the end-of-batch alert.
     */
    private ArrayList<String> mUploadFailureReason, mUploadFailureExtension;
    /**
     * Request code for CropPhotoActivity; onActivityResult handles it before any picker code.
     */
    private int requestCode_CropActivity = 1001;
    /**
     * mCropPhotoIsSelected and mCropPhotoSelectedPkey are set on the download thread when crop is
     * chosen. startCropImageActivity launches only when the flag is still set and the key matches,
     * and then clears the flag.
     */
    private boolean mCropPhotoIsSelected, mUploadMultiplePhoto;
    private String mCropPhotoSelectedPkey;
    /**
     * mCanAction gates startUploadPhoto and the popup background tap; onStart sets it.
     */
    private boolean mCanBackgroundBack = false, mCanAction = false;
    private int mDelayActionTime = 500;

    @Override
    protected void onStart() {
        super.onStart();
        // A popup starts with mCanAction false and allows actions only after mDelayActionTime (500
        // ms), so taps that land as the popup appears do nothing. A normal screen allows them at
        // once.
        if(getIntent().hasExtra("isPopup") && getIntent().getBooleanExtra("isPopup", false)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mCanAction = true;
                }
            }, mDelayActionTime);
        }else
            mCanAction = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_manage);

        Intent intent = getIntent();
        // isPopup picks the layout mode. isReload tells doFinishedUploadPhoto whether a popup
        // should reload the list after uploading instead of closing.
        isPopup = intent.getBooleanExtra("isPopup", false);
        isReload = intent.getBooleanExtra("isReload", false);

        // Each setup method calls setContentView again with its own theme and rebinds the views.
        // Only normal mode loads the list here, and the progress overlay stays up until
        // didPhotoRequest_GetListFinished or an error hides it.
        if(isPopup)
            setupPopUpView();
        else {
            setupNormalView();
            showProgress(true);
            mPhotoRequest = new PhotoRequest(this);
            mPhotoRequest.mDelegate = this;
            mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
        }

        // Created in both modes; doUploadImage sends each file through it, and results return via
        // didUploadPhoto.
        _webViewRequest = new WebViewRequest(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home:
                finishAct();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppPixel.setScreenName(this, "UploadPhotoActivity");

        // Redraws the grid when returning to the screen, once the adapter exists after the first
        // non-empty list.
        if(mMemberPhotoAdapter != null)
            mMemberPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A crop result only redraws the grid and returns before super, so the picker branches
        // never see it.
        if(requestCode == requestCode_CropActivity){
            if(resultCode == Activity.RESULT_OK)
                mMemberPhotoAdapter.notifyDataSetChanged();
            return;
        }else {
            // mPicker is otherwise only created in selectImage, so it can be null here, for
            // example after the activity was recreated. It is then rebuilt with the same limit and
            // listener before the result is read.
            if (mPicker == null) {
                mPicker = new ImagePicker();
                mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
                mPicker.mListener = this;
            }

            // RequestCode_Camera is ImagePicker's own request code. Other picker codes are routed
            // through the library callback below.
            if (requestCode == ImagePicker.RequestCode_Camera) {
                // The picker itself turns the camera result into a file list, which goes straight
                // into the upload queue.
                uploadPhotos(mPicker.onActivityResult(this, requestCode, resultCode, data));

            } else if (ImagePicker.isPickerResult(requestCode)) {
                // The picker library decodes gallery results, and its callback converts them to
                // files. An error or a cancel hides the overlay that was shown when a source was
                // chosen.
                mPicker.getPicker(requestCode, this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                        ArrayList<File> files = mPicker.getPhotoFiles(imageFiles);

                        uploadPhotos(files);
                    }

                    @Override
                    public void onImagePickerError(Throwable error, MediaSource source) {
                        //Some error handling
                        showProgress(false);
                        Toast.makeText(UploadPhotoActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCanceled(MediaSource source) {
                        showProgress(false);
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In popup mode every key press, not only Back, closes the popup and returns false; the
        // normal screen leaves keys to the base class.
        if (isPopup) {
            finishAct();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds all view fields. It has to run after every setContentView, because each call inflates
     * new views and the fields would otherwise point at the discarded ones.
     */
    private void findViewById(){
        mProgressView = findViewById(R.id.upload_progress);
        // This empty listener consumes taps on the progress overlay so they do not reach the views
        // beneath it. Each setContentView makes a new overlay, so it is set here.
        mProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvUploading = (TextView) findViewById(R.id.tvUploading);
        upload_photo_layout = (LinearLayout) findViewById(R.id.upload_photo_layout);
        popup_bg = (LinearLayout) findViewById(R.id.popup_bg);
        ivUploadIcon = (ImageView) findViewById(R.id.ivUploadIcon);
        mBtnClose = (Button) findViewById(R.id.btnClose);
        mBtnUploadPhoto = (Button) findViewById(R.id.btnUploadPhoto);
        recyclerView = (RecyclerView) findViewById(R.id.member_photo_recycler_view);
    }

    /**
     * Switches to the full grid. It runs from onCreate in normal mode and again on every non-empty
     * list result, including when a popup reloads after uploading, so a popup can turn into the
     * grid screen. Because the layout is inflated again, the RecyclerView is new and has no
     * adapter until didPhotoRequest_GetListFinished sets one.
     */
    private void setupNormalView(){
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_photo_manage);

        isPopup = false;

        // Clears FLAG_FULLSCREEN, which setupPopUpView adds, so a window that started as a popup
        // leaves fullscreen when it becomes the grid.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Enable the back button on the toolbar
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        findViewById();

        popup_bg.setVisibility(View.GONE);
        upload_photo_layout.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(UploadPhotoActivity.this, 3);
        // The first item takes all three columns and every other item takes one. With the dataset
        // [null, null, p1, p2, p3], position 0 forms a row alone, and position 1, p1 and p2 fill
        // the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 ? 3 : 1);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows only the upload prompt over a dialog-style theme. It runs from onCreate in popup mode
     * and when the list comes back null or empty, so a member with no photos sees the prompt
     * instead of an empty grid.
     */
    private void setupPopUpView(){
        setTheme(R.style.Theme_ActivityDialog);

        setContentView(R.layout.activity_photo_manage);

        // Setting isPopup here also affects a screen that started normal: finishAct then runs the
        // popup exit helper, and doFinishedUploadPhoto takes the popup branch unless isReload was
        // passed.
        isPopup = true;

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById();

        upload_photo_layout.setVisibility(View.GONE);
        popup_bg.setVisibility(View.VISIBLE);
        ivUploadIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_picture));

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAct();
            }
        });

        mBtnUploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhoto(view);
            }
        });

        // Both flags must be true; mCanAction comes from the delay in onStart.
        popup_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCanAction && mCanBackgroundBack)
                    finishAct();
            }
        });
    }

    /**
     * The exit animation helper runs only in popup mode, and only after finish().
     */
    private void finishAct(){
        finish();
        if(isPopup)
            AnimationHelper.finishExitSlideDown(this);
    }

    /**
     * Entry point for every upload: the popup button, the grid's placeholder items and the header
     * all call it. v is not read, and it is null when called from the grid. On the first use, the
     * requirement alert is shown and the upload starts from its confirm button.
     */
    public void uploadPhoto(View v){
        if(!checkIsNotFirstClickAddPhoto()){
            // The flag is committed before the alert is shown, so the alert appears only once even
            // if the member leaves it without pressing confirm.
            SharedPreferences.Editor mEditor = getSharedPreferences("melvaLor", MODE_PRIVATE).edit();
            mEditor.putBoolean("IsFirstClickAddPhoto", true);
            mEditor.commit();
            new melvaLorAlertView(this)
                    .setTitle(R.string.general_remind_you)
                    .addMessage(R.string.photo_manage_upload_requirement)
                    .addButton(R.string.general_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startUploadPhoto();
                        }
                    }).show(this);
        }else
            startUploadPhoto();
    }

    /**
     * Despite its name, it returns true once IsFirstClickAddPhoto has been stored and false before
     * the first upload attempt.
     */
    private boolean checkIsNotFirstClickAddPhoto(){
        SharedPreferences mPrefs = getSharedPreferences("melvaLor", MODE_PRIVATE);
        return mPrefs.getBoolean("IsFirstClickAddPhoto", false);
    }

    /**
     * Does nothing until onStart has set mCanAction. The overlay is shown before the picker opens.
     */
    private void startUploadPhoto(){
        if(mCanAction){
            showProgress(true);
            // No selected token means no usable session, so the member is logged out instead of
            // picking photos.
            if (TokenHelper.getSelected_TokenInfo(this) == null) {
                Toast.makeText(this, R.string.syncToServerError, Toast.LENGTH_LONG).show();
                AccountHelper.SharedHelper(this).doLogout(this);
                return;
            }

            selectImage();
        }
    }

    private void startCropImageActivity(Uri imageUri, String photoKey){
        // Runs on the download thread from imageAction. The flag check keeps a download that
        // threw, which clears the flag, from opening the crop screen. Clearing the flag here
        // allows one launch per crop choice.
        if(mCropPhotoIsSelected && mCropPhotoSelectedPkey.equalsIgnoreCase(photoKey)) {
            mCropPhotoIsSelected = false;
            //Start CropImage Activity
            Intent intent = new Intent(getApplicationContext(), CropPhotoActivity.class);
            // A null Uri, which a non-200 response returns, is passed on as an empty string.
            intent.putExtra("imageUri", imageUri == null ? "" : imageUri.toString());
            intent.putExtra("photoKey", photoKey);
            startActivityForResult(intent, requestCode_CropActivity);
        }
    }

    /**
     * Lazily builds the shared picker with the batch limit and this activity as listener. The
     * picker itself opens in permissionGranted, which overrides a base class hook.
     */
    private void selectImage(){
        if(mPicker == null){
            mPicker = new ImagePicker();
            mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
            mPicker.mListener = this;
        }

        checkPermission();
    }

    /**
     * Offers the source chooser, titled with the upload string. The picker then reports the choice
     * to the didImagePicker callbacks and delivers the files through onActivityResult.
     */
    @Override
    protected void permissionGranted() {
        super.permissionGranted();

        mPicker.showAlertPicker(this,
                0,
                getResources().getString(R.string.photo_manage_upload_photo));
    }

    /**
     * Base class hook; it also hides the progress overlay.
     */
    @Override
    protected void hideViews() {
        super.hideViews();
        showProgress(false);
    }

    private void imageAction(int position, Photo mPhoto){
        // The title follows the approval status: an empty string means waiting for approval, "0"
        // means unapproved, and null or any other value, such as "1", keeps the approved title.
        String title = getResources().getString(R.string.photo_manage_approved);

        if(mPhoto.mApprovalStatus != null && mPhoto.mApprovalStatus.isEmpty())
            title = getResources().getString(R.string.photo_manage_waiting_for_approve);

        if(mPhoto.mApprovalStatus != null && mPhoto.mApprovalStatus.equals("0"))
            title = getResources().getString(R.string.photo_manage_unapproved);

        final int pos = position;
        final Photo mPhoto2 =  mPhoto;
        final melvaLorAlertView mAlertView = new melvaLorAlertView(this);
        mAlertView.setTitle(title);

        // Set-as-main is offered only for an approved photo ("1") that is not already the main
        // one.
        if(mPhoto.mApprovalStatus != null &&
                mPhoto.mApprovalStatus.equals("1") &&
                !mPhoto.mMainPhoto) {
            mAlertView.addButton(R.string.photo_manage_option_set_as_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new melvaLorAlertView(UploadPhotoActivity.this)
                            .setTitle(R.string.photo_manage_set_as_main_alert_title)
                            .addMessage(R.string.photo_manage_set_as_main_msg)
                            .addButton(R.string.general_cancel, null)
                            .addButton(R.string.general_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is stored before the request so
                                    // didPhotoRequest_SetMainPhotoFinished knows which item to
                                    // mark; grid taps stay blocked until it is reset.
                                    updateingPos = pos;
                                    mPhotoRequest.setMainPhoto(mPhoto2.mPkey);
                                }
                            }).show(UploadPhotoActivity.this);
                }
            });
        }

        if(mPhoto.mCanCrop) {
            mAlertView.addButton(R.string.photo_manage_option_crop, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The download uses a new thread because Android rejects network calls on the
                    // main thread. The crop screen is started from that same thread once the file
                    // is saved.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mCropPhotoIsSelected = true;
                            mCropPhotoSelectedPkey = mPhoto2.mPkey;
                            // String.replace swaps every "_s2." for "_s1." in the stored URL
                            // before passing it to AppGlobal.getPhotoUrl; the same swap is used
                            // whenever this class stores the member's main photo.
                            Uri mUri = downloadFileFromURL(AppGlobal.getPhotoUrl(mPhoto2.mPhotoURL.replace("_s2.", "_s1.")));
                            startCropImageActivity(mUri, mPhoto2.mPkey);
                        }
                    }).start();
                }
            });
        }

        // Delete is always offered. Its confirm stores the position and sends removePhoto;
        // didPhotoRequest_RemoveFinished then reloads the list, and the reload resets
        // updateingPos.
        mAlertView.addButton(R.string.photo_manage_option_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new melvaLorAlertView(UploadPhotoActivity.this)
                        .setTitle(R.string.photo_manage_option_delete)
                        .addMessage(R.string.photo_manage_delete_photo_alert_msg)
                        .addButton(R.string.general_cancel, null)
                        .addButton(R.string.general_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateingPos = pos;
                                mPhotoRequest.removePhoto(mPhoto2.mPkey);
                            }
                        }).show(UploadPhotoActivity.this);
            }
        });

        mAlertView.addButton(R.string.general_cancel, null);
        mAlertView.setIsList(true);
        mAlertView.show(this);
    }

    /**
     * Starts a batch from the picker's files. A null list does nothing, not even hiding the
     * overlay. More files than the limit, for example 11 against 10, only shows the rule alert,
     * and none are uploaded. An empty list hides the overlay.
     */
    public void uploadPhotos(ArrayList<File> files){
        if (files != null) {
            if (files.size() > mPicker.canSelectFileCount) {
                showProgress(false);
                new melvaLorAlertView(this)
                        .setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(R.string.upload_rule_1)
                        .addButton(R.string.general_confirm, null)
                        .show(this);
            } else if(files.size() > 0) {
                // The counters and failure lists are reset only when a batch actually starts, so
                // the summary covers only this batch.
                mPickerFiles = files;
                mUploadSuccessCount = 0;
                mUploadFailureCount = 0;
                mUploadApprovedCount = 0;
                mUploadUnApprovedCount = 0;
                mUploadFailureReason = new ArrayList<String>();
                mUploadFailureExtension = new ArrayList<String>();
                doUploadNextImage();
            }else{
                showProgress(false);
            }
        }
    }

    /**
     * Checks one file and either sends it or records a failure and moves on. A sent file continues
     * the queue from didUploadPhoto. A rejected file calls doUploadNextImage directly, which
     * recurses through any run of rejected files.
     */
    private void doUploadImage(File file) {
        Object resizeImageFile = null;
        boolean isValidFile = true;
        if (file.exists()) {
            // The extension test uses the lower-cased path, so "IMG.JPG" passes. Any other file
            // records its extension as written: "/sdcard/a.b/shot.heic" adds "heic", and a path
            // with no dot adds the whole path.
            if (! (file.getPath().trim().toLowerCase().endsWith(".jpg") ||
                    file.getPath().trim().toLowerCase().endsWith(".jpeg") ||
                    file.getPath().trim().toLowerCase().endsWith(".png") ||
                    file.getPath().trim().toLowerCase().endsWith(".gif"))) {
                String[] arFileName = file.getPath().trim().split("\\.");
                String targetFileExt = arFileName[arFileName.length - 1];
                if (!mUploadFailureExtension.contains(targetFileExt))
                    mUploadFailureExtension.add(targetFileExt);

                mUploadFailureCount++;
                // doUploadNextImage runs before isValidFile is cleared and may finish the whole
                // batch. The flag is only read afterwards, so the upload block below is still
                // skipped.
                doUploadNextImage();
                isValidFile = false;
            }
        } else {
            String strNG = getResources().getString(R.string.photo_upload_failure_reason_file_not_found);
            if (!mUploadFailureReason.contains(strNG))
                mUploadFailureReason.add(strNG);
            mUploadFailureCount++;
            doUploadNextImage();
            isValidFile = false;
        }

        if (isValidFile) {
            // The maximum edge comes from the ImageResizeSetting preferences, and -1 is passed
            // when nothing is stored. The orientation is read from the original file, not the
            // resized copy, and is sent along with it.
            int maxPhotoEdgeSize = getSharedPreferences("ImageResizeSetting", MODE_PRIVATE).getInt("maxPhotoEdgeSize", -1);
            resizeImageFile = ImagePicker.resizeImageWithSize(file, maxPhotoEdgeSize);
            int orientation = ImagePicker.getRotationFromFile(this, Uri.fromFile(file));
            // A null resize result is counted the same way as an unsupported extension.
            if (resizeImageFile == null) {
                String[] arFileName = file.getPath().trim().split("\\.");
                String targetFileExt = arFileName[arFileName.length - 1];
                if (!mUploadFailureExtension.contains(targetFileExt))
                    mUploadFailureExtension.add(targetFileExt);

                mUploadFailureCount++;
                doUploadNextImage();
            } else {
                // The next step happens in didUploadPhoto, which counts this file and calls
                // doUploadNextImage.
                _webViewRequest.doUploadPhoto(resizeImageFile, "register_photo", orientation);
            }
        }
    }

    /**
     * Drives the batch: each call either uploads the next queued file or, when the queue is empty,
     * reports and finishes. It is reached from uploadPhotos, from doUploadImage on a rejected file
     * and from didUploadPhoto after each server reply.
     */
    private void doUploadNextImage(){
        if(mPickerFiles.size() == 0){
            if(mUploadFailureReason.size() > 0 || mUploadFailureExtension.size() > 0) {
                // The alert text is built in order: a not-all-uploaded line when something
                // succeeded, then the unsupported-extension line with the extensions joined by
                // commas plus the wrong-format line, then each distinct reason on its own line.
                // With one success, a rejected heic file and a missing file, the message has all
                // three parts.
                String message = "";
                if(mUploadSuccessCount > 0)
                    message = getResources().getString(R.string.upload_failure_reason_file_upload_fail_not_all);

                if(mUploadFailureExtension.size() > 0) {
                    String mStr = getResources().getString(R.string.upload_failure_reason_file_not_support_extension) +
                            TextUtils.join(",", mUploadFailureExtension);

                    message += mStr + "\n" + getResources().getString(R.string.photo_upload_failure_reason_file_wrong_format);
                }

                if(mUploadFailureReason.size() > 0) {
                    message += "\n";
                    message += TextUtils.join("\n", mUploadFailureReason);
                }

                new melvaLorAlertView(this)
                        .setTitle(R.string.Activity_Msg_Alert_Title)
                        .addMessage(message)
                        .addButton(R.string.general_confirm, null)
                        .show(this);
            }

            // Any success ends in doFinishedUploadPhoto, which reloads or closes; a batch with no
            // success just hides the overlay.
            if(mUploadSuccessCount > 0)
                doFinishedUploadPhoto();
            else
                showProgress(false);
            mUploadMultiplePhoto = false;
        }else{
            mUploadMultiplePhoto = true;
            // Removing from the front keeps the picker's order and shrinks the queue, which is
            // what ends the recursion.
            mUploadingFile = mPickerFiles.remove(0);
            doUploadImage(mUploadingFile);
        }
    }

    /**
     * Same as the two-argument form, with an empty string as the fallback.
     */
    private String getFileExt(String strFile){
        return getFileExt(strFile, "");
    }

    /**
     * Returns the trimmed text after the last dot, or pre when the string is null, blank or has no
     * dot. Pattern.quote is needed because split takes a regex, and a bare "." would match every
     * character. "abc_s1.jpg" gives "jpg"; a query after the name stays attached, so "a.jpg?v=2"
     * gives "jpg?v=2".
     */
    private String getFileExt(String strFile, String pre){
        if(strFile == null || strFile.trim().isEmpty() || strFile.indexOf(".") <= -1)
            return pre;

        String[] temp = strFile.trim().split(Pattern.quote("."));

        return temp[temp.length-1].trim();
    }

    /**
     * Saves the file at urlString into the app's external Pictures folder and returns its file
     * Uri, or null on a non-200 response or any exception. It does network and disk work, so it
     * must stay off the main thread.
     */
    private Uri downloadFileFromURL(String urlString) {  // this is the downloader method
        HttpURLConnection u = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(urlString);
            u =(HttpURLConnection) url.openConnection();
            u.setUseCaches(false);
            u.connect();
            int responseCode = u.getResponseCode();

            if(responseCode != HttpURLConnection.HTTP_OK)
                return null;

            // download the file
            u.getContentLength();
            input = new BufferedInputStream(u.getInputStream(), 8192);
            // The file name is the current time in milliseconds plus the URL's extension, which
            // defaults to jpg when the URL has no dot.
            String destinationFilePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + getFileExt(urlString, "jpg");
            output = new FileOutputStream(destinationFilePath);

            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // flush and close
            output.flush();
            output.close();
            input.close();

            return Uri.fromFile(new File(destinationFilePath));
        } catch (Exception e) {
            // Clearing the flag makes startCropImageActivity skip the launch after a download that
            // threw.
            mCropPhotoIsSelected = false;
        } finally {
            // Runs on every exit, including the non-200 return and exceptions. It closes whatever
            // was opened and disconnects, and close errors are ignored.
            try {
                if (output != null)
                    output.close();
            } catch (Exception ignored) {
            }
            try {
                if (input != null)
                    input.close();
            } catch (Exception ignored) {
            }
            if (u != null)
                u.disconnect();
        }

        return null;
    }

    public void doFinishedUploadPhoto(){
        // A popup opened without isReload has no list to refresh. sPhotoRequest is static, is
        // created when none is pending and cleared when it returns, and it only updates the
        // member's main photo and the nav header.
        if(isPopup && !isReload) {
            if (sPhotoRequest == null){
                sPhotoRequest = new PhotoRequest(this);
                sPhotoRequest.mDelegate = new PhotoRequest.Delegate() {
                    @Override
                    public void didPhotoRequest_GetListFinished(ArrayList<Photo> mList) {
                        sPhotoRequest = null;
                        for(int i = 0; i < mList.size(); i++){
                            if(mList.get(i) != null && mList.get(i).mMainPhoto){
                                // The "_s2." to "_s1." swap matches the one used for the profile
                                // photo elsewhere in this class. The main activity's header is
                                // refreshed only if its static reference is set.
                                AppGlobal.mMember().mPhoto = mList.get(i).mPhotoURL.replace("_s2.", "_s1.");
                                if(MainContentActivity.sMainContentActivity != null)
                                    MainContentActivity.sMainContentActivity.setNavHeaderInformation();
                                break;
                            }
                        }
                    }
                    @Override
                    public void didPhotoRequest_Error(PhotoRequest mRequest, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
                        sPhotoRequest = null;
                    }
                };
                sPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
            }

            // When any upload is unapproved, a non-cancelable alert repeats the upload
            // requirement. If some photos were also approved, the count is put in front: 3
            // uploaded with 1 unapproved gives "1" plus the partial string, a newline, then the
            // requirement.
            if(mUploadUnApprovedCount > 0) {
                showProgress(false);

                String strTitle = getResources().getString(R.string.photo_manage_unapproved),
                        strMsg = getResources().getString(R.string.photo_manage_upload_requirement);

                if(mUploadApprovedCount > 0)
                    strMsg = mUploadUnApprovedCount + getResources().getString(R.string.photo_upload_file_unapproved_part) + "\n" + strMsg;

                melvaLorAlertView mAlertView = new melvaLorAlertView(this);
                mAlertView.setTitle(strTitle);
                mAlertView.setCancelable(false);
                mAlertView.addMessage(strMsg);
                mAlertView.addButton(R.string.general_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm closes the popup only if at least one photo was approved; when
                        // every upload was unapproved, the popup stays open.
                        if(mUploadApprovedCount > 0)
                            finishAct();
                    }
                });
                mAlertView.show(this);
            }else{
                String message = getResources().getString(R.string.photo_upload_success);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                finishAct();
            }
        }else {
            // In the grid, or in a popup opened with isReload, the list is fetched again. A popup
            // has no mPhotoRequest from onCreate, so one is created here with this activity as
            // delegate.
            if (mPhotoRequest == null) {
                mPhotoRequest = new PhotoRequest(this);
                mPhotoRequest.mDelegate = this;
            }
            mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
        }
    }

    private void showProgress(final boolean show) {
        showProgress(show, false);
    }

    /**
     * show toggles the overlay, and isPhoto shows the uploading label, which the one-argument form
     * always hides. On API 13 and later, the visibility is set at once and set again when the fade
     * ends.
     */
    private void showProgress(final boolean show, boolean isPhoto) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        tvUploading.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
    }

    /**
     * The overlay stays up while the camera or album is open; didImagePickerCancelled and the
     * onActivityResult paths hide it.
     */
    @Override
    public void didImagePickerChooseCamera(ImagePicker mImagePicker) {
        showProgress(true);
    }

    @Override
    public void didImagePickerChooseAlbum(ImagePicker mImagePicker) {
        showProgress(true);
    }

    @Override
    public void didImagePickerCancelled(ImagePicker mImagePicker) {
        showProgress(false);
    }

    @Override
    public void didUploadPhoto(WebViewRequest mRequest, int photoStatus, String message, String approved) {
        // A failure adds its message once and is counted. A success is split by approved: "0"
        // counts as unapproved and any other value as approved. Either way, the next file is
        // started.
        if(photoStatus == WebViewRequest.Upload_Phtoto_Fail) {
            if (mUploadFailureReason == null)
                mUploadFailureReason = new ArrayList<String>();

            if (!mUploadFailureReason.contains(message))
                mUploadFailureReason.add(message);

            mUploadFailureCount++;

            doUploadNextImage();
        }else {
            if(approved.equals("0"))
                mUploadUnApprovedCount++;
            else
                mUploadApprovedCount++;

            mUploadSuccessCount++;
            doUploadNextImage();
        }
    }

    @Override
    public void didPhotoRequest_GetListFinished(final ArrayList<Photo> mList) {
        // A non-empty list rebuilds the grid layout; a null or empty one switches to the popup
        // prompt.
        showProgress(false);
        if(mList != null && mList.size() > 0){
            setupNormalView();

            // Two null placeholders go in front, so server photos start at index 2 and positions 0
            // and 1 act as upload items. A server list of 4 photos becomes 6 entries. The list
            // passed in is modified.
            mList.add(0, null);
            mList.add(0, null);
            // mDataset is refilled in place because the adapter holds this same list object.
            mDataset.clear();
            for(int i = 0; i < mList.size(); i++)
                mDataset.add(mList.get(i));

            if(mMemberPhotoAdapter == null) {
                mMemberPhotoAdapter = new MemberPhotoAdapter(this, mDataset);
                mMemberPhotoAdapter.setDelegateListener(new MemberPhotoAdapter.Delegate() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if(updateingPos == -1) {
                            if (position <= 1)
                                uploadPhoto(null);
                            else
                                imageAction(position, mDataset.get(position));
                        }
                    }

                    @Override
                    public void onHeaderClick(View view) {
                        uploadPhoto(null);
                    }
                });
                recyclerView.setAdapter(mMemberPhotoAdapter);
            }else{
                // The adapter is attached again because setupNormalView inflated a new
                // RecyclerView.
                recyclerView.setAdapter(mMemberPhotoAdapter);
                mMemberPhotoAdapter.notifyDataSetChanged();
            }

            // A reload ends any pending set-main or delete, so grid taps work again.
            updateingPos = -1;
            // The main photo found in the new list is copied to the member profile and saved; if
            // no photo is marked main, the profile photo is saved as an empty string.
            boolean isFoundMainPhoto = false;
            for(int i = 0; i < mDataset.size(); i++){
                if(mDataset.get(i) != null && mDataset.get(i).mMainPhoto) {
                    AppGlobal.mMember().mPhoto = mDataset.get(i).mPhotoURL.replace("_s2.", "_s1.");
                    Member.SaveProfile(this, AppGlobal.mMember());
                    isFoundMainPhoto = true;
                    break;
                }
            }

            if(!isFoundMainPhoto){
                AppGlobal.mMember().mPhoto = "";
                Member.SaveProfile(this, AppGlobal.mMember());
            }
        }else
            setupPopUpView();
    }

    @Override
    public void didPhotoRequest_RemoveFinished(String message) {
        // The deleted photo is dropped by reloading the whole list. The server message is shown
        // unless it is null, the literal "null" or blank.
        mPhotoRequest.getPhotoList(AppGlobal.mMember().mPkey);
        if(message != null && !message.equals("null") && !message.trim().isEmpty())
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void didPhotoRequest_SetMainPhotoFinished(String message) {
        // Marks the new main photo locally rather than reloading: every flag is cleared, the
        // stored position is set, and the profile photo is updated and saved. With updateingPos at
        // -1, only the message is shown.
        if(updateingPos > -1) {
            for(int i = 0; i < mDataset.size(); i++) {
                if (mDataset.get(i) != null)
                    mDataset.get(i).mMainPhoto = false;
            }
            mDataset.get(updateingPos).mMainPhoto = true;
            mMemberPhotoAdapter.notifyDataSetChanged();

            AppGlobal.mMember().mPhoto = mDataset.get(updateingPos).mPhotoURL.replace("_s2.", "_s1.");
            Member.SaveProfile(this, AppGlobal.mMember());
            updateingPos = -1;
        }

        if(message != null && !message.equals("null") && !message.trim().isEmpty())
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void didPhotoRequest_Error(PhotoRequest mRequset, int requestType, String message, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        showProgress(false);

        // Only when GeneralHelper.errorChecking returns false does this clear the pending position
        // and show an alert with the message AppGlobal builds; the overlay is hidden either way.
        if(!GeneralHelper.errorChecking(this, errorType, connectionResponseCode)){
            if(updateingPos > -1)
                updateingPos = -1;

            String strMessage = AppGlobal.showErrorMeesageWithType(this, message, errorType, this, mRequset, requestType, connectionResponseCode);

            AppGlobal.showAlertConfirmOnly(this, strMessage, null);
        }
    }

    /**
     * Pins fontScale to 1 on every resource lookup in this class, so its text ignores the system
     * font size setting. The configuration is updated only when the scale differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1){
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * These remaining callbacks are implemented empty, so this screen takes no action on these
     * events.
     */
    @Override
    public void didRequestAppStatus(WebViewRequest dRequest, int fileStatus, String message) { }

    @Override
    public void didTokenError(boolean needToUpdate) {}

    @Override
    public void didRequestSocialMediaLogin(WebViewRequest dRequest,
                                           int status, boolean isFacebook, TokenInfo tokenInfo, int errorState, String message) {
    }

    @Override
    public void didRequestUpdateDeviceToken(WebViewRequest dRequest, int status) {

    }
}
