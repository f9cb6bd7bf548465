/*
 * Decodes the image named by the imageUri extra into the crop view, then asks PhotoRequest for the
 * crop area already stored for photoKey. The activity is its own PhotoRequest delegate, so both
 * the crop-data reply and the cropper reply come back through the didPhotoRequest_ callbacks. A
 * usable reply replaces the crop view's default rectangle. The save item stays disabled from the
 * moment a save is sent until that save fails or the screen closes.
 */
package com.melvalor.app.content.activity.managephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvalor.app.R;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.GeneralHelper;
import com.melvalor.app.databinding.ActivityCropPhotoBinding;
import com.melvalor.app.framework.Pixel.AppPixel;
import com.melvalor.app.framework.connection.ETConnection;
import com.melvalor.app.request.PhotoRequest;

import java.io.InputStream;

/**
 * Crops one of the user's photos. The downloaded copy (imageUri) is shown with the crop area
 * the server last stored for photoKey; saving sends the chosen area, in the image's pixels, to
 * /api/Photo/Cropper and returns RESULT_OK.
 */
public class CropPhotoActivity extends AppCompatActivity implements PhotoRequest.Delegate {

    private ActivityCropPhotoBinding mBinding;
    private PhotoRequest mPhotoRequest;
    /**
     * Stays empty when the extra is absent; the empty key is still passed to both requests.
     */
    private String mPhotoKey = "";
    private Menu mMenu;
    /**
     * Save does nothing until a decoded bitmap is in the crop view.
     */
    private boolean mIsImageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityCropPhotoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.myToolbarTitle.setText(R.string.photo_manage_option_crop);
        setSupportActionBar(mBinding.myToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        mPhotoKey = getIntent().hasExtra("photoKey") ? getIntent().getStringExtra("photoKey") : "";
        String imageUri = getIntent().getStringExtra("imageUri");
        Bitmap bitmap = null;
        if (imageUri != null && !imageUri.isEmpty()) {
            // try-with-resources closes the stream. Any failure, such as an unreadable uri, leaves
            // the bitmap null.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(imageUri))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // decodeStream also returns null for data that is not an image. In every failing case the
        // screen closes before any request is made.
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_photo_load_fail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mBinding.cropImageView.setImageBitmap(bitmap);
        mIsImageLoaded = true;

        // Stored crop data is requested only after the image is in place, so setCropRect acts on a
        // loaded image.
        mPhotoRequest = new PhotoRequest(this);
        mPhotoRequest.mDelegate = this;
        mPhotoRequest.getCropData(mPhotoKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "CropPhotoActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save && mIsImageLoaded) {
            // A null rectangle means there is no area to send, and the tap does nothing.
            Rect rect = mBinding.cropImageView.getCropRect();
            if (rect != null) {
                mMenu.findItem(R.id.action_save).setEnabled(false);
                // Values are whole image pixels: a rectangle from (10,20) to (310,320) sends "10",
                // "20", "300", "300".
                mPhotoRequest.cropper(mPhotoKey, String.valueOf(rect.left), String.valueOf(rect.top),
                        String.valueOf(rect.width()), String.valueOf(rect.height()), "0");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Empty or unreadable values leave the default crop area. */
    @Override
    public void didPhotoRequest_GetCropDataFinished(String crop_x, String crop_y, String crop_w, String crop_h) {
        try {
            // Values are parsed as doubles and truncated, so "12.7" becomes 12. The Rect is built
            // as x+w and y+h: x 10 with w 300 gives right 310.
            int x = (int) Double.parseDouble(crop_x);
            int y = (int) Double.parseDouble(crop_y);
            int w = (int) Double.parseDouble(crop_w);
            int h = (int) Double.parseDouble(crop_h);
            // A zero or negative size keeps the crop view's default area.
            if (w > 0 && h > 0) {
                mBinding.cropImageView.setCropRect(new Rect(x, y, x + w, y + h));
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didPhotoRequest_CropperFinished(String message) {
        // The server's message is used when it is a valid string; otherwise the local success text
        // is shown.
        Toast.makeText(getApplicationContext(), GeneralHelper.isValidString(message) ? message : getString(R.string.crop_photo_success), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void didPhotoRequest_Error(PhotoRequest listener, int connectionType, String errorMessage, int redirectActionType, int showPopUpType, ETConnection.ConnectionErrorType errorType, int connectionResponseCode) {
        // A missing stored crop area is no error for the user.
        if (connectionType == PhotoRequest.PhotoRequestType_GetCropData) {
            return;
        }
        // mMenu is null if the options menu has not been created yet.
        if (mMenu != null) {
            mMenu.findItem(R.id.action_save).setEnabled(true);
        }
        // errorChecking may deal with the error itself. Only when it returns false is an alert
        // built from the error details.
        if (!GeneralHelper.errorChecking(this, errorType, connectionResponseCode)) {
            AppGlobal.showAlertConfirmOnly(this, AppGlobal.showErrorMeesageWithType(this, errorMessage, errorType, this, listener, connectionType, connectionResponseCode), null);
        }
    }
}
