/*
 * Wraps the Facebook LoginManager for one activity. The constructor creates a CallbackManager and
 * registers the login callback; login() starts a read-permission login, and results reach the
 * callback through the manager returned by getCallbackManager. On success the listener fires
 * twice: first at once with empty strings, then with the id, name and picture URL after an
 * asynchronous Graph "me" request. Cancel and error report to the listener and log out. release
 * unregisters the callback and drops every reference, ending the instance's use.
 */
package com.renrelix.flashshare.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

/**
 * The Class FacebookLogin.
 */
public class FacebookLogin {

    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private List<String> permissions;
    /**
     * May be null; every callback checks it before each call.
     */
    private LoginListener listener;
    private Activity activity;


    public FacebookLogin(Activity activity) {
        this.activity = activity;

        callbackManager = CallbackManager.Factory.create();
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (listener != null) {
                    // This first call carries three empty strings, before any profile data
                    // arrives.
                    listener.onLoginSuccess("","" ,"");
                }
                // Runs asynchronously. The id comes from the access token, not from the response,
                // and the second call is made only when the response object is non-null and the
                // token has a non-empty user id.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    if (object != null) {
                        AccessToken token = loginResult.getAccessToken();
                        if (token != null) {
                            String facebookId = token.getUserId();
                            if (!TextUtils.isEmpty(facebookId)) {
                                if (listener != null) {
                                    // The picture URL is read from the nested path
                                    // picture.data.url.
                                    String faceBookImageUrlStr = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                    String faceBookNameStr = object.optString("name");
                                    listener.onLoginSuccess(facebookId ,faceBookNameStr ,faceBookImageUrlStr);
                                }
                            }
                        }
                    }
                });

                Bundle bundle = new Bundle();
                // Of these fields only name and picture are used here.
                bundle.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                request.setParameters(bundle);
                // Because this is async, the reply may arrive after release; release nulls the
                // listener, so the check above then skips the call.
                request.executeAsync();
            }
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onLoginCancel();
                    // Logout happens only when a listener is set.
                    logout();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (listener != null) {
                    listener.onError(exception.getMessage());
                    logout();
                }
            }
        });
        permissions = Arrays.asList("email", "public_profile");
    }

    /**
     * Get Login manager
     *
     * @return the login manager
     */
    private LoginManager getLoginManager() {
        // Fetched lazily from the SDK's shared instance; release resets it to null.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }

        return loginManager;
    }

    /**
     * Set the login
     */
    public void login() {
        // Needs the activity and permissions set by the constructor; release sets both to null.
        getLoginManager().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Set the logout.
     */
    public void logout() {
        getLoginManager().logOut();
    }


    /**
     * release resources
     */
    public void release() {
        // Unregisters only if both are still present.
        if (loginManager != null && callbackManager != null) {
            loginManager.unregisterCallback(callbackManager);
        }
        activity = null;
        callbackManager = null;
        listener = null;
        permissions = null;
        loginManager = null;
    }

    /**
     * Gets the callback manager.
     *
     * @return the callback manager
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onLoginSuccess(String userId,String nickname,String headUrl);
        void onLoginCancel();
        void onError(String message);
    }
}
