/*
 * Runs LINE sign-in through the ActivitySignIn flow. login launches the LINE SDK's login intent,
 * and readResult turns the SDK's result into a LineAuthResult.
 */
package com.ew.intl.line;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.core.ActivitySignIn;
import com.ew.intl.open.Callback;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

/**
 * LINE sign-in.
 */
public class LineLoginManager extends ActivitySignIn<LineAuthResult> {

    private static final LineLoginManager instance = new LineLoginManager();

    private LineLoginManager() {
        // The request code this instance claims in ActivityResultHandler's chain; it must differ
        // from the other managers' codes, such as Naver's 1293.
        super(1292);
    }

    public static LineLoginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, Callback<LineAuthResult> callback) {
        startSignIn(activity, LineLoginApi.getLoginIntent(activity), callback);
    }

    @Override
    protected LineAuthResult readResult(int resultCode, Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResult(resultCode, data);
        // A null SDK result becomes null, which ActivitySignIn reports to the callback as a cancel
        // error.
        return result == null ? null : new LineAuthResult(result.getLineProfile(), result.getLineCredential());
    }
}
