// Stand-in for PhotoPicker (me.iwf.photopicker), not served: written from the app's callers.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/** Starts PhotoPickerActivity; the chosen files come back as paths under the extra "SELECTED_PHOTOS". */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /** Grid columns of the picker; the system picker used here lays out its own grid. */
    public void setColumn(int columnNumber) {
        putExtra(PhotoPickerActivity.EXTRA_COLUMN, columnNumber);
    }
}
