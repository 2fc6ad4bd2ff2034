/*
 * Singleton that keeps at most one non-cancellable spinner dialog. show and hide both post their
 * work to the UI thread, so the dialog field is touched only there and the two calls run in the
 * order they were made. After hide the field is null, so the next show builds a new dialog.
 */
package com.lorneren.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.lorneren.core.ContextHolder;

/**
 * One spinner over the activity while the SDK waits for the server; callable from any thread.
 */
public class LoadingDialog {
    private static final LoadingDialog instance = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return instance;
    }

    public void show(final Activity activity) {
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when a spinner is already up, so repeated shows do not stack, or
                // when the activity is finishing.
                if (dialog != null && dialog.isShowing() || activity.isFinishing()) {
                    return;
                }
                dialog = new Dialog(activity);
                dialog.setContentView(new ProgressBar(activity));
                // Back does not close it; only hide does.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public void hide() {
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    // Cleared so that a later show creates a new dialog on whatever activity it is
                    // given.
                    dialog = null;
                }
            }
        });
    }
}
