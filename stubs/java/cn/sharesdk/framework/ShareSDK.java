// Stand-in for ShareSDK: hands out its platforms, holds the accounts a test or a try hands them, and records shares.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> SHARED = new CopyOnWriteArrayList<>();

    private ShareSDK() {
    }

    /** The platform of that name (Wechat.NAME, WechatMoments.NAME, Facebook.NAME, GooglePlus.NAME), or null for one not here. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return PLATFORMS.computeIfAbsent(name, n -> new Wechat());
        }
        if (WechatMoments.NAME.equals(name)) {
            return PLATFORMS.computeIfAbsent(name, n -> new WechatMoments());
        }
        if (Facebook.NAME.equals(name)) {
            return PLATFORMS.computeIfAbsent(name, n -> new Facebook());
        }
        if (GooglePlus.NAME.equals(name)) {
            return PLATFORMS.computeIfAbsent(name, n -> new GooglePlus());
        }
        return null;
    }

    /** For tests and tries: the user who authorises on that platform from now on (null id: the user cancels). */
    public static void handAccount(String platformName, String userId, String userName, String userIcon) {
        if (userId == null) {
            ACCOUNTS.remove(platformName);
        } else {
            ACCOUNTS.put(platformName, new String[]{userId, userName, userIcon});
        }
    }

    static String[] handedAccount(String platformName) {
        return ACCOUNTS.get(platformName);
    }

    /** For tests: what was shared so far, each with its "platform" and the ShareParams fields. */
    public static List<Map<String, Object>> getShareRecords() {
        return new ArrayList<>(SHARED);
    }
}
