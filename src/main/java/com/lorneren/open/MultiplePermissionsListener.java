/*
 * Gets one PermissionResult per permission once the request finishes.
 */
package com.lorneren.open;

import com.lorneren.util.permission.PermissionResult;

import java.util.List;

public interface MultiplePermissionsListener {
    void onFinished(List<PermissionResult> results);
}
