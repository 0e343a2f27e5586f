// Stand-in for the Facebook SDK's Graph API request (a server): /me answers with the profile that a test or a try hands it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GraphRequest {
    private static final Map<String, String> USERS = new ConcurrentHashMap<>();

    /** For tests and tries: the Graph answer for /me of this user (null: none). */
    public static void handUser(String userId, JSONObject me) {
        if (me == null) {
            USERS.remove(userId);
        } else {
            USERS.put(userId, me.toString());
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    /** Answers later on the main looper: the user's profile, or a null object. */
    public void executeAsync() {
        String me = accessToken == null ? null : USERS.get(accessToken.getUserId());
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = null;
            try {
                object = me == null ? null : new JSONObject(me);
            } catch (JSONException e) {
            }
            if (callback != null) {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
