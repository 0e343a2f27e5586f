package com.renrelix.flashshare.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.entity.EquipmentEntity;

/**
 * Details of the device the app runs on.
 */
public class DeviceUtils {

    /**
     * The device details that the request header carries: device id, city, model, screen size in
     * pixels, app version and Android version.
     */
    public static EquipmentEntity getDeviceInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        EquipmentEntity entity = new EquipmentEntity();
        entity.setUuid(AppConfig.deviceId);
        entity.setCity(AppConfig.city);
        entity.setPhoneModule(Build.MODEL);
        entity.setPhoneWidth("" + dm.widthPixels);
        entity.setPhoneHeight("" + dm.heightPixels);
        entity.setAppVersion(AppUtils.getVersionName(activity));
        entity.setPhoneVersion(Build.VERSION.RELEASE);
        return entity;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
