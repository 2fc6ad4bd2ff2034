/*
 * Reads the cached init data and, when it asks for an update, shows a dialog. The dialog's buttons
 * open the update URL and decide whether the callback is called. The callback is called at once
 * when there is no init data or when updateType is 0. A forced update never calls it.
 */
package com.lorneren.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorneren.bean.InitData;
import com.lorneren.config.DataManager;
import com.lorneren.open.SimpleCallback;
import com.lorneren.ui.view.SDKDialog;
import com.lorneren.util.AppUtils;
import com.lorneren.util.ResourceUtils;
import com.lorneren.util.StringUtils;

/**
 * The update prompt of the init data (updateType 1 optional, 2 forced): an optional update lets the
 * game go on either way; a forced one only opens the update.
 */
public class UpdateManager {
    private static final int UPDATE_FORCED = 2;
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    public void checkUpdate(final Activity activity, final SimpleCallback<Void> callback) {
        InitData data = DataManager.getInstance().getInitData(activity);
        if (data == null || data.getUpdateType() == 0) {
            callback.callback(null);
            return;
        }
        final String url = StringUtils.isEmpty(data.getUpdateUrl())
                ? "market://details?id=" + data.getUpdatePackage() : data.getUpdateUrl();
        final DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppUtils.openUrlByBrowser(activity, url);
            }
        };
        // Only 2 counts as forced; any other non-zero type, 1 or otherwise, takes the optional
        // dialog below.
        if (data.getUpdateType() == UPDATE_FORCED) {
            // No path here calls the callback, so the game stays at this dialog.
            SDKDialog.showAlert(activity, data.getUpdateContent(), update);
            return;
        }
        DialogInterface.OnClickListener later = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing later lets the game go on without opening anything.
                callback.callback(null);
            }
        };
        SDKDialog.showChoice(activity, data.getUpdateContent(),
                ResourceUtils.getString(activity, "super_cancel"), later,
                ResourceUtils.getString(activity, "super_update"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the update and still lets the game go on, unlike the forced case.
                        update.onClick(dialog, which);
                        callback.callback(null);
                    }
                }, later);
    }
}
