// Stand-in for Firebase Analytics (a server): records the user id and the events logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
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
        events.add(new Pair<>(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** For tests: the user id set last. */
    public synchronized String getUserId() {
        return userId;
    }

    /** For tests: the events logged so far (name, parameters). */
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
