/*
 * Null-tolerant string helpers. null and "" count as empty; whitespace-only text does not.
 */
package com.ew.intl.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * The text to store: null becomes "", so the stored form always reads back as a string.
     */
    public static String encode(String s) {
        return s == null ? "" : s;
    }

    /**
     * User input as sent to the server: trimmed, null becomes "".
     */
    public static String normalize(String s) {
        // For example "  abc " becomes "abc", and "   " becomes "", which isEmpty then reports as
        // empty.
        return s == null ? "" : s.trim();
    }
}
