package com.meituan.android.msc.yoga;

/**
 * A style length and its unit, as the layout reads it back.
 */
public class YogaValue {
    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
