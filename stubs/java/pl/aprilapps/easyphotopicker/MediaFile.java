// Stand-in for EasyImage's MediaFile (EasyImage, not served): one picked image, copied to a local file.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    private final File mFile;

    MediaFile(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
