// Stand-in for PhotoPicker (me.iwf.photopicker), not served: written from the app's callers.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick photos with the system picker (or take one with the camera), copies them into the
 * app's cache and returns their file paths under "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    /**
     * Stored by callers but never read in this activity; the library sets the column count of its
     * photo grid from it.
     */
    public static final String EXTRA_COLUMN = "column";
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // Picks beyond maxCount are dropped without notice; the library's picker stops
                    // the user at the limit instead.
                    for (int i = 0; i < clip.getItemCount() && paths.size() < maxCount; i++) {
                        paths.add(copy(clip.getItemAt(i).getUri(), null));
                    }
                } else if (data.getData() != null) {
                    paths.add(copy(data.getData(), null));
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    paths.add(copy(null, (Bitmap) data.getExtras().get("data")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    /**
     * Returns the path of a copy in the app's cache, not the picked file itself, which is what the
     * library returns.
     */
    private String copy(Uri uri, Bitmap bitmap) throws Exception {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photopicker");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(uri);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
