// Stand-in for the takephoto helpers' (com.ziqi.library.takephoto, no public artifact) TakePhotoHelper.
package com.ziqi.library.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the system album picker (result code REQUEST_ALBUM, the picked image's Uri in the result's
 * data) or the camera writing to a given file (result code REQUEST_CAMERA).
 */
public final class TakePhotoHelper {
    public static final int REQUEST_CAMERA = 22;
    public static final int REQUEST_ALBUM = 24;

    private TakePhotoHelper() {
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static void openCamera(Activity activity, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUriUtils.getUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
