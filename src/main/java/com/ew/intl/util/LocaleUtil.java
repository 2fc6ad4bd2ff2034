/*
 * Gives the default locale's country code, such as "US", or "" when that locale has no country.
 */
package com.ew.intl.util;

import java.util.Locale;

public class LocaleUtil {

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }
}
