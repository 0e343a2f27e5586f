/*
 * Receives Firebase Cloud Messaging callbacks: new registration tokens are saved to preferences,
 * and notification messages for a logged-in user post refresh events and show a local notification
 * carrying any data-payload link.
 */
package com.renrelix.flashshare.service;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.NotificationHelper;
import com.renrelix.flashshare.event.RewardEvent;
import com.renrelix.flashshare.event.NoticeEvent;
import com.renrelix.flashshare.event.LabelHolder;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private void storeToken(String token) {
        PrefsHelper.getInstance(0).put("FCM_TOKEN",token);
        // The token is saved either way; the LabelHolder event goes out only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            EventBus.getDefault().post(new LabelHolder(""));
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Stays empty when the data payload has no "link" key.
        String link =  "";
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            if (map.containsKey("link")) {
                link = map.get("link");
            }
        }

        // Data-only messages have no notification part and show nothing here; FCM delivers
        // notification messages to this method only while the app is in the foreground.
        if (notification != null && UserSession.isLoggedIn()) {
            EventBus.getDefault().post(new RewardEvent());
            EventBus.getDefault().post(new NoticeEvent());

            NotificationHelper.showNotification(MyApplication.getInstance(), notification.getTitle(), notification.getBody(), link);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        storeToken(s);
    }
}
