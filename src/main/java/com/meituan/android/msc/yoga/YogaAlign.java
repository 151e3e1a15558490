package com.meituan.android.msc.yoga;

/**
 * How children or a child are placed on the cross axis, or the lines of a wrapped container.
 */
public enum YogaAlign {
    AUTO(0),
    FLEX_START(1),
    CENTER(2),
    FLEX_END(3),
    STRETCH(4),
    BASELINE(5),
    SPACE_BETWEEN(6),
    SPACE_AROUND(7);

    private final int intValue;

    YogaAlign(int intValue) {
        this.intValue = intValue;
    }

    public static YogaAlign fromInt(int value) {
        for (YogaAlign item : values()) {
            if (item.intValue == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
