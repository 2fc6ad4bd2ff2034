/*
 * Routes an activity result through the sign-in managers in a fixed order until one claims it, and
 * passes the SDK's account and payment events on to a single Listener. Each event method wraps its
 * listener call in a Runnable and hands it to ActivityHelper.runOnUiThread. Listener methods
 * therefore run on the main thread, immediately when the caller is already there. Events raised
 * while no listener is set are dropped, not queued.
 */
package com.ew.intl.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ew.intl.apple.AppleLoginManager;
import com.ew.intl.bean.UserData;
import com.ew.intl.config.Constants;
import com.ew.intl.facebook.FacebookManager;
import com.ew.intl.google.GoogleSignInManager;
import com.ew.intl.line.LineLoginManager;
import com.ew.intl.naver.NaverLoginManager;
import com.ew.intl.open.ExError;
import com.ew.intl.twitter.TwitterManager;
import com.ew.intl.util.MetaDataReader;

/**
 * Hands activity results to the sign-in SDKs, and the SDK's account and payment outcomes to the
 * listener the game side sets (on the UI thread).
 */
public class ActivityResultHandler {

    /**
     * Implemented by the game-facing side; every method here is invoked on the main thread through
     * post.
     */
    public interface Listener {
        /** A user session was stored (login, bind, inheritance login). */
        void onUserLogin();

        void onAutoLoginSuccess(UserData userData);

        void onAutoLoginFailed(ExError error);

        void onPayCanceled();

        void onRecordValidateFinished(UserData userData);

        void onSwitchFromAutoLogin(UserData userData);

        void onSwitchFromSettings(UserData userData);
    }

    /**
     * An eagerly created singleton, so there is one listener slot for the whole process.
     */
    private static final ActivityResultHandler instance = new ActivityResultHandler();

    /**
     * Holds one listener at a time; setListener replaces the previous one, and setting null
     * silences every event.
     */
    private Listener listener;

    public static ActivityResultHandler getInstance() {
        return instance;
    }

    /**
     * Reads the manifest value on every call; nothing is cached.
     */
    public static String getChannelType(Context ctx) {
        return MetaDataReader.getString(ctx, Constants.ConfigKeys.EW_CHANNEL_ID);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * True when one of the sign-in SDKs took the result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The || chain stops at the first manager that returns true, so managers later in the list
        // never see a result an earlier one claimed. The ActivitySignIn-based managers claim only
        // their own request code, so the codes must not collide. A false return means no manager
        // took the result, and the caller must handle it.
        return GoogleSignInManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
                || FacebookManager.getInstance().handleActivityResult(activity, requestCode, resultCode, data)
                || TwitterManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
                || LineLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
                || NaverLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
                || AppleLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onUserLogin() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUserLogin();
            }
        });
    }

    /**
     * The final parameter lets the posted Runnable capture it; the listener receives the same
     * object, not a copy.
     */
    public void onAutoLoginSuccess(final UserData userData) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAutoLoginSuccess(userData);
            }
        });
    }

    public void onAutoLoginFailed(final ExError error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAutoLoginFailed(error);
            }
        });
    }

    public void onPayCanceled() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayCanceled();
            }
        });
    }

    public void onRecordValidateFinished(final UserData userData) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordValidateFinished(userData);
            }
        });
    }

    public void onSwitchFromAutoLogin(final UserData userData) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchFromAutoLogin(userData);
            }
        });
    }

    public void onSwitchFromSettings(final UserData userData) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchFromSettings(userData);
            }
        });
    }

    /**
     * The listener is checked when the event is raised, and the task reads the field again when it
     * runs, which is later if the caller was on a background thread.
     */
    private void post(Runnable task) {
        if (listener != null) {
            ActivityHelper.runOnUiThread(task);
        }
    }
}
