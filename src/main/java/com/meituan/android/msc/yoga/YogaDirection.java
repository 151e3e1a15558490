package com.meituan.android.msc.yoga;

/**
 * The writing direction of a node's layout.
 */
public enum YogaDirection {
    INHERIT,
    LTR,
    RTL
}
