/*
 * Receives a single permission's name and whether it is granted once asking is done.
 */
package com.lorneren.util.permission;

public interface IPermissionRequestCallback {
    void onFinished(String permission, boolean hasPermission);
}
