/*
 * Posts a local notification from the "title", "content" and "link" extras. From Android O on it
 * first creates a notification channel; older versions use the channel-less builder. Tapping
 * broadcasts the link to NotificationReceiver, which chooses what to open. A fixed notification id
 * and request code mean a new notification replaces the visible one and its pending link.
 */
package com.renrelix.flashshare.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renrelix.flashshare.R;

public class ShowNotificationReceiver extends BroadcastReceiver {
    /**
     * Used by both the channel and the builder; on Android O and later a notification whose
     * channel id matches no created channel isn't shown.
     */
    private String channelId = "1";
    private String channelName = "RepeatReceiver";
    /**
     * Fixed id: each notify call replaces the previous notification instead of adding another.
     */
    private int notificationId = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RepeatReceiver", "ShowNotificationReceiver onReceive");
        String title = "";
        String content = "";
        try {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
        }
        catch (Exception e) {
            // unreadable extras still show the notification with empty text
        }
        finally {
            // Null or empty extras become "", so the builder always receives non-null text.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
                // its link extra, matching the single notification id; recent Android versions
                // require a mutability flag such as FLAG_IMMUTABLE.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class).putExtra("link", intent.getStringExtra("link")),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                // From Android O on, vibration follows the channel's settings, so the builder's
                // DEFAULT_VIBRATE has no effect in this branch.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
                mBuilder.setContentTitle(title).setContentText((CharSequence)content)
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_VIBRATE).setLargeIcon(largeIcon)
                        .setColor(context.getResources().getColor(R.color.color_app)).setSmallIcon(R.mipmap.img_notice);

                Log.i("repeat", "showNotification");
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = null;
                // Creating a channel whose id already exists leaves its importance and behaviour
                // as the user has them, so editing these settings won't change installs that
                // already have the channel.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setShowBadge(true);
                mNotifyMgr.createNotificationChannel(mChannel);

                mBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;
                notification = mBuilder.build();
                mNotifyMgr.notify(notificationId, notification);
            } else {
                // This branch runs only below Android O, so no mutability flag is passed.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class).putExtra("link", intent.getStringExtra("link")),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                // Large icon and accent colour are set only from Lollipop on; older versions use
                // the launcher icon as the small icon.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setContentTitle(title).setContentText((CharSequence)content)
                            .setContentIntent(contentIntent)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_VIBRATE).setLargeIcon(largeIcon)
                            .setColor(context.getResources().getColor(R.color.color_app)).setSmallIcon(R.mipmap.img_notice);

                } else {
                    mBuilder.setContentTitle(title).setContentText((CharSequence)content)
                            .setContentIntent(contentIntent)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.mipmap.ic_launcher);
                }

                Log.i("repeat", "showNotification");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;
                Notification notification = mBuilder.build();
                notificationManager.notify(notificationId, notification);
            }
        }
    }
}
