package com.meituan.android.privacy.interfaces;

/**
 * Gets the result of a permission request; a result above zero means granted.
 */
public interface PermissionCallback extends PermissionResultListener {
}
