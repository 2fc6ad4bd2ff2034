/*
 * Shows a short toast from any thread by posting it through ActivityHelper to the UI thread, where
 * toasts must be shown.
 */
package com.ew.intl.util;

import android.content.Context;
import android.widget.Toast;

import com.ew.intl.core.ActivityHelper;

public class ToastUtil {

    public static void show(final Context ctx, final String msg) {
        // ctx and msg are captured now and used when the Runnable runs later.
        ActivityHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
