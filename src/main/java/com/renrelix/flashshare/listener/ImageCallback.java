package com.renrelix.flashshare.listener;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onToggle(boolean success);

    void onClear();

    void onImage(Bitmap bitmap);
}
