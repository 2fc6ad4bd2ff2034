/*
 * Static helpers that read device and app details. Failures give fallback values instead of
 * exceptions, so a request can always be built. Only getDeviceCode keeps state, held in the
 * preferences through SpUtil.
 */
package com.ew.intl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ew.intl.config.Constants;

import java.util.UUID;

/**
 * Device and app facts sent with each gateway request, and the storage choice.
 */
public class DeviceUtil {

    /**
     * From Android 10 on, apps write to their own external folder (scoped storage).
     */
    public static boolean useAppSpecificStorage(Context ctx) {
        // Decided by the API level alone; Q is API 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getResolution(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Width first, then height, in the current orientation, e.g. "1080x2340" on a portrait
        // screen of that size.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * "" when the app may not read it (no phone-state permission).
     */
    public static String getImsi(Context ctx) {
        try {
            // Without permission the call throws and the catch below returns ""; a null id also
            // maps to "".
            String imsi = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo leaves versionName null and versionCode 0.
            return new PackageInfo();
        }
    }

    public static String getAppVersionName(Context ctx) {
        return StringUtil.encode(packageInfo(ctx).versionName);
    }

    public static long getAppVersionCode(Context ctx) {
        return packageInfo(ctx).versionCode;
    }

    public static String getSysVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A random id made on first use and kept in the preferences (StorageKeys.UNIQUE_ID).
     */
    public static String getDeviceCode(Context ctx) {
        // The first call makes and stores a UUID, and later calls return the stored one; if the
        // stored value is lost, a new id is made.
        String id = SpUtil.getString(Constants.StorageKeys.UNIQUE_ID, "");
        if (StringUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtil.putString(Constants.StorageKeys.UNIQUE_ID, id);
        }
        return id;
    }
}
