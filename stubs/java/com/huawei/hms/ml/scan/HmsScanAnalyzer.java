// Stand-in for Huawei Scan Kit's picture analyser: decodes barcodes in a bitmap with ZXing.
package com.huawei.hms.ml.scan;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class HmsScanAnalyzer {
    private HmsScanAnalyzer() {
    }

    /** Decodes now; listeners hear on the main looper: the codes found (empty list for none), or the error. */
    public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
        Task<List<HmsScan>> task = new Task<>();
        try {
            Bitmap bitmap = frame.readBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            List<HmsScan> found = new ArrayList<>();
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
                found.add(new HmsScan(result.getText()));
            } catch (NotFoundException e) {
                // no code in the picture
            }
            task.setResult(found);
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }

    public static class Creator {
        public Creator(Context context) {
        }

        /** The project asks for every type (0); ZXing tries all the formats it reads. */
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer();
        }
    }
}
