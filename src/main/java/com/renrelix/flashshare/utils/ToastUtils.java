/*
 * Shows styled toasts through one shared builder. The info, warning and error helpers pass type 0,
 * 1 or 2 with duration 0, and the Res variants load a string resource first. showToast lengthens
 * long messages, updates the builder and shows it. Any exception is logged under the tag "Toast"
 * and not rethrown.
 */
package com.renrelix.flashshare.utils;

import android.util.Log;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.widget.styleabletoast.StyleableToast;

public class ToastUtils {
    /**
     * Created on the first showToast call and reused afterwards, so each call overwrites the
     * previous message, duration and type.
     */
    private static StyleableToast.ToastBuilder toast;

    public static void showInfoRes(int msg) {
        showToast(MyApplication.getAppContext().getString(msg), 0, 0);
    }

    public static void showWarningRes(int msg) {
        showToast(MyApplication.getAppContext().getString(msg), 0, 1);
    }

    public static void showErrorRes(int msg) {
        showToast(MyApplication.getAppContext().getString(msg), 0, 2);
    }

    public static void showInfo(String message) {
        showToast(message, 0, 0);
    }

    public static void showWarning(String message) {
        showToast(message, 0, 1);
    }

    public static void showError(String message) {
        showToast(message, 0, 2);
    }

    /**
     * Display toast; a short toast whose message is too long for the
     * current language is shown with the long duration instead.
     */
    public static void showToast(String msg, int duration, int type) {
        try {
            if (AppUtils.isEmptyValue(msg))
                return;

            boolean mayTooLong = false;

            // The length limit depends on the language code: more than 20 characters for "zh", and
            // more than 70 for every other code.
            if (LocaleManager.languageCode.equals("zh")) {
                if (msg.length() > 20)
                    mayTooLong = true;
            } else if (LocaleManager.languageCode.equals("es")) {
                if (msg.length() > 70)
                    mayTooLong = true;
            } else {
                if (msg.length() > 70)
                    mayTooLong = true;
            }

            // Only duration 0 is raised to 1. For example, an 80-character English message asked
            // for with 0 becomes 1, while any other value from the caller passes unchanged.
            if (mayTooLong && duration == 0)
                duration = 1;

            if (toast == null) {
                StyleableToast.ToastBuilder toastBuilder = new StyleableToast.ToastBuilder(MyApplication.getAppContext());
                toastBuilder.setMessage(msg);
                toastBuilder.setDuration(duration);
                toastBuilder.setType(type);
                toast = toastBuilder;
            } else {
                toast.setMessage(msg);
                toast.setDuration(duration);
                toast.setType(type);
            }
            toast.show();
        } catch (Exception e) {
            Log.e("Toast", e.toString());
        }
    }

}
