/*
 * Renders text as a square black-and-white QR code bitmap, optionally with an image drawn in its
 * center. createQrCode reads the size from a dimension resource and asks ZXing's QRCodeWriter for
 * a module matrix. It turns the matrix into an opaque pixel array and copies that into a bitmap.
 * The first style makes a 32-bit bitmap and adds a logo through overlayLogo; the other makes a
 * 16-bit bitmap with no logo. Encoding failures are logged and return null.
 */
package com.renrelix.flashshare.utils.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.renrelix.flashshare.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    /**
     * Overwritten on each createQrCode call, so they hold the size of the latest code.
     */
    private int qrWidth;
    private int qrHeight;


    /**
     * 生成二维码Bitmap
     *
     *
     * @return 二维码Bitmap
     */
    public  Bitmap createQrCode(String address, Context context, boolean isfirst) {
        try {
            qrWidth = context.getResources().getDimensionPixelSize(R.dimen.qb_px_470);
            qrHeight = context.getResources().getDimensionPixelSize(R.dimen.qb_px_470);
            // Null or empty text returns null before any encoding work.
            if (address == null || "".equals(address) || address.length() < 1) {
                return null;
            }
            //指定编码格式
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 removes the quiet zone, so the code fills the bitmap from edge to
            // edge.
            hst.put(EncodeHintType.MARGIN, "0");
            // The matrix is requested at the full bitmap size, so each matrix cell maps to exactly
            // one pixel below.
            BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst);    // 生成二维码矩阵信息
            // The layout is row-major: the pixel at column x, row y sits at y * qrWidth + x, which
            // matches the stride of qrWidth passed to setPixels.
            int[] pixels = new int[qrWidth * qrHeight];        //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            for (int y = 0; y < qrHeight; y++) {        //从行开始迭代矩阵
                for (int x = 0; x < qrWidth; x++) {    //迭代列
                    if (matrix.get(x, y)) {
                        //记录黑块信息
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            if (isfirst) {
                //bitmap配置得清晰度更高，32位,但是占空间
                Bitmap bitmap = null;
                // decodeResource can return null; in that case the plain code is returned without
                // a logo.
                Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_profile_head_default);
                bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
                        Bitmap.Config.ARGB_8888);
                //通过像素数组生成bitmap
                bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

                if (null != logoBitmap) {
                    bitmap = overlayLogo(bitmap, logoBitmap);
                }
                return bitmap;
            } else {
                //bitmap配置,字节数更小
                Bitmap bitmap = null;
                // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. That is enough
                // here because every pixel is opaque black or white.
                bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
                return bitmap;
            }


        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap src, Bitmap logo) {
        // A null or zero-size source gives null; a null or zero-size logo returns the source
        // unchanged.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // Scales the logo to a quarter of the code's width, and both axes use this factor, so its
        // aspect ratio is kept. Example: a 470-pixel code and a 120-pixel logo give 470 / 4 / 120
        // ≈ 0.98, so the logo ends up about 117 pixels wide.
        float scaleFactor = srcWidth * 1.0f / 4 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // The canvas scales about the center, and the logo is then drawn at its unscaled
            // centered position, so the shrunken logo stays centered on the code.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            Paint p = new Paint();
            p.setAntiAlias(true);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, p);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null instead of a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
