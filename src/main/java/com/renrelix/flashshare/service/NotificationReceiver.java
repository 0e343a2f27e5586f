package com.renrelix.flashshare.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chenenyu.router.Router;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.utils.UserSession;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver{
    /**
     * Checks at most 20 running tasks: 1 when the most recent task's top activity belongs to the
     * package, 2 when another listed task's does, 3 when none does or the list is empty.
     */
    public int checkAppState(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo>  list = activityManager.getRunningTasks(20);
        if (list.isEmpty()) return 3;//no task of the app: kill
        ActivityManager.RunningTaskInfo info = list.get(0);
        if (info.topActivity.getPackageName().equals(packageName)) {// 判断程序是否在栈顶
            return 1;//foreground
        } else {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
                if (runningTaskInfo.topActivity.getPackageName().equals(packageName))   return 2;//background
            }
            return 3;//kill
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (checkAppState(context, "com.renrelix.flashshare") == 3) {
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.renrelix.flashshare");
            // A receiver's context is not an Activity, so NEW_TASK is required to start one from
            // it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
        else if (UserSession.isLoggedIn()) {
            String link = intent.getStringExtra("link");
            if (link == null) {
                return;
            }
            // The "http" prefix also matches "https"; links with any other start open nothing.
            if (link.startsWith("http")) {
                Intent intents = new Intent(context, WebViewActivity.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents.putExtra("url", link);
                context.startActivity(intents);
            } else if (link.startsWith("flash://app/")) {
                // A link ending "a?b=1" splits into two pieces, so the bundle carries "b=1" while
                // the router still receives the whole link.
                String[] links = link.split("\\?");
                if (links.length >= 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_link", links[1]);
                    Router.build(link)
                            .with(bundle)
                            .anim(R.anim.slide_right_in, R.anim.slide_left_out)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .go(context);
                } else {
                    Router.build(link)
                            .anim(R.anim.slide_right_in, R.anim.slide_left_out)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .go(context);
                }
            }
        }
    }
}
