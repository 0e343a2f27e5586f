package com.renrelix.flashshare.utils;

import android.app.Activity;
import android.os.Bundle;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.rent.ChoosePaymentActivity;
import com.renrelix.flashshare.listener.StatusListener;
import com.renrelix.flashshare.network.Constants;

/**
 * Decides what a scanned text is. An invite link (inviteBaseUrl + code) goes to the listener as
 * onStatus(1, code); a cabinet code (wechatBaseUrl + cabinet) opens the rent options for that
 * cabinet; anything else is an invalid code.
 */
public class QrCodeResultHandler {

    public static void handleQrResult(Activity activity, String scanResult, StatusListener listener) {
        String inviteBaseUrl = Constants.getInstance().inviteBaseUrl;
        String cabinetBaseUrl = Constants.getInstance().wechatBaseUrl;
        if (scanResult != null && scanResult.startsWith(inviteBaseUrl) && scanResult.length() > inviteBaseUrl.length()) {
            if (listener != null) {
                listener.onStatus(1, scanResult.substring(inviteBaseUrl.length()));
            }
        } else if (scanResult != null && scanResult.startsWith(cabinetBaseUrl) && scanResult.length() > cabinetBaseUrl.length()) {
            Bundle bundle = new Bundle();
            bundle.putString("cabinet", scanResult.substring(cabinetBaseUrl.length()));
            AppUtils.startActivityWithExtras(activity, ChoosePaymentActivity.class, bundle);
        } else {
            ToastUtils.showWarningRes(R.string.toast_qr_code_error);
        }
    }
}
