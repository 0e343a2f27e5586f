/*
 * Requests the OAID from DeviceIdProvider and stores it, with hyphens removed, in
 * AppConfig.deviceId; on error, the provider's fallback identifier is stored the same way. Until
 * one of the callbacks runs, AppConfig.deviceId keeps its previous value.
 */
package com.renrelix.flashshare.utils;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.AppConfig;

import thirdparty.device.identifier.oaid.DeviceIdProvider;
import thirdparty.device.identifier.oaid.OaidCallback;

public class DeviceIdInitializer {
    public static void initDeviceId() {
        DeviceIdProvider.requestOaid(MyApplication.getInstance(), new OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                AppConfig.deviceId = oaid.replaceAll("-", "");
            }

            // Falls back to another device identifier when the OAID is unavailable
            @Override
            public void onOaidError(Throwable error) {
                AppConfig.deviceId = DeviceIdProvider.getFallbackId(MyApplication.getInstance()).replaceAll("-", "");
            }
        });
    }
}
