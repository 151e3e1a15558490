package com.meituan.msc.jse.bridge;

/**
 * The kinds of value that a bridge map or array holds.
 */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
