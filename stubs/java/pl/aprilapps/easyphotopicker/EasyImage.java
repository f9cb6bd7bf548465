// Stand-in for EasyImage (not served): starts the system gallery picker for images and, on its result, copies each
// picked image into the app's cache folder (cache/<folder name>) and hands the files back. The gallery uses request
// code 34961, one of the codes 34961-34965 that ImagePicker.isPickerResult routes here.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyImage {
    private static final int RequestCode_Gallery = 34961;
    private final Context mContext;
    private final boolean mCopyToPublicGallery;
    private final String mFolderName;
    private final boolean mAllowMultiple;

    private EasyImage(Builder builder) {
        mContext = builder.mContext.getApplicationContext();
        mCopyToPublicGallery = builder.mCopyToPublicGallery;
        mFolderName = builder.mFolderName;
        mAllowMultiple = builder.mAllowMultiple;
    }

    public static class Builder {
        private final Context mContext;
        private boolean mCopyToPublicGallery;
        private String mFolderName = "EasyImage";
        private boolean mAllowMultiple;

        public Builder(Context context) {
            mContext = context;
        }

        /** With true, each picked image is also added to the device's public picture gallery. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            mCopyToPublicGallery = copy;
            return this;
        }

        public Builder setFolderName(String folderName) {
            mFolderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            mAllowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    private Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mAllowMultiple);
        return intent;
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), RequestCode_Gallery);
    }

    public void openGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), RequestCode_Gallery);
    }

    /** Ignores results of other request codes. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        // Only the gallery request code is handled here; the library's method also takes camera,
        // document and chooser results and reports them with their own MediaSource values.
        if (requestCode != RequestCode_Gallery) return;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(MediaSource.GALLERY);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) uris.add(clipData.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            callback.onImagePickerError(new IllegalStateException("No image was returned by the gallery"), MediaSource.GALLERY);
            return;
        }
        try {
            MediaFile[] files = new MediaFile[uris.size()];
            for (int i = 0; i < uris.size(); i++) files[i] = new MediaFile(copyToCache(activity, uris.get(i), i));
            callback.onMediaFilesPicked(files, MediaSource.GALLERY);
        } catch (IOException | SecurityException e) {
            callback.onImagePickerError(e, MediaSource.GALLERY);
        }
    }

    private File copyToCache(Context context, Uri uri, int index) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        // The folder name picks a subfolder of the app's cache here; in the library it names the
        // images stored in the public gallery when copying there is turned on.
        File folder = new File(context.getCacheDir(), mFolderName);
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
        File file = new File(folder, System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("Cannot read " + uri);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) out.write(buffer, 0, read);
        }
        if (mCopyToPublicGallery) {
            // Gallery picks are added to the public gallery here; in the library this setting is
            // about pictures taken with the camera.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        }
        return file;
    }
}
