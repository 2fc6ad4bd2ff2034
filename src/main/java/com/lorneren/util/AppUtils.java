/*
 * Small helpers to leave the app: one opens a URL in an outside viewer, the other ends the
 * process.
 */
package com.lorneren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

public class AppUtils {
    private static final String TAG = LogUtils.makeLogTag("AppUtils");

    public static void openUrlByBrowser(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(ctx instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(TAG, "openUrlByBrowser: " + url, e);
        }
    }

    public static void exitApp(Activity activity) {
        // Finishes this task's activities first, then kills the process, so no code after this
        // call runs.
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
