package com.meituan.msc.uimanager.events;

import com.meituan.msc.jse.bridge.WritableArray;

/**
 * A touch event of a view: its touches go along to the page's WXS handlers.
 */
public abstract class TouchEvent<T extends TouchEvent> extends Event<T> {

    protected TouchEvent(int viewTag) {
        super(viewTag);
    }

    public abstract WritableArray getTouches();
}
