/*
 * Builds an AlertDialog from up to four DialogActions and shows it unless the activity is
 * finishing. A null action means that button, or cancelling, is left out.
 */
package com.ew.intl.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ew.intl.util.ResUtil;

/**
 * The SDK's message dialogs. A dialog is cancelable (back key) only when it has a cancel action.
 */
public class SDKDialog {

    public static void showAlert(Activity activity, String msg, String btn, DialogInterface.OnClickListener listener) {
        show(activity, null, msg, null, new DialogAction(btn, listener), null, null);
    }

    /**
     * Up to three buttons (negative, positive, neutral); cancel runs when the dialog
     * is cancelled.
     */
    public static void show(Activity activity, String title, String msg, DialogAction negative,
                            DialogAction positive, DialogAction neutral, final DialogAction cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
        if (negative != null) {
            // textOf turns a null text into ew_sure; the framework closes the dialog on any button
            // click, with or without a listener.
            builder.setNegativeButton(textOf(activity, negative), negative.listener);
        }
        if (positive != null) {
            builder.setPositiveButton(textOf(activity, positive), positive.listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(textOf(activity, neutral), neutral.listener);
        }
        // A cancel action whose listener is null still makes the dialog cancelable; back then just
        // closes it.
        builder.setCancelable(cancel != null);
        if (cancel != null && cancel.listener != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel is reported as a negative click, so a listener shared with the
                    // negative button cannot tell the two apart.
                    cancel.listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        // For a finishing activity nothing is shown, and the dialog is silently dropped.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    private static String textOf(Activity activity, DialogAction action) {
        return action.text != null ? action.text : ResUtil.getString(activity, "ew_sure");
    }
}
