/*
 * Two static accessors: getRequestManager returns the Glide singleton itself, while
 * getAppRequestManager casts what Glide.with returns to AppRequestManager.
 */
package com.renrelix.flashshare.utils.glide;

import android.content.Context;

public final class GlideUtils {

    public static com.bumptech.glide.Glide getRequestManager(Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    public static AppRequestManager getAppRequestManager(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
