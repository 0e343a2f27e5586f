package com.renrelix.flashshare.common;

import com.renrelix.flashshare.entity.EquipmentEntity;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * Process-wide state shared by the screens: preference keys, device and app details sent in the
 * request header, the current location and the third-party login waiting to be bound.
 */
public class AppConfig {

    /**
     * Preference key (store 0) of the chosen language index: 0 English, 1 Chinese, 2 Spanish.
     */
    public static final String LOCALE_KEY = "localeIndex";

    public static final Z_TYPE DEFAULT_LOADING_TYPE = Z_TYPE.CIRCLE;

    /**
     * Folder of the app under the external storage root, starting and ending with "/". Set in
     * MyApplication.onCreate from the package name.
     */
    public static String appDir;
    public static String imagePath;
    public static String crashPath;
    public static String downloadPath;
    public static boolean storagePermissionGranted;

    public static String clipboardText = "";

    // device and app details, sent in the User-Agent header
    public static String deviceId = "";
    public static String deviceModel = "";
    public static String osVersion = "";
    public static String versionName = "";
    public static String versionCode = "";
    public static int screenWidth;
    public static int screenHeight;
    public static String systemLanguage = "";
    public static String packageName = "";
    public static EquipmentEntity deviceInfo;

    // address and position of the last location fix
    public static String city = "";
    public static String country = "";
    public static String region = "";
    public static double latitude;
    public static double longitude;

    public static boolean hasActiveOrder;

    // third-party login: "isBind" of the reply, and the account to bind to a phone number
    public static String bindState = "";
    public static String thirdPartyOpenId = "";
    public static String thirdPartyType = "";
    public static String thirdUserName = "";
    public static String thirdUserIcon = "";

    // the signed-in user
    public static String userToken = "";
    public static String userId = "";
    public static String userNickname = "";
    public static String userPhone = "";
    public static String userAvatar = "";
}
