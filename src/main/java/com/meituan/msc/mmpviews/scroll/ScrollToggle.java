/*
 * A scrolling switch: disable and enable each take a string, and isEnabled reports the current
 * state.
 */
package com.meituan.msc.mmpviews.scroll;

public interface ScrollToggle {
    void disable(String str);
    void enable(String str);
    boolean isEnabled();
}
