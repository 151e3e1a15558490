package com.meituan.android.privacy.interfaces.def.permission;

/**
 * Told the user's answer in the permission explanation dialog.
 */
public interface PermissionListener {

    void onResult(String permissionName, int result);
}
