package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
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
     * The batch ids of the module's own dispatches, for a node it dirtied and for a root's new
     * specs; the module counts them down after each, so they stay apart from the script's batches.
     */
    public static int dirtyNestingDepth;
    public static int layoutNestingDepth;

    /**
     * The module marks the batches it dispatches for a native-side change (a node dirtied, a root's
     * specs set); nothing in the tree reads the mark, so none is kept.
     */
    public void setDirtyTag(int batchId, boolean dirty) {
    }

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
     * What waits goes to the UI thread; this implementation holds nothing back, so as flush (a view
     * store holds back its batched view updates).
     */
    public void flushPending() {
        flush();
    }

    /**
     * The config the script gives for the page's next batch (as React Native's next-layout-animation
     * config, a guess); nothing in the tree reads its keys, so it is not kept. A missing config goes
     * to the error callback.
     */
    public void applyConfig(@Nullable ReadableMap config, @Nullable RenderCallback errorCallback) {
        if (config == null && errorCallback != null) {
            errorCallback.invoke("config is null");
        }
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

    public void removeHierarchyListener(@Nullable UIDelegate listener) {
        hierarchyListeners.remove(listener);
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
            applyLayoutUpdates(node.getChildAt(i), childOffsetX, childOffsetY);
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
     * The root tag of the node (as resolveNativeTag of its tag).
     */
    public int resolveNativeTag(ShadowNode node) {
        return node.getRootTag();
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
     * Turned on by the renderer outside the production environment; nothing in the tree tells what
     * it checks, so it changes nothing.
     */
    public void enableDebugCheck() {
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
        // The node takes the props its setters know (a raw text its text), as its view does.
        if (props != null) {
            node.updateProps(new JSONObject(props.toHashMap()));
        }
        nodeFilter.addNode(node);
        // A virtual node has no native view (its manager refuses to make one).
        if (!node.isVirtual()) {
            operationQueue.enqueueCreateView(context, -1, tag, name, props == null ? null : new PropsMap(props));
        }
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
     * The node laid out by itself in the measure specs it holds (a custom scroll list measures its
     * items and sections apart from the page), then a layout update queued for the view of each
     * node of its subtree whose layout is new (every one when force is set), each layout marked
     * seen and noted in out with its frame. Virtual nodes have no view and are passed over; a
     * layout-only node has none either, its offset goes to its children. The batch id and the root
     * tag are noted in the entries; the props are the node's as the caller read them (the layout
     * comes from the node itself).
     */
    public void updateLayout(int batchId, ShadowNode node, int rootTag, @Nullable JSONObject props, boolean force,
                             @Nullable List<ViewIdStore.Entry> out) {
        if (node == null) {
            return;
        }
        node.calculateLayout(layoutSize(node.getWidthMeasureSpec()), layoutSize(node.getHeightMeasureSpec()));
        enqueueLayoutRecursive(batchId, node, rootTag, 0, 0, force, out);
    }

    /**
     * The size a measure spec lays a node out in: an exact or at-most spec its size (an item of a
     * column takes the column's width), an unspecified one none.
     */
    private static float layoutSize(@Nullable Integer spec) {
        if (spec == null || View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED) {
            return Float.NaN;
        }
        return View.MeasureSpec.getSize(spec);
    }

    private void enqueueLayoutRecursive(int batchId, ShadowNode node, int rootTag, float offsetX, float offsetY,
                                        boolean force, @Nullable List<ViewIdStore.Entry> out) {
        if (node.isVirtual()) {
            return;
        }
        float x = offsetX + node.getLayoutX();
        float y = offsetY + node.getLayoutY();
        if (force || node.hasNewLayout()) {
            if (!node.isLayoutOnly()) {
                int left = Math.round(x);
                int top = Math.round(y);
                int width = Math.round(node.getLayoutWidth());
                int height = Math.round(node.getLayoutHeight());
                operationQueue.enqueueUpdateLayout(node.getReactTag(), left, top, width, height, node.getViewClass());
                if (out != null) {
                    out.add(new ViewIdStore.Entry(batchId, rootTag, node.getReactTag(), left, top, width, height));
                }
            }
            node.markLayoutSeen();
        }
        // A node with a view places its children relative to itself; a layout-only node passes its
        // own offset on.
        float childOffsetX = node.isLayoutOnly() ? x : 0;
        float childOffsetY = node.isLayoutOnly() ? y : 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            ShadowNode child = node.getChildAt(i);
            if (child != null) {
                enqueueLayoutRecursive(batchId, child, rootTag, childOffsetX, childOffsetY, force, out);
            }
        }
    }

    /**
     * The views of the tag's subtree laid out again (see updateLayout): the node of the tag, with
     * the measure specs it holds, and its queued layout updates; an unknown tag nothing. With force
     * every view of the subtree gets its layout, else only those whose layout is new.
     */
    public void updateViewsForTag(int tag, int batchId, boolean force) {
        ShadowNode node = nodeFilter.getNode(tag);
        if (node == null) {
            return;
        }
        updateLayout(batchId, node, node.getRootTag(), node.getProps(), force, null);
    }

    /**
     * A WXS change inside an item of a custom scroll list: the changed node (the info's second tag,
     * as WxsController makes it) dirtied, its props, if any, queued to its view, and the views of
     * the item (the info's item tag) laid out again.
     */
    public void updateWxsView(com.meituan.msc.uimanager.wxs.WxsViewInfo info) {
        ShadowNode target = nodeFilter.getNode(info.rootTag);
        if (target != null) {
            target.dirty();
            if (info.props != null) {
                updateView(info.rootTag, target.getViewClass(), info.props, true);
            }
        }
        updateViewsForTag(info.itemTag, -1, true);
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

    /**
     * The command goes to the manager of the view of the tag on the UI thread (see
     * ViewManager2.receiveCommand).
     */
    public void handleIntCommand(final int tag, final int commandId, @Nullable final ReadableArray args) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                manager.dispatchCommand(tag, commandId, args);
            }
        });
    }

    public void handleStringCommand(final int tag, final String commandId, @Nullable final ReadableArray args) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                manager.dispatchCommand(tag, commandId, args);
            }
        });
    }

    /**
     * A command given whole: the view's tag, then the command by number or name, then, if any, its
     * args as an array (a guess by the names: nothing in the tree sends one; the map beside it is not
     * read); the callback, if any, is told after the command ran on the UI thread.
     */
    public void executeCommand(ReadableArray fullArgs, @Nullable ReadableMap rest, @Nullable final RenderCallback callback) {
        int tag = fullArgs.getInt(0);
        ReadableArray args = fullArgs.size() > 2 && fullArgs.getType(2) == ReadableType.Array ? fullArgs.getArray(2) : null;
        if (fullArgs.getType(1) == ReadableType.Number) {
            handleIntCommand(tag, fullArgs.getInt(1), args);
        } else {
            handleStringCommand(tag, fullArgs.getString(1), args);
        }
        if (callback != null) {
            operationQueue.enqueueUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    callback.invoke();
                }
            });
        }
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

    /**
     * A native view's new size for its node (see {@link ContainerLifecycleManager}): on the shadow
     * thread the node takes the reported height (DIP) as its style height, the page is laid out
     * again from the node's root and its views' new frames are sent. The width is left to the
     * layout (a guess: the views that report, such as an auto-height input, change only their
     * height). A report whose view is gone, without a height, or of an unknown tag does nothing.
     */
    public void updateContainerSize(final ContainerLifecycleManager report) {
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                if (report.viewRef != null && report.viewRef.get() == null) {
                    return;
                }
                ShadowNode node = nodeFilter.getNode(report.viewTag);
                if (node == null || report.params == null || !report.params.hasKey("height")) {
                    return;
                }
                node.setStyleHeight(PixelUtil.toPixelFromDIP(report.params.getDouble("height")));
                node.dirty();
                dispatchViewUpdates(node.getRootTag(), -1);
                operationQueue.dispatchViewUpdates(-1);
            }
        });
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
     * As measureLayout relative to the node's parent (React Native's measureLayoutRelativeToParent).
     */
    public void dispatchPending(int tag, RenderCallback success, RenderCallback error) {
        measureLayout(tag, getParentTag(tag), success, error);
    }

    /**
     * On the UI thread, the view of the tag's parents are asked not to take its touches while the
     * flag is on, and let them again when off (as React Native's JS responder, a guess by the call's
     * place: nothing in the tree tells more).
     */
    public void updateViewName(final int tag, final boolean enabled) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                View view = manager.resolveView(tag);
                ViewParent parent = view == null ? null : view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(enabled);
                }
            }
        });
    }

    /**
     * On the UI thread, the view of the tag measured to the callback as x, y in its parent, width,
     * height and x, y in its page's root view, in DIP (as React Native's measure); with no args when
     * the tag has no view.
     */
    public void addCallback(final int tag, final RenderCallback callback) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                float[] frame = measureView(manager, tag);
                if (frame == null) {
                    callback.invoke();
                } else {
                    callback.invoke(frame[0], frame[1], frame[2], frame[3], frame[4], frame[5]);
                }
            }
        });
    }

    /**
     * On the UI thread, the view of the tag's x, y in its window, width and height to the callback,
     * in DIP (as React Native's measureInWindow); with no args when the tag has no view.
     */
    public void addLayoutCallback(final int tag, final RenderCallback callback) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                View view = manager.resolveView(tag);
                if (view == null) {
                    callback.invoke();
                    return;
                }
                int[] location = new int[2];
                view.getLocationInWindow(location);
                callback.invoke(PixelUtil.pxToDp(location[0]), PixelUtil.pxToDp(location[1]),
                        PixelUtil.pxToDp(view.getWidth()), PixelUtil.pxToDp(view.getHeight()));
            }
        });
    }

    /**
     * As addCallback, with the frame to success and a tag without a view to error; the names are not
     * read (nothing in the tree tells their use).
     */
    public void measureWithCallbacks(final int tag, @Nullable ReadableArray viewNames, final RenderCallback success,
                                     final RenderCallback error) {
        operationQueue.enqueueUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager manager) {
                float[] frame = measureView(manager, tag);
                if (frame == null) {
                    error.invoke("No native view for tag " + tag);
                } else {
                    success.invoke(frame[0], frame[1], frame[2], frame[3], frame[4], frame[5]);
                }
            }
        });
    }

    /**
     * The view's x, y in its parent, width, height and x, y relative to its page's root view (its
     * window when the root has no view), in DIP; null when the tag has no view. On the UI thread.
     */
    @Nullable
    protected float[] measureView(NativeViewHierarchyManager manager, int tag) {
        View view = manager.resolveView(tag);
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        ShadowNode node = nodeFilter.getNode(tag);
        View root = node == null ? null : manager.resolveView(node.getRootTag());
        if (root != null && root != view) {
            int[] rootLocation = new int[2];
            root.getLocationInWindow(rootLocation);
            location[0] -= rootLocation[0];
            location[1] -= rootLocation[1];
        }
        return new float[]{PixelUtil.pxToDp(view.getLeft()), PixelUtil.pxToDp(view.getTop()),
                PixelUtil.pxToDp(view.getWidth()), PixelUtil.pxToDp(view.getHeight()),
                PixelUtil.pxToDp(location[0]), PixelUtil.pxToDp(location[1])};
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
