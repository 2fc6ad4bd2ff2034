/*
 * Keeps the application context and the system locale in static fields, and reads or writes a few
 * per-device values through ActivationPrefs. Manifest values are read through ConfigManager.
 * attachBaseContext should run early, because it keeps the first context and captures the locale
 * before anything changes the default. isFirstOpen caches its answer for the process and marks the
 * device at once, so its result stays the same until the process ends.
 */
package com.lorneren.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorneren.config.Constants.FeatureKeys;
import com.lorneren.config.Constants.Language;
import com.lorneren.config.Constants.PrefKeys;
import com.lorneren.util.ActivationPrefs;
import com.lorneren.util.LogUtils;
import com.lorneren.util.StringUtils;

import java.util.Locale;

/**
 * The application context, and the small device settings kept with it.
 */
public class ContextHolder {
    /**
     * Manifest meta-data: a packet id built into this package, preferred to the game's.
     */
    private static final String KEY_PACKET_ID = "SUPER_PACKET_ID";

    /**
     * Null until setContext or attachBaseContext runs; setContext overwrites it, while
     * attachBaseContext sets it only once.
     */
    private static Context context;
    private static Locale systemLocale;
    /**
     * Null until isFirstOpen first runs, then fixed for the rest of the process.
     */
    private static Boolean firstOpen;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setActivity(Activity act) {
    }

    public static boolean isLogEnabled(String tag) {
        return LogUtils.isEnabled();
    }

    public static int getLanguage(Context ctx) {
        String language = ActivationPrefs.getString(PrefKeys.LANGUAGE);
        // An unset language gives Language.DEFAULT; a stored value that is not a number makes
        // parseInt throw NumberFormatException.
        return StringUtils.isEmpty(language) ? Language.DEFAULT : Integer.parseInt(language);
    }

    public static void setLanguage(Context ctx, int language) {
        ActivationPrefs.saveString(PrefKeys.LANGUAGE, String.valueOf(language));
    }

    /**
     * True for the whole first run of the app on this device, false for later runs.
     */
    public static synchronized boolean isFirstOpen(Context ctx) {
        if (firstOpen == null) {
            // Empty means the marker was never saved. A fresh install reads true here and saves
            // "0"; the next process then reads "0" and gets false.
            firstOpen = StringUtils.isEmpty(ActivationPrefs.getString(PrefKeys.FIRST_OPEN_KEY));
            ActivationPrefs.saveString(PrefKeys.FIRST_OPEN_KEY, "0");
        }
        return firstOpen;
    }

    public static String getAdId(Context ctx) {
        return ActivationPrefs.getString(PrefKeys.AD_ID_KEY);
    }

    public static void saveAdId(Context ctx, String adId) {
        // A null ad id is stored as "".
        ActivationPrefs.saveString(PrefKeys.AD_ID_KEY, StringUtils.nullToEmpty(adId));
    }

    /**
     * @return Orientation.LANDSCAPE or PORTRAIT from the manifest meta-data, 0 when not set
     */
    public static int getScreenOrientation(Context ctx) {
        return ConfigManager.getInstance(ctx).getInt(FeatureKeys.KEY_SCREEN_ORIENTATION);
    }

    public static String getLocalPacketId(Context ctx) {
        return ConfigManager.getInstance(ctx).getString(KEY_PACKET_ID);
    }

    /**
     * Keeps the system's locale, which Language.DEFAULT goes back to.
     */
    public static void initLocale(Context ctx) {
        if (systemLocale == null) {
            // Only the first call records the default, so a later change to the default locale is
            // not picked up.
            systemLocale = Locale.getDefault();
        }
    }

    public static Locale getSystemLocale() {
        // Before initLocale runs, this returns the current default.
        return systemLocale == null ? Locale.getDefault() : systemLocale;
    }

    public static void attachBaseContext(Context ctx) {
        if (context == null) {
            context = ctx;
        }
        initLocale(ctx);
    }

    /**
     * @return whether the activity is the app's launcher activity
     */
    public static boolean isMainActivity(Activity act) {
        Intent launch = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
        // False when the package has no launch intent or the intent names no component; otherwise
        // the class names must match exactly.
        return launch != null && launch.getComponent() != null
                && act.getClass().getName().equals(launch.getComponent().getClassName());
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this returns; on any other thread it is
        // queued to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
