/*
 * Contract by which a label finds a target node, checks it is enabled and reads its tag and for
 * value.
 */
package com.meituan.msc.mmpviews.label;

public interface LabelNode {
    boolean isLabelEnabled();
    int getReactTag();
    String getLabelFor();
}
