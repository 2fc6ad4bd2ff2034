package com.ew.intl.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {

    /**
     * From Android 10 on, apps write to their own external folder (scoped storage).
     */
    public static boolean useAppSpecificStorage(Context ctx) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
