package com.meituan.android.msc.yoga;

/**
 * Gives the baseline of a node of the measured size, for baseline alignment.
 */
public interface YogaBaselineFunction {
    float baseline(YogaLayoutNode node, float width, float height);
}
