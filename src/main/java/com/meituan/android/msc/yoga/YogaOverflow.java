package com.meituan.android.msc.yoga;

/**
 * Whether a node's content past its bounds is shown, clipped or scrolled.
 */
public enum YogaOverflow {
    VISIBLE,
    HIDDEN,
    SCROLL
}
