/*
 * A UIImplementation subclass that adds nothing: it passes every constructor argument on, so it
 * behaves exactly as UIImplementation does.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.events.EventDispatcher;

/**
 * The UI implementation of a page that is not native-rendered.
 */
public class ShadowUIImplementation extends UIImplementation {

    /**
     * The arguments are passed on unchanged and in the same order.
     */
    public ShadowUIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers, NodeFilter nodeFilter,
                                  UIViewOperationQueue operationQueue, EventDispatcher eventDispatcher,
                                  RenderOnlineTracer renderOnlineTracer) {
        super(reactContext, viewManagers, nodeFilter, operationQueue, eventDispatcher, renderOnlineTracer);
    }
}
