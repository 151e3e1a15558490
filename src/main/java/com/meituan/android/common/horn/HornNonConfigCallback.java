package com.meituan.android.common.horn;

/**
 * A callback of a type registered as a non-config listener.
 */
public interface HornNonConfigCallback extends HornCallback {
}
