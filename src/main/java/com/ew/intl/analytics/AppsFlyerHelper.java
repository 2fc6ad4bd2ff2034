/*
 * Gives the SDK one shared holder that reads the device's AppsFlyer id from the AppsFlyer library
 * for a given context.
 */
package com.ew.intl.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerHelper {

    private static final AppsFlyerHelper instance = new AppsFlyerHelper();

    public static AppsFlyerHelper getInstance() {
        return instance;
    }

    public String getAppsFlyerId(Context ctx) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(ctx);
    }
}
