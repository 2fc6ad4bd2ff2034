/*
 * Reads the Google Play advertising id and its limit-ad-tracking flag through one shared lookup
 * that catches every exception and yields null, so callers get null or false instead of a crash.
 */
package com.ew.intl.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdUtils {

    public static String getAdvertisingId(Context context) {
        if (context == null) {
            return null;
        }
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        return info != null ? info.getId() : null;
    }

    /**
     * Uses the application context; any failure, including a null context reaching
     * isLimitAdTrackingEnabled, is printed and gives null, which that method turns into false.
     */
    private static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        AdvertisingIdClient.Info info = null;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        return info != null && info.isLimitAdTrackingEnabled();
    }
}
