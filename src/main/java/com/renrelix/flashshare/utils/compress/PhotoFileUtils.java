package com.renrelix.flashshare.utils.compress;

import com.renrelix.flashshare.common.AppConfig;

import java.io.File;

/**
 * Paths of new image files in the app's image folder (AppConfig.imagePath): the camera's photo and
 * the temporary results of rotation and compression. Each call gives a name not used before.
 */
public class PhotoFileUtils {

    private static int count;

    public static String createPhotoPath() {
        return newImagePath("IMG_");
    }

    public static String createTempImagePath() {
        return newImagePath("TMP_");
    }

    private static synchronized String newImagePath(String prefix) {
        File dir = new File(AppConfig.imagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + "_" + (count++) + ".jpg").getPath();
    }
}
