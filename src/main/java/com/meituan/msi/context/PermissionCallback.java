package com.meituan.msi.context;

/**
 * Receives the outcome of a permission request that an API made through its context.
 */
public interface PermissionCallback {
    void onResult(String[] permissions, int[] grantResults);
}
