package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The UI implementation of a native-rendered page, with the process's counts of its shadow nodes.
 */
public class ViewIdStore extends UIImplementation {
    public static final AtomicLong CREATE_SHADOW_NODE_COUNT = new AtomicLong();
    public static final AtomicInteger counter = new AtomicInteger();

    public ViewIdStore(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers, NodeFilter nodeFilter,
                       UIViewOperationQueue operationQueue, EventDispatcher eventDispatcher,
                       RenderOnlineTracer renderOnlineTracer) {
        super(reactContext, viewManagers, nodeFilter, operationQueue, eventDispatcher, renderOnlineTracer);
    }

    /**
     * The key of the page's style sheet in the native CSS library and the sheet's text, which the
     * WXS cascade reads; no file registers a sheet (the library is a stand-in), so none.
     */
    @Nullable
    protected String cssKey;
    @Nullable
    protected String cssPayload;

    @Nullable
    public String getCssKey() {
        return cssKey;
    }

    @Nullable
    public String getCssPayload() {
        return cssPayload;
    }
}
