/*
 * Receives one PermissionResult for each requested PermissionOps, in request order.
 */
package com.lorneren.util.permission;

import java.util.List;

public interface IMultiplePermissionsRequestCallback {
    void onFinished(List<PermissionResult> results);
}
