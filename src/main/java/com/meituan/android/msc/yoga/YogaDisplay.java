package com.meituan.android.msc.yoga;

/**
 * Whether a node takes part in the layout.
 */
public enum YogaDisplay {
    FLEX,
    NONE
}
