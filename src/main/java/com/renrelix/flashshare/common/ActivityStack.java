/*
 * Keeps weak references to activities, grouped under string keys ("activity" and "main"), in one
 * static map so that groups of screens can be finished together later. Callers register
 * activities; finishActivities finishes only the "activity" group. resetActivities and exitApp
 * finish both groups and clear the map, and exitApp then ends every process of the app. The
 * instance is a lazily created singleton, and every method that touches the map is synchronized on
 * it. removeFinished prunes entries whose activity was collected or is finishing.
 */
package com.renrelix.flashshare.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.renrelix.flashshare.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity Stack
 */
public class ActivityStack {

    /**
     * instance
     */
    private static volatile ActivityStack instance = null;

    /**
     * activity stack
     */
    private static Map<String, Set<WeakReference<Activity>>> activityMap = new HashMap<String, Set<WeakReference<Activity>>>();

    /**
     * keys
     */
    public final static String KEYS_ACTIVITY = "activity";
    public final static String KEYS_MAIN = "main";

    /**
     * Instantiates a new activity stack
     */
    private ActivityStack() {

    }

    /**
     * Return activity stack instance
     *
     * @return the activity startck instance
     */
    public static ActivityStack getInstance() {
        // Double-checked locking: the volatile field makes the second check inside the lock see a
        // fully constructed instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * finish process
     */
    private void killAllProcesses() {
        // Uses the application context, so this works even after every registered activity has
        // been finished.
        ActivityManager mActivityManager = (ActivityManager) MyApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
        // Every other process of this app is killed first, and the calling process last, since
        // killing it ends this loop.
        for (ActivityManager.RunningAppProcessInfo appProcess : pids) {
            if (appProcess.pid != Process.myPid()) {
                Process.killProcess(appProcess.pid);
            }
        }
        // kill the current process
        Process.killProcess(Process.myPid());

        System.exit(0);
    }

    /**
     * Register
     *
     * @param key  keys
     * @param activity the activity
     */
    public synchronized void register(String key, Activity activity) {
        // The set for a key is created on first use. WeakReference does not override equals, so
        // registering the same activity twice stores two references.
        Set<WeakReference<Activity>> activitySet = activityMap.get(key);
        if (activitySet == null) {
            activitySet = new HashSet<WeakReference<Activity>>();
            activityMap.put(key, activitySet);
        }
        activitySet.add(new WeakReference<Activity>(activity));
    }

    /**
     * finish the activities registered under the activity key
     */
    public synchronized void finishActivities() {
        // Failures are printed and swallowed, so the caller never sees an exception.
        try {
            finishActivitiesByKey(KEYS_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset  activity stack
     */
    public synchronized void resetActivities() {
        try {
            finishActivitiesByKey(KEYS_ACTIVITY);
            finishActivitiesByKey(KEYS_MAIN);
            // Clearing also drops keys other than the two finished above, without finishing their
            // activities.
            activityMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * finish all activities registered under the key
     *
     * @param key the key
     */
    public synchronized void finishActivitiesByKey(String key) {
        // A missing or empty set is a no-op, and collected references are skipped. Entries are
        // left in the set; removeFinished is what prunes them.
        Set<WeakReference<Activity>> activitySet = activityMap.get(key);
        if (null != activitySet && activitySet.size() > 0) {
            Iterator<WeakReference<Activity>> it = activitySet.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> reference = it.next();
                if (null != reference.get()) {
                    reference.get().finish();
                }
            }
        }
    }

    /**
     * drop the references of activities that are gone or finishing
     */
    public synchronized void removeFinished() {
        // Removal goes through the iterator so the set can shrink while it is being walked.
        for (Set<WeakReference<Activity>> activitySet : activityMap.values()) {
            Iterator<WeakReference<Activity>> it = activitySet.iterator();
            while (it.hasNext()) {
                Activity activity = it.next().get();
                if (null == activity || activity.isFinishing()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * finish all activities and kill the app processes
     */
    public synchronized void exitApp() {
        try {
            finishActivitiesByKey(KEYS_ACTIVITY);
            finishActivitiesByKey(KEYS_MAIN);
            activityMap.clear();
            // Runs only after the map is cleared, because it ends the process.
            killAllProcesses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
