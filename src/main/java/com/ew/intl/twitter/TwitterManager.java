/*
 * Single shared entry point for Twitter sign-in. login either answers at once from the cached
 * session or starts the sign-in screen through startSignIn. The superclass later hands that
 * screen's outcome to readResult, which refreshes the cache.
 */
package com.ew.intl.twitter;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.core.ActivitySignIn;
import com.ew.intl.open.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter sign-in. Unless a fresh sign-in is asked for, the session of the last sign-in is reused.
 */
public class TwitterManager extends ActivitySignIn<TwitterSession> {

    private static final TwitterManager instance = new TwitterManager();

    private TwitterSession session;

    private TwitterManager() {
        super(1291);
    }

    public static TwitterManager getInstance() {
        return instance;
    }

    public void login(Activity activity, boolean forceSignIn, Callback<TwitterSession> callback) {
        if (!forceSignIn && session != null) {
            callback.onSuccess(session);
            return;
        }
        startSignIn(activity, TwitterAuthClient.getSignInIntent(activity), callback);
    }

    @Override
    protected TwitterSession readResult(int resultCode, Intent data) {
        // Whatever getSession returns replaces the cache, so a null result makes the next
        // non-forced login start a new sign-in.
        session = TwitterAuthClient.getSession(resultCode, data);
        return session;
    }
}
