/*
 * Converts the display's pixel size to density-independent pixels and truncates, e.g. 1080 px at
 * density 3.0 gives 360 dp.
 */
package com.ew.intl.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in dp.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // The int cast drops the fraction, so 1080 px at density 2.625 gives 411 dp.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }
}
