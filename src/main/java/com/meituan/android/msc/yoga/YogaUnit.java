package com.meituan.android.msc.yoga;

/**
 * The unit of a style length: none given, points, a percentage of the parent, or auto.
 */
public enum YogaUnit {
    UNDEFINED,
    POINT,
    PERCENT,
    AUTO
}
