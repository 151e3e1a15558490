package com.meituan.msc.mmpviews.shell;

/**
 * A view that hands its layout, drawing and touches to a {@link ShellController} (a marker: no
 * caller asks it for more).
 */
public interface ShellHost {
}
