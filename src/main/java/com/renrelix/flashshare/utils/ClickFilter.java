package com.renrelix.flashshare.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within MIN_DELAY_TIME ms of the last accepted one is fast.
 */
public class ClickFilter {

    private static final long MIN_DELAY_TIME = 500;

    private static long lastClickTime = -1;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != -1 && now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
