/* Stand-in for the LINE SDK's login: the login screen's result is the one a test puts in its result data, else cancelled. */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class LineLoginApi {
    public static final String EXTRA_RESULT = "lineLoginResult";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent("com.linecorp.linesdk.LOGIN").setPackage(context.getPackageName());
    }

    /** The login result, or null when the user cancelled. */
    public static LineLoginResult getLoginResult(int resultCode, Intent data) {
        // Null on cancel; the LINE SDK returns a result coded CANCEL instead.
        return resultCode == Activity.RESULT_OK && data != null ? (LineLoginResult) data.getSerializableExtra(EXTRA_RESULT) : null;
    }
}
