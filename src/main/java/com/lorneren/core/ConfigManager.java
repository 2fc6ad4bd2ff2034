/*
 * Reads the app's manifest meta-data once into a process-wide instance and answers typed lookups
 * from it. Each isXxx switch is a getBoolean on one FeatureKeys name. The first getInstance call
 * fixes the instance, so any context passed in later is ignored. A missing key or an unreadable
 * manifest reads as off, 0 or "".
 */
package com.lorneren.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorneren.config.Constants.FeatureKeys;

/**
 * The feature switches: manifest meta-data under the FeatureKeys names; a switch not set is off.
 */
public class ConfigManager {
    /**
     * Created by the first getInstance call and never replaced.
     */
    private static ConfigManager instance;
    private final Bundle metaData;

    /**
     * Keeps the application's meta-data, or an empty Bundle if there is none, so the getters never
     * need a null check.
     */
    private ConfigManager(Context ctx) {
        Bundle data = null;
        try {
            // GET_META_DATA is needed here: without it ApplicationInfo.metaData comes back null.
            data = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        metaData = data == null ? new Bundle() : data;
    }

    /**
     * @param ctx null for the held application context
     */
    public static synchronized ConfigManager getInstance(Context ctx) {
        if (instance == null) {
            // A null ctx needs ContextHolder to hold a context already, or getApplicationContext
            // throws NullPointerException.
            instance = new ConfigManager((ctx == null ? ContextHolder.getContext() : ctx).getApplicationContext());
        }
        return instance;
    }

    private boolean getBoolean(String key) {
        // Bundle's typed getters return the default when the key holds a value of another type, so
        // such a switch also reads false.
        return metaData.getBoolean(key, false);
    }

    public int getInt(String key) {
        return metaData.getInt(key, 0);
    }

    public String getString(String key) {
        // get() accepts any type, so a number in the manifest comes back as its string form: 123
        // gives "123".
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean isShowInitLoading() {
        return getBoolean(FeatureKeys.KEY_SHOW_SDK_LOADING);
    }

    public boolean isShowPayLoading() {
        return getBoolean(FeatureKeys.KEY_SHOW_SDK_PAY_LOADING);
    }

    public boolean isShowPayFailedDialog() {
        return getBoolean(FeatureKeys.KEY_SHOW_PAY_TIPS_DIALOG);
    }

    public boolean isShowInitFailedDialog() {
        return getBoolean(FeatureKeys.KEY_SHOW_INIT_FAIL_DIALOG);
    }

    public boolean isShowLoginFailedDialog() {
        return getBoolean(FeatureKeys.KEY_SHOW_LOGIN_FAIL_DIALOG);
    }

    public boolean isLoginRetryEnabled() {
        return getBoolean(FeatureKeys.KEY_SHOW_RETRY_LOGIN_DIALOG);
    }

    public boolean isOaidEnabled() {
        return getBoolean(FeatureKeys.KEY_EW_USE_OAID);
    }

    public boolean isCancelOnPreCheck() {
        return getBoolean(FeatureKeys.KEY_EW_ENABLE_PRE_CZ_CALLBACK);
    }
}
