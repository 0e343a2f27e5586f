package com.renrelix.flashshare.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrelix.flashshare.listener.ImageCallback;

import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Share pictures: the user's invite QR code drawn onto a picture, and saving a picture to the
 * gallery.
 */
public class QrCodeUtils {

    /**
     * Returns a copy of picture with the QR code of the invite URL in a white square at the bottom
     * centre, a quarter of the picture's width wide. Without an invite URL the copy has no code.
     */
    public static Bitmap addQrWatermark(Bitmap picture) {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        String inviteUrl = UserSession.getInviteUrl();
        if (TextUtils.isEmpty(inviteUrl)) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int size = width / 4;
        int padding = size / 12;
        int left = (width - size) / 2;
        int top = height - size - width / 16;
        Bitmap qr = createQrBitmap(inviteUrl, size - 2 * padding);
        if (qr == null) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + size, top + size, paint);
        canvas.drawBitmap(qr, left + padding, top + padding, null);
        return result;
    }

    private static Bitmap createQrBitmap(String content, int size) {
        if (size <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Saves bitmap as a JPEG in the gallery (Pictures) and tells the caller through onImageSaved
     * whether it was saved.
     */
    public static <T extends Context & ImageCallback> void saveImageToGallery(Bitmap bitmap, T context) {
        boolean saved = false;
        if (bitmap != null) {
            String name = "FlashShare_" + System.currentTimeMillis() + ".jpg";
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            try {
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        saved = false;
                    }
                    if (!saved) {
                        resolver.delete(uri, null, null);
                    }
                }
            } catch (Exception e) {
                saved = false;
            }
        }
        context.onImageSaved(saved);
    }
}
