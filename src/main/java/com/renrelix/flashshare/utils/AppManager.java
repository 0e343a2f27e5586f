package com.renrelix.flashshare.utils;

import com.renrelix.flashshare.common.ActivityStack;

/**
 * Screen teardown against the app's activity stack: a destroyed screen's reference is dropped,
 * finishAll closes every screen but the main one.
 */
public class AppManager {

    public static void removeCurrentActivity() {
        ActivityStack.getInstance().removeFinished();
    }

    public static void release() {
        ActivityStack.getInstance().removeFinished();
    }

    public static void clearAll() {
        ActivityStack.getInstance().removeFinished();
    }

    public static void finishAll() {
        ActivityStack.getInstance().finishActivities();
    }
}
