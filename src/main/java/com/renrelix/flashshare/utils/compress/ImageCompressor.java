/*
 * Shrinks an image file in up to three stages and reports the new file path through
 * CompressListener. compress first lets BitmapRotator bake in any EXIF rotation. It then either
 * downsamples while decoding (compressSampled) or decodes at full size. The bitmap goes to
 * compressToFile, which lowers JPEG quality on a worker thread until the output fits
 * config.getMaxSize(). notifyResult posts results to the thread whose Looper the Handler was
 * created on.
 */
package com.renrelix.flashshare.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ziqi.library.takephoto.CompressConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩 (测量采样  + 分辩力  + 质量  压缩)
 */

public class ImageCompressor {

    private Context context;
    private CompressConfig config;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper.
     * Constructing an ImageCompressor on a thread without one throws.
     */
    private Handler handler = new Handler();


    public ImageCompressor(Context context, CompressConfig config) {
        this.context = context;
        this.config = config == null ? CompressConfig.ofDefaultConfig() : config;
    }

    private void compressSampled(String srcPath, CompressListener listener) throws FileNotFoundException {
        // A null path comes from BitmapRotator failing to decode the source, and the failure is
        // reported with an empty path.
        if (srcPath == null) {
            notifyResult(false, "", "file is not exit", listener);
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float maxPixel = config.getMaxPixel();
        // 计算图片缩放比例
        int sampleSize = 1;
        // The longer side decides the sample size. Width 4000, height 3000 and maxPixel 1280 give
        // (int)(4000/1280)+1 = 4, which decodes about 1000 by 750. The +1 applies even at exact
        // multiples: width 2560 gives 3, which BitmapFactory rounds down to the power of two 2.
        if (w >= h && w > maxPixel) {
            sampleSize = (int) (newOpts.outWidth / maxPixel) + 1;
        } else if (w < h && h > maxPixel) {
            sampleSize = (int) (newOpts.outHeight / maxPixel) + 1;
        }
        newOpts.inSampleSize = sampleSize;//设置缩放比例

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //将缩放的图片读入到内存中
        Bitmap bmp = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bmp == null) {
            notifyResult(false, srcPath, "bitmap is null", listener);
            return;
        }
        if (config.isEnableQualityCompress()) {
            //质量压缩方法
            compressToFile(bmp, srcPath, listener);
        } else {
            // Without quality compression the full-quality JPEG is written on the calling thread,
            // and onCompressed is called there directly, not through the handler.
            File file = new File(PhotoFileUtils.createTempImagePath());
            FileOutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            listener.onCompressed(file.getPath());
        }
    }

    /**
     * A FileNotFoundException can only come from compressSampled opening its output stream. It is
     * reported synchronously, with the original srcPath rather than the rotated one.
     */
    public void compress(final String srcPath, CompressListener listener) {
        try {
            String rotatedPath = BitmapRotator.create().rotateIfNeeded(context, srcPath);
            if (config.isEnablePixelCompress()) {
                compressSampled(rotatedPath, listener);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(rotatedPath);
                compressToFile(bitmap, rotatedPath, listener);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onCompressFailed(srcPath, String.format("compress failed:,%s", e.toString()));
            }
        }
    }

    /**
     * 质量压缩方法
     */
    private void compressToFile(final Bitmap source, final String srcPath, final CompressListener listener) {
        if (source == null) {
            notifyResult(false, srcPath, "bitmap is null", listener);
            return;
        }
        // Encoding may repeat up to 20 times, so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int quality = 100;
                source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // Each pass re-encodes the whole source, stepping quality 100, 95, and so on down
                // to 5. The loop stops at the first size within config.getMaxSize() or after the
                // quality-5 encode, which is kept even if it is still too large.
                while (baos.toByteArray().length > config.getMaxSize()) {
                    baos.reset();//清空
                    quality -= 5;
                    if (quality <= 5) {
                        quality = 5;
                    }
                    source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    if (quality == 5) {
                        break;
                    }
                }
                try {
                    File file = new File(PhotoFileUtils.createTempImagePath());
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(baos.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    notifyResult(true, file.getPath(), null, listener);
                } catch (Exception e) {
                    // Any error writing the file is reported against the input path.
                    notifyResult(false, srcPath, "compress failed", listener);
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * srcPath carries the output file on success and the input path on failure. The listener runs
     * later, on the handler's thread.
     */
    private void notifyResult(final boolean success, final String srcPath, final String errorInfo, final CompressListener listener) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        listener.onCompressed(srcPath);
                    } else {
                        listener.onCompressFailed(srcPath, errorInfo);
                    }
                }
            });
        }
    }


    public interface CompressListener {
        void onCompressed(String file);

        void onCompressFailed(String file, String error);
    }

}
