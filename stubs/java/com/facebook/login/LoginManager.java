// Stand-in for the Facebook SDK's login (a vendor's app): logs in the user that a test or a try hands it, and cancels otherwise.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String handedUserId;

    /** For tests and tries: the Facebook user who logs in from now on, and their /me profile (null id: the user cancels). */
    public static void handAccount(String userId, String name, String pictureUrl) {
        handedUserId = userId;
        if (userId != null) {
            try {
                GraphRequest.handUser(userId, new JSONObject().put("id", userId).put("name", name)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl))));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackManager.Holder registered;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        registered = (CallbackManager.Holder) callbackManager;
        registered.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (registered == callbackManager) {
            registered.callback = null;
            registered = null;
        }
    }

    /** Answers later on the main looper through the registered callback. */
    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = handedUserId;
        final CallbackManager.Holder holder = registered;
        mainHandler.post(() -> {
            FacebookCallback<LoginResult> callback = holder == null ? null : (FacebookCallback<LoginResult>) holder.callback;
            if (userId == null) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), userId)));
            }
        });
    }

    public void logOut() {
    }
}
