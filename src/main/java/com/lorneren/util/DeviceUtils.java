/*
 * Reads facts about the device, display, system and app. The getters that can fail return "" or,
 * for the version code, 0 instead of throwing, so callers get a value even when the system gives
 * none.
 */
package com.lorneren.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

public class DeviceUtils {
    public static String getDeviceId(Context ctx) {
        // The system can return null for ANDROID_ID; that becomes "".
        return StringUtils.nullToEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * @return the Wi-Fi hardware address, "" when the system does not give it
     */
    public static String getMacAddress(Context ctx) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte is written as two lowercase hex digits, separated by colons: bytes
                // 0x0a and 0xff give "0a:ff". %02x prints a negative byte as its unsigned value,
                // so 0xff stays "ff".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getResolution(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Width before height in the current orientation, e.g. "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAppVersionName(Context ctx) {
        try {
            return StringUtils.nullToEmpty(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context ctx) {
        try {
            // A failed lookup gives 0.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVersionName() {
        return Build.VERSION.RELEASE;
    }
}
