package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.wxs.WxsViewInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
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
        this.containerId = operationQueue.getContainerId();
    }

    /**
     * A store for the views of the container of the id (a list's items, on the page's queue); its
     * render monitor is the queue's.
     */
    public ViewIdStore(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers, NodeFilter nodeFilter,
                       UIViewOperationQueue operationQueue, EventDispatcher eventDispatcher, int containerId) {
        super(reactContext, viewManagers, nodeFilter, operationQueue, eventDispatcher, operationQueue.renderOnlineTracer);
        this.containerId = containerId;
    }

    protected final int containerId;

    public int getContainerId() {
        return containerId;
    }

    /**
     * The updates held back while batching is on, in the order they came; flushPending applies them.
     */
    protected final List<ViewUpdate> pendingViewUpdates = new ArrayList<>();

    /**
     * Whether view updates wait for the next flush: as the page's render commands come in batches
     * (the queue's switch, which the renderer sets from the page config).
     */
    public boolean isBatchingEnabled() {
        return operationQueue.batchEnabled;
    }

    /**
     * The update is applied now, or held back until flushPending while batching is on.
     */
    public void enqueueViewUpdate(ViewUpdate update) {
        if (!isBatchingEnabled()) {
            applyViewUpdate(update);
            return;
        }
        synchronized (pendingViewUpdates) {
            pendingViewUpdates.add(update);
        }
    }

    /**
     * A WXS style change that needs layout: the changed node (the info's second tag; WxsController
     * makes it with the page's root tag first) is dirtied for the next layout, and its props, when
     * the info has any, go to its view as an update (held back while batching is on).
     */
    public void enqueueViewInfo(WxsViewInfo info) {
        int target = info.rootTag;
        ShadowNode node = findShadowNode(target);
        if (node == null) {
            return;
        }
        node.dirty();
        if (info.props != null) {
            enqueueViewUpdate(new ViewUpdate(target, info.props));
        }
    }

    /**
     * The view of the update's tag gets its props as an update of its node's class; a tag without a
     * node is skipped.
     */
    public void applyViewUpdate(ViewUpdate update) {
        ShadowNode node = findShadowNode(update.tag);
        if (node == null) {
            return;
        }
        updateView(update.tag, node.getViewClass(), update.props, true);
    }

    /**
     * The node of the tag marked as updated, or its updates as seen; an unknown tag nothing.
     */
    public void updateViewState(int tag, boolean updated) {
        ShadowNode node = findShadowNode(tag);
        if (node == null) {
            return;
        }
        if (updated) {
            node.markUpdated();
        } else {
            node.markUpdateSeen();
        }
    }

    /**
     * The held-back updates applied in order, then the queued operations go to the UI thread.
     */
    @Override
    public void flushPending() {
        applyPendingViewUpdates();
        super.flushPending();
    }

    /**
     * A batch takes the updates held back until it, ahead of its own operations.
     */
    @Override
    public void dispatchBatch(int batchId, @Nullable JSONObject forUpdate, boolean flush,
                              @Nullable ValueConsumer<Boolean> callback) {
        applyPendingViewUpdates();
        super.dispatchBatch(batchId, forUpdate, flush, callback);
    }

    protected void applyPendingViewUpdates() {
        List<ViewUpdate> updates;
        synchronized (pendingViewUpdates) {
            if (pendingViewUpdates.isEmpty()) {
                return;
            }
            updates = new ArrayList<>(pendingViewUpdates);
            pendingViewUpdates.clear();
        }
        for (ViewUpdate update : updates) {
            applyViewUpdate(update);
        }
    }

    /**
     * The key of the page's style sheet in the native CSS library and the sheet's text, which the
     * WXS cascade reads; no file registers a sheet (the library is a stand-in), so none.
     */
    @Nullable
    public String getCssKey() {
        return null;
    }

    @Nullable
    public String getCssPayload() {
        return null;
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
