/*
 * Receives the granted-or-denied outcome of a permission check.
 */
package com.meituan.android.qcsc.business.common.knbextend;

public interface PermissionCallback {

    void onPermissionResult(boolean granted);
}
