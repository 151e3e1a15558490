/*
 * Maps wrap settings to and from the ints the layout passes; fromInt checks each constant in turn
 * and throws for any int other than 0, 1 or 2.
 */
package com.meituan.android.msc.yoga;

/**
 * Whether a flex container's children wrap onto more lines.
 */
public enum YogaWrap {
    NO_WRAP(0),
    WRAP(1),
    WRAP_REVERSE(2);

    private final int intValue;

    YogaWrap(int intValue) {
        this.intValue = intValue;
    }

    public static YogaWrap fromInt(int value) {
        for (YogaWrap item : values()) {
            if (item.intValue == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
