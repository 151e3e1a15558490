package com.meituan.android.privacy.interfaces;

/**
 * Receives the result of a permission check or request.
 */
public interface EventBus {

    void onResult(String permissionName, int result);
}
