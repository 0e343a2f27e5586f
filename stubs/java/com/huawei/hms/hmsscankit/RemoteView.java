// Stand-in for Huawei Scan Kit's camera view (a device): while scanning, reports the code that a test or a try hands it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

import java.lang.ref.WeakReference;

public class RemoteView extends FrameLayout {
    private static WeakReference<RemoteView> scanningView = new WeakReference<>(null);

    /** For tests and tries: the camera sees a code with this text; the scanning view (resumed, not paused) reports it on the main looper. Returns whether one was scanning. */
    public static boolean handCode(String value) {
        final RemoteView view = scanningView.get();
        if (view == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view.scanning && view.resultCallback != null) {
                view.resultCallback.onResult(new HmsScan[]{new HmsScan(value)});
            }
        });
        return true;
    }

    private Context mContext;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;
    private boolean scanning;
    private boolean lightOn;

    private RemoteView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setOnResultCallback(OnResultCallback callback) { resultCallback = callback; }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) { lightVisibleCallback = callback; }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        scanning = true;
        scanningView = new WeakReference<>(this);
    }

    public void onPause() {
        scanning = false;
        if (scanningView.get() == this) {
            scanningView = new WeakReference<>(null);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
        lightOn = false;
        resultCallback = null;
        lightVisibleCallback = null;
    }

    /** Stops reporting codes until the next onResume. */
    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public boolean getLightStatus() { return lightOn; }

    public void switchLight() { lightOn = !lightOn; }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity activity) {
            context = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** The project asks for every format (0). */
        public Builder setFormat(int format, int... moreFormats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
