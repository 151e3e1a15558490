package com.meituan.msc.uimanager.events;

import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.WritableMap;

/**
 * Hands view events to the page's JS: the page, the view's tag, the event name and its data.
 */
public interface RCTEventEmitter extends JavaScriptModule {

    int getPageId();

    void receiveEvent(int pageId, int targetTag, String eventName, @Nullable WritableMap event);

    /**
     * extra: what the event adds for the receiver, such as the view the event came from or its
     * coalescing key.
     */
    void receiveEvent(int pageId, int targetTag, String eventName, @Nullable WritableMap event, @Nullable Object extra);
}
