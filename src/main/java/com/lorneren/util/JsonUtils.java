/*
 * Null-safe JSON reads that fall back to defaults.
 */
package com.lorneren.util;

import org.json.JSONObject;

/**
 * Reads that give "" / 0 (or the default) for a null object or a missing key.
 */
public class JsonUtils {
    public static String getString(JSONObject json, String key) {
        // isNull also covers an explicit JSON null, which optString would turn into the text
        // "null".
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // A missing or non-numeric value gives def; optInt converts numeric strings.
        return json == null ? def : json.optInt(key, def);
    }
}
