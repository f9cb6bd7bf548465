/*
 * Runs a form screen that checks who the user is. It loads a list of rows from the server, shows
 * them in a RecyclerView, and lets the user fill each row with a camera photo (type 2) or typed
 * text (type 3). A final type -1 row submits the form. On submit it validates the rows, uploads
 * each pending photo one at a time through PhotoVerificationRequest, and then sends every
 * key/value pair in one addRecord call. A second path opens when loading fails with type 3: after
 * the permission check the user picks up to ten photos, which upload one by one through
 * WebViewRequest before the content is loaded again. mDataset, curPosition, uploadImageIndex and
 * the upload counters are shared by the click handlers and the asynchronous delegate callbacks.
 */
package com.melvalor.app.content.activity.photoVerification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseActivity;
import com.melvalor.app.content.customClass.WatermarkTransformation;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.content.module.PhotoVerificationContent;
import com.melvalor.app.framework.ImagePicker.ImagePicker;
import com.melvalor.app.framework.alertview.melvaLorAlertView;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.framework.connection.ETKeyValuePair;
import com.melvalor.app.framework.connection.ETKeyValuePairList;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.request.PhotoVerificationRequest;
import com.melvalor.app.request.webView.request.WebViewRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Each request object and the picker get this activity as their delegate, so their results come
 * back into the did… callbacks below on this instance.
 */
public class PhotoVerificationActivity extends BaseActivity implements PhotoVerificationRequest.Delegate, ImagePicker.ImagePickerListener, WebViewRequest.WebViewRequestDelegate {

    /**
     * Upper bound for one picker batch. It is copied into the picker's canSelectFileCount in both
     * initPicker and onActivityResult, and uploadPhotos rejects any larger batch with an alert.
     */
    private static final int SELECT_FILE_LIMIT = 10;
    private RecyclerView recyclerView;
    private PhotoVerificationListAdadpter adadpter;
    /**
     * Shared with the adapter as the same list instance, so adapter positions are indexes into
     * this list. After a successful load its last entry is the type -1 submit row.
     */
    private ArrayList<PhotoVerificationContent> mDataset;
    private static final int REQUEST_CODE_CUSTOM_CAMERA = 1;
    /**
     * Row waiting for a camera result. It is set by startUploadPhoto and read when the result
     * arrives in onActivityResult or addWaterMark.
     */
    private int curPosition;
    /**
     * Set to true once the user captures a photo or edits text. Only initVar clears it, so after
     * any edit, leaving the screen asks for confirmation.
     */
    private boolean isShowExistAlert;
    private LinearLayout progressLayout;
    /**
     * Index where submitToServerProcess starts scanning. For example, with photo rows at 2 and 3:
     * row 2 uploads and the index becomes 3, then row 3 uploads and it becomes 4, the next scan
     * finds nothing, and addRecord runs.
     */
    private int uploadImageIndex;
    private TextView tvUploading;
    private PhotoVerificationRequest photoVerificationRequest;
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field keeps the callback
     * alive until the load ends.
     */
    private Target target;
    /* 照片相关的参数 */
    private ImagePicker mPicker;                                        // 照片选取器
    private ArrayList<File> mPickerFiles;                                        // 照片选取器返回的照片Files
    private boolean mUploadMultiplePhoto;                                        // 是否要上傳多張照片
    private File mUploadingFile;                                        // 當前上傳的照片
    private ArrayList<String> mUploadFailureReason;                            // 照片上傳失敗的原因
    private ArrayList<String> mUploadFailureExtension;                        // 照片上傳失敗的副檔名
    private int mUploadSuccessCount;                                        // 上傳照片成功的數量
    private int mUploadFailureCount;                                        // 上傳照片失敗的數量
    private int mUploadUnApprovedCount;                                        // 上傳照片為未批准的數量
    private int mUploadApprovedCount;                                        // 照片上傳為批准的數量
    private WebViewRequest _webViewRequest;                            // WebViewRequest
    /**
     * Set after a picker batch with at least one successful upload. myFinish then reports
     * RESULT_OK.
     */
    private boolean didUploadProfilePhoto;

    /* Life Cycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_verification);
        // Views are looked up first because later steps use recyclerView, progressLayout and
        // tvUploading.
        findViewById();
        initActionBar();
        // initVar must run before setListener and initView, because both use the adapter it
        // creates.
        initVar();
        setListener();
        initView();
        // Shows the progress layout and starts the content request. The list stays empty until
        // didPhotoVerificationRequest_GetContentFinished fills it.
        getContent();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up button goes through the same unsaved-changes check as the back
                // key.
                finishWithChecking();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishWithChecking();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come either from CustomCameraActivity (for a form row) or from the ImagePicker
        // camera or gallery (for a batch upload).
        switch (requestCode) {
            case REQUEST_CODE_CUSTOM_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        // A missing "result" extra gives an empty path. The File is still stored
                        // and is only checked for existence when it is uploaded.
                        String path = data.getExtras().getString("result", "");
                        File result = new File(path);

                        isShowExistAlert = true;
                        // The File itself becomes the row's input. It stays a File until submit,
                        // when the uploaded path is sent in its place.
                        mDataset.get(curPosition).setInput(result);
                        adadpter.notifyDataSetChanged();
                    }
                }
                break;
            default:

                // The picker is rebuilt here with the same limit and listener if it is null.
                // Unlike initPicker, this path does not call setmFocusable(false).
                if (mPicker == null) {
                    mPicker = new ImagePicker();

                    mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
                    mPicker.mListener = this;
                }

                // A camera result arrives synchronously. Any result other than OK leaves the
                // screen through the confirmation check.
                if (requestCode == ImagePicker.RequestCode_Camera) {
                    if (resultCode == RESULT_OK) {
                        ArrayList<File> files = mPicker.onActivityResult(this, requestCode, resultCode, data);
                        uploadPhotos(files);
                    } else {
                        finishWithChecking();
                    }
                } else if (ImagePicker.isPickerResult(requestCode)) {

                    // Gallery and other picker results are handed to the easyphotopicker callback,
                    // which turns the picked media into Files before uploading.
                    mPicker.getPicker(requestCode, this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                        @Override
                        public void onMediaFilesPicked(MediaFile[] files, MediaSource source) {
                            ArrayList<File> filesArray = mPicker.getPhotoFiles(files);
                            uploadPhotos(filesArray);


                        }

                        @Override
                        public void onImagePickerError(Throwable error, MediaSource source) {
                            Toast.makeText(PhotoVerificationActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCanceled(MediaSource source) {
                            // Cancelling the gallery leaves the screen just as a cancelled camera
                            // does.
                            finishWithChecking();
                        }
                    });
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void uploadPhotos(ArrayList<File> files) {
        if (files != null) {
            if (files.size() > mPicker.canSelectFileCount) {
                showProgress(false);
                new melvaLorAlertView(this).setTitle(R.string.Activity_Msg_Alert_Title).addMessage(R.string.upload_rule_1).addButton(R.string.general_confirm, null).show(this);
                return;
            }
            if (files.size() > 0) {
                // The batch list is consumed in place by remove(0) in doUploadNextProfileImage, so
                // the caller's list ends up empty.
                mPickerFiles = files;
                // Only the success and failure tallies and the two failure lists are reset here.
                // The approved and unapproved counters keep adding up across batches.
                mUploadSuccessCount = 0;
                mUploadFailureCount = 0;
                mUploadFailureReason = new ArrayList<>();
                mUploadFailureExtension = new ArrayList<>();
                doUploadNextProfileImage();
            } else {
                showProgress(false);
            }

        }
    }

    private void dummyData() {

        try {
            JSONArray jsonArray = new JSONArray("[" +
                    "{\"type\":1,\"title\":\"\",\"icon\":\"\",\"desc\":\"Amity 是一個真實的交友平台, 為了給大家一個安全可信的交友環境, 需要您的協助進行身份驗證.\",\"reminder\":\"身份驗證上載的資料只供內部審核用途, 其他人不會看到\",\"needUploadPhoto\":false,\"keyName\":\"\"}," +
                    "{\"type\":1,\"title\":\"身份驗證\",\"icon\":\"\",\"desc\":\"\",\"reminder\":\"\",\"needUploadPhoto\":false,\"keyName\":\"\"}," +
                    "{\"type\":2,\"title\":\"\",\"icon\":\"https://cdn.example/images/PhotoVerification/step1.jpg\",\"desc\":\"手持寫上Amity字眼+身份證正面照\",\"reminder\":\"\",\"needUploadPhoto\":true,\"keyName\":\"image1\"}," +
                    "{\"type\":2,\"title\":\"\",\"icon\":\"https://cdn.example/images/PhotoVerification/step2.jpg\",\"desc\":\"身份證正面照\",\"reminder\":\"\",\"needUploadPhoto\":true,\"keyName\":\"image2\"}," +
                    "{\"type\":3,\"title\":\"姓名(同身份證)\",\"icon\":\"\",\"desc\":\"\",\"reminder\":\"\",\"needUploadPhoto\":false,\"keyName\":\"name\"}," +
                    "{\"type\":3,\"title\":\"身份證首4位字母\",\"icon\":\"\",\"desc\":\"\",\"reminder\":\"\",\"needUploadPhoto\":false,\"keyName\":\"idNumber\"}" +
                    "]");

            for (int i = 0; i < jsonArray.length(); i++) {
                mDataset.add(new PhotoVerificationContent(jsonArray.optJSONObject(i)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mDataset.add(new PhotoVerificationContent(-1));
    }

    private void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        tvUploading = (TextView) findViewById(R.id.tvUploading);
    }

    /**
     * The title is put in a custom toolbar TextView and the built-in title is hidden, so the text
     * is not shown twice.
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = findViewById(R.id.my_toolbar_title);
        mTitle.setText(this.getResources().getString(R.string.photo_verification_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void initVar() {
        photoVerificationRequest = new PhotoVerificationRequest(this);
        photoVerificationRequest.mDelegate = this;
        _webViewRequest = new WebViewRequest(this, this);
        mDataset = new ArrayList<>();
        // The adapter reads mDataset directly, so later mutations only need notifyDataSetChanged
        // rather than new data.
        adadpter = new PhotoVerificationListAdadpter(PhotoVerificationActivity.this, mDataset);
        uploadImageIndex = 0;
        curPosition = 0;
        isShowExistAlert = false;
        didUploadProfilePhoto = false;

        initPicker();
    }

    private void setListener() {
        adadpter.setOnUploadClickListener(new PhotoVerificationListAdadpter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                PhotoVerificationContent photoVerificationContent = mDataset.get(position);
                // Type 2 rows open the camera and the type -1 row submits. Clicks on any other
                // type are ignored.
                if (photoVerificationContent.getType() == 2) {
                    startUploadPhoto(position, false);
                } else if (photoVerificationContent.getType() == -1) {
                    submitToServer();
                }
            }
        });

        adadpter.setOnEditTextChangeListener(new PhotoVerificationListAdadpter.OnEditTextChangeListener() {
            @Override
            public void onEditTextChange(View view, int position, String content) {
                // Text is stored as a String input on every change, so validation sees the latest
                // text without reading the views.
                isShowExistAlert = true;
                mDataset.get(position).setInput(content);
            }
        });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(PhotoVerificationActivity.this));
        recyclerView.setAdapter(adadpter);
    }

    /* Private Method */
    private void finishWithChecking() {
        // Asks for confirmation only after unsaved input; confirming calls myFinish and cancelling
        // keeps the screen open.
        if (isShowExistAlert) {
            melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
            alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertViewBuilder.addMessage(this.getResources().getString(R.string.photo_verification_exist_alert));
            alertViewBuilder.addButton(this.getResources().getString(R.string.general_cancel), null);
            alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myFinish();
                }
            });
            alertViewBuilder.show(this);
        } else {
            myFinish();
        }
    }

    private void myFinish() {
        // Without an upload the result is never set, so the caller gets the platform default,
        // RESULT_CANCELED.
        if (didUploadProfilePhoto) {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    private void showProgress(boolean isShow) {
        showProgress(isShow, false);
    }

    /**
     * The two flags are independent. The uploading label can be hidden while the progress layout
     * is shown, which is what the one-argument overload does.
     */
    private void showProgress(boolean isShow, boolean showUploadingText) {
        progressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvUploading.setVisibility(showUploadingText ? View.VISIBLE : View.GONE);
    }

    private void getContent() {
        showProgress(true);
        photoVerificationRequest.getContent();
    }

    private void addWaterMark(final File imageFile) {

        // On success the original imageFile, not the watermarked bitmap, is stored as the input of
        // the row at curPosition. On failure the row is left unchanged.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                showProgress(false);

                mDataset.get(curPosition).setInput(imageFile);
                adadpter.notifyDataSetChanged();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                showProgress(false);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Picasso.with(this)
                .load(imageFile)
                .transform(new WatermarkTransformation(BitmapFactory.decodeResource(getResources(), R.drawable.splash_icon)))
                .into(target);
    }

    private void startUploadPhoto(int position, boolean isProfilePhoto) {

        // Without a selected token the user is logged out and nothing else happens.
        if (TokenHelper.getSelected_TokenInfo(this) == null) {
            Toast.makeText(this, R.string.syncToServerError, Toast.LENGTH_LONG).show();
            AccountHelper.SharedHelper(this).doLogout(this);
            return;
        }

        // When isProfilePhoto is true only the token check runs. Otherwise the row's description
        // and camera icon go to the camera under the keys "desc" and "iconURLL".
        if (!isProfilePhoto) {
            curPosition = position;
            PhotoVerificationContent photoVerificationContent = mDataset.get(position);
            Intent intent = new Intent(PhotoVerificationActivity.this, CustomCameraActivity.class);
            intent.putExtra("desc", photoVerificationContent.getDesc());
            intent.putExtra("iconURLL", photoVerificationContent.getCamIcon());
            startActivityForResult(intent, REQUEST_CODE_CUSTOM_CAMERA);
        }
    }

    @Override
    protected void cancelRequestPermission() {
        super.cancelRequestPermission();
        // Denying the permission closes the screen directly, with no confirmation.
        finish();
    }

    @Override
    protected void permissionGranted() {
        super.permissionGranted();
        // Granting the permission is the only shown path that opens the batch photo picker.
        showPhotoPicker();
    }

    @Override
    protected void hideViews() {
        super.hideViews();
        showProgress(false);
    }

    private void initPicker() {
        mPicker = new ImagePicker();
        mPicker.canSelectFileCount = SELECT_FILE_LIMIT;
        mPicker.mListener = this;
        mPicker.setmFocusable(false);
    }

    private void showPhotoPicker() {
        if (mPicker == null) {
            initPicker();
        }
        mPicker.showAlertPicker(this, 0, getResources().getString(R.string.photo_manage_upload_photo));
    }

    /**
     * Drives a batch as a chain. Each file's outcome, whether a synchronous rejection in
     * doUploadProfileImage or the asynchronous didUploadPhoto, calls this method again until
     * mPickerFiles is empty.
     */
    private void doUploadNextProfileImage() {
        if (mPickerFiles.size() != 0) {
            mUploadMultiplePhoto = true;
            mUploadingFile = mPickerFiles.remove(0);
            doUploadProfileImage(mUploadingFile);
        } else {
            // 全部照片都上傳完成
            if (mUploadFailureReason.size() > 0 || mUploadFailureExtension.size() > 0) {
                // 有照片上傳失敗
                String message = "";
                // The partial-failure prefix is used only when some uploads worked. If every file
                // failed, the message starts with the extension or reason text.
                if (mUploadSuccessCount > 0) {
                    message = getResources().getString(R.string.upload_failure_reason_file_upload_fail_not_all);
                }

                if (mUploadFailureExtension.size() > 0) {
                    // Example: one ".bmp" file, one server error "X" and one success give the
                    // not-all text, then the unsupported-extension text + "bmp", a newline, the
                    // wrong-format text, a newline, and "X".
                    message += getResources().getString(R.string.upload_failure_reason_file_not_support_extension) + TextUtils.join(",", mUploadFailureExtension) +
                            "\n" +
                            getResources().getString(R.string.photo_upload_failure_reason_file_wrong_format);
                }

                if (mUploadFailureReason.size() > 0) {
                    message += "\n" + TextUtils.join("\n", mUploadFailureReason);
                }

                new melvaLorAlertView(this).setTitle(R.string.Activity_Msg_Alert_Title).addMessage(message).addButton(R.string.general_confirm, null).show(this);
            }

            // After any success the progress layout stays visible, because the content reload
            // hides it in its callback.
            if (mUploadSuccessCount > 0) {
                doFinishedUploadPhoto();
            } else {
                showProgress(false);
            }

            mUploadMultiplePhoto = false;
        }
    }

    /**
     * Checks one batch file. Only an existing file whose trimmed path ends in .jpg, .jpeg, .png or
     * .gif, in any case, is resized and sent. Every rejection is counted and moves on to the next
     * file.
     */
    private void doUploadProfileImage(File file) {

        if (file.exists()) {
            if (file.getPath().trim().toLowerCase().endsWith(".jpg") || file.getPath().trim().toLowerCase().endsWith(".jpeg") || file.getPath().trim().toLowerCase().endsWith(".png") || file.getPath().trim().toLowerCase().endsWith(".gif")) {

                SharedPreferences preferences = getSharedPreferences("ImageResizeSetting", Context.MODE_PRIVATE);
                // A stored maxPhotoEdgeSize is used when present, otherwise -1 is passed to the
                // resize helper.
                int imageSize = preferences.getInt("maxPhotoEdgeSize", -1);
                Object bitmap = ImagePicker.resizeImageWithSize(file, imageSize);

                int rotationAngle = ImagePicker.getRotationFromFile(this, Uri.fromFile(file));
                if (bitmap != null) {
                    // Sent under the key "register_photo". The reply comes back in didUploadPhoto,
                    // which continues the chain.
                    _webViewRequest.doUploadPhoto(bitmap, "register_photo", rotationAngle);
                } else {
                    // The extension is the text after the last dot, in its original case.
                    // "/x/photo.HEIC" gives "HEIC", and a path with no dot gives the whole path.
                    String[] paths = file.getPath().trim().split("\\.");
                    String fileExtension = paths[paths.length - 1];

                    // Extensions and reasons are deduplicated, so ten failed .bmp files list "bmp"
                    // once while the failure count still reaches ten.
                    if (!mUploadFailureExtension.contains(fileExtension)) {
                        mUploadFailureExtension.add(fileExtension);
                    }

                    mUploadFailureCount += 1;

                    doUploadNextProfileImage();
                }
            } else {
                String[] paths = file.getPath().trim().split("\\.");
                String fileExtension = paths[paths.length - 1];

                if (!mUploadFailureExtension.contains(fileExtension)) {
                    mUploadFailureExtension.add(fileExtension);
                }

                mUploadFailureCount += 1;

                doUploadNextProfileImage();
            }
        } else {

            String errorMessage = getResources().getString(R.string.photo_upload_failure_reason_file_not_found);

            if (!mUploadFailureReason.contains(errorMessage)) {
                mUploadFailureReason.add(errorMessage);
            }

            mUploadFailureCount += 1;

            doUploadNextProfileImage();
        }
    }

    public void doFinishedUploadPhoto() {
        // The reload replaces the form rows and fills their inputs from the server's
        // previousInput. It also hides the progress layout.
        didUploadProfilePhoto = true;
        photoVerificationRequest.getContent();
    }

    /**
     * Checks the photo file and starts uploading it under the given key; shows an alert and returns false on failure.
     */
    private boolean doUploadImage(File photoFile, String keyName, int index) {
        String errorMessage = "";

        if (photoFile.exists()) {
            if (photoFile.getPath().trim().toLowerCase().endsWith(".jpg") || photoFile.getPath().trim().toLowerCase().endsWith(".jpeg") || photoFile.getPath().trim().toLowerCase().endsWith(".png") || photoFile.getPath().trim().toLowerCase().endsWith(".gif")) {

                SharedPreferences preferences = getSharedPreferences("ImageResizeSetting", Context.MODE_PRIVATE);
                int imageSize = preferences.getInt("maxPhotoEdgeSize", -1);
                Object bitmap = ImagePicker.resizeImageWithSize(photoFile, imageSize);
                int rotationAngle = ImagePicker.getRotationFromFile(this, Uri.fromFile(photoFile));

                if (bitmap != null) {
                    // Set before the request so that, when the upload succeeds, the next scan
                    // starts after this row.
                    uploadImageIndex = index + 1;
                    photoVerificationRequest.uploadImage(bitmap, keyName, rotationAngle);
                    return true;
                } else {
                    errorMessage = getResources().getString(R.string.photo_upload_failure_reason_file_wrong_format);
                }
            } else {
                errorMessage = getResources().getString(R.string.photo_upload_failure_reason_file_wrong_format);
            }
        } else {
            errorMessage = getResources().getString(R.string.photo_upload_failure_reason_file_not_found);
        }

        if (!errorMessage.equals("")) {
            showProgress(false);
            melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
            alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertViewBuilder.addMessage(errorMessage);
            alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), null);
            alertViewBuilder.show(this);

            return false;
        } else {
            return true;
        }
    }


    private void submitToServer() {
        showProgress(true);
        // The progress layout is shown before validation, and validation hides it again if it
        // fails.
        uploadImageIndex = 0;
        if (validation()) {
            submitToServerProcess();
        }
    }

    private void submitToServerProcess() {

        boolean isStartUpload = false;
        // Picks the first required photo row from uploadImageIndex on whose input is still a File.
        // Rows holding a String from the server's previous input are not uploaded again.
        for (int i = uploadImageIndex; i < mDataset.size(); i++) {
            PhotoVerificationContent photoVerificationContent = mDataset.get(i);
            if (photoVerificationContent.getType() == 2 && photoVerificationContent.isNeedUploadPhoto() && (photoVerificationContent.getInput() != null) && (photoVerificationContent.getInput() instanceof File)) {
                isStartUpload = true;
                doUploadImage((File) photoVerificationContent.getInput(), photoVerificationContent.getKeyName(), i);
                // Only one upload runs at a time. The next one starts from
                // didPhotoVerificationRequest_UploadImageFinished.
                break;
            }
        }

        if (!isStartUpload) {
            ETKeyValuePairList keyValuePairList = new ETKeyValuePairList();

            for (PhotoVerificationContent photoVerificationContent : mDataset) {
                // Text rows send their raw input. Photo rows send a String input as it is, or else
                // the path stored by the upload callback.
                if (photoVerificationContent.getType() == 3) {
                    keyValuePairList.add(new ETKeyValuePair(photoVerificationContent.getKeyName(), photoVerificationContent.getInput()));
                } else if (photoVerificationContent.getType() == 2) {
                    if (photoVerificationContent.getInput() instanceof String) {
                        keyValuePairList.add(new ETKeyValuePair(photoVerificationContent.getKeyName(), (String) photoVerificationContent.getInput()));
                    } else {
                        keyValuePairList.add(new ETKeyValuePair(photoVerificationContent.getKeyName(), photoVerificationContent.getFilePath()));
                    }
                }
            }
            photoVerificationRequest.addRecord(keyValuePairList);
        }
    }

    /**
     * Required photo rows need a File or String input. Every type 3 row needs non-blank text,
     * whatever its needUploadPhoto flag. The descriptions of missing rows are joined with
     * newlines, for example "descA\ndescB", and placed into the photo_verification_error format.
     */
    private boolean validation() {
        String errorDesc = "";
        boolean hasMissingInput = false;
        for (int i = 0; i < mDataset.size(); i++) {
            PhotoVerificationContent photoVerificationContent = mDataset.get(i);
            if (photoVerificationContent.getType() == 2 && photoVerificationContent.isNeedUploadPhoto()) {
                if (!((photoVerificationContent.getInput() instanceof File) || (photoVerificationContent.getInput() instanceof String))) {
                    hasMissingInput = true;
                    errorDesc += (errorDesc.equals("") ? "" : "\n") + photoVerificationContent.getDesc();
                }
            } else if (photoVerificationContent.getType() == 3) {
                if (!(((photoVerificationContent.getInput() instanceof String)) && !TextUtils.isEmpty(((String) photoVerificationContent.getInput()).trim()))) {
                    hasMissingInput = true;
                    errorDesc += (errorDesc.equals("") ? "" : "\n") + photoVerificationContent.getDesc();
                }
            }
        }

        // hasMissingInput still fails validation when the missing rows have empty descriptions and
        // errorDesc stays empty.
        if (!TextUtils.isEmpty(errorDesc) || hasMissingInput) {
            showProgress(false);
            melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
            alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertViewBuilder.addMessage(String.format(this.getResources().getString(R.string.photo_verification_error), errorDesc));
            alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), null);
            alertViewBuilder.show(this);
            return false;
        } else {
            return true;
        }
    }

    /* ImagePicker Delegate */
    @Override
    public void didImagePickerChooseCamera(ImagePicker imagePicker) {
        // The progress layout shown here is hidden later by uploadPhotos or at the end of the
        // upload chain.
        showProgress(true);
    }

    @Override
    public void didImagePickerChooseAlbum(ImagePicker imagePicker) {
        showProgress(true);
    }

    @Override
    public void didImagePickerCancelled(ImagePicker imagePicker) {
        // Cancelling the picker closes the screen without the unsaved-changes check.
        finish();
    }

    @Override
    public void didUploadPhoto(WebViewRequest webViewRequest, int updatedStatus, String errorMessage, String approvalStatus) {
        if (updatedStatus == WebViewRequest.Upload_Phtoto_Fail) {
            // The failure list is created here if it is null.
            if (mUploadFailureReason == null) {
                mUploadFailureReason = new ArrayList<>();
            }
            if (!mUploadFailureReason.contains(errorMessage)) {
                mUploadFailureReason.add(errorMessage);
            }
            mUploadFailureCount += 1;

            doUploadNextProfileImage();
        } else {
            // Any approval status other than "0" counts as approved. Success and failure both
            // continue with the next file.
            if (approvalStatus.equals("0")) // 0:未批核 1:已批核
            {
                mUploadUnApprovedCount += 1;
            } else {
                mUploadApprovedCount += 1;
            }

            mUploadSuccessCount += 1;

            doUploadNextProfileImage();
        }
    }


    /* PhotoVerificationRequest Delegate */
    @Override
    public void didPhotoVerificationRequest_GetContentFinished(boolean isSuccess, int updatedStatus, String errorMessage, ArrayList<PhotoVerificationContent> contentOptions, HashMap<String, String> previousInput, int type) {
        showProgress(false);
        if (isSuccess) {

            // The server list replaces the current rows. Each input is set from previousInput by
            // keyName, so a key missing from the map sets the input to null.
            mDataset.clear();
            mDataset.addAll(contentOptions);

            for (int i = 0; i < mDataset.size(); i++) {
                PhotoVerificationContent photoVerificationContent = mDataset.get(i);
                photoVerificationContent.setInput(previousInput.get(photoVerificationContent.getKeyName()));
            }

            // A type -1 entry is appended as the last row, and the click listener sends its click
            // to submitToServer.
            mDataset.add(new PhotoVerificationContent(-1));

            adadpter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
                alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
                alertViewBuilder.addMessage(errorMessage);
                // Only for failure type 3 is the user offered Cancel, which finishes, or the
                // upload button. That button starts checkPermission, and permissionGranted then
                // opens the batch picker.
                if (type == 3) {
                    alertViewBuilder.setmFocusable(false);
                    alertViewBuilder.addButton(this.getResources().getString(R.string.general_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    alertViewBuilder.addButton(this.getResources().getString(R.string.photo_manage_upload_photo), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("DEBUG", "UploadCLicked");
                            checkPermission();
                        }
                    });
                } else {
                    alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), null);
                }
                alertViewBuilder.show(this);
            }
        }
    }

    @Override
    public void didPhotoVerificationRequest_UploadImageFinished(boolean isSuccess, int updatedStatus, String errorMessage, String keyName) {
        if (isSuccess) {
            for (PhotoVerificationContent photoVerificationContent : mDataset) {
                // The string passed in errorMessage on success is stored as the file path of every
                // row with this keyName. The row's input stays a File, but the scan has already
                // moved past it.
                if (photoVerificationContent.getKeyName().equals(keyName)) {
                    photoVerificationContent.setFilePath(errorMessage);
                }
            }
            // Resumes the scan from uploadImageIndex. After the last photo this ends in addRecord.
            submitToServerProcess();
        } else {
            showProgress(false);

            if (!TextUtils.isEmpty(errorMessage)) {
                melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
                alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
                alertViewBuilder.addMessage(errorMessage);
                alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), null);
                alertViewBuilder.show(this);
            }
        }
    }

    @Override
    public void didPhotoVerificationRequest_AddRecordFinished(final boolean isSuccess, int updatedStatus, String errorMessage) {
        showProgress(false);

        // The alert, and with it the success exit, appears only when the server returns a message.
        // With an empty message the screen stays open after the progress layout is hidden.
        if (!TextUtils.isEmpty(errorMessage)) {
            melvaLorAlertView alertViewBuilder = new melvaLorAlertView(this);
            alertViewBuilder.setTitle(this.getResources().getString(R.string.Activity_Msg_Alert_Title));
            alertViewBuilder.addMessage(errorMessage);
            alertViewBuilder.addButton(this.getResources().getString(R.string.general_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSuccess) {
                        Intent intent = new Intent();
                        // The caller receives RESULT_OK with the extra "result" set to 2, which is
                        // different from the empty RESULT_OK intent sent by myFinish.
                        intent.putExtra("result", 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            alertViewBuilder.show(this);
        }
    }

    @Override
    public void didPhotoVerificationRequest_Error(PhotoVerificationRequest photoVerificationRequest, int requestID, String error, ETConnection.ConnectionErrorType connectionErrorType, int connectionResponseCode) {
        showProgress(false);

        // A generic alert is shown only when GeneralHelper.errorChecking returns false for this
        // error type and response code.
        if (!GeneralHelper.errorChecking(PhotoVerificationActivity.this, connectionErrorType, connectionResponseCode)) {
            String message = AppGlobal.showErrorMeesageWithType(this, error, connectionErrorType, this, photoVerificationRequest, requestID, connectionResponseCode);
            AppGlobal.showAlertConfirmOnly(this, message, null);
        }
    }

    // Keeps the font size fixed regardless of the system font scale
    @Override
    public Resources getResources() {
        // Every string lookup in this class goes through this override. The shared configuration
        // is changed in place, and updateConfiguration runs only when the scale is not already
        // 1.0.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
