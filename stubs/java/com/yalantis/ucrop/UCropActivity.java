// Stand-in for uCrop's UCropActivity (com.yalantis:ucrop; the served 2.2.0 is built on the old support library).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.ContentResolver;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without a crop screen: the largest centred part of the source with the asked aspect ratio,
 * scaled down to fit the largest result size, written to the destination in the asked format and
 * quality (default JPEG 90). When the source cannot be decoded as a bitmap its bytes are copied
 * to the destination unchanged. Answers RESULT_OK with the output Uri, or UCrop.RESULT_ERROR with
 * the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output Uri are both required");
            }
            int[] size = crop(intent, input, output);
            // The result carries only the Uri, width and height, while uCrop's screen also reports
            // the crop aspect ratio and the X and Y offsets.
            Intent result = new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, size[0])
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private int[] crop(Intent intent, Uri input, Uri output) throws Exception {
        Bitmap source;
        try (InputStream in = open(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            copy(input, output);
            // A copied source reports width and height 0, whereas uCrop answers UCrop.RESULT_ERROR
            // when it cannot decode the image.
            return new int[]{0, 0};
        }
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        float scale = 1f;
        if (maxX > 0 && width > maxX) {
            scale = Math.min(scale, maxX / (float) width);
        }
        if (maxY > 0 && height > maxY) {
            scale = Math.min(scale, maxY / (float) height);
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        try (OutputStream out = create(output)) {
            if (out == null) {
                throw new IllegalStateException("cannot write " + output);
            }
            cropped.compress(format, quality, out);
        }
        return new int[]{cropped.getWidth(), cropped.getHeight()};
    }

    private void copy(Uri input, Uri output) throws Exception {
        try (InputStream in = open(input);
             OutputStream out = create(output)) {
            if (in == null || out == null) {
                throw new IllegalStateException("cannot copy " + input + " to " + output);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** file:// Uris are read directly, others through the content resolver. */
    private InputStream open(Uri uri) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream create(Uri uri) throws FileNotFoundException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContentResolver().openOutputStream(uri);
    }
}
