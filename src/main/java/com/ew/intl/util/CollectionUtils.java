/*
 * Null-safe emptiness checks: a null collection, map or JSON array counts as empty, so callers
 * need no separate null test.
 */
package com.ew.intl.util;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean isNotEmpty(JSONArray a) {
        return a != null && a.length() > 0;
    }
}
