package com.meituan.android.msc.yoga;

/**
 * How a size given to a node's measure function bounds it: not at all, exactly, or at most.
 */
public enum YogaMeasureMode {
    UNDEFINED,
    EXACTLY,
    AT_MOST
}
