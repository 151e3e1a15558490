package com.meituan.android.common.horn;

/**
 * Told the value of a type that is not a config (a resource or a plain value).
 */
public interface CustomHornCallback extends HornNonConfigCallback {
}
