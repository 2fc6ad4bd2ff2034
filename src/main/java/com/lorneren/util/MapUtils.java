/*
 * Null-tolerant emptiness checks for collections, maps and JSON arrays, plus map puts that can
 * skip blank values.
 */
package com.lorneren.util;

import org.json.JSONArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MapUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    public static boolean isJsonArrayNotEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /**
     * @param include false leaves out a null or empty value
     */
    public static void put(Map<String, Object> map, String key, Object value, boolean include) {
        // Only null and the empty String count as blank; 0, false and an empty collection are
        // still put. With include false, "" leaves the map unchanged, while "a" is put.
        if (include || (value != null && !"".equals(value))) {
            map.put(key, value);
        }
    }

    public static void putAll(Map<String, Object> src, Map<String, Object> dst, boolean include) {
        for (Map.Entry<String, Object> entry : src.entrySet()) {
            // Goes entry by entry through put: with include false, blank values in src are
            // skipped, and the others overwrite any existing keys in dst.
            put(dst, entry.getKey(), entry.getValue(), include);
        }
    }
}
