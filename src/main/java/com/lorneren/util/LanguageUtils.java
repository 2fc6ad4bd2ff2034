/*
 * Switches the app's language: it maps an SDK language code to a Locale and applies it both as the
 * JVM default and to the resource configuration.
 */
package com.lorneren.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.lorneren.config.Constants.Language;
import com.lorneren.core.ContextHolder;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Puts the language's locale on the context's resources (on the application's with updateApp).
     *
     * @return on Android 7.0 and later a context made with the locale, else the given context
     */
    public static Context changeLanguage(Context ctx, int language, boolean updateApp) {
        Locale locale = toLocale(language);
        // Changes the default Locale for the whole process, not only for this context.
        Locale.setDefault(locale);
        // Copies the current configuration so that only the locale differs from it.
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(locale);
        Context target = updateApp ? ctx.getApplicationContext() : ctx;
        target.getResources().updateConfiguration(config, target.getResources().getDisplayMetrics());
        // Callers should use the returned context; below API level N it is the same object that
        // was updated in place.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ctx.createConfigurationContext(config) : ctx;
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    private static Locale toLocale(int language) {
        switch (language) {
            case Language.ENGLISH:
                return Locale.ENGLISH;
            case Language.TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            default:
                // Any other code, unknown ones included, falls back to the system locale held by
                // ContextHolder.
                return ContextHolder.getSystemLocale();
        }
    }
}
