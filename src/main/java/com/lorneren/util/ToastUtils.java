/*
 * Shows a short toast from any thread by handing the call to ContextHolder's UI-thread runner.
 */
package com.lorneren.util;

import android.content.Context;
import android.widget.Toast;

import com.lorneren.core.ContextHolder;

public class ToastUtils {
    public static void show(final Context ctx, final String msg) {
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is built on the application context, so it does not hold a reference
                // to the passed activity.
                Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
