/*
 * Wraps the private "ew_sdk" preferences file, reached through ActivityHelper's application
 * context, so ActivityHelper.init must run before any read or write. Strings are stored directly.
 * Objects go through Java serialisation and Base64 so any Serializable fits in one string entry,
 * and a failed read gives null rather than an exception.
 */
package com.ew.intl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ew.intl.core.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's shared preferences. Objects are stored Java-serialised, as Base64 text.
 */
public class SpUtil {
    private static final String TAG = LogUtil.makeLogTag("SpUtil");

    private static SharedPreferences sp() {
        // Each call fetches the preferences again; the platform returns the same instance for the
        // same name.
        return ActivityHelper.getAppContext().getSharedPreferences("ew_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    /**
     * Null when nothing (or "") is stored under the key or it cannot be read back.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String text = getString(key, "");
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        // Decoding uses NO_WRAP, the same flag as putObject. try-with-resources closes the stream
        // on both paths.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // If the stored object is of another class, cast throws; the catch below then returns
            // null.
            return type.cast(in.readObject());
        } catch (Exception e) {
            LogUtil.w(TAG, "getObject: " + key, e);
            return null;
        }
    }

    public static void putObject(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray is read, which flushes ObjectOutputStream's
        // buffered bytes into the array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.w(TAG, "putObject: " + key, e);
            // When serialisation fails nothing is written, so the previous value under the key
            // stays.
            return;
        }
        putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }
}
