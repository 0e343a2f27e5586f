// Stand-in for Google Sign-In: the account chooser returns the account that a test or a try hands it, and cancels otherwise.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount handedAccount;

    private GoogleSignIn() {
    }

    /** For tests and tries: the account the user picks in the chooser from now on (null: the user cancels). */
    public static void handAccount(GoogleSignInAccount account) {
        handedAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The chooser's answer: the handed account, else a failed task (ApiException, CANCELED). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = handedAccount;
        if (data == null || account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "sign-in cancelled")));
        }
        return Tasks.forResult(account);
    }
}
