/*
 * Shows a live camera preview on a SurfaceView and keeps its displayed size at the preview's
 * aspect ratio. The camera given to the constructor supplies the supported preview and picture
 * size lists, and this view registers itself as its own holder's callback. When the surface is
 * created the preview and face detection start. On every surface change the preview stops, sizes
 * closest to the surface are picked and applied, this view's layout is resized to fit, and the
 * preview restarts.
 */
package com.melvalor.app.content.customView;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    /**
     * Becomes true only after a surfaceChanged whose sizing block completes without an exception,
     * so the picture size chosen that first time is kept afterwards.
     */
    private Boolean hasSetPictureSize = false;
    /**
     * Both lists are filled once in the constructor and stay null when no camera is given.
     */
    private List<Camera.Size> mSupportedPreviewSizes;
    private List<Camera.Size> mSupportedPictureSizes;
    private Camera mCamera;
    private Size mPreviewSize;
    private Size mPictureSize;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        if (mCamera != null) {
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            mSupportedPictureSizes = mCamera.getParameters().getSupportedPictureSizes();
            for (Size mSupportedPreviewSize : mSupportedPreviewSizes) {
                Log.d("mSupportedPreviewSizes", "Width:" + mSupportedPreviewSize.width + " Height:" + mSupportedPreviewSize.height);
            }
            for (Size mSupportedPictureSize : mSupportedPictureSizes) {
                Log.d("mSupportedPictureSizes", "Width:" + mSupportedPictureSize.width + " Height:" + mSupportedPictureSize.height);
            }
        }

        mHolder = getHolder();
        mHolder.addCallback(this);

        // Deprecated setting that newer Android versions ignore.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * With no camera this does nothing; an IOException is only logged, and face detection is then
     * not started.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            startFaceDetection();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHolder.getSurface() == null) {
            return;
        }
        // stopPreview can throw when no preview is running yet, so its exception is ignored.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
        }


        try {
            mPreviewSize =getOptimalPreviewSize(mSupportedPreviewSizes,w,h);
            mPictureSize = getOptimalPreviewSize(mSupportedPictureSizes,w,h);

            Log.d("LayoutSize", "Width:" + w + " Height:" + h);
            Log.d("mPreviewSize", "Width:" + mPreviewSize.width + " Height:" + mPreviewSize.height);
            Log.d("mPictureSize", "Width:" + mPictureSize.width + " Height:" + mPictureSize.height);

            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            if (!hasSetPictureSize) {
                parameters.setPictureSize(mPictureSize.width, mPictureSize.height);
            }
            mCamera.setParameters(parameters);
            
            int layoutWidth = w;
            int layoutHeight = h;

            int previewWidth = mPreviewSize.width;
            int previewHeight = mPreviewSize.height;
            // A landscape preview has its sides swapped so the constraints describe a portrait
            // frame, e.g. 1920x1080 gives constraintWidth 1080 and constraintHeight 1920.
            boolean isWidthLarger = mPreviewSize.width >= mPreviewSize.height;

            int previewWidthC = mPreviewSize.width;
            int previewHeightC = mPreviewSize.height;

            int pictureWidth = mPreviewSize.width;
            int picturekHeight = mPreviewSize.height;

            // Fit the preview to the layout width, or to the layout height if it would overflow
            int constraintWidth = isWidthLarger ? previewHeight : previewWidth;
            int constraintHeight = isWidthLarger ? previewWidth : previewHeight;
            float ratio = layoutHeight / (float) constraintHeight;
            int finalWidth = layoutWidth;
            int finalHeight = (int) Math.floor(constraintHeight * (layoutWidth / (float) constraintWidth));

            // Example: layout 1080x960 with a 1920x1080 preview gives finalHeight
            // floor(1920*1080/1080)=1920, above 960, so ratio is 960/1920=0.5 and the result is
            // 540x960.
            if (finalHeight > layoutHeight) {
                finalWidth = (int) Math.floor(constraintWidth * ratio);
                finalHeight = layoutHeight;
            }

            hasSetPictureSize = true;
            setLayoutParams(new FrameLayout.LayoutParams(finalWidth, finalHeight));
        } catch (Exception e) {
            // Failures here, including a null size from a null or empty list, are logged and sent
            // to Crashlytics; the preview still restarts below with the camera's existing
            // parameters.
            Log.d(TAG, "Error setting camera parameters: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            startFaceDetection();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Method for starting camera face detection
     */
    public void startFaceDetection() {
        // Try starting Face Detection
        if (isSupportFaceDetection()){
            mCamera.startFaceDetection();
        }
    }

    /**
     * Method for checking whether the camera supports face detection
     * @return true  = face detection supported, false = not supported
     */
    public boolean isSupportFaceDetection() {
        // Face detection is supported only when the camera reports a maximum face count above 0;
        // with no camera this returns false.
        return mCamera != null && mCamera.getParameters().getMaxNumDetectedFaces() > 0;
    }
    

    /**
     * Chooses the size with height nearest h among those within 0.1 of w/h in either orientation,
     * skipping sizes with both sides below h. If none match, it takes the nearest height
     * regardless of ratio. It returns null for a null or empty list. For w=1080 and h=1920,
     * 1920x1080 matches by 1080/1920=0.5625 and is kept with a difference of 840.
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
          final double ASPECT_TOLERANCE = 0.1;
          double targetRatio = (double) w / h;
          if (sizes == null) return null;

          Size optimalSize = null;
          double minDiff = Double.MAX_VALUE;

          int targetHeight = h;

          // Try to find an size match aspect ratio and size
          for (Size size : sizes) {
                double sizeRatioWH = (double)size.width / (double)size.height;
                double sizeRatioHW = (double)size.height / (double)size.width;
                
                if ((Math.abs(sizeRatioWH - targetRatio) <= ASPECT_TOLERANCE  || Math.abs(sizeRatioHW - targetRatio) <= ASPECT_TOLERANCE ) && Math.abs(size.height - targetHeight) < minDiff) {
                      // The distance test runs first, so a skipped size never lowers minDiff.
                      if (size.height < targetHeight && size.width < targetHeight)
                            continue;
                      optimalSize = size;
                      minDiff = Math.abs(size.height - targetHeight);
                }
          }

          // Cannot find the one match the aspect ratio, ignore the requirement
          if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Size size : sizes) {
                      if (Math.abs(size.height - targetHeight) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - targetHeight);
                      }
                }
          }
          return optimalSize;
    }
}
