/*
 * Price arithmetic in BigDecimal and lenient long parsing, without floating-point rounding errors.
 */
package com.ew.intl.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    /**
     * a / b rounded half up to scale decimals, e.g. ("990000", "1000000", 2) gives 0.99.
     */
    public static BigDecimal divide(String a, String b, int scale) {
        // Throws NumberFormatException for non-numeric text and ArithmeticException when b is
        // zero.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP);
    }

    /**
     * 0 for null or text that is not a whole number.
     */
    public static long parseLong(String s) {
        try {
            // trim lets " 42 " parse as 42; a null string throws inside the try and so also gives
            // 0.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
