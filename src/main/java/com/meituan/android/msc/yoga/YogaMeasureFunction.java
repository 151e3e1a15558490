package com.meituan.android.msc.yoga;

/**
 * Measures a leaf node from the space given; the answer packs width and height as
 * {@code YogaMeasureOutput.make} does.
 */
public interface YogaMeasureFunction {
    long measure(YogaLayoutNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
