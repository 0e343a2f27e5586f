// Stand-in for Firebase Analytics (a server): records the user id.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        synchronized (FirebaseAnalytics.class) {
            if (instance == null) {
                instance = new FirebaseAnalytics();
            }
            return instance;
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void logEvent(String name, Bundle params) {
    }

    /** For tests: the user id set last. */
    public synchronized String getUserId() {
        return userId;
    }
}
