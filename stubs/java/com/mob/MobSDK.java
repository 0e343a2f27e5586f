// Stand-in for MobSDK (ShareSDK's base): remembers the context and whether the user granted its privacy policy.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static volatile Context context;
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** ShareSDK works only after init and a granted policy. */
    public static boolean isPolicyGranted() {
        return context != null && policyGranted;
    }
}
