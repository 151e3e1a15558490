package com.meituan.android.msc.yoga;

/**
 * Whether a node is placed by the flow (static, relative) or by its offsets (absolute).
 */
public enum YogaPositionType {
    STATIC(0),
    RELATIVE(1),
    ABSOLUTE(2);

    private final int intValue;

    YogaPositionType(int intValue) {
        this.intValue = intValue;
    }

    public static YogaPositionType fromInt(int value) {
        for (YogaPositionType item : values()) {
            if (item.intValue == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
