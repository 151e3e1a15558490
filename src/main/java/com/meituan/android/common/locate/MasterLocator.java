package com.meituan.android.common.locate;

/**
 * The shared locator that the loaders of a process draw their locations from.
 */
public interface MasterLocator {
}
