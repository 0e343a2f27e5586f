/*
 * Stores and reads the signed-in user's profile in preferences reached through PrefsHelper. The
 * save methods copy fields from a server JSON object into store 1, and the getters read them back
 * with defaults, so a missing key yields an empty or zero value. Login state is the "isLogin"
 * flag, written only by saveLoginInfo. ensureLoggedIn checks that flag and sends a signed-out user
 * to a login or phone-binding screen. Agreement version and payable deposit live in store 0, apart
 * from the user data.
 */
package com.renrelix.flashshare.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.activity.login.BindPhoneActivity;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.common.AppConfig;

import java.math.BigDecimal;

public class UserSession {

    /**
     * Called after login: sets the logged-in flag and token along with basic profile fields. Here
     * the "vipDue" key is filled from the JSON "vipSurplusDay" field, and "phone" and "header"
     * come from "tel" and "thumb".
     */
    public static void saveLoginInfo(JSONObject userinfo) {
        PrefsHelper.getInstance(1).put("isLogin", true);
        PrefsHelper.getInstance(1).put("token", userinfo.getString("token"));
        PrefsHelper.getInstance(1).put("id", userinfo.getString("id"));
        PrefsHelper.getInstance(1).put("areaCode", userinfo.getString("areaCode"));
        PrefsHelper.getInstance(1).put("phone", userinfo.getString("tel"));
        PrefsHelper.getInstance(1).put("nickname", userinfo.getString("nickname"));
        PrefsHelper.getInstance(1).put("header", userinfo.getString("thumb"));
        PrefsHelper.getInstance(1).put("inviteCode", userinfo.getString("inviteCode"));
        PrefsHelper.getInstance(1).put("status", userinfo.getString("status"));
        PrefsHelper.getInstance(1).put("email", userinfo.getString("email"));
        PrefsHelper.getInstance(1).put("vipDue", userinfo.getString("vipSurplusDay"));

    }

    /**
     * Refreshes profile fields without touching "isLogin" or "token", so login state does not
     * change. "vipDue" here comes from the JSON "vipDue" field and overwrites what saveLoginInfo
     * stored. Boolean fields are stored as booleans and the rest as strings.
     */
    public static void saveUserInfo(JSONObject userinfo) {
        PrefsHelper.getInstance(1).put("id", userinfo.getString("id"));
        PrefsHelper.getInstance(1).put("areaCode", userinfo.getString("areaCode"));
        PrefsHelper.getInstance(1).put("phone", userinfo.getString("tel"));
        PrefsHelper.getInstance(1).put("nickname", userinfo.getString("nickname"));
        PrefsHelper.getInstance(1).put("header", userinfo.getString("thumb"));
        PrefsHelper.getInstance(1).put("email", userinfo.getString("email"));
        PrefsHelper.getInstance(1).put("vipDue", userinfo.getString("vipDue"));
        PrefsHelper.getInstance(1).put("vipLevel", userinfo.getString("vipLevel"));
        PrefsHelper.getInstance(1).put("bindGoogle", userinfo.getBoolean("bindGoogle"));
        PrefsHelper.getInstance(1).put("bindWeiXin", userinfo.getBoolean("bindWeiXin"));
        PrefsHelper.getInstance(1).put("bindFacebook", userinfo.getBoolean("bindFacebook"));
        PrefsHelper.getInstance(1).put("unreadNotice", userinfo.getBoolean("unreadNotice"));
        PrefsHelper.getInstance(1).put("autoRenew", userinfo.getBoolean("autoRenew"));
        PrefsHelper.getInstance(1).put("password", userinfo.getBoolean("password"));
        PrefsHelper.getInstance(1).put("certification", userinfo.getString("certification"));
        PrefsHelper.getInstance(1).put("deposit", userinfo.getString("deposit"));
        PrefsHelper.getInstance(1).put("isDeposit", userinfo.getString("isDeposit"));
        PrefsHelper.getInstance(1).put("inviteUrl", userinfo.getString("inviteUrl"));
        PrefsHelper.getInstance(1).put("vipExpiredAt", userinfo.getString("vipExpiredAt"));
        PrefsHelper.getInstance(1).put("vipStartAt", userinfo.getString("vipStartAt"));
    }

    /**
     * The "" prefix turns whatever the store returns into a String, and "0" is the default when no
     * deposit has been saved.
     */
    public static String getDeposit() {
        return "" + PrefsHelper.getInstance(1).get("deposit", "0");
    }

    public static String getEmail() {
        return "" + PrefsHelper.getInstance(1).get("email", "");
    }

    public static String getHeader() {
        return "" + PrefsHelper.getInstance(1).get("header", "");
    }

    public static String getId() {
        return "" + PrefsHelper.getInstance(1).get("id", "");
    }

    public static String getNickname() {
        return "" + PrefsHelper.getInstance(1).get("nickname", "");
    }

    public static String getPhone() {
        return "" + PrefsHelper.getInstance(1).get("phone", "");
    }

    public static String getInviteUrl() {
        return "" + PrefsHelper.getInstance(1).get("inviteUrl", "");
    }

    public static String getVipExpiredAt() {
        return "" + PrefsHelper.getInstance(1).get("vipExpiredAt", "");
    }

    public static String getVipStartAt() {
        return "" + PrefsHelper.getInstance(1).get("vipStartAt", "");
    }

    public static boolean isAutoRenew() {
        boolean autorenew = (boolean) PrefsHelper.getInstance(1).get("autoRenew", false);
        if (autorenew)
            return true;
        else
            return false;
    }

    public static boolean isLoggedIn() {
        boolean isLogin = (boolean) PrefsHelper.getInstance(1).get("isLogin", false);
        if (isLogin)
            return true;
        else
            return false;
    }


    public static boolean isDeposit() {
        // Only the exact string "1" counts as deposited; a missing key gives "0" and therefore
        // false.
        String value = "" + PrefsHelper.getInstance(1).get("isDeposit", "0");

        if (value.equals("1")) {
            return true;
        } else
            return false;
    }

    /**
     * Reads the "password" flag saved by saveUserInfo, which stays false until that method has
     * run.
     */
    public static boolean hasPassword() {
        return (boolean) PrefsHelper.getInstance(1).get("password", false);
    }

    public static boolean isVip() {
        // Remaining VIP days are parsed as a decimal, and the user counts as VIP only when the
        // value is strictly positive. For example, "3" gives true, while "0" or the missing-key
        // default gives false. Text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        String value = "" + PrefsHelper.getInstance(1).get("vipDue", "0");
        BigDecimal due = new BigDecimal(value);
        if (due.compareTo(BigDecimal.ZERO) > 0)
            return true;
        else
            return false;
    }

    public static void setIsDeposit(String value) {
        PrefsHelper.getInstance(1).put("isDeposit", value);
    }


    /**
     * Returns true when signed in. Otherwise it opens BindPhoneActivity if AppConfig.bindState is
     * "0" and both the third-party id and type are non-empty, else LoginActivity. It then returns
     * false at once, without waiting for either screen.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (!isLoggedIn()) {
            if (AppConfig.bindState.equals("0") && !TextUtils.isEmpty(AppConfig.thirdPartyOpenId) &&
                    !TextUtils.isEmpty(AppConfig.thirdPartyType)) {
                AppUtils.startActivity(context, BindPhoneActivity.class);
            } else {
                AppUtils.startActivity(context, LoginActivity.class);
            }
            return false;
        }

        return true;
    }

    public static void setVersion(int version) {
        PrefsHelper.getInstance(0).put("version", version);
    }

    public static void setPayDeposit(String value) {
        PrefsHelper.getInstance(0).put("payDeposit", value);
    }

    public static String getPayDeposit() {
        // Falls back to "35.00" until setPayDeposit has stored a value; the cast expects a String
        // to have been stored.
        return (String) PrefsHelper.getInstance(0).get("payDeposit", "35.00");
    }

    public static void setDeposit(String value) {
        PrefsHelper.getInstance(1).put("deposit", value);
    }

    public static int getAgreementVersion() {
        // -1 means setVersion has not saved a version yet.
        return (int) PrefsHelper.getInstance(0).get("version", -1);
    }
}
