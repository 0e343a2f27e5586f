package com.renrelix.flashshare.common;

import android.os.Bundle;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.utils.UserSession;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Class AnalyticsTracker.
 */
public class AnalyticsTracker {

    /**
     * FirebaseAnalytics instance
     */
    private FirebaseAnalytics analytics;

    /**
     * The instance
     */
    private static volatile AnalyticsTracker instance;


    /**
     * Instantiates a new analytics tracker.
     */
    private AnalyticsTracker() {
        analytics = FirebaseAnalytics.getInstance(MyApplication.getAppContext());
        setAnalyticsUserId();
    }


    /**
     * Gets the single instance of AnalyticsTracker.
     *
     * @return single instance of AnalyticsTracker
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the analytics user id.
     */
    private void setAnalyticsUserId() {
        analytics.setUserId(UserSession.getId());
    }


    /**
     * Log event.
     */
    public void logEvent(String eventName, String path) {
        setAnalyticsUserId();
        Bundle eventPath = new Bundle();
        eventPath.putString("path", path);
        analytics.logEvent(eventName, eventPath);
    }
}
