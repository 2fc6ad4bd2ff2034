/*
 * Pairs button text with its click listener for SDKDialog, which reads both package-private fields
 * directly. createExtraAction builds a ready-made button that sends the user to the store listing
 * of the running app.
 */
package com.ew.intl.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ew.intl.util.ResUtil;
import com.ew.intl.util.ToastUtil;

/**
 * One dialog button: its text (null for the default "ew_sure") and what a click does.
 */
public class DialogAction {

    /**
     * SDKDialog.textOf replaces a null text with the ew_sure string; a null listener gives a
     * button that only closes the dialog.
     */
    final String text;
    final DialogInterface.OnClickListener listener;

    public DialogAction(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public static DialogAction fromListener(DialogInterface.OnClickListener listener) {
        return new DialogAction(null, listener);
    }

    /**
     * The extra button of billing error dialogs: opens the app's Google Play page, where the user
     * can check the Play account and its purchases.
     */
    public static DialogAction createExtraAction(final Activity activity) {
        return new DialogAction(ResUtil.getString(activity, "ew_open_google_play"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed first, so it is gone whether or not the store opens.
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No app handles the market: link, e.g. on a device without the Play Store, so
                    // a toast replaces the jump.
                    ToastUtil.show(activity, ResUtil.getString(activity, "ew_error_jump_2_google_play_fail"));
                }
            }
        });
    }
}
