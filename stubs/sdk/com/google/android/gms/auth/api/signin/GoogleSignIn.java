/* Stand-in for Google Sign-In's GoogleSignIn: the sign-in screen's result is the account a test puts in its result data (EXTRA_ACCOUNT); without one the sign-in is cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    /**
     * Ignores options here, unlike Google Sign-In, where they set what the sign-in requests.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getPackageName());
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        return account != null ? new Task<>(account, null) : new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
    }
}
