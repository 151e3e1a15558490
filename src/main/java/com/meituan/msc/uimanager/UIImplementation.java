package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.events.EventDispatcher;

/**
 * A page's shadow tree and the way to its views: the shadow nodes by tag in its node filter, the
 * views through its operation queue's hierarchy manager, which the queued operations change on the
 * UI thread.
 */
public class UIImplementation {
    protected final ReactApplicationContext reactContext;
    protected final ViewManagerRegistry viewManagers;
    protected final NodeFilter nodeFilter;
    protected final UIViewOperationQueue operationQueue;
    protected final EventDispatcher eventDispatcher;
    @Nullable
    protected final RenderOnlineTracer renderOnlineTracer;

    public UIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers, NodeFilter nodeFilter,
                            UIViewOperationQueue operationQueue, EventDispatcher eventDispatcher,
                            @Nullable RenderOnlineTracer renderOnlineTracer) {
        this.reactContext = reactContext;
        this.viewManagers = viewManagers;
        this.nodeFilter = nodeFilter;
        this.operationQueue = operationQueue;
        this.eventDispatcher = eventDispatcher;
        this.renderOnlineTracer = renderOnlineTracer;
    }

    /**
     * The shadow node of the tag; null when the page has none.
     */
    @Nullable
    public ShadowNode resolveShadowNode(int tag) {
        return nodeFilter.getNode(tag);
    }

    /**
     * The view of the tag; null while it is not made yet or after it was dropped.
     */
    @Nullable
    public View resolveView(int tag) {
        return operationQueue.getNativeViewHierarchyManager().resolveView(tag);
    }

    /**
     * Takes the node of the tag and, before it, all its descendants out of the shadow tree; the
     * node's children are disposed. An unknown tag does nothing.
     */
    public void removeShadowNode(int tag) {
        ShadowNode node = nodeFilter.getNode(tag);
        if (node == null) {
            return;
        }
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            removeShadowNode(node.getChildAt(i).getReactTag());
        }
        nodeFilter.removeNode(tag);
        node.removeAndDisposeAllChildren();
    }

    public UIViewOperationQueue getOperationQueue() {
        return operationQueue;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public NodeFilter getNodeFilter() {
        return nodeFilter;
    }

    public ViewManagerRegistry getViewManagerRegistry() {
        return viewManagers;
    }
}
