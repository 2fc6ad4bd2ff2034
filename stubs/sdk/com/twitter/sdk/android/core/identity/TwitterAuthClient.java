/* Stand-in for the Twitter SDK's sign-in: the sign-in screen's result is the session a test puts in its result data, else cancelled. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterSession;

public final class TwitterAuthClient {
    public static final String EXTRA_SESSION = "twitterSession";

    private TwitterAuthClient() {
    }

    public static Intent getSignInIntent(Context context) {
        return new Intent("com.twitter.sdk.android.SIGN_IN").setPackage(context.getPackageName());
    }

    /** The signed-in session, or null when the user cancelled. */
    public static TwitterSession getSession(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? (TwitterSession) data.getSerializableExtra(EXTRA_SESSION) : null;
    }
}
