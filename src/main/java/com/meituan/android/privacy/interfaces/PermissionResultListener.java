package com.meituan.android.privacy.interfaces;

/**
 * Listener of the permission guard; a result above zero means granted.
 */
public interface PermissionResultListener extends PermissionCheckCallback {
}
