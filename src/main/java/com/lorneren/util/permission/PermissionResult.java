/*
 * Holds the outcome for one Android permission: its name and whether it was granted, both fixed
 * when constructed.
 */
package com.lorneren.util.permission;

public class PermissionResult {
    private final String permission;
    private final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() { return permission; }

    public boolean isGranted() { return granted; }
}
