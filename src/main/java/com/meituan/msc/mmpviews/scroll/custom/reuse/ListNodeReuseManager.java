/*
 * Replays batches of queued UI operations into a tag-keyed tree of PerfListNode records for each
 * list item, then uses those trees to build, patch or recycle native views. prepareReuseItem and
 * applyViewOperations fill an item's node map; renderListNode and createNodeTree build fresh views
 * from a tree. diffItemNodes walks an old and a new item tree together: it retags the old views,
 * sends only changed props, extra data and layout, and replaces children whose component differs.
 * Recycled subtrees go into reusableItemsByType, keyed by className, and renderNodeWithReuse takes
 * views from that pool before creating new ones. Each view step either runs directly on
 * NativeViewHierarchyManager or, when prerender is true, is appended as a CustomPreRenderItem
 * operation to a list that is executed later.
 */
package com.meituan.msc.mmpviews.scroll.custom.reuse;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.prerender.CustomPreRenderItem;
import com.meituan.msc.mmpviews.scroll.custom.prerender.PrerenderCallback;
import com.meituan.msc.modules.reporter.LogFormatter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.ChildPosition;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.UIViewOperationQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListNodeReuseManager {
    public String tag = "ListNodeManager";
    public ReactContext reactContext;
    /**
     * Pool of views taken off the tree by recycleViewNode, keyed by node className;
     * renderNodeWithReuse always takes the first entry of the matching list.
     */
    public Map<String, List<ReusableItem>> reusableItemsByType = new HashMap<>();
    /**
     * When true, diffViewNode sends only the props that diffProps reports as changed instead of
     * the whole new props object; read once from page config in the constructor.
     */
    public boolean mergeDiffProps;
    /**
     * When false, diffItemNodes runs a pass after the diff that re-registers retagged views the
     * manager cannot resolve under their new tag.
     */
    public boolean disableReuseFix = false;
    /**
     * When true, recycleViewNode detaches nodes of class "MSCImage" but does not pool them, so
     * image views are never handed out again.
     */
    public boolean excludeImages = false;
    /**
     * Views detached for an item: the key is the item's root view and the value maps each node tag
     * in that item to its detached view; filled by detachItemViews and drained by
     * popDetachedViews.
     */
    public HashMap<View, SparseArray<View>> detachedViews = new HashMap<>();

    /**
     * Pool entry pairing a detached view with the className it was created for, so it is only
     * reused for nodes of the same component.
     */
    public static class ReusableItem {
        public View view;
        public String viewType;

        public ReusableItem(View view, String viewType) {
            this.view = view;
            this.viewType = viewType;
        }
    }

    /**
     * The three flags are read once here from the runtime delegate and page config, so a config
     * change later does not affect an existing manager.
     */
    public ListNodeReuseManager(ReactContext reactContext) {
        this.reactContext = reactContext;
        this.mergeDiffProps = MSCRenderPageConfig.isReusePropsDiffEnabled(reactContext.getRuntimeDelegate().getPageId());
        this.disableReuseFix = reactContext.getRuntimeDelegate().disableCustomReuseFix();
        if (reactContext.getRuntimeDelegate() != null) {
            this.excludeImages = MSCRenderPageConfig.isImageReuseDisabled(reactContext.getRuntimeDelegate().getPageId(), reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath());
        }
    }

    /**
     * Replays the queued UI operations onto the node tree kept in {@code map}.
     */
    public final void applyViewOperations(Map<Integer, PerfListNode> map, List<UIViewOperationQueue.UIOperation> uIOperations, Map<Integer, JSONObject> scrollProps) {
        // Operations are applied strictly in list order, because later ones refer to nodes that
        // earlier create operations put into the map; entries that are not ViewOperations are
        // passed over.
        for (UIViewOperationQueue.UIOperation operation : uIOperations) {
            if (!(operation instanceof UIViewOperationQueue.ViewOperation)) {
                continue;
            }
            // A create operation builds a fresh node and stores it under its tag, so a second
            // create for the same tag replaces the earlier node and any children it had collected.
            if (operation instanceof UIViewOperationQueue.CreateViewOperation) {
                PerfListNode perfListNode = new PerfListNode();
                UIViewOperationQueue.CreateViewOperation createViewOperation = (UIViewOperationQueue.CreateViewOperation) operation;
                perfListNode.tag = createViewOperation.tag;
                perfListNode.rootTag = createViewOperation.getRootTag();
                perfListNode.className = createViewOperation.getClassName();
                // With a scrollProps map, scroll controller keys are moved out of the props before
                // they are stored, so the node keeps only the remaining keys and scrollProps
                // collects the scroll keys per tag.
                if (scrollProps != null) {
                    JSONObject realData = ((MSCReadableMap) createViewOperation.getProps().backingMap).getRealData();
                    extractScrollProps(perfListNode, realData, scrollProps);
                    perfListNode.props = realData;
                } else {
                    perfListNode.props = ((MSCReadableMap) createViewOperation.getProps().backingMap).getRealData();
                }
                map.put(perfListNode.tag, perfListNode);
            } else {
                // Every other operation updates an existing node found by tag; an unknown tag is
                // only logged and that operation is skipped.
                PerfListNode perfListNode2 = map.get(((UIViewOperationQueue.ViewOperation) operation).tag);
                if (perfListNode2 == null) {
                    ReporterLogger.log("ListNodeManager", "list node can not found !!");
                } else if (operation instanceof UIViewOperationQueue.UpdateViewExtraDataOperation) {
                    // Extra data is replaced as a whole rather than merged.
                    perfListNode2.extraData = ((UIViewOperationQueue.UpdateViewExtraDataOperation) operation).getExtraData();
                } else if (operation instanceof UIViewOperationQueue.UpdateLayoutOperation) {
                    UIViewOperationQueue.UpdateLayoutOperation updateLayoutOperation = (UIViewOperationQueue.UpdateLayoutOperation) operation;
                    // A layout operation overwrites owner, parent, position and size in one step.
                    perfListNode2.ownerTag = updateLayoutOperation.getOwnerTag();
                    perfListNode2.parentTag = updateLayoutOperation.getParentTag();
                    perfListNode2.x = updateLayoutOperation.getX();
                    perfListNode2.y = updateLayoutOperation.getY();
                    perfListNode2.width = updateLayoutOperation.getWidth();
                    perfListNode2.height = updateLayoutOperation.getHeight();
                } else if (operation instanceof UIViewOperationQueue.UpdatePropertiesOperation) {
                    // The update's props are merged over the stored ones: keys missing from the
                    // update are copied in from the old props, so the node keeps a full prop set.
                    // Example: stored {a:1,b:2}, update {b:3} gives {b:3,a:1}.
                    MSCReadableMap updatePropertiesOperation = (MSCReadableMap) ((UIViewOperationQueue.UpdatePropertiesOperation) operation).getProps().backingMap;
                    JSONObject realData = updatePropertiesOperation.getRealData();
                    if (scrollProps != null) {
                        extractScrollProps(perfListNode2, realData, scrollProps);
                    }
                    perfListNode2.props = fillMissingProps(perfListNode2.props, realData);
                } else if (operation instanceof UIViewOperationQueue.ManageChildrenOperation) {
                    UIViewOperationQueue.ManageChildrenOperation manageChildrenOperation = (UIViewOperationQueue.ManageChildrenOperation) operation;
                    // Within one operation removals run first, then additions, then tag deletions,
                    // matching the indices the operation was built with.
                    int[] mIndicesToRemove = manageChildrenOperation.getIndicesToRemove();
                    ChildPosition[] mAddChildren = manageChildrenOperation.getViewsToAdd();
                    int[] childrenViewTags = manageChildrenOperation.getTagsToDelete();
                    if (mIndicesToRemove != null && mIndicesToRemove.length > 0) {
                        // Indices are removed from the end; each must be below the previously removed one.
                        int size = perfListNode2.children.size();
                        // The loop walks the array from its end and size holds the last removed
                        // index, so each accepted index must lie below it. Example: indices [1,3]
                        // on five children remove 3 then 1; [3,1] removes 1 first, then 3 is not
                        // below 1 and is traced and skipped. Negative or out-of-range indices are
                        // traced and skipped as well.
                        for (int length = mIndicesToRemove.length - 1; length >= 0; length--) {
                            int indexToRemove = mIndicesToRemove[length];
                            if (indexToRemove < 0) {
                                ReporterLogger.trace("");
                            } else if (indexToRemove >= perfListNode2.children.size()) {
                                ReporterLogger.trace("");
                            } else if (indexToRemove >= size) {
                                ReporterLogger.trace("");
                            } else {
                                perfListNode2.children.remove(indexToRemove);
                                size = indexToRemove;
                            }
                        }
                    }
                    // Children are inserted at their given index in array order, so each index
                    // refers to the list as it grows; List.add throws when an index is larger than
                    // the current child count. Unknown tags are logged and skipped.
                    if (mAddChildren != null) {
                        for (int i3 = 0; i3 < mAddChildren.length; i3++) {
                            ChildPosition childPosition = mAddChildren[i3];
                            PerfListNode perfListNode3 = map.get(childPosition.tag);
                            if (perfListNode3 == null) {
                                ReporterLogger.log("ListNodeManager", "Trying to add unknown view tag: " + childPosition.tag);
                            } else {
                                perfListNode2.children.add(childPosition.index, perfListNode3);
                            }
                        }
                    }
                    // Deleted tags are removed only from the tag map; children lists are not
                    // touched here.
                    if (childrenViewTags != null && childrenViewTags.length > 0) {
                        for (int i4 = 0; i4 < childrenViewTags.length; i4++) {
                            map.remove(Integer.valueOf(childrenViewTags[i4]));
                        }
                    }
                } else if (!(operation instanceof UIViewOperationQueue.IgnoredViewOperation)) {
                    throw new RuntimeException("unsupport Operation " + operation.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Moves the scroll controller keys of a scroll view node out of its props into {@code scrollProps}.
     */
    public final void extractScrollProps(PerfListNode perfListNode, JSONObject jsonObject, Map<Integer, JSONObject> scrollProps) {
        // Only nodes of class MSCScrollView are handled. Their per-tag scroll object is created on
        // first use and reused on later calls, so scroll keys accumulate across operations and
        // newer values overwrite older ones.
        if ("MSCScrollView".equals(perfListNode.className)) {
            JSONObject nodeScrollProps = scrollProps.get(perfListNode.tag);
            if (nodeScrollProps == null) {
                nodeScrollProps = new JSONObject();
                scrollProps.put(perfListNode.tag, nodeScrollProps);
            }
            // Each present key is copied first and then removed from the source props, so the
            // props passed in are changed in place.
            for (String key : MSCCustomScrollController.SCROLL_KEYS) {
                if (jsonObject.has(key)) {
                    try {
                        nodeScrollProps.put(key, jsonObject.opt(key));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    jsonObject.remove(key);
                }
            }
        }
    }

    /**
     * Detaches every view of the item's current node tree into a fresh SparseArray keyed by tag
     * and stores it under the item's root view for popDetachedViews; if the root view cannot be
     * resolved, an error is reported and nothing is detached.
     */
    public void detachItemViews(int position, MSCCustomScrollView.ItemWrapper itemWrapper, NativeViewHierarchyManager viewHierarchyManager) {
        int rootTag = itemWrapper.item.reuseItem.currentNode.tag;
        View view = viewHierarchyManager.resolveView(rootTag);
        if (view == null) {
            reportError("detachItemTagsToViews \u56de\u6536\u7684itemRootView\u4e3a\u7a7a, tag:", rootTag);
            return;
        }
        // A root view that is already stored is reported, but detaching still goes on and the new
        // array replaces the earlier entry.
        if (detachedViews.containsKey(view)) {
            reportError("detachItemTagsToViews \u91cd\u590d\u56de\u6536, tag:", rootTag);
        }
        SparseArray<View> views = new SparseArray<>();
        detachViewRecursive(itemWrapper.item.reuseItem.currentNode, viewHierarchyManager, views);
        detachedViews.put(view, views);
    }

    /**
     * Joins the arguments into one message with LogFormatter and hands it to the runtime delegate;
     * does nothing without a context.
     */
    public final void reportError(Object... objArr) {
        ReactContext context = reactContext;
        if (context == null) {
            return;
        }
        context.getRuntimeDelegate().reportMessage(LogFormatter.joinLogArgs(objArr));
    }

    /**
     * Direct, non-prerender entry into diffItemNodes: with no operation list, overlay views or
     * callback, every patch runs immediately on the manager.
     */
    public void diffItemViews(ScrollReuseItem oldItem, ScrollReuseItem newItem,
                              NativeViewHierarchyManager manager, Map<Integer, View> viewMap,
                              int oldPosition, int parentTag, boolean simpleScroll) {
        diffItemNodes(oldItem, newItem, manager, viewMap, oldPosition,
                parentTag, false, null, null,
                null, simpleScroll);
    }

    /**
     * Copies every key of {@code source} that {@code target} lacks into {@code target}.
     */
    public static JSONObject fillMissingProps(JSONObject source, JSONObject target) {
        // The target is changed in place and returned; keys already in the target keep their
        // value, so on a conflict the target wins. Example: source {a:1,b:2}, target {b:5} becomes
        // {b:5,a:1}.
        JSONObject result = target;
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                // A key that appears only in the source is added even when its value is
                // JSONObject.NULL, because opt returns that marker rather than null.
                if (!target.has(key)) {
                    target.put(key, source.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Hold the pair of values that diffProps compared last; they are static, so all instances
     * overwrite the same two fields on every compared key.
     */
    public static Object lastOldValue;
    public static Object lastNewValue;

    /**
     * Returns the entries of {@code newProps} that are missing from or differ in {@code oldProps}.
     */
    public static JSONObject diffProps(JSONObject oldProps, JSONObject newProps, boolean simpleScroll) {
        // Without old props the new props object itself is returned, not a copy. Keys are taken
        // only from the new props, so a key that disappeared is never reported and is not reset on
        // the view.
        if (oldProps == null) {
            return newProps;
        }
        JSONObject result = new JSONObject();
        try {
            Iterator<String> keys = newProps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                lastOldValue = oldProps.opt(key);
                lastNewValue = newProps.opt(key);
                // opt returns null only for a missing key, so every key new to this node is always
                // included.
                if (lastOldValue == null) {
                    result.put(key, lastNewValue);
                } else if (simpleScroll && MSCCustomScrollController.SCROLL_KEYS.contains(key)) {
                    // scroll controller keys are left out of the diff
                } else {
                    // Values are compared first by reference and then with equals, so boxed
                    // numbers of different types, such as Integer 1 and Double 1.0, count as
                    // changed. Example: old {a:1,b:2}, new {a:1,b:3,c:4} gives {b:3,c:4}.
                    if ((lastOldValue != lastNewValue) && !lastOldValue.equals(lastNewValue)) {
                        result.put(key, lastNewValue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns and forgets the views stored for this root view, so a second call for the same view
     * returns null; a null view also returns null.
     */
    public SparseArray<View> popDetachedViews(int i, View view) {
        SparseArray<View> sparseArray = null;
        if (view == null) return null;
        if (detachedViews.containsKey(view)) {
            sparseArray = detachedViews.remove(view);
        }
        return sparseArray;
    }

    /**
     * A null item is created with an empty node map; operations are then replayed into the
     * existing map, so repeated calls build the tree up step by step.
     */
    public ScrollReuseItem prepareReuseItem(ScrollReuseItem scrollReuseItem, int i, List<UIViewOperationQueue.UIOperation> list, Map<Integer, JSONObject> map) {
        if (scrollReuseItem == null) {
            scrollReuseItem = new ScrollReuseItem();
            scrollReuseItem.nodeMap = new HashMap<>();
        }
        applyViewOperations(scrollReuseItem.nodeMap, list, map);
        // The root node is chosen only once: after the node with tag i exists, later calls keep
        // that node even if the map changes; until then it stays null and is looked up again on
        // the next call.
        if (scrollReuseItem.currentNode == null) {
            scrollReuseItem.currentNode = scrollReuseItem.nodeMap.get(i);
        }
        return scrollReuseItem;
    }

    /**
     * Always builds new views for the whole subtree through createNodeTree without using the reuse
     * pool, and returns the view the manager resolves for the root tag.
     */
    public View renderListNode(PerfListNode perfListNode, NativeViewHierarchyManager nativeViewHierarchyManager, boolean prerender, ArrayList<UIViewOperationQueue.UIOperation> arrayList, PrerenderCallback prerenderCallback) {
        if (perfListNode == null || nativeViewHierarchyManager == null) {
            throw new RuntimeException("listNode or nativeViewHierarchyManager is null ");
        }
        createNodeTree(perfListNode, nativeViewHierarchyManager, prerender, arrayList, prerenderCallback);
        // In prerender mode createNodeTree only queues operations, so this returns whatever the
        // manager already holds for the tag at this point.
        return nativeViewHierarchyManager.resolveView(perfListNode.tag);
    }

    /**
     * Builds the node tree, taking views of the same component type from the reuse pool when available.
     */
    public final void renderNodeWithReuse(PerfListNode listNode, NativeViewHierarchyManager manager, Map<Integer, View> nodeMap, boolean prerender, ArrayList<UIViewOperationQueue.UIOperation> arrayList, PrerenderCallback prerenderCallback) {
        // Depth-first build in which each node first asks the pool for a view of its className;
        // views created or reused here are recorded by tag in nodeMap when not prerendering.
        if (listNode != null) {
            View view = null;
            List<ReusableItem> reusableItems = reusableItemsByType.get(listNode.className);
            // The first pooled view is removed from its list, so each pooled view is handed out at
            // most once; an entry with a null view falls through to creating a new one.
            if (reusableItems != null && reusableItems.size() > 0) {
                ReusableItem remove = reusableItems.remove(0);
                if (remove != null) {
                    view = remove.view;
                }
            }
            // Nothing pooled: a new view is created from the node's props, which therefore carry
            // every initial prop and need no separate update.
            if (view == null) {
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.CreateViewOperation(listNode, manager, prerenderCallback));
                } else {
                    manager.createView(listNode.rootTag, listNode.tag, listNode.className, new PropsMap(new MSCWritableMap(listNode.props)));
                    nodeMap.put(listNode.tag, manager.resolveView(listNode.tag));
                }
            } else {
                // A pooled view still has its previous tag and props, so it is registered under
                // the node's tag and then the full props are applied to overwrite the old state.
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.AddViewOperation(manager, listNode.tag, view, listNode.className, prerenderCallback));
                } else {
                    manager.registerView(listNode.tag, view, listNode.className);
                    nodeMap.put(listNode.tag, view);
                }
                if (listNode.props != null) {
                    MSCReadableMap jsonObjectReadableMap = new MSCReadableMap(listNode.props);
                    if (prerender) {
                        arrayList.add(new CustomPreRenderItem.UpdatePropertiesOperation(manager, listNode.tag, listNode.className, new PropsMap(jsonObjectReadableMap), prerenderCallback));
                    } else {
                        manager.updateProperties(listNode.tag, listNode.className, new PropsMap(jsonObjectReadableMap));
                    }
                }
            }
            // Extra data is sent only when the node has some; otherwise no extra-data update is
            // sent, for pooled views too.
            if (listNode.extraData != null) {
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.UpdateViewExtraDataOperation(manager, listNode.tag, listNode.extraData, prerenderCallback));
                } else {
                    manager.updateViewExtraData(listNode.tag, listNode.extraData);
                }
            }
            // Children are built before they are attached, and all are attached in one
            // manageChildren call with each child's list position as its index.
            if (listNode.children != null && listNode.children.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < listNode.children.size(); i++) {
                    PerfListNode perfListNode = listNode.children.get(i);
                    renderNodeWithReuse(perfListNode, manager, nodeMap, prerender, arrayList, prerenderCallback);
                    arrayList2.add(new ChildPosition(perfListNode.tag, i));
                }
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.ManageChildrenOperation(reactContext, manager, listNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null, prerenderCallback));
                } else {
                    manager.manageChildren(listNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null);
                }
            }
            // Layout runs last for each node, after its children are attached, using the node's
            // own parentTag.
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.UpdateLayoutOperation(manager, listNode.parentTag, listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height, listNode.className, prerenderCallback));
            } else {
                manager.updateLayout(listNode.parentTag, listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height, listNode.className);
            }
        }
    }

    /**
     * Returns the pool list for the node's className, creating and storing an empty one on first
     * use so recycled views always have a list to go into.
     */
    public final List<ReusableItem> getOrCreateReusableList(Map<String, List<ReusableItem>> reusableItemsByType, PerfListNode listNode) {
        List<ReusableItem> list = reusableItemsByType.get(listNode.className);
        if (list != null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        reusableItemsByType.put(listNode.className, arrayList);
        return arrayList;
    }

    /**
     * Same order as renderNodeWithReuse (create, extra data, children depth first, attach, layout)
     * but always creates new views and does not record them in any map.
     */
    public final void createNodeTree(PerfListNode listNode, NativeViewHierarchyManager manager, boolean prerender, ArrayList<UIViewOperationQueue.UIOperation> arrayList, PrerenderCallback prerenderCallback) {
        if (listNode != null) {
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.CreateViewOperation(listNode, manager, prerenderCallback));
            } else {
                manager.createView(listNode.rootTag, listNode.tag, listNode.className, new PropsMap(new MSCReadableMap(listNode.props)));
            }
            // Extra data is sent only when present; null means no update.
            if (listNode.extraData != null) {
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.UpdateViewExtraDataOperation(manager, listNode.tag, listNode.extraData, prerenderCallback));
                } else {
                    manager.updateViewExtraData(listNode.tag, listNode.extraData);
                }
            }
            // Each child subtree is created completely before its ChildPosition is added, and all
            // children are attached together afterwards.
            if (listNode.children != null && listNode.children.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < listNode.children.size(); i++) {
                    createNodeTree(listNode.children.get(i), manager, prerender, arrayList, prerenderCallback);
                    arrayList2.add(new ChildPosition(listNode.children.get(i).tag, i));
                }
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.ManageChildrenOperation(reactContext, manager, listNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null, prerenderCallback));
                } else {
                    manager.manageChildren(listNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null);
                }
            }
            // Layout uses the parentTag stored on the node itself.
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.UpdateLayoutOperation(manager, listNode.parentTag, listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height, listNode.className, prerenderCallback));
            } else {
                manager.updateLayout(listNode.parentTag, listNode.tag, listNode.x, listNode.y, listNode.width, listNode.height, listNode.className);
            }
        }
    }

    /**
     * Diffs the two item root trees. layoutOnlyPatchNodeMap collects new tag to view for every
     * view that was retagged or created or taken from the pool during the diff; in prerender mode
     * nothing is added to it, so the pass below has nothing to do.
     */
    public void diffItemNodes(ScrollReuseItem oldItem, ScrollReuseItem newItem,
                              NativeViewHierarchyManager manager, Map<Integer, View> nodeMap,
                              int oldPosition, int parentTag, boolean prerender,
                              ArrayList<UIViewOperationQueue.UIOperation> operations, SparseArray<View> overlayViews,
                              PrerenderCallback prerenderCallback, boolean simpleScroll) {
        PerfListNode oldRoot = oldItem.currentNode;
        PerfListNode newRoot = newItem.currentNode;
        HashMap<Integer, View> layoutOnlyPatchNodeMap = new HashMap<>();
        diffViewNode(manager, oldRoot, newRoot, nodeMap, layoutOnlyPatchNodeMap, oldPosition, parentTag,
                prerender, operations, overlayViews, prerenderCallback, simpleScroll);
        // For each collected view whose new tag the manager cannot resolve, the view is registered
        // under that tag with the className from the new item's node map; tags missing from that
        // map are only logged.
        if (!disableReuseFix) {
            // Re-register views whose new tag is not known to the manager
            for (Map.Entry<Integer, View> entry : layoutOnlyPatchNodeMap.entrySet()) {
                int tagToCheck = entry.getKey();
                PerfListNode node = newItem.nodeMap.get(tagToCheck);
                if (node == null) {
                    ReporterLogger.log("ListNodeManager", "listNode null");
                } else {
                    if (manager.resolveView(entry.getKey()) == null) {
                        manager.registerView(entry.getKey(), entry.getValue(), node.className);
                    }
                }
            }
        }
    }

    /**
     * Turns the view of oldNode into the view of newNode: it retags the view, patches props, extra
     * data and layout, then fixes the children by one of three cases depending on which side has
     * children.
     */
    public void diffViewNode(NativeViewHierarchyManager manager, PerfListNode oldNode,
                             PerfListNode newNode, Map<Integer, View> nodeMap, Map<Integer, View> layoutOnlyPatchNodeMap,
                             int oldPosition, int parentTag, boolean prerender,
                             ArrayList<UIViewOperationQueue.UIOperation> arrayList, SparseArray<View> overlayViews,
                             PrerenderCallback prerenderCallback, boolean simpleScroll) {
        if (oldNode == null || newNode == null) {
            return;
        }
        // Views are looked up by the old tag in nodeMap, which must map old item tags to their
        // views; when one is missing, an error is reported (also to the prerender callback) and
        // this whole subtree is skipped.
        View view = nodeMap.get(oldNode.tag);
        if (view == null) {
            reportError(new Object[]{"diffViewNodeInner error", Integer.valueOf(oldNode.tag)});
            if (prerender) {
                prerenderCallback.reportError(new Exception("diffViewNodeInner error"), oldNode.tag);
                return;
            }
            return;
        }
        // Without prerender the view is normally retagged in place and recorded for the
        // re-register pass; when overlayViews holds a view for the old tag, that view is
        // registered under the new tag instead.
        if (prerender) {
            arrayList.add(new CustomPreRenderItem.ChangeTagOperation(manager, newNode.tag, view, oldNode.className, oldNode.tag, overlayViews, prerenderCallback));
        } else if (overlayViews == null || overlayViews.get(oldNode.tag) == null) {
            manager.changeViewTag(newNode.tag, view, oldNode.className);
            layoutOnlyPatchNodeMap.put(newNode.tag, view);
        } else {
            // The overlay entry is removed after use, so each overlay view is placed only once; a
            // nodeMap view whose id is not the new tag is reported, but the diff continues.
            View view2 = overlayViews.get(oldNode.tag);
            manager.registerView(newNode.tag, view2, oldNode.className);
            if (view.getId() != newNode.tag) {
                reportError(new Object[]{"changeTag 失败, viewId:", Integer.valueOf(view.getId()), "tag:", Integer.valueOf(newNode.tag)});
            }
            overlayViews.remove(oldNode.tag);
        }
        // Null new props send nothing. With mergeDiffProps only changed or new keys are sent,
        // relying on the view already showing the old props; otherwise the full new props are
        // sent.
        if (newNode.props != null) {
            if (this.mergeDiffProps) {
                JSONObject diffProps = diffProps(oldNode.props, newNode.props, simpleScroll);
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.UpdatePropertiesOperation(manager, newNode.tag, newNode.className, new PropsMap(new MSCReadableMap(diffProps)), prerenderCallback));
                } else {
                    manager.updateProperties(newNode.tag, newNode.className, new PropsMap(new MSCReadableMap(diffProps)));
                }
            } else if (prerender) {
                arrayList.add(new CustomPreRenderItem.UpdatePropertiesOperation(manager, newNode.tag, newNode.className, new PropsMap(new MSCReadableMap(newNode.props)), prerenderCallback));
            } else {
                manager.updateProperties(newNode.tag, newNode.className, new PropsMap(new MSCReadableMap(newNode.props)));
            }
        }
        Object obj = oldNode.extraData;
        Object obj2 = newNode.extraData;
        // Extra data is compared by reference, so an equal but different object is still sent,
        // while a change to null sends nothing.
        if (obj != obj2 && obj2 != null) {
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.UpdateViewExtraDataOperation(manager, newNode.tag, obj2, prerenderCallback));
            } else {
                manager.updateViewExtraData(newNode.tag, obj2);
            }
        }
        // Layout is sent only when x, y, width or height differ; a change of parent alone does not
        // trigger it. The parentTag argument is used, which for children is the new parent's tag.
        if (!(oldNode.x == newNode.x && oldNode.y == newNode.y && oldNode.width == newNode.width && oldNode.height == newNode.height)) {
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.UpdateLayoutOperation(manager, parentTag, newNode.tag, newNode.x, newNode.y, newNode.width, newNode.height, newNode.className, prerenderCallback));
            } else {
                manager.updateLayout(parentTag, newNode.tag, newNode.x, newNode.y, newNode.width, newNode.height, newNode.className);
            }
        }
        // Two leaves need no child work.
        if (isLeafNode(oldNode) && isLeafNode(newNode)) {
            return;
        }
        // The old node had no children: every new child is built with pool reuse and attached at
        // its list position.
        if (isLeafNode(oldNode)) {
            List<PerfListNode> list = newNode.children;
            if (list != null && list.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < newNode.children.size(); i++) {
                    PerfListNode perfListNode2 = newNode.children.get(i);
                    renderNodeWithReuse(perfListNode2, manager, layoutOnlyPatchNodeMap, prerender, arrayList, prerenderCallback);
                    arrayList2.add(new ChildPosition(perfListNode2.tag, i));
                }
                if (prerender) {
                    arrayList.add(new CustomPreRenderItem.ManageChildrenOperation(reactContext, manager, newNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null, prerenderCallback));
                } else {
                    manager.manageChildren(newNode.tag, (int[]) null, (ChildPosition[]) arrayList2.toArray(new ChildPosition[arrayList2.size()]), (int[]) null);
                }
            }
        } else if (isLeafNode(newNode)) {
            // The new node has no children: all old children are removed in one call, indices 0 to
            // n-1, and then each old subtree is recycled into the pool.
            int size = oldNode.children.size();
            int[] iArr = new int[size];
            for (int i2 = 0; i2 < oldNode.children.size(); i2++) {
                iArr[i2] = i2;
            }
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.CustomManageChildrenOperation(reactContext, manager, newNode.tag, (ViewGroup) view, newNode.className, iArr, prerenderCallback));
            } else {
                manager.removeChildren(newNode.tag, (ViewGroup) view, newNode.className, iArr);
            }
            for (int i3 = 0; i3 < size; i3++) {
                recycleViewNode(manager, oldNode.children.get(iArr[i3]), nodeMap, prerender, arrayList, prerenderCallback);
            }
        } else {
            // Both sides have children. Example: old [A,B,C] and new [A,X] pair A with A, remove
            // old indices 1 and 2, and add X at index 1.
            List<PerfListNode> list2 = newNode.children;
            List<PerfListNode> list3 = oldNode.children;
            ArrayList arrayList5 = new ArrayList();
            ArrayList arrayList6 = new ArrayList();
            ArrayList arrayList7 = new ArrayList();
            ArrayList<Integer> arrayList8 = new ArrayList<>();
            int i4 = 0;
            int i5 = 0;
            // Children at the same index with the same component are diffed; the others are replaced
            for (; i4 < list3.size() && i5 < list2.size(); i4++, i5++) {
                PerfListNode perfListNode = list3.get(i4);
                PerfListNode perfListNode2 = list2.get(i5);
                if (TextUtils.equals(perfListNode.className, perfListNode2.className)) {
                    arrayList7.add(new NodePair(perfListNode, perfListNode2));
                } else {
                    arrayList5.add(Integer.valueOf(i4));
                    arrayList8.add(Integer.valueOf(i5));
                }
            }
            // Old children past the end of the new list are always removed.
            while (i4 < list3.size()) {
                arrayList5.add(Integer.valueOf(i4));
                i4++;
            }
            // The removal indices are in ascending order because mismatches are found before the
            // leftovers.
            int[] iArr2 = new int[arrayList5.size()];
            for (int i6 = 0; i6 < arrayList5.size(); i6++) {
                iArr2[i6] = ((Integer) arrayList5.get(i6)).intValue();
            }
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.CustomManageChildrenOperation(reactContext, manager, newNode.tag, (ViewGroup) view, newNode.className, iArr2, prerenderCallback));
            } else {
                manager.removeChildren(newNode.tag, (ViewGroup) view, newNode.className, iArr2);
            }
            // Removed children are recycled before the new children are built below, so the new
            // children at this level can reuse the views just released.
            Iterator it2 = arrayList5.iterator();
            while (it2.hasNext()) {
                recycleViewNode(manager, list3.get(((Integer) it2.next()).intValue()), nodeMap, prerender, arrayList, prerenderCallback);
            }
            // Matched children are diffed recursively with this node's new tag as their layout
            // parent.
            Iterator it3 = arrayList7.iterator();
            while (it3.hasNext()) {
                NodePair nodePair = (NodePair) it3.next();
                diffViewNode(manager, nodePair.oldNode, nodePair.newNode, nodeMap, layoutOnlyPatchNodeMap, oldPosition, newNode.tag, prerender, arrayList, overlayViews, prerenderCallback, simpleScroll);
            }
            // New children past the end of the old list are added after the mismatched ones, so
            // additions stay in ascending index order; inserted in that order they restore the new
            // child order around the kept children.
            while (i5 < list2.size()) {
                arrayList8.add(Integer.valueOf(i5));
                i5++;
            }
            // Each added child is built with pool reuse and recorded in layoutOnlyPatchNodeMap,
            // then all of them are attached in one call.
            Iterator it4 = arrayList8.iterator();
            while (it4.hasNext()) {
                int intValue = ((Integer) it4.next()).intValue();
                PerfListNode perfListNode3 = list2.get(intValue);
                renderNodeWithReuse(perfListNode3, manager, layoutOnlyPatchNodeMap, prerender, arrayList, prerenderCallback);
                arrayList6.add(new ChildPosition(perfListNode3.tag, intValue));
            }
            if (prerender) {
                arrayList.add(new CustomPreRenderItem.ManageChildrenOperation(reactContext, manager, newNode.tag, (int[]) null, (ChildPosition[]) arrayList6.toArray(new ChildPosition[arrayList6.size()]), (int[]) null, prerenderCallback));
            } else {
                manager.manageChildren(newNode.tag, (int[]) null, (ChildPosition[]) arrayList6.toArray(new ChildPosition[arrayList6.size()]), (int[]) null);
            }
        }
    }

    /**
     * Removes the subtree's views and puts them into the reuse pool.
     */
    public final void recycleViewNode(NativeViewHierarchyManager manager, PerfListNode listNode,
                                      Map<Integer, View> nodeMap, boolean prerender, List<UIViewOperationQueue.UIOperation> operations,
                                      PrerenderCallback prerenderCallback) {
        // Children are removed from this node's view in one call and recycled depth first before
        // this node itself is handled.
        if (listNode.children != null && listNode.children.size() > 0) {
            int[] removeIndexes = new int[listNode.children.size()];
            for (int i = 0; i < listNode.children.size(); i++) {
                removeIndexes[i] = i;
            }
            if (prerender) {
                operations.add(new CustomPreRenderItem.CustomManageChildrenOperation(reactContext, manager, listNode.tag, (ViewGroup) nodeMap.get(Integer.valueOf(listNode.tag)), listNode.className, removeIndexes, prerenderCallback));
            } else {
                manager.removeChildren(listNode.tag, (ViewGroup) nodeMap.get(listNode.tag), listNode.className, removeIndexes);
            }
            for (int i2 = 0; i2 < listNode.children.size(); i2++) {
                recycleViewNode(manager, listNode.children.get(i2), nodeMap, prerender, operations, prerenderCallback);
            }
        }
        // In prerender mode removal is only queued and the view is not pooled.
        if (prerender) {
            operations.add(new CustomPreRenderItem.RemoveViewOperation(listNode.tag, manager, nodeMap.get(Integer.valueOf(listNode.tag)), prerenderCallback));
            return;
        }
        List<ReusableItem> orCreateReusableList = getOrCreateReusableList(reusableItemsByType, listNode);
        View view = nodeMap.get(listNode.tag);
        // The tag is detached only while the manager still maps it to this same view, so a view
        // that has taken the tag meanwhile is left alone.
        if (view == manager.resolveView(listNode.tag)) {
            manager.detachView(listNode.tag);
        }
        // A view missing from nodeMap is pooled as null, which renderNodeWithReuse treats as
        // nothing pooled and creates a view instead.
        if (excludeImages) {
            if (!TextUtils.equals(listNode.className, "MSCImage")) {
                orCreateReusableList.add(new ReusableItem(view, listNode.className));
            }
        } else {
            orCreateReusableList.add(new ReusableItem(view, listNode.className));
        }
    }

    /**
     * Post-order walk: children are detached before their parent, and each resolved view is stored
     * under its tag; tags with no view are skipped.
     */
    public final void detachViewRecursive(PerfListNode node, NativeViewHierarchyManager manager, SparseArray<View> views) {
        if (node == null) {
            return;
        }
        if (node.children != null && node.children.size() > 0) {
            for (int i = 0; i < node.children.size(); i++) {
                detachViewRecursive(node.children.get(i), manager, views);
            }
        }
        View view = manager.resolveView(node.tag);
        if (view != null) {
            // A tag already stored in the array is reported and not detached a second time.
            View oldView = views.get(node.tag);
            if (oldView == null) {
                int nodeTag = node.tag;
                views.put(nodeTag, manager.detachView(nodeTag));
            } else {
                reportError("detachViewRecursion tag\u91cd\u590d\u5378\u8f7d!:", node.tag, "oldView:", oldView.hashCode(),
                        ",\u65b0view:", view.hashCode());
            }
        }
    }

    /**
     * Pre-order walk storing tag to view for every node; a tag with no view is reported but still
     * stored with a null value.
     */
    public final void collectNodeViews(NativeViewHierarchyManager manager, PerfListNode listNode, Map<Integer, View> viewMap) {
        if (manager.resolveView(listNode.tag) == null) {
            reportError(new Object[]{"traverseNode error"});
        }
        viewMap.put(listNode.tag, manager.resolveView(listNode.tag));
        if (listNode.children != null && listNode.children.size() > 0) {
            for (int i = 0; i < listNode.children.size(); i++) {
                collectNodeViews(manager, listNode.children.get(i), viewMap);
            }
        }
    }

    /**
     * Builds a new tag-to-view map for the whole subtree rooted at listNode.
     */
    public Map<Integer, View> collectViewMap(NativeViewHierarchyManager manager, PerfListNode listNode) {
        HashMap<Integer, View> nodeMap = new HashMap<>();
        collectNodeViews(manager, listNode, nodeMap);
        return nodeMap;
    }

    /**
     * Non-prerender shortcut of renderListNode: builds new views directly, without the reuse pool.
     */
    public View renderItemView(PerfListNode n, NativeViewHierarchyManager m) {
        return renderListNode(n, m, false, null, null);
    }

    /**
     * A node counts as a leaf when its children list is null or empty.
     */
    public final boolean isLeafNode(PerfListNode n) {
        List<PerfListNode> children = n.children;
        return children == null || children.size() == 0;
    }

    /**
     * Old and new child found at the same index with the same className, waiting to be diffed
     * recursively.
     */
    public static class NodePair {
        public PerfListNode oldNode;
        public PerfListNode newNode;

        public NodePair(PerfListNode node, PerfListNode n2) {
            this.oldNode = node;
            this.newNode = n2;
        }
    }
}
