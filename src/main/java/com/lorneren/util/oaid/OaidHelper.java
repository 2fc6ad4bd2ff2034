/*
 * Answers synchronously on the calling thread, before getDeviceIds returns, so callers must handle
 * a null DeviceIds.
 */
package com.lorneren.util.oaid;

import android.content.Context;

import com.lorneren.bean.DeviceIds;
import com.lorneren.open.SimpleCallback;

/**
 * The device's OAID set. No OAID provider (MSA) is bundled in this build, so it answers null, once.
 */
public class OaidHelper {
    public void getDeviceIds(Context ctx, SimpleCallback<DeviceIds> callback) {
        callback.callback(null);
    }
}
