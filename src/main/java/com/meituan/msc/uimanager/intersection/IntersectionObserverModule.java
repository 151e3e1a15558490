/*
 * Tracks how far chosen views inside PerfListView items overlap a reference area, and emits
 * "r_list_Intersection_change" events that carry a ratio for each target. observe parses a JSON
 * request into an ObserverConfig, files it under the list's id, hooks the list's scroll,
 * scroll-event and refresh callbacks, and posts a first check to the UI thread. Each check
 * (notifyObserver) computes reference and root bounds, gathers item results through collectItems
 * and computeItemResult, adds zero-ratio exit entries for tracked items not collected this pass,
 * and sends one event when any entry exists. The last ratio per item node and target view id is
 * kept in each config's nodeRatios map and is passed back into computeIntersection as the previous
 * ratio. Observers whose type is not list-relative are also re-checked on global scroll or change
 * events and after every view hierarchy update.
 */
package com.meituan.msc.uimanager.intersection;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.perflist.PerfListRefreshListener;
import com.meituan.msc.mmpviews.perflist.event.RListEventEmitter;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.perflist.node.item.PerfListNodeKey;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIDelegate;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.ScrollEvent;
import com.meituan.msc.uimanager.rlist.RListOperationQueue;
import com.meituan.msc.uimanager.rlist.RListViewHierarchyManager;
import com.meituan.msc.uimanager.util.LogUtil2;
import com.meituan.msc.views.MSCRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observers are keyed by list view id; the three type constants are the observerType values that
 * observe and refreshCustomObservers compare against, and the key constants name request fields
 * read by parseObserver.
 */
public class IntersectionObserverModule extends BaseObserverModule {
    public static final String LIST_TYPE = "list";
    public static final String VIEWPORT_TYPE = "viewport";
    public static final String CUSTOMIZE_TYPE = "customize";

    public static final String MARGINS_KEY = "margins";
    public static final String OBSERVER_TYPE_KEY = "observerType";
    public static final String RELATIVE_TAG_KEY = "relativeTag";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a list view id to its configs in registration order; notifyObservers and
     * refreshCustomObservers iterate it, and unobserve removes one entry by observerId but leaves
     * an emptied list in place.
     */
    public Map<Integer, List<ObserverConfig>> observersByViewId;
    /**
     * May be null; when set, its non-empty result is parsed as a JSON object and attached to each
     * entry as "dataset".
     */
    public DatasetProvider datasetProvider ;

    /**
     * Set only when intersection support is on and the hierarchy root resolves; serves as the
     * viewport reference and as root bounds for non-list observers, and stays null otherwise.
     */
    public WeakReference<View> rootViewRef;
    public boolean intersectionEnabled;
    /**
     * Chooses which globally dispatched events trigger refreshCustomObservers.
     */
    public boolean swiperObserverFix;

    /**
     * When true, collectItems also scans item-tagged siblings of the list inside its parent.
     */
    public boolean itemTagEnabled;

    public ReactApplicationContext context ;

    /**
     * Reads the feature flags first, then returns early with no global listeners when intersection
     * support is off, the UI stack is not ready, or the root view cannot be resolved; in those
     * cases rootViewRef stays null.
     */
    public IntersectionObserverModule(ReactApplicationContext context, DatasetProvider provider) {
        super(context);
        Object[] args = {context, provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatch replaces the whole body; the
        // same guard opens every method below.
        if (PatchProxy.isSupport(args, this, redirect, 11754121)) {
            PatchProxy.accessDispatch(args, this, redirect, 11754121);
            return;
        }
        this.observersByViewId = new HashMap<>();
        this.context = context;
        this.datasetProvider = provider;
        this.itemTagEnabled = MSCRenderConfig.enableRListParentItemObserve();
        this.intersectionEnabled = MSCRenderConfig.enableIntersectionRelativeView();
        if (!intersectionEnabled) {
            return;
        }
        // Each link in the chain down to the native hierarchy manager is checked, so a missing
        // link is reported instead of throwing.
        if (context == null
                || context.getUIImplementation() == null
                || context.getUIImplementation().getOperationQueue() == null
                || context.getUIImplementation().getOperationQueue().getNativeViewHierarchyManager() == null) {
            LogUtil2.reportMessage(context, "[IntersectionObserverModule] is not prepared.");
            return;
        }
        final NativeViewHierarchyManager hierarchyManager = context.getUIManagerModule().getImplementation()
                .getOperationQueue().getNativeViewHierarchyManager();
        int rootViewTag = hierarchyManager.getRootViewTag();
        View rootView = hierarchyManager.resolveView(rootViewTag);
        if (rootView == null) {
            return;
        }
        this.rootViewRef = new WeakReference<>(rootView);
        // Read only after the root resolved, so the flag keeps its default false on every early
        // return above.
        this.swiperObserverFix = context.getRuntimeDelegate().enableSwiperObserverFix();
        EventDispatcher eventDispatcher = context.getUIManagerModule().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.addListener(new EventListener() {
                @Override
                public void onEventDispatch(Event event) {
                    // With the flag on, onScroll or any IntersectionEvent qualifies; with it off,
                    // only events named onScroll or onChange do.
                    if (swiperObserverFix) {
                        if (!"onScroll".equals(event.getEventName()) && !(event instanceof IntersectionEvent)) {
                            return;
                        }
                    } else if (!"onScroll".equals(event.getEventName()) && !"onChange".equals(event.getEventName())) {
                        return;
                    }
                    int viewId = event.getViewTag();
                    View view = hierarchyManager.resolveView(viewId);
                    // list scrolling is handled by the list's own listeners
                    if (view instanceof PerfListView) {
                        return;
                    }
                    // Any qualifying event on a non-list view re-checks every non-list observer of
                    // every registered list, because that view may have moved the reference view.
                    refreshCustomObservers();
                }
            });
        }
        context.getUIManagerModule().addViewHierarchyListener(new UIDelegate() {
            @Override
            public void onUpdateStart() {

            }

            @Override
            public void onUpdateEnd(int id) {
                // Fires after each hierarchy update, so custom and viewport observers see layout
                // changes that come without a scroll.
                refreshCustomObservers();
            }
        });
    }

    /**
     * With itemView given, only the list item that contains it is evaluated, and an empty list
     * comes back when it lies outside this list. Without it, every item-tagged child is evaluated,
     * plus tagged siblings of the list when itemTagEnabled is set.
     */
    public final List<ItemResult> collectItems(PerfListView listView, View itemView, ObserverConfig observer) {
        Object[] args = {listView, itemView, observer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12074152)) {
            return (List<ItemResult>) PatchProxy.accessDispatch(args, this, redirect, 12074152);
        }
        List<ItemResult> results = new ArrayList<>();
        if (itemView != null) {
            View targetItemView = findItemView(listView, itemView);
            if (targetItemView == null) {
                ReporterLogger.log("RListIntersectionObserverModule", "itemView is null");
                return results;
            }
            ItemResult itemResult = computeItemResult(listView, targetItemView, observer);
            if (itemResult != null) {
                results.add(itemResult);
            }
            return results;
        }

    //应该遍历屏幕内所有itemView
        int lastIndex = -1;
        // Siblings come first, and lastIndex keeps the index of the last sibling that yielded a
        // result.
        if (itemTagEnabled && listView.getParent() instanceof ViewGroup) {
            ViewGroup groupContainer = (ViewGroup) listView.getParent();
            for (int i = 0; i < groupContainer.getChildCount(); i++) {
                View child = groupContainer.getChildAt(i);
                if (child.getTag(R.id.native_item_tag) instanceof PerfListView.ItemTag) {
                    ItemResult itemResult = computeItemResult(listView, child, observer);
                    if (itemResult != null) {
                        results.add(itemResult);
                        lastIndex = itemResult.itemIndex;
                    }
                }
            }
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            ItemResult itemResult = computeItemResult(listView, listView.getChildAt(i), observer);
            // A child whose index equals that last sibling index is dropped so the same item is
            // not reported twice; while lastIndex is -1 nothing is dropped, since findTargetItem
            // never returns a negative index.
            if (itemResult != null && itemResult.itemIndex != lastIndex) {
                results.add(itemResult);
            }
        }
        return results;
    }

    /**
     * Returns null when the item has no target matching the selector. Otherwise it returns the
     * ItemResult holding only the entries computeIntersection produced, and it records each
     * target's new ratio as a side effect.
     */
    public final ItemResult computeItemResult(PerfListView listView, View itemView, ObserverConfig observer) {
        Object[] args = {listView, itemView, observer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4345340)) {
            return (ItemResult) PatchProxy.accessDispatch(args, this, redirect, 4345340);
        }
        ItemResult itemResult = findTargetItem(listView, itemView, observer.targetSelector);
        if (itemResult == null || itemResult.node == null || itemResult.targetViews == null
                || itemResult.targetViews.size() == 0) {
            return null;
        }

        // Ratio state is created lazily per item node and kept in the config, so it survives
        // across scroll passes.
        NodeRatios nodeRatios = observer.nodeRatios.get(itemResult.node);
        if (nodeRatios == null) {
            nodeRatios = new NodeRatios();
            nodeRatios.node = itemResult.node;
            nodeRatios.ratios = new HashMap<>();
            observer.nodeRatios.put(nodeRatios.node, nodeRatios);
        }

        JSONArray entries = new JSONArray();
        for (View targetItemView : itemResult.targetViews) {
            float previousRatio;
            if (nodeRatios.ratios.containsKey(targetItemView.getId())) {
                previousRatio = nodeRatios.ratios.get(targetItemView.getId());
            } else {
                // First sighting of a target: initialRatio above zero becomes the previous ratio,
                // otherwise -1 marks "no ratio yet". For example initialRatio 0.5 gives 0.5, while
                // initialRatio 0 gives -1.
                previousRatio = observer.initialRatio > 0 ? observer.initialRatio : -1;
                nodeRatios.ratios.put(targetItemView.getId(), previousRatio);
            }

            Pair<Float, JSONObject> pair = computeIntersection(
                    observer.rootBounds, targetItemView, observer.relativeBounds, observer.thresholds,
                    previousRatio, false);
            // A null pair leaves the stored previous ratio unchanged.
            if (pair == null) {
                continue;
            }
            // The new ratio is stored even when no entry is emitted, so the next pass compares
            // against the current value.
            nodeRatios.ratios.put(targetItemView.getId(), pair.first);

            if (pair.second == null) {
                continue;
            }
            try {
                // Each emitted entry gets a timestamp and the item index; the dataset lookup is
                // per target view id.
                pair.second.put("time", System.currentTimeMillis());
                pair.second.put("itemIndex", itemResult.itemIndex);

                if (datasetProvider != null) {
                    String dataset = datasetProvider.provide(observer.pageId, observer.viewId, itemResult.itemIndex,
                            targetItemView.getId());
                    if (!TextUtils.isEmpty(dataset)) {
                        JSONObject json = new JSONObject(dataset);
                        pair.second.put("dataset", json);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the entry is still appended, just without the remaining fields.
                e.printStackTrace();
            }

            entries.put(pair.second);
        }

        itemResult.entries = entries;
        return itemResult;
    }

    /**
     * Handles tracked nodes that this full pass did not collect. A node whose list index is gone
     * is queued for removal. For every other node, each stored ratio that the threshold check
     * accepts yields an entry with intersectionRatio 0, and afterwards all of that node's ratios
     * return to -1.
     */
    public JSONArray buildExitEntries(PerfListView listView, ObserverConfig observer, List<PerfListNodeKey> collectedNodes) {
        Object[] args = {listView, observer, collectedNodes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3233778)) {
            return (JSONArray) PatchProxy.accessDispatch(args, this, redirect, 3233778);
        }
        JSONArray results = new JSONArray();
        List<PerfListNodeKey> invalidItems = new ArrayList<>();
        for (NodeRatios nodeRatios : observer.nodeRatios.values()) {
            if (nodeRatios.node == null || collectedNodes.contains(nodeRatios.node)) {
                continue;
            }
            int itemIndex = listView.getItemIndex(nodeRatios.node);
            if (itemIndex < 0) {
                // Removal waits until after the loop because the map's values are being iterated
                // here.
                invalidItems.add(nodeRatios.node);
                continue;
            }

            Map<Integer, Float> ratios = nodeRatios.ratios;
            if (ratios == null) {
                continue;
            }

            Iterator<Map.Entry<Integer, Float>> iterator = ratios.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Float> ratioEntry = iterator.next();
                float ratio = ratioEntry.getValue();

                boolean shouldNotify = false;
                // A ratio of -1 (never measured, or already reset by an earlier exit) yields no
                // exit entry.
                if (-1f != ratio) {
                    for (int k = 0; k < observer.thresholds.length(); k++) {
                        float threshold = (float) observer.thresholds.optDouble(k);
                        if ((ratio < threshold && threshold <= -1) ||
                                (ratio > threshold && threshold >= -1)) {
                            shouldNotify = true;
                            break;
                        }
                    }
                }

                if (!shouldNotify) {
                    continue;
                }

                try {
                    JSONObject entry = new JSONObject();
                    entry.put("intersectionRatio", 0);
                    entry.put("time", System.currentTimeMillis());
                    entry.put("itemIndex", itemIndex);

                    if (datasetProvider != null) {
                        // The ratio map key is the target view id, so the dataset lookup matches
                        // the one computeItemResult used when the target was visible.
                        String dataset = datasetProvider.provide(observer.pageId, observer.viewId, itemIndex,
                                ratioEntry.getKey());
                        if (!TextUtils.isEmpty(dataset)) {
                            JSONObject json = new JSONObject(dataset);
                            entry.put("dataset", json);
                        }
                    }


                    results.put(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // the item is off screen now, so every target is reset to "no ratio yet"
            for (Integer key : ratios.keySet()) {
                ratios.put(key, -1f);
            }
        }


        // Removing nodes that left the list stops their state from being checked on later passes.
        for (PerfListNodeKey key : invalidItems) {
            observer.nodeRatios.remove(key);
        }

        return results;
    }

    /**
     * Returns null when the view has no ItemTag, the node is no longer in the list, or the node
     * map or operation queue is missing. Otherwise it returns an ItemResult whose targetViews
     * (possibly empty) are the resolved views of nodes whose class matches prefix + selector.
     */
    public final ItemResult findTargetItem(PerfListView listView, View itemView, String selector) {
        Object[] args = {listView, itemView, selector};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4659287)) {
            return (ItemResult) PatchProxy.accessDispatch(args, this, redirect, 4659287);
        }
        PerfListNodeKey nodeKey;
        int itemIndex;
        List<View> rootViews = new ArrayList<>();

        if (!(itemView.getTag(R.id.native_item_tag) instanceof PerfListView.ItemTag)) {
            return null;
        }

        final PerfListView.ItemTag itemTag = (PerfListView.ItemTag) itemView.getTag(R.id.native_item_tag);
        if (itemTag == null || itemTag.itemNode == null) {
            return null;
        }

        nodeKey = itemTag.itemNode;
        itemIndex = listView.getItemIndex(itemTag.itemNode);
        if (itemIndex < 0) {
            return null;
        }

        if (itemTag.itemNode.nodeMap == null || itemTag.uiImplementation == null
                || itemTag.uiImplementation.getOperationQueue() == null) {
            return null;
        }

        // The item view's hash code keys its own hierarchy manager in the operation queue;
        // anything other than an RListViewHierarchyManager ends the search.
        final NativeViewHierarchyManager hierarchyManager = ((RListOperationQueue) itemTag.uiImplementation
                .getOperationQueue()).getManagerByTag(itemView.hashCode());
        if (!(hierarchyManager instanceof RListViewHierarchyManager)) {
            return null;
        }

        for (Map.Entry<Integer, PerfListNode> entry : itemTag.itemNode.nodeMap.entrySet()) {
            PerfListNode node = entry.getValue();

            // updatedProps (the node's data, which later updates merge into) takes precedence over
            // props for both class and classPrefix. The older
            // props are read only when the updated value is missing or empty.
            String className = node.data == null ? null : node.data.optString("class");
            if (TextUtils.isEmpty(className)) {
                className = node.props == null ? null : node.props.optString("class");
            }

            String prefix = node.data == null ? null : node.data.optString("classPrefix");
            if (TextUtils.isEmpty(prefix)) {
                prefix = node.props == null ? null : node.props.optString("classPrefix");
            }

            // The flag is read again for each node, so every node in one item follows the same
            // branch only while the runtime delegate's answer stays constant.
            boolean multiClassFixEnabled = context != null
                    && context.getRuntimeDelegate() != null
                    && context.getRuntimeDelegate().enableRListMultipleClassnameFix();
            // The class string is split on whitespace and any token equal to prefix + selector
            // matches. Example: class "p-box  p-card", prefix "p-" and selector "card" give tokens
            // including "p-card", so the node matches.
            if (multiClassFixEnabled) {
                if (className == null) {
                    className = "";
                }
                List<String> classes;
                if (MSCRenderRealtimeConfig.useRegexClassSplit()) {
                    classes = Arrays.asList(className.split("\\s"));
                } else {
                    // The manual split drops empty pieces between consecutive whitespace, and the
                    // trailing piece is added after the loop.
                    int offset = 0;
                    classes = new ArrayList<>();
                    for (int i = 0; i < className.length(); i++) {
                        if (Character.isWhitespace(className.charAt(i))) {
                            String partClassName = className.substring(offset, i);
                            if (!TextUtils.isEmpty(partClassName)) {
                                classes.add(partClassName);
                            }
                            offset = i + 1;
                        }
                    }

                    if (offset < className.length()) {
                        classes.add(className.substring(offset));
                    }
                }

                String targetClass = prefix + selector;
                for (String partClassName : classes) {
                    if (!TextUtils.equals(targetClass, partClassName)) {
                        continue;
                    }

                    View findView = hierarchyManager.resolveView(node.tag);
                    if (findView != null) {
                        rootViews.add(findView);
                    }
                    // Stopping at the first matching token adds each node's view at most once.
                    break;
                }
            } else {
                // Without the flag, the whole class string must equal prefix + selector, so a node
                // carrying several classes never matches here.
                if ((prefix + selector).equals(className)) {
                    View findView = hierarchyManager.resolveView(node.tag);
                    if (findView != null) {
                        rootViews.add(findView);
                    }
                }
            }
        }

        ItemResult itemResult = new ItemResult();
        itemResult.node = nodeKey;
        itemResult.itemIndex = itemIndex;
        itemResult.targetViews = rootViews;
        return itemResult;
    }

    /**
     * Walks up the parents to the first view that carries an item tag, stopping at a root view or
     * at a parent that is not a View. The found item is returned only when its tag's listViewId
     * equals this list's id, which excludes items of other lists.
     */
    public final View findItemView(PerfListView listView, View view) {
        Object[] args = {listView, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3894403)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 3894403);
        }
        // walk up until the list item view that carries the item tag
        while (view != null && view.getTag(R.id.native_item_tag) == null) {
            if (isRootView(view)) {
                view = null;
            } else {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }
        if (view == null) {
            return null;
        }
        PerfListView.ItemTag tag = (PerfListView.ItemTag) view.getTag(R.id.native_item_tag);
        if (tag != null && tag.listViewId == listView.getId()) {
            return view;
        }
        return null;
    }

    /**
     * Ignores a null request and any viewId that does not resolve to a PerfListView; each call
     * adds a new config and a new set of list listeners.
     */
    public void observe(JSONObject param) {
        Object[] args = {param};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6124540)) {
            PatchProxy.accessDispatch(args, this, redirect, 6124540);
            return;
        }
        if (param == null) {
            return;
        }
        int viewId = param.optInt("viewId");
        if (!(context.getUIImplementation().resolveView(viewId) instanceof PerfListView)) {
            return;
        }
        final PerfListView listView = (PerfListView) context.getUIImplementation().resolveView(viewId);
        final ObserverConfig observer = parseObserver(param);
        if (intersectionEnabled) {
            // An empty or "list" type measures against the list itself.
            observer.relativeToList = TextUtils.isEmpty(observer.observerType)
                    || LIST_TYPE.equals(observer.observerType);
            // customize refers to the view resolved from relativeTag, which may be null; viewport
            // shares rootViewRef, which may be null. In either case notifyObserver returns early
            // until a view is available.
            if (CUSTOMIZE_TYPE.equals(observer.observerType)) {
                observer.relativeViewRef = new WeakReference<>(
                        context.getUIImplementation().resolveView(observer.relativeTag));
            } else if (VIEWPORT_TYPE.equals(observer.observerType)) {
                observer.relativeViewRef = rootViewRef;
            } else {
                observer.relativeViewRef = new WeakReference(listView);
            }
        }

        List<ObserverConfig> list = observersByViewId.get(listView.getId());
        if (list == null) {
            list = new ArrayList<>();
            observersByViewId.put(listView.getId(), list);
        }
        list.add(observer);

        // Idle scroll state triggers non-realtime observers, and each scroll step triggers
        // realtime ones, so realtime observers report continuously while the others report once
        // scrolling settles.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyObservers((PerfListView) recyclerView, null, false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                notifyObservers((PerfListView) recyclerView, null, true);
            }
        });
        // onScroll or onAnimationfinish ScrollEvents reach all observers of this list only when
        // the event emitter is an RListEventEmitter, and the check is then scoped to the item
        // containing the event's view.
        listView.addEventListener(new EventListener() {
            @Override
            public void onEventDispatch(Event event) {
                if (!(event.getEventName().equals("onScroll")
                        || event.getEventName().equals("onAnimationfinish"))) {
                    return;
                }
                if (!(event instanceof ScrollEvent)) {
                    return;
                }

                View viewTarget = ((ScrollEvent) event).getView();
                if (viewTarget != null && (viewTarget.getContext() instanceof ReactContext)) {
                    ReactContext context = (ReactContext) viewTarget.getContext();
                    if (context.getUIManagerModule().getEventDispatcher().getEventEmitter()
                            instanceof RListEventEmitter) {
                        notifyAllObservers(listView, viewTarget);
                    }
                }
            }
        });
        listView.addRefreshListener(new PerfListRefreshListener() {
            @Override
            public void onRefresh() {
                notifyAllObservers(listView, null);
            }
        });

        // Reports the initial state on the UI thread without waiting for a scroll.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyObserver(listView, null, observer);
            }
        });
    }

    /**
     * Thresholds outside [0, 1] are dropped and an empty result falls back to [0]; for example
     * [-0.5, 0.3, 2] becomes [0.3]. A missing or out-of-range initialRatio becomes 0, because
     * optDouble yields NaN and both comparisons with NaN are false.
     */
    public final ObserverConfig parseObserver(JSONObject param) {
        Object[] args = {param};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12928552)) {
            return (ObserverConfig) PatchProxy.accessDispatch(args, this, redirect, 12928552);
        }
        ObserverConfig observer = new ObserverConfig();
        observer.pageId = param.optInt("pageId");
        observer.viewId = param.optInt("viewId");
        observer.observerId = param.optString("observerId");
        observer.realtime = param.optBoolean("realtimeObserver");
        observer.observerType = param.optString(OBSERVER_TYPE_KEY);
        observer.relativeTag = param.optInt(RELATIVE_TAG_KEY);
        observer.margins = param.optJSONObject(MARGINS_KEY);

        JSONArray ratios = param.optJSONArray("thresholds");
        JSONArray thresholds = new JSONArray();
        try {
            if (ratios != null) {
                for (int i = 0; i < ratios.length(); i++) {
                    double tmpRatio = ratios.optDouble(i);
                    if (0.0 <= tmpRatio && tmpRatio <= 1) {
                        thresholds.put(tmpRatio);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (thresholds.length() == 0) {
            thresholds.put(0);
        }
        observer.thresholds = thresholds;

        double initialRatio = param.optDouble("initialRatio");
        observer.initialRatio = (float) (0.0 <= initialRatio && initialRatio <= 1 ? initialRatio : 0.0);
        observer.targetSelector = param.optString("targetSelector");

        return observer;
    }

    /**
     * Mutates and returns the same Bounds object. Positive margins push each edge outward and
     * negative ones pull it inward; for example top 10 and bottom 20 move top up by 10 and bottom
     * down by 20. Parsed sizes are truncated to int.
     */
    public final BaseObserverModule.Bounds applyMargins(BaseObserverModule.Bounds viewport, ObserverConfig observer) {
        Object[] args = {viewport, observer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5273132)) {
            return (BaseObserverModule.Bounds) PatchProxy.accessDispatch(args, this, redirect, 5273132);
        }
        if (observer.margins == null) {
            return viewport;
        }

        int marginLeft = (int) DynamicConverter.parseSize(observer.margins.opt("left"));
        int marginRight = (int) DynamicConverter.parseSize(observer.margins.opt("right"));
        int marginTop = (int) DynamicConverter.parseSize(observer.margins.opt("top"));
        int marginBottom = (int) DynamicConverter.parseSize(observer.margins.opt("bottom"));

        viewport.left -= marginLeft;
        viewport.right += marginRight;
        viewport.top -= marginTop;
        viewport.bottom += marginBottom;

        return viewport;
    }

    /**
     * Removes only the first config whose observerId matches; list listeners added by observe stay
     * registered.
     */
    public void unobserve(JSONObject param) {
        Object[] args = {param};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7073525)) {
            PatchProxy.accessDispatch(args, this, redirect, 7073525);
            return;
        }
        int viewId = param.optInt("viewId");
        String observerId = param.optString("observerId");

        List<ObserverConfig> list = observersByViewId.get(viewId);
        if (list == null) {
            return;
        }

        ObserverConfig target = null;
        for (ObserverConfig observer : list) {
            if (TextUtils.equals(observer.observerId, observerId)) {
                target = observer;
                break;
            }
        }

        if (target != null) {
            list.remove(target);
        }
    }

    /**
     * Skips configs without a targetSelector. Item-scoped calls report only that item, while full
     * calls (null itemView) also add exit entries for items that have left.
     */
    public final void notifyObserver(PerfListView listView, View itemView, ObserverConfig observer) {
        Object[] args = {listView, itemView, observer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10360482)) {
            PatchProxy.accessDispatch(args, this, redirect, 10360482);
            return;
        }
        if (listView == null
                || observer == null
                || TextUtils.isEmpty(observer.targetSelector)) {
            return;
        }

        if (intersectionEnabled) {
            View rootView = observer.relativeViewRef == null ? null : observer.relativeViewRef.get();
            if (rootView == null) {
                return;
            }

            // Relative bounds are the reference view with margins applied. Root bounds are that
            // view without margins when list-relative, and otherwise the hierarchy root; if the
            // root is gone, rootBounds keeps its previous value.
            observer.relativeBounds = applyMargins(getBounds(rootView), observer);

            if (observer.relativeToList) {
                observer.rootBounds = getBounds(rootView);
            } else {
                View container = rootViewRef == null ? null : rootViewRef.get();
                if (container != null) {
                    observer.rootBounds = getBounds(container);
                }
            }
        } else {
            // With intersection support off, both bounds are the list's bounds and margins are
            // ignored.
            observer.relativeBounds = observer.rootBounds = getBounds(listView);
        }


        JSONArray entries = new JSONArray();
        List<PerfListNodeKey> collectedNodes = new ArrayList<>();

        List<ItemResult> itemResults = collectItems(listView, itemView, observer);

        for (ItemResult itemResult : itemResults) {
            // Only full passes record collected nodes, since an item-scoped pass cannot tell which
            // other items left the view.
            if (itemView == null) {
                collectedNodes.add(itemResult.node);
            }

            if (itemResult.entries == null) {
                continue;
            }
            for (int i = 0; i < itemResult.entries.length(); i++) {
                entries.put(itemResult.entries.opt(i));
            }
        }

        if (itemView == null) {
            JSONArray invalidItemResults = buildExitEntries(listView, observer, collectedNodes);
            if (invalidItemResults == null) {
                invalidItemResults = new JSONArray();
            }

            for (int i = 0; i < invalidItemResults.length(); i++) {
                entries.put(invalidItemResults.opt(i));
            }
        }

        // Nothing is sent when no target crossed a threshold and no item exited.
        if (entries.length() <= 0) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("observerId", observer.observerId);
            data.put("relativeRect", buildRelativeRect(observer.rootBounds, observer.relativeBounds));
            data.put("results", entries);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event carries the observer id, the relative rect built from both bounds, and every
        // entry gathered in this pass.
        sendEvent(new MSCWritableMap(data), "r_list_Intersection_change");
    }

    /**
     * Visits every registered list that still resolves to a PerfListView and re-checks its
     * customize and viewport observers with a full pass; list-relative observers are skipped
     * because list scrolling already drives them.
     */
    public final void refreshCustomObservers() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11510155)) {
            PatchProxy.accessDispatch(args, this, redirect, 11510155);
            return;
        }
        for (Map.Entry<Integer, List<ObserverConfig>> entry : observersByViewId.entrySet()) {
            int viewTag = entry.getKey();
            View uiView = context.getUIImplementation().resolveView(viewTag);
            if (!(uiView instanceof PerfListView)) {
                continue;
            }

            PerfListView listView = (PerfListView) uiView;
            List<ObserverConfig> list = entry.getValue();
            if (list == null || list.size() == 0) {
                continue;
            }

            for (ObserverConfig observer : list) {
                String observerType = observer.observerType;
                if (TextUtils.isEmpty(observerType) || LIST_TYPE.equals(observerType)) {
                    continue;
                }
                notifyObserver(listView, null, observer);
            }
        }
    }

    /**
     * A null realtime runs every observer of the list; true or false runs only configs with that
     * realtime flag.
     */
    public final void notifyObservers(PerfListView listView, View itemView, Boolean realtime) {
        Object[] args = {listView, itemView, realtime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14549780)) {
            PatchProxy.accessDispatch(args, this, redirect, 14549780);
            return;
        }
        if (listView == null) {
            return;
        }

        List<ObserverConfig> list = observersByViewId.get(listView.getId());
        if (list == null || list.size() == 0) {
            return;
        }

        for (ObserverConfig observer : list) {
            if (realtime == null || observer.realtime == realtime) {
                notifyObserver(listView, itemView, observer);
            }
        }
    }

    /**
     * Runs every observer of the list regardless of its realtime flag.
     */
    public final void notifyAllObservers(PerfListView listView, View itemView) {
        Object[] args = {listView, itemView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13725748)) {
            PatchProxy.accessDispatch(args, this, redirect, 13725748);
            return;
        }
        notifyObservers(listView, itemView, null);
    }

    /**
     * A null view counts as root so that findItemView's upward walk ends; so do views whose class
     * simple name is MSCRNView and MSCRootView instances.
     */
    public final boolean isRootView(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4815869)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 4815869);
        }
        if (view == null) {
            return true;
        }

        if (view.getClass().getSimpleName().equals("MSCRNView")
                || view instanceof MSCRootView) {
            return true;
        }
        return false;
    }

    /**
     * Called with the page id, the list view id, the item index and the target view id, in that
     * order; the returned string is parsed as a JSON object when it is not empty.
     */
    public interface DatasetProvider {
        String provide(int pageId, int viewId, int list, int item);
    }

    /**
     * Holds the parsed request plus runtime state: relativeBounds and rootBounds are recomputed by
     * each notifyObserver call, and nodeRatios carries ratios between passes.
     */
    public static class ObserverConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pageId;
        public int viewId;
        public String observerId;
        public String targetSelector;
        public JSONArray thresholds;
        public float initialRatio;
        public boolean realtime;
        public String observerType;
        public JSONObject margins;

        public int relativeTag;
        public WeakReference<View> relativeViewRef;

        public BaseObserverModule.Bounds relativeBounds;
        public BaseObserverModule.Bounds rootBounds;
        public boolean relativeToList;

        public Map<PerfListNodeKey, NodeRatios> nodeRatios;

        public ObserverConfig() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1500484)) {
                PatchProxy.accessDispatch(args, this, redirect, 1500484);
                return;
            }
            relativeToList = true;
            // A WeakHashMap lets ratio state for node keys that nothing else references drop out.
            nodeRatios = new WeakHashMap<>();
        }
    }

    /**
     * Built by findTargetItem with node, index and targets; computeItemResult adds the emitted
     * entries.
     */
    public static class ItemResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PerfListNodeKey node;
        public int itemIndex;
        public List<View> targetViews;
        public JSONArray entries;
    }

    /**
     * Maps target view id to its last ratio, where -1 means no ratio yet or reset after the item
     * left.
     */
    public static class NodeRatios {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PerfListNodeKey node;
        public Map<Integer, Float> ratios;
    }
}
