/*
 * Reads <meta-data> entries from the app's own manifest as text, so flags, ids and numbers can all
 * be compared as strings.
 */
package com.ew.intl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaDataReader {

    /**
     * The value as text ("" when missing); booleans and numbers give "true", "3", ...
     */
    public static String getString(Context ctx, String key) {
        Bundle meta;
        try {
            // The app looks up its own package. The checked exception must still be handled, and
            // then it reads as no meta-data.
            meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            meta = null;
        }
        // metaData is null when the manifest declares no entries at all; a missing key also gives
        // null, and both become "".
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
