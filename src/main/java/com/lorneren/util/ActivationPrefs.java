/*
 * Wraps one private SharedPreferences file, always opened through ContextHolder's context, for
 * string and object values. saveObject runs Java serialization, then Base64 without line wraps,
 * and stores the result as a string; getObject reverses exactly those steps. Writes use apply, so
 * they return before the data reaches disk.
 */
package com.lorneren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lorneren.core.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's stored values, in one preferences file of the held context. Objects are kept Java
 * serialized, as Base64 text.
 */
public class ActivationPrefs {
    private static final String TAG = LogUtils.makeLogTag("ActivationPrefs");
    private static final String NAME = "supersdk";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as "", never null.
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The value must be Serializable; otherwise writeObject throws, the catch logs it and
            // nothing is stored.
            out.writeObject(value);
            out.close();
            saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtils.w(TAG, "saveObject: " + key, e);
        }
    }

    /**
     * @return null when nothing (or "") is stored or the stored text does not read back
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String text = getString(key);
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            // clazz.cast throws when the stored object is of another type, and the catch turns
            // that into null as well.
            return clazz.cast(in.readObject());
        } catch (Exception e) {
            LogUtils.w(TAG, "getObject: " + key, e);
            return null;
        }
    }
}
