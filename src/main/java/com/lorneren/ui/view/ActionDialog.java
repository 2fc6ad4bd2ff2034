/*
 * A button for SDKDialog: its label text and click listener, both fixed at construction. The two
 * factories build common buttons whose labels are looked up by resource name, so a missing string
 * shows the name itself.
 */
package com.lorneren.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorneren.core.ContextHolder;
import com.lorneren.core.SuperCore;
import com.lorneren.util.ResourceUtils;

/**
 * One button of an SDK dialog: its text and what a click does.
 */
public class ActionDialog {
    private final String text;
    private final DialogInterface.OnClickListener listener;

    public ActionDialog(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public static ActionDialog createCancel(DialogInterface.OnClickListener listener) {
        // Uses the held context rather than an activity, so a cancel button can be built without
        // one.
        return new ActionDialog(ResourceUtils.getString(ContextHolder.getContext(), "super_cancel"), listener);
    }

    public static ActionDialog createCustomService(final Activity activity) {
        return new ActionDialog(ResourceUtils.getString(activity, "super_contact_us"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the customer-service screen is asked for, and
                // null game info is passed.
                dialog.dismiss();
                SuperCore.getInstance().doGetCustomService(activity, null);
            }
        });
    }

    public String getText() { return text; }

    public DialogInterface.OnClickListener getListener() { return listener; }
}
