/*
 * Regex checks on an inheritance code. matches() must cover the whole string, so
 * matchesAllowedChars together with matchesRequiredPattern accepts "abc123" and rejects "abcdef"
 * or "abc-12". A null code fails every check.
 */
package com.ew.intl.util;

/**
 * Checks on inheritance codes: letters and digits only, at least one of each.
 */
public class PasswordUtil {

    public static boolean containsDigit(String s) {
        return s != null && s.matches(".*[0-9].*");
    }

    public static boolean containsLetter(String s) {
        return s != null && s.matches(".*[A-Za-z].*");
    }

    public static boolean matchesAllowedChars(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    public static boolean matchesRequiredPattern(String s) {
        return containsDigit(s) && containsLetter(s);
    }
}
