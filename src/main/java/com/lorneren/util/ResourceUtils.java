/*
 * Looks up the app's strings by resource name at run time.
 */
package com.lorneren.util;

import android.content.Context;

/**
 * App strings looked up by name; a missing one gives the name itself.
 */
public class ResourceUtils {
    public static String getString(Context ctx, String name) {
        // getIdentifier returns 0 when the package has no string of that name.
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? name : ctx.getString(id);
    }

    public static String getFormattedString(Context ctx, String name, Object... args) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        // A missing name returns the raw name, and args are then ignored.
        return id == 0 ? name : ctx.getString(id, args);
    }
}
