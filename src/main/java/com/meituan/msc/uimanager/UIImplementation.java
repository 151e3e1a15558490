package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.events.EventDispatcher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Nullable
    public RenderOnlineTracer getRenderMonitor() {
        return renderOnlineTracer;
    }

    /**
     * The tag of the node's parent in the shadow tree; -1 for a root or an unknown tag.
     */
    public int getParentTag(int tag) {
        ShadowNode node = nodeFilter.getNode(tag);
        ShadowNode parent = node == null ? null : node.getParent();
        return parent == null ? -1 : parent.getReactTag();
    }

    /**
     * Whether a root's tree has a node whose layout is not recalculated yet (a dirty node marks
     * its root dirty).
     */
    public boolean isShadowTreeDirty() {
        for (int i = 0; i < nodeFilter.getRootNodeCount(); i++) {
            ShadowNode root = nodeFilter.getNode(nodeFilter.getRootTag(i));
            if (root != null && root.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the node out of its parent's children; the node and its subtree stay known by tag
     * (a list item's nodes may be put back). Kept registered is a guess by the name.
     */
    public void detachShadowNode(ShadowNode node) {
        ShadowNode parent = node.getParent();
        if (parent != null) {
            parent.removeChildAt(parent.indexOfChild(node));
        }
    }

    /**
     * How deep the module's dirty and root-spec calls are nested; the module counts them down.
     */
    public static int dirtyNestingDepth;
    public static int layoutNestingDepth;

    @Nullable
    public ShadowNode findShadowNode(int tag) {
        return resolveShadowNode(tag);
    }

    /**
     * The page's root view gets a root shadow node under its tag, made with the view's context;
     * the view itself is put in the hierarchy manager by the page's UI module (see
     * ViewEventDispatcher.addRootView).
     */
    public void registerRootView(View rootView, int tag, MSCContext context) {
        ReactShadowNodeImpl rootNode = new ReactShadowNodeImpl();
        rootNode.setReactTag(tag);
        rootNode.setRootTag(tag);
        rootNode.setThemedContext(context);
        rootNode.setViewClassName(RNRootViewManager.NAME);
        nodeFilter.addRootNode(rootNode);
    }

    /**
     * The operations queued so far go to the UI thread.
     */
    public void flush() {
        operationQueue.dispatchViewUpdates(-1);
    }

    /**
     * Told of each batch: its start as it is dispatched, its end on the UI thread after its operations.
     */
    protected final List<UIDelegate> hierarchyListeners = new CopyOnWriteArrayList<>();

    /**
     * The listener in place of those set or added before; null leaves none.
     */
    public void setHierarchyListener(@Nullable UIDelegate listener) {
        hierarchyListeners.clear();
        addHierarchyListener(listener);
    }

    public void addHierarchyListener(@Nullable UIDelegate listener) {
        if (listener != null) {
            hierarchyListeners.add(listener);
        }
    }

    /**
     * The batch's operations go to the UI thread; the callback, if any, is told they went.
     */
    public void dispatchBatch(final int batchId, @Nullable JSONObject forUpdate, boolean flush, @Nullable ValueConsumer<Boolean> callback) {
        if (!hierarchyListeners.isEmpty()) {
            for (UIDelegate listener : hierarchyListeners) {
                listener.onUpdateStart();
            }
            operationQueue.enqueueUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    for (UIDelegate listener : hierarchyListeners) {
                        listener.onUpdateEnd(batchId);
                    }
                }
            });
        }
        operationQueue.dispatchViewUpdates(batchId);
        if (callback != null) {
            callback.accept(true);
        }
    }

    /**
     * Lays out the subtree of the tag's node at the node's measure specs and queues its views'
     * updates (a node's new frame, relative to the nearest ancestor with a view, then the node's
     * pending operations), as React Native's dispatchViewUpdates does for a root. The operations go
     * to the queue (to a running capture, see the lazy-load list) and are not sent: the batch id
     * (-1: none) is not kept. An unknown tag queues nothing.
     */
    public void dispatchViewUpdates(int tag, int batchId) {
        ShadowNode node = resolveShadowNode(tag);
        if (node == null) {
            return;
        }
        node.calculateLayout();
        applyLayoutUpdates(node, 0, 0);
    }

    private void applyLayoutUpdates(ShadowNode node, float offsetX, float offsetY) {
        float x = offsetX + node.getLayoutX();
        float y = offsetY + node.getLayoutY();
        boolean hasView = !node.isVirtual() && !node.isLayoutOnly();
        if (hasView && node.hasNewLayout()) {
            operationQueue.enqueueUpdateLayout(node.getReactTag(), Math.round(x), Math.round(y),
                    Math.round(node.getLayoutWidth()), Math.round(node.getLayoutHeight()), node.getViewClass());
        }
        node.markLayoutSeen();
        node.flushOperations(operationQueue);
        // Children of a node with a view are placed relative to it; those of a layout-only node
        // relative to the view above it.
        float childOffsetX = hasView ? 0 : x;
        float childOffsetY = hasView ? 0 : y;
        for (int i = 0; i < node.getChildCount(); i++) {
            applyLayoutUpdates((ShadowNode) node.getChildAt(i), childOffsetX, childOffsetY);
        }
    }

    public void dispatchEvent(UIBlock block) {
        operationQueue.addUIBlock(block);
    }

    public void addShadowCallback(UIBlock block) {
        operationQueue.addUIBlock(block);
    }

    /**
     * The view of the tag gets the props through its manager on the UI thread; the node is marked updated.
     */
    public void updateView(final int tag, final String className, ReadableMap props, boolean markUpdated) {
        ShadowNode node = nodeFilter.getNode(tag);
        if (node != null && markUpdated) {
            node.markUpdated();
        }
        final PropsMap propsMap = new PropsMap(props);
        operationQueue.enqueueViewOperation(new UIViewOperationQueue.ViewOperation(tag) {
            @Override
            public void execute() {
                operationQueue.getNativeViewHierarchyManager().updateProperties(tag, className, propsMap);
            }
        });
    }

    /**
     * The props the script sets on a view go to it as an update of its node's class; an unknown tag nothing.
     */
    public void applyProps(final int tag, final PropsMap props) {
        final ShadowNode node = nodeFilter.getNode(tag);
        if (node == null) {
            return;
        }
        operationQueue.enqueueViewOperation(new UIViewOperationQueue.ViewOperation(tag) {
            @Override
            public void execute() {
                operationQueue.getNativeViewHierarchyManager().updateProperties(tag, node.getViewClass(), props);
            }
        });
    }

    /**
     * The view of the tag taken from its parent and dropped on the UI thread.
     */
    public void removeViewTag(final int tag) {
        operationQueue.enqueueViewOperation(new UIViewOperationQueue.ViewOperation(tag) {
            @Override
            public void execute() {
                operationQueue.getNativeViewHierarchyManager().removeViewByTag(tag);
            }
        });
    }

    /**
     * The root tag of the tag's node; the tag itself for a tag without a node.
     */
    public int resolveNativeTag(int tag) {
        ShadowNode node = nodeFilter.getNode(tag);
        return node == null ? tag : node.getRootTag();
    }

    /**
     * Every root node dirtied, so the next layout pass measures the page again.
     */
    public void invalidate() {
        for (int i = 0; i < nodeFilter.getRootNodeCount(); i++) {
            ShadowNode root = nodeFilter.getNode(nodeFilter.getRootTag(i));
            if (root != null) {
                root.dirty();
            }
        }
    }

    /**
     * The root nodes and their trees taken out of the shadow tree.
     */
    public void reset() {
        while (nodeFilter.getRootNodeCount() > 0) {
            int rootTag = nodeFilter.getRootTag(0);
            removeShadowNode(rootTag);
            if (nodeFilter.isRootNode(rootTag)) {
                nodeFilter.removeNode(rootTag);
            }
        }
    }

    /**
     * Turned on by the renderer outside the production environment; kept: nothing in the tree
     * tells what it checks.
     */
    public volatile boolean debugCheckEnabled;

    public void enableDebugCheck() {
        debugCheckEnabled = true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The shadow tree is dropped with the host.
     */
    public void onDestroy() {
        reset();
    }

    /**
     * A shadow node of the named manager for the tag, in the root's tree, then its view queued with
     * the props. The node tag (-1 when the caller has none) is not kept: nothing tells its use.
     */
    public void createViewInRoot(int nodeTag, int tag, String name, int rootTag, ReadableMap props) {
        ShadowNode root = nodeFilter.getNode(rootTag);
        MSCContext context = root == null ? null : root.getThemedContext();
        ShadowNode node = (ShadowNode) viewManagers.getViewManager(name).createShadowNodeInstance(tag, reactContext);
        node.setReactTag(tag);
        node.setRootTag(rootTag);
        node.setViewClassName(name);
        node.setThemedContext(context);
        nodeFilter.addNode(node);
        operationQueue.enqueueCreateView(context, -1, tag, name, props == null ? null : new PropsMap(props));
    }

    /**
     * The shadow part of a children change, as React Native's manageChildren: the children at the
     * removal indices taken out from the highest, then the added tags put at their indices. Moves
     * are not applied. The views' change is queued by WxsCacheManager.interceptManageChildren.
     */
    public void updateLayout(int tag, @Nullable ReadableArray moveFrom, @Nullable ReadableArray moveTo,
                             @Nullable ReadableArray addChildTags, @Nullable ReadableArray addAtIndices,
                             @Nullable ReadableArray removeAtIndices) {
        ShadowNode parent = nodeFilter.getNode(tag);
        if (parent == null) {
            return;
        }
        if (removeAtIndices != null) {
            int[] indices = new int[removeAtIndices.size()];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = removeAtIndices.getInt(i);
            }
            java.util.Arrays.sort(indices);
            for (int i = indices.length - 1; i >= 0; i--) {
                if (indices[i] < parent.getChildCount()) {
                    parent.removeChildAt(indices[i]);
                }
            }
        }
        if (addChildTags != null && addAtIndices != null) {
            for (int i = 0; i < addChildTags.size(); i++) {
                ShadowNode child = nodeFilter.getNode(addChildTags.getInt(i));
                if (child != null) {
                    parent.addChildAt(child, Math.min(addAtIndices.getInt(i), parent.getChildCount()));
                }
            }
        }
        parent.dirty();
    }

    /**
     * The shadow part of setting a node's children, as React Native's setChildren: the tags added
     * in order after its present children. The views' change is queued by
     * WxsCacheManager.interceptSetChildren.
     */
    public void updateProps(int tag, ReadableArray childTags) {
        ShadowNode parent = nodeFilter.getNode(tag);
        if (parent == null) {
            return;
        }
        for (int i = 0; i < childTags.size(); i++) {
            ShadowNode child = nodeFilter.getNode(childTags.getInt(i));
            if (child != null) {
                parent.addChildAt(child, parent.getChildCount());
            }
        }
        parent.dirty();
    }

    /**
     * The view of the tag scrolled to the point in pixels on the UI thread; the callback, if any,
     * told after.
     */
    public void scrollTo(final int tag, final int x, final int y, @Nullable final RenderCallback callback) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                View view = manager.resolveView(tag);
                if (view != null) {
                    view.scrollTo(x, y);
                }
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    public void sendAccessibility(final int tag, final int eventType) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                View view = manager.resolveView(tag);
                if (view != null) {
                    view.sendAccessibilityEvent(eventType);
                }
            }
        });
    }

    /**
     * The root node measured with the specs at the next layout; an unknown root nothing.
     */
    public void setRootSpecs(int rootTag, int widthMeasureSpec, int heightMeasureSpec) {
        ShadowNode root = nodeFilter.getNode(rootTag);
        if (root != null) {
            root.setMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
            root.dirty();
        }
    }

    public void applyRootLayout(int rootTag, int widthMeasureSpec, int heightMeasureSpec) {
        setRootSpecs(rootTag, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every root node measured at exactly this size.
     */
    public void setRootSize(int width, int height) {
        for (int i = 0; i < nodeFilter.getRootNodeCount(); i++) {
            setRootSpecs(nodeFilter.getRootTag(i), View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * The node's frame relative to the ancestor's, in DIP, to success as x, y, width, height, as
     * React Native's measureLayout; to error when either node is missing or the ancestor is not one.
     */
    public void measureLayout(int tag, int ancestorTag, RenderCallback success, RenderCallback error) {
        ShadowNode node = nodeFilter.getNode(tag);
        ShadowNode ancestor = nodeFilter.getNode(ancestorTag);
        if (node == null || ancestor == null) {
            error.invoke("Tried to measure layout of non-existent tag: " + (node == null ? tag : ancestorTag));
            return;
        }
        if (node != ancestor && !node.isDescendantOf(ancestor)) {
            error.invoke("Tag " + ancestorTag + " is not an ancestor of tag " + tag);
            return;
        }
        float x = 0;
        float y = 0;
        for (ShadowNode current = node; current != ancestor; current = current.getParent()) {
            x += current.getLayoutX();
            y += current.getLayoutY();
        }
        success.invoke(PixelUtil.pxToDp(x), PixelUtil.pxToDp(y), PixelUtil.pxToDp(node.getLayoutWidth()),
                PixelUtil.pxToDp(node.getLayoutHeight()));
    }

    /**
     * As measureLayout relative to the root; a failure goes to the same callback (a guess: it has one).
     */
    public void measureNode(int tag, int rootTag, RenderCallback callback) {
        measureLayout(tag, rootTag, callback, callback);
    }

    public void profileNext() {
    }

    /**
     * The views and shadow nodes made so far, by the counters the two keep.
     */
    public Map<String, Long> getCounters() {
        Map<String, Long> counters = new HashMap<>();
        counters.put("CreateViewCount", NativeViewHierarchyManager.CREATE_VIEW_COUNT.get());
        counters.put("CreateShadowNodeCount", ViewIdStore.CREATE_SHADOW_NODE_COUNT.get());
        return counters;
    }

    /**
     * The operations still queued go to the UI thread.
     */
    public void release() {
        flush();
    }
}
