package com.renrelix.flashshare.utils.glide;

import android.content.Context;

public final class GlideUtils {

    public static com.bumptech.glide.c_2 getRequestManager(Context context) {
        return com.bumptech.glide.c_2.a(context);
    }

    public static AppRequestManager getAppRequestManager(Context context) {
        // Throws ClassCastException unless the configured manager is an AppRequestManager.
        return (AppRequestManager) com.bumptech.glide.c_2.d(context);
    }
}
