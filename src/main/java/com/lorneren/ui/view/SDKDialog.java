/*
 * Builds AlertDialogs from ActionDialog buttons. showAlert and showChoice are shortcuts that fill
 * in showActions. showAlert gives one positive button labelled by the super_sure string;
 * showChoice gives a negative and a positive button and, optionally, a cancel action. showActions
 * posts to the UI thread, drops the request when the activity is finishing, and adds only the
 * buttons that are not null.
 */
package com.lorneren.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorneren.core.ContextHolder;
import com.lorneren.util.ResourceUtils;

/**
 * The SDK's message dialogs, shown on the UI thread from any thread. Back (cancel) runs the cancel
 * action when there is one; without one the dialog does not cancel.
 */
public class SDKDialog {

    public static void showAlert(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // Passes no cancel action, so back does nothing and the user must press the button.
        showActions(activity, null, msg, null, new ActionDialog(ResourceUtils.getString(activity, "super_sure"), listener), null, null);
    }

    public static void showChoice(Activity activity, String msg, String negativeText, DialogInterface.OnClickListener negative,
                                  String positiveText, DialogInterface.OnClickListener positive,
                                  DialogInterface.OnClickListener onCancel) {
        // A null onCancel passes no cancel action, so the dialog cannot be cancelled; the cancel
        // ActionDialog has no text because it is never shown as a button.
        showActions(activity, null, msg, new ActionDialog(negativeText, negative), new ActionDialog(positiveText, positive),
                null, onCancel == null ? null : new ActionDialog(null, onCancel));
    }

    /**
     * @param negative the secondary button, positive the main one, neutral a third; any may be null
     */
    public static void showActions(final Activity activity, final String title, final String msg, final ActionDialog negative,
                                   final ActionDialog positive, final ActionDialog neutral, final ActionDialog onCancel) {
        ContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the dialog is built on the UI thread, since the activity may have
                // finished between the call and the post.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
                if (negative != null) {
                    builder.setNegativeButton(negative.getText(), negative.getListener());
                }
                if (positive != null) {
                    builder.setPositiveButton(positive.getText(), positive.getListener());
                }
                if (neutral != null) {
                    builder.setNeutralButton(neutral.getText(), neutral.getListener());
                }
                // Cancelable only with a cancel action; without one, back and outside touches are
                // ignored.
                builder.setCancelable(onCancel != null);
                if (onCancel != null) {
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The cancel action is called as if the negative button were pressed,
                            // so a listener that checks which sees BUTTON_NEGATIVE for back as
                            // well.
                            onCancel.getListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                builder.show();
            }
        });
    }
}
