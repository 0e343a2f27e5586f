// Stand-in for the WeChat OpenSDK's API handle.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    /** Registers the app with WeChat; false when the WeChat app is not installed. */
    boolean registerApp(String appId);
}
