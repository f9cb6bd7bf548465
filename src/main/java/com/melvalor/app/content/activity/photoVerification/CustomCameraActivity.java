/*
 * Runs a photo capture flow with the android.hardware.Camera API on top of BaseActivity's
 * permission handling. permissionGranted, the BaseActivity callback overridden here, opens the
 * camera. onPause releases it, and onResume reopens it only while permission is granted and no
 * photo is held, so coming back to a captured shot keeps the still image. takePicture's callback
 * rotates and mirrors the JPEG, writes it to app storage and switches to the captured view; retake
 * deletes that file and reopens the camera.
 */
package com.melvalor.app.content.activity.photoVerification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.melvalor.app.R;
import com.melvalor.app.content.activity.base.BaseActivity;
import com.melvalor.app.content.customView.CameraPreview;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.databinding.ActivityCustomCameraBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the verification photo with the front camera (the first camera when there is none),
 * showing the row's description and icon over the preview. The shot can be retaken or confirmed;
 * confirming returns RESULT_OK with "result" = the JPEG file's absolute path.
 */
public class CustomCameraActivity extends BaseActivity {

    private ActivityCustomCameraBinding mBinding;
    private Camera mCamera;
    /**
     * startCamera overwrites this with the front camera's index; getDisplayRotation and the
     * capture callback read it again to get the same camera's info.
     */
    private int mCameraId = 0;
    /**
     * Non-null only while a captured photo is on disk; it stops onResume from reopening the camera
     * and is the path that confirm returns.
     */
    private File mPhotoFile;
    /**
     * Set in permissionGranted and checked by onResume before reopening the camera.
     */
    private boolean mIsPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityCustomCameraBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.myToolbarTitle.setText(R.string.photo_verification_title);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        String desc = getIntent().getStringExtra("desc");
        mBinding.tvDesc.setText(desc == null ? "" : desc);
        String icon = getIntent().getStringExtra("iconURLL");
        if (GeneralHelper.isValidString(icon)) {
            // Tagged with this activity so onDestroy can cancel a load still in flight.
            Picasso.with(this).load(icon).tag(this).into(mBinding.ivCamIcon);
        } else {
            mBinding.ivCamIcon.setVisibility(View.GONE);
        }

        mBinding.btnCapture.setOnClickListener(v -> takePicture());
        mBinding.btnCancel.setOnClickListener(v -> retake());
        mBinding.btnConfirm.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Confirm is reachable only in the captured state, which showCaptured(true) sets after
            // the file has been written.
            intent.putExtra("result", mPhotoFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        });
        // Starts in preview mode with the progress and alert views hidden until the permission
        // result arrives.
        showCaptured(false);
        mBinding.progressLayout.setVisibility(View.GONE);
        mBinding.viewCameraAlert.setVisibility(View.GONE);
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "CustomCameraActivity");
        // After a pause with the preview live, mCamera is null and mPhotoFile is null, so the
        // camera reopens; after a pause with a shot taken, mPhotoFile is set and the still stays.
        if (mIsPermissionGranted && mCamera == null && mPhotoFile == null) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the screen is hidden; onResume opens it again.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelTag(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void permissionGranted() {
        mIsPermissionGranted = true;
        startCamera();
    }

    @Override
    protected void cancelRequestPermission() {
        finish();
    }

    @Override
    protected void hideViews() {
        mBinding.cameraView.setVisibility(View.INVISIBLE);
    }

    private void startCamera() {
        // Releasing first lets retake and onResume call this again without holding a second camera
        // handle.
        releaseCamera();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop stops at the first front-facing camera; with none, mCameraId keeps its
            // previous value.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(getDisplayRotation());
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mBinding.tvCameraAlert.setText(R.string.custom_camera_unavailable);
            mBinding.viewCameraAlert.setVisibility(View.VISIBLE);
            return;
        }
        mBinding.viewCameraAlert.setVisibility(View.GONE);
        mBinding.cameraView.setVisibility(View.VISIBLE);
        // The old preview view is removed before a new one bound to this Camera is added.
        mBinding.cameraPreview.removeAllViews();
        mBinding.cameraPreview.addView(new CameraPreview(this, mCamera));
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // The preview container is cleared even when no camera was open.
        mBinding.cameraPreview.removeAllViews();
    }

    /** Portrait screen: the sensor's picture turned upright (front cameras are mirrored). */
    private int getDisplayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // A front sensor at 270 gives (360 - 270) % 360 = 90, and a back sensor at 90 gives 90;
        // the outer % 360 turns an orientation of 0 into 0 instead of 360.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - info.orientation % 360) % 360 : info.orientation;
    }

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        // The capture button stays disabled and the spinner shown until the picture callback runs,
        // so a second tap cannot start another takePicture.
        mBinding.btnCapture.setEnabled(false);
        mBinding.progressLayout.setVisibility(View.VISIBLE);
        mCamera.takePicture(null, null, (data, camera) -> {
            mBinding.progressLayout.setVisibility(View.GONE);
            mBinding.btnCapture.setEnabled(true);
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // The JPEG comes in sensor orientation, so it is rotated by info.orientation and,
                // for the front camera, flipped horizontally like the mirrored preview.
                matrix.postRotate(info.orientation);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    matrix.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files directory is used instead.
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = getFilesDir();
                }
                dir.mkdirs();
                // The timestamp gives each capture its own file name.
                mPhotoFile = new File(dir, "verification_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream; a write failure goes to the catch below.
                try (FileOutputStream out = new FileOutputStream(mPhotoFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                mBinding.ivCapturedImage.setImageBitmap(bitmap);
                // The camera is released once the still is shown; with mPhotoFile set, onResume
                // will not reopen it.
                releaseCamera();
                showCaptured(true);
            } catch (Exception e) {
                e.printStackTrace();
                mPhotoFile = null;
                mBinding.tvCameraAlert.setText(R.string.custom_camera_capture_fail);
                mBinding.viewCameraAlert.setVisibility(View.VISIBLE);
                // takePicture stops the preview, so after a failure it is restarted on the same
                // camera.
                camera.startPreview();
            }
        });
    }

    private void retake() {
        if (mPhotoFile != null) {
            // The discarded shot's file is removed before a new capture starts.
            mPhotoFile.delete();
            mPhotoFile = null;
        }
        showCaptured(false);
        startCamera();
    }

    /**
     * Captured mode shows the still and the retake and confirm bar and hides the live preview and
     * the capture button; preview mode is the reverse.
     */
    private void showCaptured(boolean captured) {
        mBinding.capturedImageContainer.setVisibility(captured ? View.VISIBLE : View.GONE);
        mBinding.actionContainer.setVisibility(captured ? View.VISIBLE : View.GONE);
        mBinding.cameraView.setVisibility(captured ? View.GONE : View.VISIBLE);
        mBinding.btnCapture.setVisibility(captured ? View.GONE : View.VISIBLE);
    }
}
