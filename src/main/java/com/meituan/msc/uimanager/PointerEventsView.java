package com.meituan.msc.uimanager;

/**
 * A view that tells how it and its children take touches.
 */
public interface PointerEventsView {
    PreloadTracker getPointerEvents();
}
