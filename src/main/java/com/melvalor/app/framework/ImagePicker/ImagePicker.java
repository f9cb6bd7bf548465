/*
 * Shows a camera, album and cancel choice list, starts either a camera capture into a file or an
 * EasyImage gallery pick, and turns the results back into lists of File objects. The camera path
 * goes through openCamera, which creates a target file path, keeps it in uploadImageUrl and in
 * SharedPreferences, then launches the capture intent; onActivityResult later returns that path as
 * a File. The album path builds an EasyImage instance held in easyImage so that getPicker can hand
 * the same object back when its result arrives. Static helpers decode a file into a Bitmap with
 * EXIF rotation applied, downscale an image to a maximum edge length, and save a Bitmap as PNG.
 */
package com.melvalor.app.framework.ImagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melvalor.app.R;
import com.melvalor.app.content.MyApplication;
import com.melvalor.app.framework.alertview.melvaLorAlertView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;

public class ImagePicker {

    /**
     * showAlertPicker uses the type to decide which button to remove; any value other than 1 or 2
     * keeps both camera and album.
     */
    public static final int Type_CameraAndAlbum = 0;
    public static final int Type_CameraOnly = 1;
    public static final int Type_AlbumOnly = 2;

    /**
     * Key in the "MyImagePicker" preferences that holds the pending camera file path. openCamera
     * writes it, and onCaptureImageResult reads and removes it only when uploadImageUrl is null.
     */
    public static final String SharedPreferences_ImagePicker_Url = "SharedPreferences_ImagePicker_Url";

    /**
     * Passed to startActivityForResult by openCamera and matched again in onActivityResult, so
     * both places must agree on the value.
     */
    public static final int RequestCode_Camera = 4001;
    private static final int RequestCode_Album = 4002;
    
    /**
     * These resource ids are both the button labels and the keys that addButton and removeButton
     * use to find a button. They are static, so changing one affects every picker.
     */
    public static int String_FromCamera = R.string.general_camera;
    public static int String_FromAlbum = R.string.general_album;
    public static int String_FromCancel = R.string.general_cancel;

    private boolean mFocusable = true;
    public void setmFocusable(boolean isFocusable) {
        mFocusable = isFocusable;
    }

    public String uploadImageUrl; //拍照的文件地址
    public EasyImage easyImage;   //图像选择器对象
    /**
     * Any value above 1 turns on EasyImage multiple selection the next time its builder runs.
     */
    public int canSelectFileCount = 1;   //可选择文件个数  1以上时可多选

    public interface ImagePickerListener {
        void didImagePickerChooseCamera(ImagePicker picker);
        void didImagePickerChooseAlbum(ImagePicker picker);
        void didImagePickerCancelled(ImagePicker picker);
    }

    /**
     * Optional; every callback site checks it for null first.
     */
    public ImagePickerListener mListener;

    /**
     * A null fragment means the camera or gallery is launched from the activity, so the result
     * arrives in the activity's onActivityResult.
     */
    public void showAlertPicker(final Activity activity, int type, String title) {
        this.showAlertPicker(activity, null, type, title);
    }

    /**
     * Camera and album buttons are always added, and the type then removes one of them, so cancel
     * ends up last. When fragment is non-null, launches go through it and the fragment receives
     * the result.
     */
    public void showAlertPicker(final Activity activity, final Fragment fragment, int type, String title) {
        ArrayList<String> itemArrayList = new ArrayList<>();
        if (type == Type_CameraOnly) {
            itemArrayList.add(activity.getResources().getString(String_FromCamera));
        }else if (type == Type_AlbumOnly) {
            itemArrayList.add(activity.getResources().getString(String_FromAlbum));
        }else {
            itemArrayList.add(activity.getResources().getString(String_FromCamera));
            itemArrayList.add(activity.getResources().getString(String_FromAlbum));
        }

        itemArrayList.add(activity.getResources().getString(String_FromCancel));
        CharSequence[] items = itemArrayList.toArray(new CharSequence[itemArrayList.size()]);
        melvaLorAlertView alertView = new melvaLorAlertView(activity);
        alertView.setTitle(title);
        alertView.addButton(String_FromCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忽略重新打开
                MyApplication.getApplication().setIgnoreReopen(true);
                openCamera(activity, fragment);
            }
        });
        alertView.addButton(String_FromAlbum, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.didImagePickerChooseAlbum(ImagePicker.this);
                }

                // Built anew on each album tap, so the current canSelectFileCount applies. It is
                // stored in the field so getPicker can later return the instance that started the
                // gallery.
                easyImage = new EasyImage.Builder(activity)
                        // 如果设置为TRUE，则会将图像复制到公共图库文件夹
                        //（MediaStore.Images.Media.EXTERNAL_CONTENT_URI）
                        //以获得更好的图像访问权限。
                        .setCopyImagesToPublicGalleryFolder(false)
                        // 如果要将图像复制到公共图库，此文件夹的名称
                        //将创建公用图库文件夹（Environment.DIRECTORY_PICTURES）
                        //如果复制到公共图库未激活，则无效
                        .setFolderName("ImagePicker")
                        //允许选择多张照片
                        .allowMultiple(canSelectFileCount > 1)
                        .build();
                //忽略重新打开
                MyApplication.getApplication().setIgnoreReopen(true);
                if (fragment != null) {
                    easyImage.openGallery(fragment);
                }else {
                    easyImage.openGallery(activity);
                }
            }
        });

        // Removal runs after both buttons are added because removeButton looks buttons up by the
        // same resource id used in addButton.
        if (type == Type_CameraOnly) {
            alertView.removeButton(String_FromAlbum);
        }else if (type == Type_AlbumOnly) {
            alertView.removeButton(String_FromCamera);
        }

        alertView.addButton(String_FromCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.didImagePickerCancelled(ImagePicker.this);
                }
            }
        });
        alertView.setIsList(true);
        // 设置弹窗是否可获取焦点
        alertView.setmFocusable(mFocusable);
        alertView.show(activity);
    }

    /**
     * The listener is notified before any file work. The path is then created and persisted, and
     * only after that is the intent launched.
     */
    public void openCamera(Activity activity, Fragment fragment){
        if(mListener != null){
            mListener.didImagePickerChooseCamera(ImagePicker.this);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File originalFile = new File(file.getAbsolutePath() + File.separator + "browser-photos");
        if (!originalFile.exists()) {
            originalFile.mkdirs();
        }
        // The name is a millisecond timestamp, so two captures get different files unless they
        // start in the same millisecond.
        uploadImageUrl = originalFile.getAbsolutePath() + File.separator + System.currentTimeMillis()+".jpg";

        SharedPreferences preferences = activity.getSharedPreferences("MyImagePicker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SharedPreferences_ImagePicker_Url, uploadImageUrl);
        // commit writes synchronously, so the path is already stored before the camera app takes
        // over and this process may be killed.
        editor.commit();

        if (Build.VERSION.SDK_INT >= 24)
        {
            File file2 = new File(uploadImageUrl);
            Uri pictureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file2);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        }
        else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(uploadImageUrl)));
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, RequestCode_Camera);
        }else {
            activity.startActivityForResult(intent, RequestCode_Camera);
        }

    }

    /**
     * Returns true only for the five listed codes, which lets a caller send those results to
     * EasyImage instead of to onActivityResult.
     */
    public static boolean isPickerResult(int requestCode) {
        //easyimage 使用的请求码
        int[] ints = new int[] {34961, 34962, 34963, 34964, 34965};
        for (int temp : ints) {
            if (requestCode == temp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current instance whatever requestCode is given; it is null if no album pick has
     * been started on this object.
     */
    public EasyImage getPicker(int requestCode) {
        return easyImage;
    }

    /**
     * Used when the object was recreated and lost its EasyImage; the rebuilt instance has the same
     * settings as the one made by the album button.
     */
    public EasyImage getPicker(int requestCode, Activity activity) {
        // 延迟初始化
        if (easyImage == null) {
            easyImage = new EasyImage.Builder(activity)
                    // 如果设置为TRUE，则会将图像复制到公共图库文件夹
                    //（MediaStore.Images.Media.EXTERNAL_CONTENT_URI）
                    //以获得更好的图像访问权限。
                    .setCopyImagesToPublicGalleryFolder(false)
                    // 如果要将图像复制到公共图库，此文件夹的名称
                    //将创建公用图库文件夹（Environment.DIRECTORY_PICTURES）
                    //如果复制到公共图库未激活，则无效
                    .setFolderName("ImagePicker")
                    //允许选择多张照片
                    .allowMultiple(canSelectFileCount > 1)
                    .build();
        }

        return easyImage;
    }

    //处理easyImage图像选择的结果
    public ArrayList<File> getPhotoFiles(MediaFile[] mediaFiles) {
        // Keeps the order of mediaFiles; an empty array gives an empty list.
        ArrayList<File> files = new ArrayList<File>();
        for (int i = 0; i < mediaFiles.length; i++) {
            files.add(mediaFiles[i].getFile());
        }
        return files;
    }

    //处理相机及相册结果 返回ArrayList<File>
    public ArrayList<File> onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // There are three outcomes. RESULT_OK gives a list, any other result for one of this
        // class's codes gives an empty list, and any other request code gives null, so callers can
        // tell "not ours" apart from "cancelled".
        if (requestCode == ImagePicker.RequestCode_Album) {
            if (resultCode == Activity.RESULT_OK) {
                return onSelectImagesFromGalleryResult(data);
            }else {
                return new ArrayList<>();
            }
        }else if(requestCode == ImagePicker.RequestCode_Camera) {
            if (resultCode == Activity.RESULT_OK) {
                return onCaptureImageResult(activity);
            }else {
                return new ArrayList<>();
            }
        }else {
            return null;
        }
    }

    //相机拍照地址
    public static String getCameraFileUrl(Activity activity) {
        // Builds the same kind of path as openCamera, but it does not store the path, and each
        // call gives a new name.
        File file = activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File originalFile = new File(file.getAbsolutePath() + File.separator + "browser-photos");
        if (!originalFile.exists()) {
            originalFile.mkdirs();
        }
        String cameraPath = originalFile.getAbsolutePath() + File.separator + System.currentTimeMillis()+".jpg";
        return cameraPath;
    }

    //相机原图
    private ArrayList<File> onCaptureImageResult(Activity activity) {
        ArrayList<File> imagesFiles = new ArrayList<File>();
        // uploadImageUrl is null when this picker is not the instance that launched the camera, so
        // the persisted path is used. The key is then removed so a later result cannot pick up the
        // same stale path.
        if (uploadImageUrl == null) {
            SharedPreferences preferences = activity.getSharedPreferences("MyImagePicker", activity.MODE_PRIVATE);
            uploadImageUrl = preferences.getString(SharedPreferences_ImagePicker_Url, "");

            //不再监听
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(SharedPreferences_ImagePicker_Url);
            editor.apply();
        }
        // The File is returned without checking that the camera actually wrote it.
        File oldFile = new File(uploadImageUrl);
        imagesFiles.add(oldFile);
        return imagesFiles;
    }

    /**
     * Returns null if the Uri cannot be opened. The descriptor is closed in finally even if
     * decoding throws. BitmapFactory treats a sampleSize of 1 or less as full size.
     */
    private static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize){
        Bitmap actuallyUsableBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        AssetFileDescriptor fileDescriptor = null;
        try{
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(theUri,"r");
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }

        if (fileDescriptor == null) {
            return null;
        }

        try {
            actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),null,options);
        } finally {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return actuallyUsableBitmap;
    }

    /**
     * Reads EXIF from path.getPath(), so only file-path Uris work. Any exception yields 0. Only
     * the 90, 180 and 270 rotation tags map to clockwise degrees; flips and other values give 0.
     */
    public static int getRotationFromFile(Context activity, Uri path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path.getPath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotate;

    }

    /**
     * For 0 degrees the same bitmap comes back. Otherwise a new filtered bitmap is returned, and
     * the source is left unrecycled.
     */
    private static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);

            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }
        return b;
    }

    public static Bitmap getImageFromResult(Context activity, File file) {
        // The bitmap is decoded at full size and then rotated by its EXIF angle. For example, a
        // 4000x3000 image tagged ROTATE_90 comes back as 3000x4000.
        Bitmap bitmap = decodeBitmap(activity, Uri.fromFile(file), 0);
        return rotate(bitmap, getRotationFromFile(activity, Uri.fromFile(file)));
    }

    public void saveBitmap(Bitmap bmp, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file.getAbsoluteFile());
            // PNG is lossless, so the quality argument of 100 is ignored. An existing file is
            // overwritten, and failures are only printed, never thrown.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //相册读取图片结果
    private ArrayList<File> onSelectImagesFromGalleryResult(Intent data) {
        return new ArrayList<>();
    }

    //图像压缩  为尺寸
    public static Object resizeImageWithSize(File file, int max_size) {
        // The return value is either a Bitmap or the original File: a File when it does not exist
        // or when anything throws. Callers must check the type.
        try {
            if (!file.exists()) {
                return file;
            }

            Bitmap resizedBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            // A bounds-only pass that fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(file.getPath(), options);

            //初始化inSimpleSize为1，确保有足够的宽度及高度
            int sampleSize = 1;
            // Finds the smallest integer sampleSize at which both edges fit. For a 4000x3000 image
            // with max_size 1000, a sampleSize of 3 gives 1333, which is still too large, and 4
            // gives exactly 1000, so it stops at 4. A max_size of 0 or less skips the loop.
            while (max_size > 0 && (options.outWidth / sampleSize > max_size
                    || options.outHeight / sampleSize > max_size)) {
                sampleSize++;
            }

            options.inJustDecodeBounds = false;
            if (sampleSize > 1 && max_size > 0) {
                //采样到下一个级别以确保现在的尺寸小于最大的 然后最终重定尺寸，得到确切的最大
                options.inSampleSize = sampleSize - 1;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                double hypotenuse = Math.max(bitmap.getWidth(), bitmap.getHeight());
                double ratio = hypotenuse / max_size;
                int scale_width = (int) (bitmap.getWidth() / ratio);
                int scale_height = (int) (bitmap.getHeight() / ratio);
                resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                        scale_width, scale_height, true);
                // The intermediate decode is freed because the scaled copy holds the final pixels.
                bitmap.recycle();
            }else {
                // Reached when the image already fits or max_size is 0 or less; the file is
                // decoded at full size.
                resizedBitmap = BitmapFactory.decodeFile(file.getPath(), options);
            }

            return resizedBitmap;
        } catch (Exception e) {
            return file;
        }

    }

}
