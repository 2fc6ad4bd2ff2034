/*
 * Base class for sign-ins that run as an activity for result. startSignIn remembers the callback
 * and launches the intent with the subclass's fixed request code. onActivityResult, reached
 * through ActivityResultHandler, converts the result with readResult and answers that callback.
 * Only one sign-in per instance can be pending; a second startSignIn replaces the earlier
 * callback, which then never hears back.
 */
package com.ew.intl.core;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ResUtil;

/**
 * A third-party sign-in run as an activity for result: login starts the provider's sign-in screen,
 * and its result, handed on by ActivityResultHandler, answers the last login's callback.
 */
public abstract class ActivitySignIn<T> {

    private final int requestCode;
    private Callback<T> callback;

    protected ActivitySignIn(int requestCode) {
        this.requestCode = requestCode;
    }

    protected void startSignIn(Activity activity, Intent intent, Callback<T> callback) {
        this.callback = callback;
        activity.startActivityForResult(intent, requestCode);
    }

    /** The signed-in account, or null when the user cancelled. */
    protected abstract T readResult(int resultCode, Intent data);

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A mismatched code returns false so ActivityResultHandler's chain moves on to the next
        // manager.
        if (requestCode != this.requestCode) {
            return false;
        }
        T result = readResult(resultCode, data);
        // The callback is cleared before it runs, so a repeated result is ignored. A new login
        // started from inside the callback also keeps its own callback.
        Callback<T> cb = callback;
        callback = null;
        if (cb != null) {
            if (result != null) {
                cb.onSuccess(result);
            } else {
                // A null readResult is reported as a cancel error carrying a localized message.
                cb.onError(new ExError(10001, ResUtil.getString(activity, "ew_error_login_cancel")));
            }
        }
        return true;
    }
}
