// Stand-in for EasyImage's MediaSource (EasyImage, not served): where the picked files came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY
}
