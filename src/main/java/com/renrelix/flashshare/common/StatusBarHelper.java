package com.renrelix.flashshare.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark (black) or light (white) status-bar icons. Android 6 has a flag for it; before that only
 * the Meizu and MIUI systems offer their own switches, reached by reflection.
 */
public class StatusBarHelper {

    /**
     * Meizu's flag in WindowManager.LayoutParams. Returns false on other systems.
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * MIUI's extra window flag. Returns false on other systems.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int bit = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? bit : 0, bit);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The system's own switch, which exists from Android 6 on.
     */
    public static void setLightStatusBar(Activity activity, Context context, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toggleLightStatusBarFlag(activity, dark);
        }
    }

    /**
     * Sets (dark icons) or clears (light icons) SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping the other
     * flags of the decor view.
     */
    public static void toggleLightStatusBarFlag(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
