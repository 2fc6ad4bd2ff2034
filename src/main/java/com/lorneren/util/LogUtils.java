/*
 * Holds one process-wide switch, read by d and i, that starts from the build's LOG_ENABLED value
 * and can be changed at run time. The field is volatile, so a change made on one thread is seen by
 * logging on other threads.
 */
package com.lorneren.util;

import android.content.Context;
import android.util.Log;

import com.lorneren.BuildConfig;

/**
 * Debug and info lines are written only while logging is on; warnings and errors always.
 */
public class LogUtils {
    private static volatile boolean enabled = BuildConfig.LOG_ENABLED;

    public static String makeLogTag(String name) {
        return "Super_" + name;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * setDebug and setLogEnabled set the same switch, so the last call wins.
     */
    public static void setDebug(Context ctx, boolean debug) {
        enabled = debug;
    }

    public static void setLogEnabled(Context ctx, boolean logEnabled) {
        enabled = logEnabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        // The message is built with String.format, so a literal % in format must be written as %%.
        Log.e(tag, String.format(format, args));
    }
}
