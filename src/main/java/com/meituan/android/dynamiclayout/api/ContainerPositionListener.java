package com.meituan.android.dynamiclayout.api;

/**
 * Told where a dynamic-layout container now is on screen after a scroll, as its left, right, top
 * and bottom edges in screen pixels.
 */
public interface ContainerPositionListener {
    void onPositionChanged(int left, int right, int top, int bottom);
}
