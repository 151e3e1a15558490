/*
 * Callback that receives the requested permissions, a message and a
 * PermissionChecker.ResultObserver.
 */
package com.meituan.msc.modules.api.msi.permission;

import android.support.annotation.NonNull;

import com.meituan.msi.privacy.permission.PermissionChecker;

public interface PermissionCallback {
    void onPermissionResult(@NonNull String[] permissions, String message, PermissionChecker.ResultObserver resultObserver);
}
