package com.ew.intl.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaDataReader {

    /**
     * The value as text ("" when missing); booleans and numbers give "true", "3", ...
     */
    public static String getString(Context ctx, String key) {
        Bundle meta = ctx.getApplicationContext().getApplicationInfo().metaData;
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
