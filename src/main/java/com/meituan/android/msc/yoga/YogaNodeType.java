package com.meituan.android.msc.yoga;

/**
 * A plain node, or a text node measured by its text.
 */
public enum YogaNodeType {
    DEFAULT,
    TEXT
}
