package com.renrelix.flashshare.common;

import android.content.Context;
import android.content.Intent;

import com.renrelix.flashshare.service.ShowNotificationReceiver;

/**
 * Shows a push message as a notification: hands its title, content and link to
 * ShowNotificationReceiver, which posts it on channel "1" with a tap intent to NotificationReceiver
 * that carries the link.
 */
public class NotificationHelper {

    public static void showNotification(Context context, String title, String content, String link) {
        Intent intent = new Intent(context, ShowNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("link", link);
        context.sendBroadcast(intent);
    }
}
