/*
 * The four main-axis directions, each with a numeric code; fromInt maps a code back to its
 * constant.
 */
package com.meituan.android.msc.yoga;

/**
 * The main axis of a flex container.
 */
public enum YogaFlexDirection {
    COLUMN(0),
    COLUMN_REVERSE(1),
    ROW(2),
    ROW_REVERSE(3);

    private final int intValue;

    YogaFlexDirection(int intValue) {
        this.intValue = intValue;
    }

    public static YogaFlexDirection fromInt(int value) {
        for (YogaFlexDirection item : values()) {
            if (item.intValue == value) {
                return item;
            }
        }
        // A code outside 0..3, such as 4, throws here rather than returning null.
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
