/* Stand-in for the LINE SDK's login: the login screen's result is the one a test set, else cancelled. */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class LineLoginApi {
    private static LineLoginResult testResult;

    private LineLoginApi() {
    }

    public static void setTestResult(LineLoginResult result) {
        testResult = result;
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent("com.linecorp.linesdk.LOGIN").setPackage(context.getPackageName());
    }

    /** The login result, or null when the user cancelled. */
    public static LineLoginResult getLoginResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? testResult : null;
    }
}
