/*
 * Makes a photo's pixels match its EXIF orientation. rotateIfNeeded reads the tag through
 * readExifRotation. Only for a 90, 180 or 270 degree value does it decode the whole file, turn it
 * with rotateBitmap and write the result as a quality-100 JPEG to a new temporary path. Callers
 * can treat the returned path as the file to read next.
 */
package com.renrelix.flashshare.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapRotator {

    private BitmapRotator() {

    }

    public static BitmapRotator create() {
        return new BitmapRotator();
    }

    /**
     * Returns one of three things. It gives null if the file cannot be decoded, and a new temp
     * path once the rotated JPEG is written. Otherwise it gives the input path, either because no
     * rotation is needed or because writing failed.
     */
    public String rotateIfNeeded(Context ctx, String path) {
        int degree = readExifRotation(path);
        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            bitmap = rotateBitmap(bitmap, degree);
            if (bitmap == null) {
                return null;
            }
            FileOutputStream out = null;
            try {
                String newPath = PhotoFileUtils.createTempImagePath();
                out = new FileOutputStream(new File(newPath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                return newPath;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Reached only after a caught error while writing, so the caller goes on with the
            // original, unrotated file.
            return path;
        }
        return path;
    }

    /**
     * Mirrored and transposed orientation values fall to the default and give 0, as does a file
     * that cannot be read, so those images are left as they are.
     */
    private int readExifRotation(String path) {
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientationInt = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationInt) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * alpha is in degrees. If the rotated copy cannot be allocated, origin comes back unrotated.
     * Otherwise origin is recycled, so callers must use only the returned bitmap.
     */
    private Bitmap rotateBitmap(Bitmap origin, int alpha) {
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = origin;
        }
        if (origin != bitmap) {
            origin.recycle();
        }

        return bitmap;
    }

}
