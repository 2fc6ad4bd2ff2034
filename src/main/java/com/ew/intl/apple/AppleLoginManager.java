/*
 * Runs Sign in with Apple through ActivitySignIn from one shared instance. login builds the
 * library's sign-in intent and hands it over with the callback. readResult turns the activity
 * result into an AppleAuthResult, or null when the library gives no credential.
 */
package com.ew.intl.apple;

import android.app.Activity;
import android.content.Intent;

import com.apple.signin.AppleSignIn;
import com.ew.intl.core.ActivitySignIn;
import com.ew.intl.open.Callback;

/**
 * Sign in with Apple.
 */
public class AppleLoginManager extends ActivitySignIn<AppleAuthResult> {

    private static final AppleLoginManager instance = new AppleLoginManager();

    private AppleLoginManager() {
        // The value is handed unchanged to ActivitySignIn's constructor.
        super(1294);
    }

    public static AppleLoginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, Callback<AppleAuthResult> callback) {
        startSignIn(activity, AppleSignIn.getSignInIntent(activity), callback);
    }

    @Override
    protected AppleAuthResult readResult(int resultCode, Intent data) {
        AppleSignIn.Credential credential = AppleSignIn.getCredential(resultCode, data);
        // The result carries the name, user id and identity token, in that order.
        return credential == null ? null
                : new AppleAuthResult(credential.getName(), credential.getUser(), credential.getIdentityToken());
    }
}
