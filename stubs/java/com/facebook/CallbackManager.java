// Stand-in for the Facebook SDK's callback manager: holds the login callback registered with it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Facebook's login screen is not used here (LoginManager answers directly), so no result is Facebook's. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Holder();
        }
    }

    /** The manager LoginManager registers its callback with. */
    final class Holder implements CallbackManager {
        public FacebookCallback<?> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
