package com.meituan.android.recce.context;

/**
 * Where the page hosting a RecceContext is in its lifecycle.
 */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
