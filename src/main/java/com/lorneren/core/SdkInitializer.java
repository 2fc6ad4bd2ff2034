/*
 * Sends the activation and init requests through SuperApi. Activation is skipped when
 * ActivationPrefs already holds an activation value; the init request is always sent.
 */
package com.lorneren.core;

import android.app.Activity;

import com.lorneren.api.ApiCallback;
import com.lorneren.api.SuperApi;
import com.lorneren.bean.ContentData;
import com.lorneren.bean.InitData;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.LogUtils;
import com.lorneren.util.StringUtils;

public class SdkInitializer {
    private static final String TAG = LogUtils.makeLogTag("SdkInitializer");

    /**
     * Activates the device once: an activated device sends nothing (and the callback hears nothing).
     */
    public static void activate(Activity activity, ApiCallback<ContentData> callback) {
        // Any non-empty stored value counts as activated, and the callback is then never called,
        // so a caller must not wait on it to go on.
        if (StringUtils.isNotEmpty(ActivationPrefs.getString(PrefKeys.ACTIVATION_KEY))) {
            LogUtils.d(TAG, "activate: already activated");
            return;
        }
        SuperApi.activate(activity, callback);
    }

    public static void requestInitData(Activity activity, ApiCallback<InitData> callback) {
        SuperApi.init(activity, callback);
    }
}
