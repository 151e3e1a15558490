package com.sankuai.titans.result;

/**
 * The answer of a permission check or request: granted, and the privacy guard's code.
 */
public interface IRequestPermissionCallback {
    void onResult(boolean granted, int errorCode);
}
