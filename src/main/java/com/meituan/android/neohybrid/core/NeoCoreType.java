package com.meituan.android.neohybrid.core;

/**
 * How a container core was made: built for the page that opens it, or taken from a preload pool.
 */
public enum NeoCoreType {
    BASE,
    PRELOAD
}
