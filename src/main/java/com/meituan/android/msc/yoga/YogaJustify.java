/*
 * The six main-axis distributions, each with a numeric code; fromInt maps a code back to its
 * constant.
 */
package com.meituan.android.msc.yoga;

/**
 * How children are placed on the main axis.
 */
public enum YogaJustify {
    FLEX_START(0),
    CENTER(1),
    FLEX_END(2),
    SPACE_BETWEEN(3),
    SPACE_AROUND(4),
    SPACE_EVENLY(5);

    private final int intValue;

    YogaJustify(int intValue) {
        this.intValue = intValue;
    }

    public static YogaJustify fromInt(int value) {
        for (YogaJustify item : values()) {
            if (item.intValue == value) {
                return item;
            }
        }
        // A code outside 0..5, such as 6, throws here rather than returning null.
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
