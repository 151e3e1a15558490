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

    /**
     * One view laid out by UIImplementation.updateLayout: the batch and root it was laid out for,
     * its tag and its frame in pixels.
     */
    public static class Entry {
        public final int batchId;
        public final int rootTag;
        public final int tag;
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        public Entry(int batchId, int rootTag, int tag, int x, int y, int width, int height) {
            this.batchId = batchId;
            this.rootTag = rootTag;
            this.tag = tag;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
