/*
 * Static helpers over org.json that turn absent data into "", zero or a caller's default, so
 * parsers can read optional fields without null checks or JSONException.
 */
package com.ew.intl.util;

import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a null object, a missing key or a JSON null give "" or the
 * default.
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null; otherwise optString would turn
        // a JSON null into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key, 0);
    }
}
