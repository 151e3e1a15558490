package com.meituan.android.privacy.interfaces;

/**
 * A result listener that is always answered on the main thread.
 */
public interface MainThreadPermissionResultListener extends PermissionResultListener {
}
