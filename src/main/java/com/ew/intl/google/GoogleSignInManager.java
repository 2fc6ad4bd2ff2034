/*
 * Runs Google sign-in through one shared instance. signIn stores the caller's callback and, on the
 * UI thread, builds the sign-in options and starts the sign-in screen for a result. The host
 * activity must forward its results to onActivityResult, which turns the returned intent into an
 * account or an error and posts either one to the stored callback on the UI thread.
 */
package com.ew.intl.google;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.api.ErrorMessages;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.core.ChannelConfig;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * <p>
 * 用户登录和游戏登录
 * </p>
 */
public class GoogleSignInManager {

    private static final String TAG = LogUtil.makeLogTag("GoogleManager");
    private static final int REQUEST_SIGN_IN = 0xa9; // 169

    private static GoogleSignInManager instance;

    /**
     * While this is true, the options start from the games sign-in defaults, and otherwise from
     * the plain defaults. The id, an id token for the configured server client id, and the email
     * are requested either way.
     */
    private static boolean useGamesSignIn = true;
    private GoogleSignInClient signInClient;

    /**
     * Replaced on every signIn call, so only the latest caller hears about a result; a result that
     * comes back after another signIn goes to the newer callback.
     */
    private Callback<GoogleSignInAccount> signInCallback;

    private GoogleSignInManager() {
    }

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInManager.class) {
                if (instance == null) {
                    instance = new GoogleSignInManager();
                }
            }
        }
        return instance;
    }

    public void signIn(final Activity activity, final Callback<GoogleSignInAccount> callback) {
        // Stored before the validity check, so an invalid activity is reported through this
        // callback as error -3011.
        this.signInCallback = callback;
        if (!ActivityHelper.isActivityValid(activity)) {
            notifyError(new ExError(-3011, ErrorMessages.getMessage(ActivityHelper.getContext(), -3011)));
            return;
        }

        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                        useGamesSignIn ? GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN : GoogleSignInOptions.DEFAULT_SIGN_IN
                )
                        .requestId()
                        .requestIdToken(ChannelConfig.getInstance().getGoogleServerClientId())
                        .requestEmail()
                        .build();
                signInClient = GoogleSignIn.getClient(activity, signInOptions);
                Intent signInIntent = signInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
            }
        });
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returns true only for this manager's request code, so the host can pass every result
        // here and handle the others itself.
        switch (requestCode) {
            case REQUEST_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(activity, task);
                return true;
            default:
                return false;
        }
    }

    private void handleSignInResult(Activity activity, Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException on failure, and its status code is appended to the
            // -3011 message; for example, status 10 gives the message followed by "(10)".
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                LogUtil.d(TAG, String.format("Google信息: Displayname(%s), Id(%s), Email(%s)", account.getDisplayName(), account.getId(), account.getEmail()));
            } else {
                LogUtil.w(TAG, "GoogleSignInAccount is null");
            }
            if (account != null) {
                notifySuccess(account);
            } else {
                notifyError(new ExError(-3011, ErrorMessages.getMessage(ActivityHelper.getContext(), -3011)));
            }
        } catch (ApiException e) {
            LogUtil.w(TAG, "handleSignInResult error: code:" + e.getStatusCode() + ", msg: " + e.getLocalizedMessage() + ", detail: ", e);
            notifyError(new ExError(-3011, ErrorMessages.getMessage(ActivityHelper.getContext(), -3011) + "(" + e.getStatusCode() + ")"));
        }
    }

    private void notifySuccess(final GoogleSignInAccount account) {
        // Both notifiers read signInCallback when the posted task runs, not when it is posted.
        if (signInCallback == null) {
            return;
        }
        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInCallback.onSuccess(account);
            }
        });
    }


    private void notifyError(final ExError error) {
        if (signInCallback == null) {
            return;
        }
        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInCallback.onError(error);
            }
        });
    }
}
