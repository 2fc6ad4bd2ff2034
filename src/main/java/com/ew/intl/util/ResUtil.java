/*
 * Resolves resources by name through getIdentifier in the app's own package, so SDK code can refer
 * to strings, layouts, ids, drawables and colors without compile-time R constants.
 */
package com.ew.intl.util;

import android.content.Context;

/**
 * Looks the app's resources up by name.
 */
public class ResUtil {

    /**
     * getIdentifier returns 0 for an unknown name. Only getString handles that case; the other
     * getters pass the 0 on to their callers.
     */
    private static int id(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /**
     * The string with that name, formatted with args when there are some; the name itself when
     * there is no such string.
     */
    public static String getString(Context ctx, String name, Object... args) {
        int id = id(ctx, name, "string");
        // A missing string shows its key, e.g. "ew_agree", instead of throwing
        // Resources.NotFoundException.
        if (id == 0) {
            return name;
        }
        return args == null || args.length == 0 ? ctx.getString(id) : ctx.getString(id, args);
    }

    public static int getLayout(Context ctx, String name) {
        return id(ctx, name, "layout");
    }

    public static int getId(Context ctx, String name) {
        return id(ctx, name, "id");
    }

    public static int getDrawableId(Context ctx, String name) {
        return id(ctx, name, "drawable");
    }

    public static int getColorId(Context ctx, String name) {
        return id(ctx, name, "color");
    }
}
