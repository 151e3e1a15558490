/*
 * Implemented by a view that accepts forwarded label taps while tap-enabled.
 */
package com.meituan.msc.mmpviews.label;

public interface TapTarget {
    boolean isTapEnabled();

    boolean onTap(LabelTapEvent event);
}
