/*
 * Device facts for reports, mostly delegated to com.lorneren.util.DeviceUtils; only the network
 * type and the language are worked out here.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorneren.util.DeviceUtils;

import java.util.Locale;

public class DeviceUtil {

    /**
     * 当前网络类型 (WIFI, MOBILE...), 无网络时返回 null
     */
    public static String getNetworkType(Context context) {
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as no network.
        if (info == null || !info.isConnected()) {
            return null;
        }
        return info.getTypeName();
    }

    public static String getSystemModel() {
        return DeviceUtils.getModel();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMacAddress(context);
    }

    public static String getSystemVersion() {
        return DeviceUtils.getSysVersionName();
    }

    public static String getResolution(Context context) {
        return DeviceUtils.getResolution(context);
    }

    public static String getSystemLanguage() {
        // The lowercase ISO language code of the default locale, for example "zh" for any Chinese
        // locale regardless of region.
        return Locale.getDefault().getLanguage();
    }
}
