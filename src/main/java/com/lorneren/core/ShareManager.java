/*
 * Forwards a share-info request to SuperApi; the share info or the failure arrives only through
 * the callback.
 */
package com.lorneren.core;

import android.app.Activity;

import com.lorneren.api.ApiCallback;
import com.lorneren.api.SuperApi;
import com.lorneren.bean.ShareInfo;
import com.lorneren.open.ShareConfig;

public class ShareManager {
    public static void requestShareInfo(Activity activity, ShareConfig config, ApiCallback<ShareInfo> callback) {
        SuperApi.getShareInfo(activity, config, callback);
    }
}
