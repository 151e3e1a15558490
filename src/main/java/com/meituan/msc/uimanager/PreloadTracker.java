package com.meituan.msc.uimanager;

/**
 * How a view takes touches, as {@link PointerEventsView#getPointerEvents()} gives it. Only the
 * default that callers hand out is written: the view and its children take touches.
 */
public enum PreloadTracker {
    AUTO
}
