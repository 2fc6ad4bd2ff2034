/*
 * Wraps android.util.Log. Callers build tags with makeLogTag, e.g. "EW-SpUtil", and pass
 * printf-style messages that never throw on a mismatched pattern.
 */
package com.ew.intl.util;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Log with String.format-style messages; the arguments are formatted only when there are some.
 */
public class LogUtil {

    public static String makeLogTag(String name) {
        return "EW-" + name;
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * When the third argument is a Throwable, Java picks this overload over the varargs one, so
     * the stack trace is kept rather than formatted into the text.
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is logged as it is, so a literal '%' in it needs no
        // escaping.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg + " " + Arrays.toString(args);
        }
    }
}
