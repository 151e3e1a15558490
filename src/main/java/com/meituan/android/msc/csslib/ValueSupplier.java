package com.meituan.android.msc.csslib;

/**
 * A value the CSS parser asks for only when it needs it.
 */
public interface ValueSupplier {
    Object get();
}
