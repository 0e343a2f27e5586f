/*
 * Builds a web-page share from a title, text and link and passes it to the ShareSDK platform named
 * by the caller. The Facebook and Google methods always share the user's invite URL with the
 * shared hint text. The WeChat methods take any url and description from the caller.
 */
package com.renrelix.flashshare.common;

import android.app.Activity;
import android.content.Context;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.utils.UserSession;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares the invite page through ShareSDK's platforms: Facebook, Google, WeChat friends and
 * WeChat Moments.
 */
public class ShareHelper {

    /**
     * The Activity is used only to read the hint string; shareToGooglePlus does the same with any
     * Context.
     */
    public static void shareToFacebook(Activity activity, String title) {
        shareWebpage(Facebook.NAME, UserSession.getInviteUrl(), title, activity.getString(R.string.hint_message_to_share));
    }

    public static void shareToGooglePlus(Context context, String title) {
        shareWebpage(GooglePlus.NAME, UserSession.getInviteUrl(), title, context.getString(R.string.hint_message_to_share));
    }

    public static void shareWebpageToWeixin(String url, String title, String description) {
        shareWebpage(Wechat.NAME, url, title, description);
    }

    public static void shareWebpageToMoments(String url, String title, String description) {
        shareWebpage(WechatMoments.NAME, url, title, description);
    }

    /**
     * No action listener is set on the platform, so this code receives no report of whether the
     * share succeeded or failed.
     */
    private static void shareWebpage(String platformName, String url, String title, String description) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(description);
        params.setUrl(url);
        ShareSDK.getPlatform(platformName).share(params);
    }
}
