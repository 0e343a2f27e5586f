// Stand-in for the WeChat OpenSDK's factory: registration succeeds only where the WeChat app is installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored; the OpenSDK uses it to verify the installed WeChat's app
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return registerAppId -> {
            try {
                appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return registerAppId != null && registerAppId.equals(appId);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        };
    }
}
