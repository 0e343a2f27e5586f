package com.renrelix.flashshare.service;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.NotificationHelper;
import com.renrelix.flashshare.event.PushReceivedEvent;
import com.renrelix.flashshare.event.NoticeReceivedEvent;
import com.renrelix.flashshare.event.LabelHolder;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.c_2;

import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private void storeToken(String token) {
        PrefsHelper.getInstance(0).put("FCM_TOKEN",token);
        if (UserSession.isLogin()) {
            c_2.c().a(new LabelHolder(""));
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String link =  "";
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            if (map.containsKey("link")) {
                link = map.get("link");
            }
        }

        if (notification != null && UserSession.isLogin()) {
            c_2.c().a(new PushReceivedEvent());
            c_2.c().a(new NoticeReceivedEvent());

            NotificationHelper.showNotification(MyApplication.getInstance(), notification.getTitle(), notification.getBody(), link);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        storeToken(s);
    }
}
