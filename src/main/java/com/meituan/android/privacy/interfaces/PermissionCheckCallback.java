package com.meituan.android.privacy.interfaces;

/**
 * Gets the result code of a permission check or request.
 */
public interface PermissionCheckCallback {

    void onResult(String permission, int result);
}
