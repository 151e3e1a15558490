package com.meituan.android.neohybrid.core;

/**
 * How a page was loaded.
 */
public enum LoadType {
    PRE_LOAD
}
