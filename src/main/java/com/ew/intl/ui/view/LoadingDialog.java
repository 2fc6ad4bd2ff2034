/*
 * Every change to the single dialog field happens inside a Runnable posted to the main looper.
 * Calls therefore take effect in the order made, and the field is only touched on the UI thread.
 * At most one dialog exists, because showing for a new activity dismisses the old one first.
 */
package com.ew.intl.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * The one modal loading indicator of the SDK. show and hide may be called from any thread; the
 * work is posted to the UI thread.
 */
public class LoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return instance;
    }

    public void show(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips a finishing activity, and a repeat show for the activity already showing,
                // so repeated calls do not stack dialogs.
                if (activity.isFinishing() || (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity)) {
                    return;
                }
                dismiss();
                dialog = new Dialog(activity);
                dialog.setOwnerActivity(activity);
                dialog.setContentView(new ProgressBar(activity));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so back cannot close it; only hide, or a show for another
                // activity, removes it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // one.
        dialog = null;
    }
}
