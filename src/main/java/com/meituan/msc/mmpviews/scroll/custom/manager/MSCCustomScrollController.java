/*
 * Keeps the item list of a custom scroll container in step with its shadow tree. Each child item
 * is measured on its own, the view operations that measure produced are captured, and lists of
 * positioned CustomItem values go to the scroll view on the UI queue. Layout passes start in
 * dispatchCustomViewUpdates, dispatchScrollInner and dispatchScrollTopInner, run through
 * layoutCustomItems and renderCustomItem, and use placeItem to stack items into lanes. applyItems
 * then diffs the new list against items, runs or holds captured operations, and reports added,
 * changed and removed positions. itemTags, tagGroups, reuseCache, prerenderTagSet and itemExtras
 * are shared by these paths; setScrollView must come before posted UI tasks can reach the view,
 * and refreshLayoutMode sets columnCount, which sizes every lane array.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import android.graphics.Rect;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.MPScrollShadowNode;
import com.meituan.msc.mmpviews.scroll.ScrollViewUtil;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollCallbacks;
import com.meituan.msc.mmpviews.scroll.custom.RecyclePoolCheck;
import com.meituan.msc.mmpviews.scroll.custom.prerender.CustomPreRenderItem;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ScrollReuseItem;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickySectionViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.Vec3Table;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.util.LogUtil2;
import com.meituan.msc.uimanager.wxs.WxsViewInfo;
import com.meituan.msc.utils.ObjectUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义滚动容器的逻辑部分：数据管理、view的复用、状态查询、prerender等。
 */
public class MSCCustomScrollController {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "MSCCustomScrollController";

    /**
     * Update modes that travel from a layout pass into applyItems. UPDATE_LAYOUT makes layoutItems
     * and layoutRange lay out and re-render every item instead of stopping at the target height,
     * and marks the sticky headers of all laid items for update. UPDATE_NONE, UPDATE_DATA and
     * UPDATE_LAYOUT make applyItems force a sticky check in multi-column mode. UPDATE_RESET is the
     * mode of wxs-driven passes, UPDATE_SIZE of scroll-top passes and UPDATE_SCROLL of load-more
     * passes.
     */
    public static final int UPDATE_NONE = 0;
    public static final int UPDATE_SCROLL = 1;
    public static final int UPDATE_INIT = 2;
    public static final int UPDATE_SIZE = 3;
    public static final int UPDATE_DATA = 4;
    public static final int UPDATE_LAYOUT = 5;
    public static final int UPDATE_RESET = 6;

    /**
     * 伪enum数据更新类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataChangedType {
    }

    /**
     * Bookkeeping for one item, keyed by the item's root tag in tagGroups. It holds the tags of
     * the item's whole subtree and whether the item must be measured again on the next layout
     * pass. A new group starts dirty, so the first pass that reaches the item renders it;
     * ensureRenderTags clears the flag and markTagDirty sets it again.
     */
    public static class RenderItemGroup {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 所有子节点树
         */
        public Set<Integer> tags = new HashSet<>();

        /**
         * 等待更新
         */
        public boolean dirty = true;

        /**
         * cell节点tag
         */
        public int tag;

        public RenderItemGroup(int tag) {
            this.tag = tag;
        }
    }


    /**
     * Keys copied from scroll events and user-state events into itemExtras; for user-state events
     * they are also listed in removedKeys so getItemExtra leaves them out of one read.
     */
    public static List<String> SCROLL_KEYS = Arrays.asList("scrollLeft", "scrollTop");

    /**
     * Set through setScrollView; most posted UI tasks read it and skip their view work while it is
     * null.
     */
    public CustomScrollCallbacks<?> scrollView;
    public ReactContext reactContext;
    /**
     * Tag of the scroll container's shadow node; its laid-out width and height drive each measure
     * pass, and fillItemLayout reads its padding for every item.
     */
    public int parentTag;
    /**
     * The UI implementation, cast to ViewIdStore once in the constructor; most shadow-node
     * lookups, detaches and the operation queue are reached through it.
     */
    public ViewIdStore uiImplementation;
    public ListNodeReuseManager reuseManager;
    /**
     * Height laid out so far, written after each layout pass. dispatchCustomViewUpdates uses it as
     * a floor for its target height, and dispatchScrollInner and dispatchScrollTopInner extend
     * from it.
     */
    public int contentHeight;
    /**
     * Multiple of the viewport height laid out ahead of the user. With a 1000 px viewport the
     * default 2.0 gives a 2000 px target; setPreloadRatio keeps it at 1 or more.
     */
    public float preloadRatio = 2.0F;
    /**
     * Fraction of the preload height that counts as near the end in maybePreload; with preload
     * height 2000 and the default 1.0, loading starts when the viewport bottom passes 2000 px
     * before the content end.
     */
    public float loadMoreThreshold = 1.0F;

    /**
     * Scale on the viewport height used by layoutItemsRange to flag items as beyond the viewport.
     */
    public float lazyScale = 1.0F;

    // 预渲染范围
    public int visibleMultiplier = 1;
    /**
     * preloadMultiplier scales the viewport height into the distance computeNeighbors searches;
     * visibleMultiplier scales the height dispatchVisibleItems lays out.
     */
    public int preloadMultiplier = 1;

    /**
     * Lower bound for every preload height and load-more threshold: 50 dp converted to pixels,
     * changeable through setMinPreloadPx.
     */
    public int minPreloadPx = (int) PixelUtil.toPixelFromDIP(50.0F);

    public boolean needsReload = false;

    /**
     * 上次记录的grid节点tag，用于判断分组是否变化
     */
    public List<Integer> lastStickyTags = new ArrayList<>();

    /**
     * Set by markDirty and cleared at the start of dispatchCustomViewUpdates; the load-more task
     * posted by maybePreload reads it on the native-modules queue, and volatile makes a write from
     * another thread visible there.
     */
    public volatile boolean dirty = false;

    /**
     * Ordered tags of the container's direct items. onChildInserted and dispatchUpdates edit it,
     * and layout passes walk it by index, so an item's index is its position here.
     */
    public List<Integer> itemTags = new ArrayList<>();

    public EventListener eventListener;

    /**
     * Null until refreshLayoutModeNow creates it. With sendForwardUpdates on, removeItemViews
     * appends detaches here while it exists, and dispatchCustomViewUpdates takes a copy, clears it
     * and runs the copy after its items are applied.
     */
    public List<PendingDetach> pendingDetaches;

    /**
     * grid相关
     */
    public MSCCustomScrollView.GridInfo dataLayout = null;
    /**
     * Number of lanes; every lane array is sized from it. refreshLayoutMode and setColumnCount
     * write it, and volatile makes the new value visible to code on other threads.
     */
    public volatile int columnCount = 2;
    /**
     * Scratch lane heights and cursor reused by computeScrollState; resetLayoutScratch zeroes them
     * and refreshLayoutMode drops laneHeights so it is rebuilt at the new column count.
     */
    public int[] laneHeights;
    public LaneCursor layoutCursor;

    /**
     * sticky抓取相关
     */
    public boolean stickyEnabled;
    public boolean newStickyHeader;
    /**
     * Records laid-out items in grouped mode; placeItem feeds it off the main looper, and
     * applyItems snapshots it into prevStickyItem.
     */
    public ItemTracker itemTracker = new ItemTracker();
    public boolean richLayout;

    /**
     * Direct child tags of the container, walked by refreshLayoutMode, refreshVisibleTags and
     * traverseStickyTree.
     */
    public List<Integer> childTags = new ArrayList<>();

    /**
     * Snapshot of itemTracker taken when applyItems installs a new list; visitItems and
     * getIndexOfTag read this snapshot.
     */
    public ItemTracker prevStickyItem = null;

    /**
     * 节点尺寸信息集合
     */
    public List<CustomItem> items = new ArrayList<>();
    /**
     * Per-view state as JSON, keyed by view tag; filled from scroll, swiper and user-state events,
     * from mergeItemData and from mergeItemExtras, and read back through getItemExtra.
     */
    public Map<Integer, JSONObject> itemExtras = new HashMap<>();
    /**
     * View tag to the user-state keys getItemExtra leaves out of its next read.
     */
    public Map<Integer, Set<String>> removedKeys = new HashMap<>();

    /**
     * Union of the subtree tags collected by ensureRenderTags. The event listener tracks only
     * views in it, and markTagDirty and containsOpTag test against it.
     */
    public Set<Integer> prerenderTagSet = new HashSet<>();
    /**
     * Item root tag to RenderItemGroup; onChildInserted adds entries, dispatchUpdates removes them
     * and resetCache clears them. renderCustomItem and layoutCustomItems read the entry of each
     * item they lay out.
     */
    public Map<Integer, RenderItemGroup> tagGroups = new HashMap<>();
    /**
     * Tags of all nodes under the container's children, rebuilt by refreshVisibleTags and tested
     * by containsStickyTag.
     */
    public Set<Integer> stickyTags = new HashSet<>();

    // 可见区域相关
    public int lastVisibleStart;
    /**
     * The four values of the last StickyPositions seen by hasVisibilityChanged, compared field by
     * field so repeat positions skip work.
     */
    public int lastVisibleStartOffset;
    public int lastVisibleEnd;
    public int lastVisibleEndOffset;

    /**
     * Created on first use by computeScrollState; maybePreload does nothing while it is null.
     */
    public ScrollState scrollState;

    /**
     * 已经交给视图层的item数量
     */
    public int cachedItemCount;
    /**
     * Forces the next dispatchVisibleItems to run even when the visible positions have not moved;
     * applyItems sets it whenever it reports a change.
     */
    public boolean needsVisibilityCheck = false;

    // 首屏是否已经铺满
    public boolean fullyLaidOut = false;

    /**
     * Mode string of the last layout chosen by refreshLayoutMode, compared to detect a switch
     * between "linear" and "masonry".
     */
    public String lastLayoutMode = null;
    public boolean multiColumn;
    public boolean groupedStrategy;
    /**
     * Page switches, each read once in the constructor. Some hold the value of a delegate method
     * whose name says disable, and the code below uses each value as it stands.
     */
    public boolean customUpdateOptimize = false;
    public boolean optimizeMeasure = false;
    public boolean customScrollLeftFix = false;
    public boolean skipNativeRender = false;
    public boolean preRenderSequence = false;
    public boolean skipSyncPrerender = false;
    public boolean customFlushFix = false;

    /**
     * Item tag to the reuse tree built when the item was last rendered; resetCache keeps it when
     * nonRecycling is on.
     */
    public Map<Integer, ScrollReuseItem> reuseCache = new HashMap<>();

    /**
     * Item count at which a load-more was last posted. maybePreload skips while items.size()
     * equals it, and each applied layout sets it back to -1.
     */
    public int pendingScrollIndex = -1;
    public boolean customListPreRender = false;
    public boolean itemTypeNpeFix = false;
    public boolean heightCheckRelaxed = false;
    public boolean useQueueApi = false;
    public boolean cacheTagFix = false;
    public boolean sequenceFix = false;
    public boolean nonRecycling = false;
    public boolean updateOnScroll = true;
    public boolean resetOnLayout = false;
    public boolean flatItemFix;
    public boolean storeExtraData = false;
    public boolean sendForwardUpdates = false;
    public boolean dispatchFix = false;
    public boolean recyclePoolLimited = false;

    @NonNull
    public RenderOnlineTracer perfReporter;

    /**
     * Throws before touching any field when reactContext is null. Every page switch is read once
     * here, so later config changes do not reach an existing controller, and eventListener is
     * registered with the event dispatcher until resetCache removes it.
     */
    public MSCCustomScrollController(
            ReactContext reactContext,
            int parentTag,
            boolean useGrid,
            RenderOnlineTracer perfReporter
    ) {
        if (reactContext == null) {
            throw new RuntimeException("reactContext can not be null");
        }
        this.reactContext = reactContext;
        this.multiColumn = useGrid;

        // groupedStrategy can become true only for a grid container with the grouped-grid switch
        // on; otherwise it keeps false.
        if (useGrid && MSCRenderPageConfig.getBooleanConfig(reactContext, false, GroupedGridSwitch.getInstance())) {
            groupedStrategy = MSCRenderPageConfig.getBooleanConfig(reactContext, false, GroupedStrategySwitch.getInstance());
        }
        stickyEnabled = MSCRenderPageConfig.getBooleanConfig(reactContext, false, StickyListBoundsSwitch.getInstance());
        newStickyHeader = MSCRenderPageConfig.getBooleanConfig(reactContext, false, NewStickyHeaderSwitch.getInstance());
        richLayout = MSCRenderPageConfig.isRichLayoutEnabled(
                reactContext.getRuntimeDelegate().getPageId(),
                reactContext.getRuntimeDelegate().getAppId(),
                reactContext.getRuntimeDelegate().getPagePath()
        );
        this.uiImplementation = (ViewIdStore) reactContext.getUIImplementation();
        this.parentTag = parentTag;
        this.perfReporter = perfReporter;
        reuseManager = new ListNodeReuseManager(reactContext);

        customScrollLeftFix = reactContext.getRuntimeDelegate().disableCustomScrollLeftFix();
        itemTypeNpeFix = reactContext.getRuntimeDelegate().disableItemTypeNPEFix();
        cacheTagFix = reactContext.getRuntimeDelegate().enableCustomCacheTagFix();
        dispatchFix = MSCRenderPageConfig.getBooleanConfig(reactContext, false, DispatchFixSwitch.getInstance());
        recyclePoolLimited = MSCRenderPageConfig.getBooleanConfig(reactContext, false, RecyclePoolCheck.getInstance());

        // Stores scroll positions, swiper indexes and user state of views inside rendered items
        // into itemExtras, where getItemExtra can read them back.
        eventListener = new EventListener() {
            @Override
            public void onEventDispatch(Event event) {
                // Only views whose tags ensureRenderTags has collected are tracked; events from
                // other views return at once.
                if (!prerenderTagSet.contains(event.getViewTag())) {
                    return;
                }

                if ("onScroll".equals(event.getEventName())
                        || event instanceof com.meituan.msc.mmpviews.swiper.event.SwiperChangeEvent
                        || event instanceof com.meituan.msc.mmpviews.scroll.custom.UserStateEvent) {
                    // 存起来contentOffSet
                    JSONObject extra = itemExtras.get(event.getViewTag());

                    if (extra == null) {
                        extra = new JSONObject();
                        itemExtras.put(event.getViewTag(), extra);
                    }

                    try {
                        if ("onScroll".equals(event.getEventName())) {
                            // With customScrollLeftFix set both scroll keys are read without
                            // checking that the event carries them; otherwise each key is copied
                            // only when present.
                            if (customScrollLeftFix) {
                                extra.put("scrollLeft", event.getEventData().getDouble("scrollLeft"));
                                extra.put("scrollTop", event.getEventData().getDouble("scrollTop"));
                            } else {
                                for (String key : SCROLL_KEYS) {
                                    if (event.getEventData().hasKey(key)) {
                                        extra.put(key, event.getEventData().getDouble(key));
                                    }
                                }
                            }
                        } else if (event instanceof com.meituan.msc.mmpviews.swiper.event.SwiperChangeEvent) {
                            extra.put("current", event.getEventData().getDouble("current"));
                        } else if (event instanceof com.meituan.msc.mmpviews.scroll.custom.UserStateEvent) {
                            JSONObject detail = ((com.meituan.msc.mmpviews.scroll.custom.UserStateEvent) event).getUserState();
                            // A user-state event without state returns before any removedKeys
                            // entry is made, though the extra object may already have been
                            // created.
                            if (detail == null) {
                                return;
                            }
                            Set<String> removedKeysSet = removedKeys.get(event.getViewTag());
                            if (removedKeysSet == null) {
                                removedKeysSet = new HashSet<>();
                                removedKeys.put(event.getViewTag(), removedKeysSet);
                            }
                            // Each scroll key present in the user state is copied and also marked
                            // in removedKeys, so getItemExtra leaves it out of the next read.
                            for (String key : SCROLL_KEYS) {
                                if (detail.has(key)) {
                                    extra.put(key, detail.opt(key));
                                    removedKeysSet.add(key);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        reactContext.getUIImplementation().getEventDispatcher().addListener(eventListener);

        // 页面级开关
        IRuntimeDelegate delegate = reactContext.getRuntimeDelegate();
        customUpdateOptimize = reactContext.getRuntimeDelegate().disableCustomUpdateOptimize();
        optimizeMeasure = MSCRenderPageConfig.isOptimizeMeasureEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        preRenderSequence = MSCRenderPageConfig.isPreRenderSequenceEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        skipSyncPrerender = MSCRenderPageConfig.isSkipSyncPrerenderEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        customFlushFix = reactContext.getRuntimeDelegate().disableCustomFlushFix();
        customListPreRender = reactContext.getRuntimeDelegate().enableCustomListPreRender();
        heightCheckRelaxed = MSCRenderPageConfig.isHeightCheckRelaxed(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());

        useQueueApi = MSCRenderPageConfig.isUseQueueApiEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        nonRecycling = MSCRenderPageConfig.isNonRecyclingEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        updateOnScroll = MSCRenderPageConfig.isUpdateOnScrollEnabled(delegate.getPageId());
        skipNativeRender = MSCRenderPageConfig.isSkipNativeRenderEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        flatItemFix = MSCRenderPageConfig.isFlatItemFixEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        sendForwardUpdates = MSCRenderPageConfig.isSendForwardUpdatesEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        sequenceFix = delegate.enableCustomUISequenceFix();
        storeExtraData = MSCRenderPageConfig.isStoreExtraDataEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
        resetOnLayout = MSCRenderPageConfig.isResetOnLayoutEnabled(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
    }

    /**
     * Pushes the span count and padding of the node behind tag into the visitor. Grid nodes always
     * supply them; list nodes do so only when stickyEnabled is on; any other node leaves the
     * visitor unchanged.
     */
    public static void applyGridBounds(MSCCustomScrollController root, Integer tag, ItemTracker.ItemVisitor visitor) {
        ShadowNode gridNode = root.uiImplementation.resolveShadowNode(tag);
        // 更新边界
        if (gridNode instanceof MSCScrollGridShadowNode) {
            visitor.setSpanCount(((MSCScrollGridShadowNode) gridNode).crossAxisCount);
            visitor.setGroupPadding(((MSCScrollGridShadowNode) gridNode).getPadding());
        } else if (gridNode instanceof MSCScrollListShadowNode && root.stickyEnabled) {
            visitor.setSpanCount(((MSCScrollListShadowNode) gridNode).getSpanCount());
            visitor.setGroupPadding(((MSCScrollListShadowNode) gridNode).getParentPadding());
        }
    }

    /**
     * Walks parents recursively from tag and returns the tag of the first node that is an
     * MPScrollShadowNode or MSCStickySectionViewManager, the start node included. It returns -1
     * when the tag does not resolve or the walk passes the root without a match.
     */
    public static int findScrollAncestorTag(UIImplementation ui, int tag) {
        ShadowNode node = ui.resolveShadowNode(tag);
        if (node == null) {
            return -1;
        }

        if (node instanceof MPScrollShadowNode || node instanceof MSCStickySectionViewManager) {
            return node.getReactTag();
        }

        ShadowNode parent = node.getParent();
        if (parent == null) {
            // 已经轮询到根节点，也没有找到相关组件。
            return -1;
        }

        // 递归向上轮询。
        return findScrollAncestorTag(ui, parent.getReactTag());
    }

    /**
     * Identity of an item for matching: keyed items use the hash of their sticky key, so two items
     * with the same key map to the same id; other items use their tag.
     */
    public static int keyOf(CustomItem item) {
        return item.keyed
                ? item.stickyKey.hashCode()
                : item.tag;
    }

    /**
     * Throws when the child tag has no shadow node. A tag that already has a group keeps it, so
     * inserting the same tag twice does not reset its render state.
     */
    public void onChildInserted(int parentTag, int index, int childTag) {
        ShadowNode child = uiImplementation.resolveShadowNode(childTag);
        if (child == null) {
            throw new RuntimeException("reactShadowNode is null");
        }

        if (groupedStrategy) {
            itemTracker.onItemInserted(child, index);
        }

        itemTags.add(index, childTag);
        int size = itemTags.size();
        if (!tagGroups.containsKey(childTag)) {
            addPrerenderGroup(childTag);
        }

        // The count is captured now and written on the UI queue, so the view side sees counts in
        // the order of inserts.
        runOnUIThread(() -> {
            cachedItemCount = size;
        }, sequenceFix);
    }

    /**
     * Marks the info as grid layout when a grid is found and keeps the largest cross-axis count;
     * for grids of 2 and 3 columns maxColumnCount ends at 3. Only MSCStickySection nodes are
     * searched deeper, so grids nested under other nodes are not seen.
     */
    public void collectGridBounds(ShadowNode child, MSCCustomScrollView.GridInfo dataLayout) {
        if (child instanceof MSCScrollGridShadowNode) {
            dataLayout.hasGridLayout = true;

            int columns = ((MSCScrollGridShadowNode) child).crossAxisCount;
            if (columns > dataLayout.maxColumnCount) {
                dataLayout.maxColumnCount = columns;
            }
        } else if ("MSCStickySection".equals(child.getViewClass())) {
            // 检测MSCStickySection递归子组件中是否存在grid
            for (int i = 0; i < child.getChildCount(); i++) {
                collectGridBounds(child.getChildAt(i), dataLayout);
            }
        }
    }

    /**
     * 填充布局信息
     *
     * @param item
     */
    public final void fillItemLayout(CustomItem item) {
        // Fills an item's sticky, key, spacing and grid fields from its shadow node and its
        // parent; when the tag no longer resolves the item keeps its defaults. With
        // newStickyHeader the header fields are set first, so a grid or list parent's spacing
        // overwrites the header's padding rect; without it they are set last and the header
        // padding wins.
        ReactShadowNodeImpl itemShadowNode = (ReactShadowNodeImpl) reactContext.getUIImplementation().resolveShadowNode(item.tag);
        if (itemShadowNode == null) {
            return;
        }
        if (newStickyHeader && itemShadowNode instanceof MSCStickyHeaderShadowNode) {
            item.stickyHeader = true;
            item.stickyOffset = ((MSCStickyHeaderShadowNode) itemShadowNode).getOffsetTop();

            if (multiColumn) {
                // 内容区域的item可能是跨行的，所以使用自己保存的值。
                item.insets.spacing = ((MSCStickyHeaderShadowNode) itemShadowNode).getPaddingRect();
            }
        }

        // 所有情况都需要计算的。
        MPLayoutShadowNode parentNode = (MPLayoutShadowNode) reactContext.getUIImplementation().resolveShadowNode(parentTag);
        // The parent's laid-out padding by side: left 0, top 1, right 2, bottom 3.
        item.insets.padding = new Rect(
                (int) parentNode.getPadding(0),
                (int) parentNode.getPadding(1),
                (int) parentNode.getPadding(2),
                (int) parentNode.getPadding(3)
        );

        // In newStickyHeader mode a sticky header is never keyed, because stickyHeader is already
        // set above; in the other mode any non-empty key marks the item keyed.
        item.stickyKey = getStickyKey(itemShadowNode);
        if (newStickyHeader) {
            item.keyed = !TextUtils.isEmpty(item.stickyKey) && !item.stickyHeader;
        } else {
            item.keyed = !TextUtils.isEmpty(item.stickyKey);
        }


        ShadowNode parentShadowNode = itemShadowNode.getParent();

        if (parentShadowNode instanceof MSCScrollGridShadowNode) {
            MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) parentShadowNode;
            int count = gridNode.getChildCount();
            int index = gridNode.indexOfChild(itemShadowNode);
            item.reuseEnabled = gridNode.reuseEnabled;
            // The two grid gaps are read on swapped axes depending on groupedStrategy.
            if (groupedStrategy) {
                item.insets.rowGap = gridNode.mainAxisGap;
                item.insets.columnGap = gridNode.crossAxisGap;
            } else {
                item.insets.rowGap = gridNode.crossAxisGap;
                item.insets.columnGap = gridNode.mainAxisGap;
            }

            // In multi-column mode spacing comes from the grid padding, either one rule for the
            // whole group or a rule that depends on the item's index among count children.
            if (multiColumn) {
                // groupedStrategy = 分组内部的间隔统一处理；其余按照节点数据来
                item.insets.spacing = groupedStrategy
                        ? com.meituan.msc.utils.RectUtils.applyGroupSpacing(new Rect(), gridNode.getPadding())
                        : com.meituan.msc.utils.RectUtils.applyItemSpacing(new Rect(), gridNode.getPadding(), count, index);
            } else {
                item.insets.spacing = gridNode.itemSpacing;
            }

            item.insets.positionInParent = gridNode.indexOfChild(itemShadowNode);
            item.insets.parentChildCount = gridNode.getChildCount();

            // The grid's cross-axis count becomes the item's span, which sends it through the lane
            // branch of placeItem and divides its measure width in renderCustomItem.
            item.spanCount = gridNode.crossAxisCount;
            item.inGrid = true;
            item.gridTag = parentShadowNode.getReactTag();
        } else if (parentShadowNode instanceof MSCScrollListShadowNode) {
            MSCScrollListShadowNode listNode = (MSCScrollListShadowNode) parentShadowNode;
            int count = listNode.getChildCount();
            int index = listNode.indexOfChild(itemShadowNode);
            item.reuseEnabled = listNode.reuseEnabled;

            if (multiColumn) {
                // groupedStrategy = 分组内部的间隔统一处理；其余按照节点数据来
                item.insets.spacing = groupedStrategy
                        ? com.meituan.msc.utils.RectUtils.applyGroupSpacing(new Rect(), listNode.getParentPadding())
                        : com.meituan.msc.utils.RectUtils.applyItemSpacing(new Rect(), listNode.getParentPadding(), count, index);
            } else {
                item.insets.spacing = listNode.itemSpacing;
            }

            item.insets.positionInParent = listNode.indexOfChild(itemShadowNode);
            item.insets.parentChildCount = listNode.getChildCount();
        }
        if (!newStickyHeader && itemShadowNode instanceof MSCStickyHeaderShadowNode) {
            item.stickyHeader = true;
            item.stickyOffset = ((MSCStickyHeaderShadowNode) itemShadowNode).getOffsetTop();

            if (multiColumn) {
                // 内容区域的item可能是跨行的，所以使用自己保存的值。
                item.insets.spacing = ((MSCStickyHeaderShadowNode) itemShadowNode).getPaddingRect();
            }
        }
    }


    /**
     * Always false outside grouped mode. Otherwise a change is a tracker change, a different list
     * of grid tags, or any grid node reporting dirty. consumeDirty is called before the || test on
     * each grid, so every grid's flag is consumed in one pass even after a change is found.
     */
    public final boolean checkGridChanged() {
        if (!groupedStrategy) {
            return false;
        }
        boolean trackerChanged = itemTracker.isChanged();
        List<Integer> gridTags = itemTracker.getGridTags();
        boolean changed = trackerChanged || !ObjectUtils.equalsSafe(lastStickyTags, gridTags);
        lastStickyTags = gridTags;
        if (!gridTags.isEmpty()) {
            for (Integer tag : gridTags) {
                ShadowNode node = uiImplementation.resolveShadowNode(tag);
                if (!(node instanceof MSCScrollGridShadowNode)) {
                    continue;
                }
                MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) node;
                changed = gridNode.consumeDirty() || changed;
            }
        }
        return changed;
    }

    /**
     * Does nothing when itemTypeNpeFix is set. Otherwise it builds a new set from all subtrees
     * under childTags and replaces stickyTags with it.
     */
    public void refreshVisibleTags() {
        if (itemTypeNpeFix) {
            return;
        }
        HashSet<Integer> tags = new HashSet<>();
        for (int i = 0; i < childTags.size(); i++) {
            ShadowNode node = uiImplementation.resolveShadowNode(childTags.get(i));
            if (node == null) {
                continue;
            }
            collectTags(node, tags);
        }

        stickyTags = tags;
    }

    // ======================================================================
    // data方法的数据
    // ======================================================================

    public void mergeItemData(int positionOfTag, JSONObject data) {
        JSONObject rawData = itemExtras.get(positionOfTag);
        if (rawData == null) {
            rawData = new JSONObject();
            itemExtras.put(positionOfTag, rawData);
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                rawData.put(key, data.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats positions as contiguous when the spread between the largest and smallest value is at
     * most size minus one; for [3, 4, 5] the spread is 2, which equals 2. Zeros after the first
     * element are not counted as min or max, and an empty list throws.
     */
    public boolean isContiguous(List<Integer> positions) {
        int min = positions.get(0), max = positions.get(0);

        for (int i = 1; i < positions.size(); i++) {
            if (positions.get(i) < min && positions.get(i) != 0) {
                min = positions.get(i);
            }
            if (positions.get(i) > max && positions.get(i) != 0) {
                max = positions.get(i);
            }
        }
        return max - min <= positions.size() - 1;
    }

    /**
     * With no earlier reuse item the manager builds one and createdFresh is set, which keeps
     * applyItems from running the item's held ops early. Otherwise the cached node tree is copied
     * and its node map rebuilt over the copy, so each render gets its own tree before the manager
     * fills it with the new ops.
     */
    public final void buildItemCache(ScrollReuseItem origin, CustomItem item, List<UIViewOperationQueue.UIOperation> ops, Map<Integer, JSONObject> extra) {
        if (origin == null) {
            item.reuseItem = reuseManager.prepareReuseItem(null, item.tag, ops, extra);
            item.createdFresh = true;
        } else {
            // 每次子节点复用都是新的
            ScrollReuseItem replica = new ScrollReuseItem();
            replica.currentNode = origin.currentNode.copy();
            replica.nodeMap = new HashMap<>();
            collectNodes(replica.currentNode, replica.nodeMap);
            reuseManager.prepareReuseItem(replica, item.tag, ops, extra);
            item.reuseItem = replica;
        }
    }

    /**
     * Needs a group for the tag. With cacheTagFix the newly collected tags are added to the old
     * set, so tags of descendants that have since gone stay in it; otherwise the set is replaced.
     * The tags are also added to prerenderTagSet.
     */
    public final void ensureRenderTags(int tag) {
        RenderItemGroup group = tagGroups.get(tag);

        // 扫描全部节点
        if (cacheTagFix && group.tags != null) {
            group.tags.addAll(collectItemTags(tag));
        } else {
            group.tags = collectItemTags(tag);
        }
        group.dirty = false;
        prerenderTagSet.addAll(group.tags);
    }

    /**
     * Copies the per-view data gathered in item.extras into itemExtras, skipping empty entries; a
     * JSONException is thrown on as a RuntimeException.
     */
    public final void mergeItemExtras(CustomItem item) {
        if (item.extras == null) {
            return;
        }
        try {
            for (Map.Entry<Integer, JSONObject> entry : item.extras.entrySet()) {
                JSONObject pageData = entry.getValue();
                if (pageData == null || pageData.length() <= 0) {
                    continue;
                }

                JSONObject originData = itemExtras.get(entry.getKey());
                if (originData == null) {
                    originData = new JSONObject();
                    itemExtras.put(entry.getKey(), originData);
                }

                Iterator<String> keys = pageData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    originData.put(key, pageData.opt(key));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lays out from startIndex forward, or backward when reverse, until the stacked height reaches
     * viewportHeight plus lastIndexOffset, and returns the index where it stopped or -1 when items
     * ran out. With 300 px single-column items, viewport 1000 and offset 200, it stops after four
     * items. Laid items get visibility and neighbor fields and go into changedLayoutPositions.
     */
    public final int layoutItemsRange(int startIndex, int viewportHeight, int lastIndexOffset, List<CustomItem> items, boolean reverse, List<CustomItem> changedLayoutPositions) {
        if (startIndex > items.size()) {
            startIndex = items.size();
        }
        // Height of all items before startIndex, measured from index 0, so the range's own heights
        // can be turned into offsets from the content top.
        int verticalOffset = measureItemRange(0, Math.max(startIndex, 0), items);
        // 起始item所在的lane
        int startLane = startIndex == 0 || items.size() <= startIndex ? 0 : items.get(startIndex).startLane;
        LaneCursor cursor = new LaneCursor(startLane, 0);
        int[] lanes = new int[columnCount];
        int i;
        if (reverse) {
            for (i = startIndex; i >= 0; i--) {
                CustomItem item = items.get(i);
                placeItem(item, cursor, lanes);
                // When lastIndexOffset is positive the start item is placed but not reported, so
                // only the items that follow it change.
                if (lastIndexOffset <= 0 || startIndex != i) {
                    // An item is beyond the viewport when its top, the range height before it plus
                    // verticalOffset, exceeds the scaled viewport; with verticalOffset 800, a 300
                    // px item ending at 600 has top 1100, which is beyond a 1000 px viewport.
                    item.beyondViewport = cursor.height + verticalOffset - item.height > viewportHeight * lazyScale;
                    int[] range = computeNeighbors(item, items, preloadMultiplier * viewportHeight);
                    item.prevNeighbor = range[0];
                    item.nextNeighbor = range[1];
                    changedLayoutPositions.add(item);
                }
                if (cursor.height >= viewportHeight + lastIndexOffset) {
                    return i;
                }
            }
        } else {
            for (i = startIndex; i < items.size(); i++) {
                CustomItem item = items.get(i);
                placeItem(item, cursor, lanes);
                if (lastIndexOffset <= 0 || startIndex != i) {
                    item.beyondViewport = cursor.height + verticalOffset - item.height > viewportHeight * lazyScale;
                    int[] range = computeNeighbors(item, items, preloadMultiplier * viewportHeight);
                    item.prevNeighbor = range[0];
                    item.nextNeighbor = range[1];
                    changedLayoutPositions.add(item);
                }
                if (cursor.height >= viewportHeight + lastIndexOffset) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds one item to a running layout. A single-span item resets the lane to 0 and sets all
     * lanes to the new bottom. A multi-span item goes into the cursor's lane, that lane grows by
     * height plus row gap, the cursor height becomes the tallest lane and the next lane is the
     * shortest, ties going to the lowest index.
     */
    public final void placeItem(CustomItem item, LaneCursor cursor, int[] lanes) {
        if (item.spanCount <= 1) {
            cursor.lane = 0;
            cursor.height += item.height;
            for (int i = 0; i < columnCount; i++) {
                lanes[i] = cursor.height;
            }
        } else {
            // With 2 lanes, row gap 10 and heights 100, 150, 80: lanes become [110, 0], then [110,
            // 160], then [200, 160], with cursor heights 110, 160, 200 and next lanes 1, 0, 1.
            int lane = cursor.lane;
            lanes[lane] += item.height + item.insets.rowGap;
            item.column = lane;

            int rowHeight = 0;
            int minLane = 0;
            for (int j = 0; j < columnCount; j++) {
                if (lanes[j] > rowHeight) {
                    rowHeight = lanes[j];
                }
                if (lanes[j] < lanes[minLane]) {
                    minLane = j;
                }
            }

            cursor.height = rowHeight;
            cursor.lane = minLane;
            item.startLane = minLane;
        }

        // Items are recorded in itemTracker only off the main looper, so height walks run inside
        // UI tasks do not add entries.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 主线程中不记录
            return;
        }

        if (groupedStrategy) {
            itemTracker.track(item);
        }
    }

    // 去除item边界上的间距：列表首项去掉bottom，末项去掉top，中间项都去掉；分组内按列判断
    public final void clearEdgeInsets(List<CustomItem> positions) {
        // Does nothing unless flatItemFix is on. Spacing is changed in place on each item's Rect.
        if (!flatItemFix) {
            return;
        }

        for (int i = 0; i < positions.size(); i++) {
            CustomItem item = positions.get(i);
            if (item.insets == null) {
                continue;
            }
            if (item.insets.spacing == null) {
                continue;
            }
            // Grid items are judged by row: with 6 children and 2 columns, positions 0 and 1 lose
            // their bottom spacing, 4 and 5 lose their top spacing, and 2 and 3 lose both.
            if (item.inGrid) {
                if (item.insets.positionInParent < columnCount) {
                    item.insets.spacing.bottom = 0;
                } else if (item.insets.positionInParent >= item.insets.parentChildCount - columnCount) {
                    item.insets.spacing.top = 0;
                } else {
                    item.insets.spacing.top = 0;
                    item.insets.spacing.bottom = 0;
                }
                continue;
            }

            if (item.insets.positionInParent == 0) {
                item.insets.spacing.bottom = 0;
            } else if (item.insets.positionInParent == item.insets.parentChildCount - 1) {
                item.insets.spacing.top = 0;
            } else {
                item.insets.spacing.top = 0;
                item.insets.spacing.bottom = 0;
            }
        }
    }

    // ======================================================================
    // 更新方法
    // ======================================================================

    public boolean markTagDirty(int tag, boolean parentCall) {
        ShadowNode node = uiImplementation.resolveShadowNode(tag);
        if (node == null) {
            return false;
        }
        if ((resetOnLayout && !parentCall) || !isGroupedNode(node)) {
            if (!prerenderTagSet.contains(tag)) {
                return false;
            }
            for (RenderItemGroup value : tagGroups.values()) {
                if (value.tags.contains(tag)) {
                    value.dirty = true;
                    return true;
                }
            }
            return false;
        }
        // 对于分组节点，需要判断其子节点是否存在dirty的情况。
        int c = node.getChildCount();
        boolean dirty = false;
        for (int i = 0; i < c; i++) {
            dirty = dirty | markTagDirty(node.getChildAt(i).getReactTag(), true);
        }
        return dirty;
    }

    /**
     * Height of items from layoutIndex up to endIndex (clamped to the list size), stacked with
     * placeItem from a fresh cursor; the start lane comes from the item at layoutIndex. Three
     * single-column items of 200 px give 600, and an empty range gives 0.
     */
    public final int measureItemRange(int layoutIndex, int endIndex, List<CustomItem> items) {
        if (endIndex > items.size()) {
            endIndex = items.size();
        }
        int topLane = layoutIndex == 0 || items.size() <= layoutIndex ? 0 : items.get(layoutIndex).startLane;
        LaneCursor cursor = new LaneCursor(topLane, 0);
        int[] lanes = new int[columnCount];
        for (int i = layoutIndex; i < endIndex; i++) {
            CustomItem item = items.get(i);
            placeItem(item, cursor, lanes);
        }
        return cursor.height;
    }

    /**
     * Compares the stored visibility fields with data, stores the new values and reports whether
     * any differed; the first call reports a change unless all four values are 0.
     */
    public final boolean hasVisibilityChanged(StickyPositions data) {
        boolean dirty = lastVisibleStart != data.firstVisiblePosition || lastVisibleStartOffset != data.lastVisiblePosition
                || lastVisibleEnd != data.firstOffset || lastVisibleEndOffset != data.lastOffset;
        lastVisibleStart = data.firstVisiblePosition;
        lastVisibleStartOffset = data.lastVisiblePosition;
        lastVisibleEnd = data.firstOffset;
        lastVisibleEndOffset = data.lastOffset;
        return dirty;
    }


    /**
     * 扫描children，判断布局模式是否变更。
     */
    public void refreshLayoutMode() {
        List<Integer> children = childTags;
        MSCCustomScrollView.GridInfo bounds =
                richLayout
                        ? new MSCCustomScrollView.GridInfo(true, 2)
                        : new MSCCustomScrollView.GridInfo(false, 1);

        int maxColumn = 2;
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                int child = children.get(i);
                ShadowNode childNode = uiImplementation.resolveShadowNode(child);
                collectGridBounds(childNode, bounds);
            }
            maxColumn = bounds.maxColumnCount;
        }

        // 检查是否发生变化了?
        if (!TextUtils.equals(lastLayoutMode, getLayoutModeFor(bounds)) || (maxColumn != columnCount)) {
            dataLayout = bounds;
            columnCount = maxColumn;

            itemTracker.setColumnCount(maxColumn);
            // 清理之前的布局数据
            laneHeights = null;
            resetLayoutScratch();

            lastLayoutMode = getLayoutMode();

            runAfterLayout(new Runnable() {
                @Override
                public void run() {
                    CustomScrollCallbacks<?> scrollView = MSCCustomScrollController.this.scrollView;
                    if (scrollView != null) {
                        scrollView.notifyListTypeChange();
                    }
                }
            });
        }
    }

    /**
     * Builds the sticky-header tree for length children, taking each child from childProvider, and
     * returns the tag of the last item in the group. Sections recurse into a new child group,
     * headers become MultiStickyHeader entries with their item index, list and grid nodes end the
     * group at their last child when they have a non-grouped child, and other nodes are plain
     * items. Indices come from itemTags.indexOf, so a tag that is not an item gets -1.
     */
    public final int traverseStickyTree(StickyHeaderGroup rootGroup, StickyHeaderGroup prev, int length, ItemProvider childProvider) {

        for (int i = 0; i < length; i++) {
            ShadowNode child = childProvider.get(i);
            if (child == null) {
                continue;
            }
            int childTag = child.getReactTag();
            if (child instanceof MultiStickyMSCStickySectionShadowNode) {
                // 多重嵌套需要递归处理。
                StickyHeaderGroup childGroup = new StickyHeaderGroup(
                        rootGroup, prev, childTag,
                        ((MultiStickyMSCStickySectionShadowNode) child).getPushPinned()
                );
                // The section's last tag also becomes the parent group's last tag, so a nested
                // section extends its parent's range to its own end.
                prev.lastTag = traverseStickyTree(
                        rootGroup, childGroup,
                        child.getChildCount(),
                        child::getChildAt);
                childGroup.lastIndex = itemTags.indexOf(childGroup.lastTag);

                // 写入绑定的group
                prev.setGrid(childGroup.gridEnabled, childGroup.gridTag);
                prev.addGroup(childGroup);
            } else if (child instanceof MSCStickyHeaderShadowNode) {
                MSCStickyHeaderShadowNode headerNode = (MSCStickyHeaderShadowNode) child;
                MultiStickyHeader multiStickyHeader = new MultiStickyHeader(prev, childTag, headerNode.getOffsetTop(), headerNode.bindStickOnTop);
                // header 的位置
                multiStickyHeader.index = itemTags.indexOf(childTag);
                multiStickyHeader.stickyId = getStickyId(headerNode);
                prev.addHeader(multiStickyHeader);

                prev.lastTag = headerNode.getReactTag();
                prev.lastIndex = multiStickyHeader.index;
            } else if (isGroupedNode(child) && child.getChildCount() > 0) {
                // 存在非分组子节点时，取最后一个子节点为prev的结尾
                if (findLastNonGroupChild(child) != -1) {
                    prev.lastTag = child.getChildAt(child.getChildCount() - 1).getReactTag();
                    prev.lastIndex = itemTags.indexOf(prev.lastTag);
                    if (child instanceof MSCScrollGridShadowNode) {
                        prev.setGrid(true, child.getReactTag());
                    }
                }
            } else {
                prev.lastTag = childTag;
                prev.lastIndex = itemTags.indexOf(childTag);
                prev.setGrid(false, -1);
            }
        }
        return prev.lastTag;
    }


    /**
     * Builds the scroll target for scroll-into-view, or returns null when it did not change, is
     * empty, starts with a digit, or matches no item. height is the laid height of toPrerender and
     * top its size. An anchor at or past top is laid out onto toPrerender, plus one container
     * height after it. The result holds content height, target scroll offset, anchor index and
     * offset inside the anchor.
     */
    public final ScrollAnchor computeFixedAnchor(
            MPScrollShadowNode node, int height, int top, List<CustomItem> toPrerender) {

        if (!node.isScrollIntoViewChanged()) {
            return null;
        }
        String anchorId = node.getScrollIntoView();
        if (TextUtils.isEmpty(anchorId)) {
            return null;
        }
        double offsetBy = node.getScrollIntoViewOffset();
        char first = anchorId.charAt(0);
        if (first >= '0' && first <= '9') {
            return null;
        }
        // 查找包含目标id的item
        int anchorIndex = 0;
        int anchorTag = -1;
        ShadowNode anchorNode;
        while (true) {
            // Scans items in order for the first one whose subtree contains the target id;
            // anchorNode ends as that item's node, and anchorIndex as -1 when nothing matches.
            if (anchorIndex >= itemTags.size()) {
                anchorNode = null;
                anchorIndex = -1;
                break;
            }
            int tag = itemTags.get(anchorIndex);
            anchorNode = reactContext.getUIImplementation().resolveShadowNode(tag);
            if (anchorNode != null) {
                anchorTag = ScrollViewUtil.findTargetTag(anchorId, anchorNode);
                if (anchorTag > 0) {
                    break;
                }
            }
            anchorIndex++;
        }
        if (anchorTag < 0) {
            return null;
        }
        int rootWidth = (int) node.getLayoutWidth();
        int rootHeight = (int) node.getLayoutHeight();
        Vec3Table padding = new Vec3Table();

        LaneCursor cursor = new LaneCursor(0, 0);
        int[] heights = new int[columnCount];
        if (anchorIndex < top) {
            // anchor 在已经加载的区域内
            cursor.height = height;
        } else {
            // 按顺序布局直到 anchor 之后再铺满一屏
            int targetHeight = 0;
            // Keeps laying out until the anchor is placed and then until one more container height
            // has been added below it; targetHeight is 0 until the anchor is reached, so before
            // that only i <= anchorIndex keeps the loop going.
            for (int i = top; i < itemTags.size() && (i <= anchorIndex || cursor.height < targetHeight); i++) {
                int tag = itemTags.get(i);
                CustomItem pos = new CustomItem(tag, i);

                fillItemLayout(pos);
                // An item with a reuse cache takes its size from the shadow node instead of being
                // rendered again.
                if (reuseCache.containsKey(tag)) {
                    ShadowNode childNode = uiImplementation.resolveShadowNode(tag);
                    pos.width = (int) childNode.getLayoutWidth();
                    pos.height = (int) childNode.getLayoutHeight();
                    pos.measured = true;
                } else {
                    renderCustomItem(i, pos, rootWidth, padding, UPDATE_INIT, null);
                }
                if (!preRenderSequence) {
                    pos.renderTags = new HashSet<>(tagGroups.get(Integer.valueOf(pos.tag)).tags);
                    pos.cachedReuseItem = reuseCache.get(pos.tag);
                }
                placeItem(pos, cursor, heights);
                toPrerender.add(pos);
                if (i == anchorIndex) {
                    targetHeight = cursor.height + rootHeight;
                }
            }
            // The range laid out here follows the items already laid out, so their height is added.
            cursor.height += height;
        }


        // 目标节点在anchor item内的Y坐标
        int y = 0;
        ShadowNode traverse = reactContext.getUIImplementation().resolveShadowNode(anchorTag);
        // Adds the screen Y of the target and each ancestor below the anchor item, giving the
        // target's offset inside the item.
        while (traverse != null && traverse != anchorNode) {
            y += traverse.getScreenY();
            traverse = traverse.getParent();
        }

        // toPrerender starts at index 0 in order, so the height of its first anchorIndex entries
        // is the anchor's top. With 200 px single-column items, anchor 3, y 40 and offset 10:
        // anchorY is 640, scrollY 650 and offsetInItem 50.
        int anchorY = measureItemRange(0, anchorIndex, toPrerender) + y;
        return new ScrollAnchor(cursor.height, (int) (anchorY + offsetBy), anchorIndex, (int) (y + offsetBy));
    }

    /**
     * Does nothing unless customListPreRender is on, and returns early when visible positions
     * repeat and no check is forced. It lays out around the visible edge in the scroll direction
     * and hands keyed items not yet pre-rendered to the scroll view, marking each as pre-rendered
     * first so it is sent once. From dispatchCustomViewUpdates the direction is 0 and lastTouched
     * is the container height.
     */
    public final void dispatchVisibleItems(int direction, int lastTouched) {
        if (!customListPreRender) {
            return;
        }
        StickyPositions data = scrollView.getListVisibilityData();
        // 数据没有发生变化时不重复计算
        if (!hasVisibilityChanged(data) && !needsVisibilityCheck) {
            return;
        }
        needsVisibilityCheck = false;

        // Direction 0 or forward works from the last visible position and its offset; backward
        // from the first.
        int from = (direction >= 0) ? data.lastVisiblePosition : data.firstVisiblePosition;
        int to = (direction >= 0) ? data.lastOffset : data.firstOffset;


        // 预加载参数
        int startIndexOffset = (direction >= 0) ? lastTouched - to : -to;
        if (from >= 0 && from < items.size()) {
            List<CustomItem> diff = new ArrayList<>();
            int lastCreatePosition = layoutItemsRange(
                    from,
                    lastTouched * visibleMultiplier,
                    startIndexOffset,
                    items,
                    direction < 0,
                    diff
            );

            // Also returns when the walk ran off the end of the list, so the end of the list sends
            // nothing.
            if (lastCreatePosition < 0 || lastCreatePosition >= items.size()) {
                return;
            }
            if (diff.isEmpty()) {
                return;
            }


            List<CustomItem> result = new ArrayList<>();
            for (int i = 0; i < diff.size(); i++) {
                CustomItem item = diff.get(i);
                if (item == null) {
                    continue;
                }

                boolean rendering = item.keyed && !item.preRendered;
                if (rendering) {
                    item.preRendered = true;
                    result.add(item);
                }
            }

            if (result.isEmpty()) {
                return;
            }
            scrollView.notifyPreRenderChange(result);
        }
    }


    /**
     * Returns null unless the scroll-top prop changed. It first extends toPrerender until it
     * covers the preload height below scrollTop, then walks it to find the first item whose
     * placement pushes the height past scrollTop. With 300 px items and scrollTop 700, item 2 ends
     * at 900 and starts at 600, giving offsetInItem 100. When no item passes scrollTop the last
     * index is used with offset 0.
     */
    public final ScrollAnchor computeTrailingAnchor(MPScrollShadowNode node, int height,
                                                    int start, List<CustomItem> toPrerender) {
        if (!node.isScrollTopChanged()) {
            return null;
        }
        int offsetY = node.getScrollTop();
        int layoutHeight = (int) node.getLayoutHeight();
        int loadMoreY = (int) Math.max(minPreloadPx, layoutHeight * preloadRatio) + offsetY;
        if (height < loadMoreY) {
            // 未完成布局时继续布局
            height += layoutFromIndex(start, loadMoreY - height, toPrerender, UPDATE_SIZE);
        }
        LaneCursor cursor = new LaneCursor(0, 0);
        int[] heights = new int[columnCount];
        int anchorIndex = -1;
        int rel = 0;
        for (int i = 0; i < toPrerender.size(); i++) {
            CustomItem pos = toPrerender.get(i);
            placeItem(pos, cursor, heights);
            if (cursor.height > offsetY) {
                anchorIndex = i;
                rel = offsetY - (heights[pos.column] - pos.height);
                break;
            }
        }
        if (anchorIndex < 0) {
            anchorIndex = toPrerender.size() - 1;
        }
        return new ScrollAnchor(height, offsetY, anchorIndex, rel);
    }

    /**
     * Does nothing unless customListPreRender is on. Clears the pre-render fields of the entry
     * matching the item, looking first at its index and, when that index now holds another tag,
     * scanning by tag; an index out of range or a tag not found changes nothing.
     */
    public void recycleItem(CustomItem item) {
        if (!customListPreRender) {
            return;
        }
        if (item == null) {
            return;
        }

        int position = item.index;
        if (position >= 0 && position < items.size()) {
            if (items.get(position).tag != item.tag) {
                // setData直接替换了数组，需要遍历查找到tag进行替换，如果没找到就不处理
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).tag == item.tag) {
                        items.get(i).preRendered = false;
                        items.get(i).preRenderState = 4;
                        items.get(i).preRenderItem = null;
                        ReporterLogger.log(TAG, null, "recycleItem 更新item信息--1,设置preRenderItem=null, position:", position, "tag:", item.tag);
                        return;
                    }
                }
                return;
            }
            items.get(position).preRendered = false;
            items.get(position).preRenderState = 4;
            items.get(position).preRenderItem = null;
            ReporterLogger.log(TAG, null, "recycleItem 更新item信息,设置preRenderItem=null, position:", position, "tag:", item.tag);
        }
    }

    /**
     * Clears item groups and, unless nonRecycling is on, the reuse cache, then posts an empty
     * apply so the view drops its items, unregisters the event listener and detaches the views of
     * every item in itemTags. itemTags itself is left as it is.
     */
    public void resetCache() {
        tagGroups.clear();
        if (!nonRecycling) {
            reuseCache.clear();
        }


        runAfterLayout(() -> {
            cachedItemCount = 0;
            applyLayoutTask(
                    new ArrayList<CustomItem>(),
                    new StickyHeaderGroup(null, null, parentTag, true),
                    UPDATE_DATA
            );
        });

        uiImplementation.getEventDispatcher().removeListener(eventListener);
        for (Integer tag : itemTags) {
            ShadowNode childNode = uiImplementation.resolveShadowNode(tag);
            if (childNode == null) {
                continue;
            }
            removeNodeViews(
                    childNode,
                    !TextUtils.isEmpty(getStickyKey(childNode)),
                    true
            );
        }
    }

    /**
     * When root is given its subtree tags replace the tags argument and the shadow node is
     * detached from its parent. With sendForwardUpdates on the removal is queued in
     * pendingDetaches, if that list exists, instead of being posted. Callers pass whether the item
     * has a sticky key as animation.
     */
    public final void removeItemViews(
            ShadowNode root, int positionOfTag,
            Set<Integer> tags, boolean animation, boolean dirty) {
        if (root != null) {
            tags = collectItemTags(root.getReactTag());
            uiImplementation.detachShadowNode(root);
        }
        if (tags == null) {
            return;
        }
        if (sendForwardUpdates) {
            // 先存起来，随下一次更新一起提交
            if (pendingDetaches != null) {
                PendingDetach detach = new PendingDetach(positionOfTag, new HashSet<>(tags), animation);
                pendingDetaches.add(detach);
            }
            return;
        }
        // The animation path drops each view directly; the other path first detaches the item's
        // own view and then drops the subtree, and does nothing when the item's view does not
        // resolve.
        if (animation) {
            final Set<Integer> removeSet = tags;
            uiImplementation.getOperationQueue().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    for (Integer id : removeSet) {
                        manager.dropView(id);
                    }
                }
            });
        } else {
            final Set<Integer> detachTags = tags;
            // 先从父视图上摘除，再释放各节点
            uiImplementation.getOperationQueue().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    View child = manager.resolveView(positionOfTag);
                    if (child != null) {
                        manager.detachView(child);
                        for (Integer id : detachTags) {
                            manager.dropView(id);
                        }
                    }
                }
            });
        }

    }

    // 测量并渲染单个item，收集其视图操作
    public final void renderCustomItem(int index, CustomItem item, int rootWidth, Vec3Table paddings, int phase, WxsViewInfo wxsViewInfo) {
        long st = System.nanoTime();

        // 1. 获取节点
        ShadowNode node = uiImplementation.resolveShadowNode(item.tag);
        if (node == null) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] dispatchCustomItem rootShadowNode is null.");
            return;
        }

        // The node is marked dirty so layout runs again even when nothing in it changed.
        node.dirty();

        int width = rootWidth;
        // In grouped mode the width loses the container padding, the item's horizontal insets and
        // one column gap per extra span: with width 1080, paddings at 0, insets 20, gap 10 and
        // span 2, 1050 is split into 525 per span. Outside grouped mode the insets alone are taken
        // off.
        if (multiColumn) {
            int gap;
            if (groupedStrategy) { // grouped 模式时， 采用元素自己的间距
                width = width
                        - (paddings == null ? 0 : (int) (paddings.get(0) + paddings.get(2)))
                        - item.insets.getHorizontal();
                gap = item.insets.columnGap * (Math.max(item.spanCount, 1) - 1);
            } else {
                // 非 grouped 模式，所有间距都自己控制
                gap = item.insets.getHorizontal();
            }
            width -= gap;
        } else {
            if (item.insets.spacing != null) {
                width = width - item.insets.spacing.left - item.insets.spacing.right;
            }
        }
        // 2. 测量大小
        node.setMeasureSpecs(View.MeasureSpec.makeMeasureSpec(width / item.spanCount, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Capture starts before the views are updated, and the item's tags are collected again
        // before the take, so operations of descendants created by this update are included.
        uiImplementation.getOperationQueue().startCapturingOperations();

        // 3. 计算布局并生成视图操作
        if (wxsViewInfo != null) {
            wxsViewInfo.itemTag = item.tag;
            uiImplementation.updateWxsView(wxsViewInfo);
        } else if (!useQueueApi) {
            uiImplementation.updateViewsForTag(item.tag, -1, true);
        } else {
            uiImplementation.updateViewsForTag(item.tag, -1, true);
        }

        // 4. 渲染tag更新
        ensureRenderTags(item.tag);
        Set<Integer> itemTags = tagGroups.get(item.tag).tags;
        List<UIViewOperationQueue.UIOperation> ops =
                uiImplementation.getOperationQueue().takeOperations(itemTags);

        // 获取布局大小
        item.width = (int) node.getLayoutWidth();
        item.height = (int) node.getLayoutHeight();

        item.hasUpdates = ops != null && ops.size() > 0;
        if (item.hasUpdates) {
            item.needsRefresh = true;
        }

        // 5. 复用与提交
        if (ops != null && ops.size() > 0) {
            ScrollReuseItem origin = reuseCache.get(item.tag);
            // Keyed items and sticky headers, judged by the rule of the active header mode, hold
            // their operations for applyItems, which can run them at once when the item's size did
            // not change.
            if (newStickyHeader
                    ? item.keyed || item.stickyHeader
                    : !TextUtils.isEmpty(item.stickyKey)
            ) {
                // 推迟到Layout的时候触发
                item.pendingOps = ops;
            } else {
                // The posted operations run when the reuse item is new, dispatchFix is on or reuse
                // is off; otherwise only when the item's view already exists.
                boolean dirty = origin == null || dispatchFix || !item.reuseEnabled;
                boolean isNew = origin == null;
                runAfterLayout(new Runnable() {
                    @Override
                    public void run() {
                        UIViewOperationQueue queue = reactContext.getUIImplementation().getOperationQueue();
                        if (dirty || queue.getNativeViewHierarchyManager().resolveView(item.tag) != null) {
                            if (customFlushFix) {
                                queue.executeOperations(ops, true);
                            } else {
                                queue.executeOperations(ops, isNew);
                            }
                        }
                    }
                });
            }

            // 更新复用缓存
            if (storeExtraData) {
                item.extras = new HashMap<>();
                buildItemCache(origin, item, ops, item.extras);
            } else {
                buildItemCache(origin, item, ops, null);
            }

            ScrollReuseItem cache = item.reuseItem;
            cache.stickyKey = item.stickyKey;
            cache.keyed = item.keyed;
            cache.stickyHeader = item.stickyHeader;

            reuseCache.put(item.tag, item.reuseItem);
            perfReporter.recordPrimary(-1, 8, st);
            return;
        }
        perfReporter.recordPrimary(-1, 8, st);
    }

    /**
     * Does nothing unless customListPreRender is on, or when to is 0 and lazy render is skipped.
     * to is passed on as the direction and from as the touched height.
     */
    public final void dispatchScrollUpdate(int from, int to, boolean skipLazyRender) {
        if (!customListPreRender) {
            return;
        }
        if (to == 0 && skipLazyRender) {
            return;
        }

        dispatchVisibleItems(to, from);
    }

    /**
     * Posts the same view removal as removeItemViews for an item tag and its subtree tags, and
     * with updateOnScroll asks the scroll view afterwards to adjust its recycle pool for that tag.
     */
    public final void removeViews(int positionOfTag, Set<Integer> tags, boolean animation) {
        if (animation) {
            uiImplementation.getOperationQueue().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    for (Integer id : tags) {
                        manager.dropView(id);
                    }
                }
            });
        } else {
            // 先从父视图上摘除，再释放各节点
            uiImplementation.getOperationQueue().addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager manager) {
                    View child = manager.resolveView(positionOfTag);
                    if (child != null) {
                        manager.detachView(child);
                        for (Integer id : tags) {
                            manager.dropView(id);
                        }
                    }
                }
            });
        }

        if (updateOnScroll) {
            runAfterLayout(new Runnable() {
                @Override
                public void run() {
                    CustomScrollCallbacks<?> scrollView = MSCCustomScrollController.this.scrollView;
                    if (scrollView != null) {
                        scrollView.setRecycledPoolMax(positionOfTag);
                    }
                }
            });
        }
    }

    // ======================================================================
    // Layout相关 方法
    // ======================================================================


    public final void applyPendingDetaches(List<PendingDetach> detaches) {
        // Runs the removals queued in pendingDetaches, in order; null entries are skipped.
        if (detaches == null) {
            return;
        }
        for (PendingDetach d : detaches) {
            if (d == null) {
                continue;
            }
            removeViews(d.position, d.tags, d.animated);
        }
    }


    /**
     * Removes the item at index from itemTags (throwing when index is out of range) and posts the
     * new count. With releaseViews and nonRecycling the group is dropped and the views are
     * detached through the shadow node, and the reuse cache is kept. Otherwise the cache entry is
     * dropped too; when the shadow node has already gone the group's saved tags are used, and a
     * plain item also makes the scroll view adjust its recycle pool.
     */
    public void dispatchUpdates(int index, boolean releaseViews) {
        int itemTag = itemTags.remove(index);

        int size = itemTags.size();
        runOnUIThread(() -> {
            cachedItemCount = size;
        }, sequenceFix);
        if (releaseViews) {
            if (nonRecycling) {
                tagGroups.remove(Integer.valueOf(itemTag));

                if (groupedStrategy) {
                    itemTracker.onItemRemoved(itemTag);
                }

                ShadowNode anchor = reactContext.getUIImplementation().resolveShadowNode(itemTag);
                if (anchor == null) {
                    return;
                }
                removeNodeViews(anchor, !TextUtils.isEmpty(getStickyKey(anchor)),
                        false);
            } else {

                RenderItemGroup group = tagGroups.remove(Integer.valueOf(itemTag));
                if (groupedStrategy) {
                    itemTracker.onItemRemoved(itemTag);
                }


                ShadowNode anchor = reactContext.getUIImplementation().resolveShadowNode(itemTag);

                boolean trigger = false;

                // 普通item移除后需要通知视图层
                ScrollReuseItem cache = reuseCache.get(itemTag);
                // Only plain items, neither keyed nor sticky headers, make the recycle pool
                // adjust.
                if (cache != null && !cache.keyed && !cache.stickyHeader) {
                    trigger = true;
                }

                if (anchor != null) {
                    removeItemViews(anchor, itemTag, null,
                            !TextUtils.isEmpty(getStickyKey(anchor)), false);
                } else {
                    if (cache == null) {
                        return;
                    }
                    String key = cache.stickyKey;
                    removeItemViews(null, itemTag, new HashSet<>(group.tags),
                            !TextUtils.isEmpty(key), false);
                }


                reuseCache.remove(Integer.valueOf(itemTag));

                if (updateOnScroll && trigger) {
                    runAfterLayout(new Runnable() {
                        @Override
                        public void run() {
                            CustomScrollCallbacks<?> scrollView = MSCCustomScrollController.this.scrollView;
                            if (scrollView != null) {
                                scrollView.setRecycledPoolMax(itemTag);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Reuses the shared cursor and lane array when they exist, zeroing them. laneHeights must
     * already have columnCount entries; refreshLayoutMode drops it whenever the column count
     * changes.
     */
    public final void resetLayoutScratch() {
        if (layoutCursor == null) {
            layoutCursor = new LaneCursor(0, 0);
        } else {
            layoutCursor.lane = 0;
            layoutCursor.height = 0;
        }
        if (laneHeights == null) {
            laneHeights = new int[columnCount];
        } else {
            for (int i = 0; i < columnCount; i++) {
                laneHeights[i] = 0;
            }
        }
    }

    /**
     * Main layout pass: checks the container and any wxs target, then lays out the first screen,
     * commits it separately on a first pass, and continues to the preload height. After that it
     * places scroll anchors, records the content height and posts the final apply. needAddChild is
     * passed on when the pass re-posts itself.
     */
    public void dispatchCustomViewUpdates(
            boolean needAddChild, WxsViewInfo wxsViewInfo, boolean skipScrollUpdate
    ) {
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(parentTag);
        if (shadowNode == null) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenBdc parentShadowNode is null.");
            return;
        }
        // A wxs update only proceeds when its target tag (the info's second tag, as WxsController
        // makes it) lies inside a prerendered item and could be marked dirty.
        if (wxsViewInfo != null && !markTagDirty(wxsViewInfo.rootTag, false)) {
            return;
        }
        if (multiColumn && groupedStrategy) {
            itemTracker.refreshBounds((tag, visitor) -> applyGridBounds(this, tag, visitor));
        }
        int rootHeight = (int) shadowNode.getLayoutHeight();
        // Nothing is laid out until the container has a positive height, since every target height
        // derives from it.
        if (rootHeight <= 0) {
            return;
        }
        // Grid changes are read before the dirty flag is cleared; a change switches the pass to
        // UPDATE_LAYOUT, which re-renders every item.
        boolean colChanged = checkGridChanged();
        int updateMode = UPDATE_NONE;
        if (wxsViewInfo != null) {
            updateMode = UPDATE_RESET;
        } else if (colChanged) {
            updateMode = UPDATE_LAYOUT;
        }
        // Clearing dirty here lets a load-more task that maybePreload posts afterwards proceed.
        dirty = false;
        final StickyHeaderGroup root = new StickyHeaderGroup(null, null, parentTag, true);
        if (multiColumn) {
            // The sticky-header tree is built only in multi-column mode; in single-column mode the
            // root group stays empty, so applyItems does no header marking.
            traverseStickyTree(root, root, childTags.size(), childIndex -> getChildByIndex(this, childIndex));
        }
        // With a 1000 px container, ratio 2 and a 50 dp floor the target is 2000 px, or the
        // current content height when that is larger.
        int fixedHeight = Math.max((int) Math.max(minPreloadPx, rootHeight * preloadRatio), contentHeight);
        List<CustomItem> toPrerender = new ArrayList<>();
        int h;
        if (wxsViewInfo != null) {
            h = layoutItems(0, fixedHeight, toPrerender, UPDATE_RESET, wxsViewInfo);
        } else if (!fullyLaidOut || colChanged) {
            // A first pass, or a grid change, lays out only one container height here so that
            // screen can be committed before the rest is measured.
            h = layoutItems(0, rootHeight, toPrerender, updateMode, null);
            if (h >= rootHeight) {
                fullyLaidOut = true;
            }

            int lastRenderIndex = 0;
            if (toPrerender.size() > 0) {
                lastRenderIndex = toPrerender.get(toPrerender.size() - 1).index;
            }

            if (lastRenderIndex < (itemTags.size() - 1)) {
                // 首屏先提交，剩余部分继续布局
                final List<CustomItem> changedLayoutPositions = new ArrayList<>(toPrerender);
                clearEdgeInsets(changedLayoutPositions);

                final int logFixMode = updateMode;
                runOnUIThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                applyLayoutTask(changedLayoutPositions, root, logFixMode);
                                pendingScrollIndex = -1;
                            }
                        }, skipScrollUpdate && sequenceFix
                );
                // The rest is laid out in one of three ways: from the next index using the applied
                // items' start lane, by posting this method again to the native-modules queue, or
                // from the next index using the lane after the last laid item.
                if (preRenderSequence) {
                    h += layoutFromIndex(lastRenderIndex + 1, fixedHeight - h, toPrerender, updateMode);
                } else if (sequenceFix) {
                    reactContext.runOnNativeModulesQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            dispatchCustomViewUpdates(needAddChild, null, false);
                        }
                    });
                } else {
                    int rootBot = toPrerender.size() > 0
                            ? toPrerender.get(toPrerender.size() - 1).startLane
                            : 0;
                    h += layoutRange(lastRenderIndex + 1, rootBot, fixedHeight - h, toPrerender, updateMode);
                }
            }
        } else {
            h = layoutItems(0, fixedHeight, toPrerender, updateMode, null);
        }
        // sticky锚点算法
        ScrollAnchor anchor = null;
        // Anchors are skipped when skipNativeRender is on. A scroll-into-view target takes
        // priority over the initial scroll top, and both change flags are cleared once an anchor
        // is used so it is applied once.
        if (!skipNativeRender && shadowNode instanceof MPScrollShadowNode) {
            MPScrollShadowNode parent = (MPScrollShadowNode) shadowNode;
            // 指定位置
            anchor = computeFixedAnchor(parent, h, toPrerender.size(), toPrerender);
            // 初始滚动位置
            if (anchor == null) {
                anchor = computeTrailingAnchor(parent, h, toPrerender.size(), toPrerender);
            }

            if (anchor != null) {
                parent.clearScrollIntoViewChanged();
                parent.clearScrollTopChanged();
                h = anchor.contentHeight;
            }
        }
        contentHeight = h;

        clearEdgeInsets(toPrerender);
        // 提交任务
        List<PendingDetach> pendingDetach = pendingDetaches == null ? null : new ArrayList<>(pendingDetaches);
        if (pendingDetaches != null) {
            pendingDetaches.clear();
        }
        final int applyMode = updateMode;
        final ScrollAnchor finalAnchor = anchor;
        final List<CustomItem> listCopy = toPrerender;
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (scrollView == null) {
                    return;
                }
                // The old items are collected before applyItems installs the new list, so sizes
                // can be compared and unchanged items run their held operations at once.
                Map<Integer, CustomItem> oldDataMap = scrollView.collectReuseMap(listCopy);
                applyItems(listCopy, root, oldDataMap, applyMode);
                if (sendForwardUpdates) {
                    applyPendingDetaches(pendingDetach);
                }
                pendingScrollIndex = -1;
                // The scroll state is computed here only the first time; maybePreload needs it and
                // does nothing without it.
                if (scrollState == null) {
                    computeScrollState(scrollView.getListVisibilityData(), rootHeight, false);
                }
                if (!skipNativeRender) {
                    if (finalAnchor != null) {
                        scrollView.scrollBy2(finalAnchor.scrollY, finalAnchor.index,
                                finalAnchor.offsetInItem);
                    }
                }

                dispatchScrollItems(rootHeight, 0, false, false);
                maybePreload(rootHeight);
            }
        }, skipScrollUpdate && sequenceFix);
    }


    /**
     * Posts a load-more when the viewport bottom is within the threshold of the content end. With
     * viewport 1000, ratio 2 and threshold 1.0, preload height and threshold are 2000, so for
     * content 3000 an offset of 100 gives 1100 > 1000 and loads. pendingScrollIndex blocks a
     * repeat for the same item count, and the posted task stops when dirty is set unless
     * itemTypeNpeFix is on.
     */
    public void maybePreload(int viewportHeight) {
        if (scrollState == null || items.size() == pendingScrollIndex) {
            return;
        }
        int nativeNodesCount = items.size();
        int contentSize = scrollState.contentHeight;
        int preloadHeight = (int) Math.max(minPreloadPx, viewportHeight * preloadRatio);
        // With preRenderSequence no load-more is posted while the content is shorter than one
        // preload height.
        if (preRenderSequence && contentSize < preloadHeight) {
            return;
        }
        int threshold = (int) Math.max(minPreloadPx, preloadHeight * loadMoreThreshold);
        boolean nearEnd = scrollState.scrollOffset + viewportHeight > contentSize - threshold;

        if (nearEnd) {
            pendingScrollIndex = nativeNodesCount;
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    if (!itemTypeNpeFix && dirty) {
                        // 有脏数据
                        return;
                    }
                    dispatchScrollInner(nativeNodesCount);
                }
            });
        }
    }

    /**
     * Runs the task on the UI side through one of two queues. When sync is true the block goes to
     * the UI module, which sends the batch at once (its dispatchUiEvent); otherwise it goes to the
     * regular UI block queue and waits for the next batch. Callers pass flags such
     * as "skipScrollUpdate && sequenceFix", so the queue is chosen per call. Tasks that share a
     * flag value keep their relative order.
     */
    public final void runOnUIThread(Runnable runnable, boolean sync) {
        if (sync) {
            reactContext.getUIManagerModule().dispatchUiEvent(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    runnable.run();
                }
            });
            return;
        }
        reactContext.getUIImplementation().getOperationQueue().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                runnable.run();
            }
        });
    }

    /**
     * Extends the layout from item index by one preload height and posts the apply. With
     * preRenderSequence the items before index are rebuilt from their shadow sizes without
     * rendering; otherwise everything is laid out again from 0 up to contentHeight plus the
     * preload height, where items whose group is clean reuse their sizes. An index past the last
     * item does nothing.
     */
    public final void dispatchScrollInner(int index) {
        ShadowNode shadowNode = uiImplementation.resolveShadowNode(parentTag);
        if (shadowNode == null) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollInner parentShadowNode is null.");
            return;
        }
        int rootHeight = (int) shadowNode.getLayoutHeight();
        if (index >= itemTags.size()) {
            return;
        }
        final int viewportHeight = (int) Math.max(minPreloadPx, rootHeight * preloadRatio);

        final List<CustomItem> listCopy = new ArrayList<>();
        if (preRenderSequence) {
            // 已经摆放的item直接使用之前的尺寸
            LaneCursor cursor = new LaneCursor(0, 0);
            int[] heights = new int[columnCount];
            for (int i = 0; i < index; i++) {
                CustomItem pos = new CustomItem(itemTags.get(i), i);
                ShadowNode child = uiImplementation.resolveShadowNode(pos.tag);
                pos.width = (int) child.getLayoutWidth();
                pos.height = (int) child.getLayoutHeight();
                pos.measured = true;
                fillItemLayout(pos);
                listCopy.add(pos);
                placeItem(pos, cursor, heights);
            }
            // The new range's height is added to the rebuilt height before index, and both the
            // cursor and contentHeight take the sum.
            contentHeight = cursor.height += layoutFromIndex(index, viewportHeight, listCopy, UPDATE_SCROLL);
        } else {
            contentHeight = layoutFromIndex(0, contentHeight + viewportHeight, listCopy, UPDATE_SCROLL);
        }

        clearEdgeInsets(listCopy);
        runAfterLayout(new Runnable() {
            @Override
            public void run() {
                applyLayoutTask(listCopy, null, UPDATE_SCROLL);
                pendingScrollIndex = -1;
            }
        });
    }

    /**
     * Ignores an empty property or one starting with a digit; otherwise the scroll-into-view work
     * is posted to the native-modules queue.
     */
    public void onPropertyChanged(String property, double value) {
        if (TextUtils.isEmpty(property)) {
            return;
        }
        char first = property.charAt(0);
        if (first >= '0' && first <= '9') {
            return;
        }

        reactContext.runOnNativeModulesQueueThread(new ScrollIntoViewTask(
                this,
                property, value));
    }

    /**
     * 滚动到指定偏移；已布局范围不足时在JS线程继续布局后再滚动
     */
    public void dispatchScrollTop(int offsetY) {
        View parent = reactContext.getUIImplementation().resolveView(parentTag);
        if (parent == null) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollTop parentView is null.");
            return;
        }
        // Walks the applied items: with 300 px items, a 2000 px preload height and offsetY 500,
        // item 1 is the anchor with offset 200, and the walk stops after item 8 at 2700 > 2500, so
        // the view scrolls at once. When the laid items end sooner the layout is extended first on
        // the native-modules queue, starting at the current item count.
        int layoutHeight = parent.getHeight();
        int loadMoreHeight = (int) Math.max(minPreloadPx, layoutHeight * preloadRatio);
        LaneCursor cursor = new LaneCursor(0, 0);
        int[] heights = new int[columnCount];
        int anchorIndex = -1;
        int loadY = -1;
        boolean startScanned = false;
        for (int i = 0; i < items.size(); i++) {
            CustomItem pos = items.get(i);
            placeItem(pos, cursor, heights);
            int bottomItem = cursor.height;
            if (bottomItem > offsetY + loadMoreHeight) {
                startScanned = true;
                break;
            }
            if (bottomItem > offsetY && anchorIndex < 0) {
                loadY = offsetY - (heights[pos.column] - pos.height);
                anchorIndex = i;
            }
        }

        if (startScanned) {
            if (scrollView != null) {
                scrollView.scrollBy2(offsetY, anchorIndex, loadY);
            }
            return;
        }
        int fixedPosition = items.size();
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                dispatchScrollTopInner(offsetY, fixedPosition);
            }
        });
    }

    /**
     * Lays out enough to cover loadMore plus one preload height, posts the apply, then finds the
     * anchor in the newly applied items and scrolls to loadMore. A non-positive container height
     * is reported and stops the pass unless heightCheckRelaxed is on.
     */
    public final void dispatchScrollTopInner(int loadMore, int start) {
        ShadowNode parent = uiImplementation.resolveShadowNode(parentTag);
        if (parent == null) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] dispatchCustomViewUpdatesWhenScrollTopInner parentShadowNode is null.");
            return;
        }
        int rootHeight = (int) parent.getLayoutHeight();
        if (!heightCheckRelaxed && rootHeight <= 0) {
            reactContext.getRuntimeDelegate().reportMessage("scrollViewHeight error when dispatchCustomViewUpdatesWhenScrollTopInner");
            return;
        }
        int viewportHeight = (int) Math.max(minPreloadPx, rootHeight * preloadRatio);
        final List<CustomItem> listCopy = new ArrayList<>();
        int h;
        if (preRenderSequence) {
            // Only the part below the current content needs new layout: with preload 2000,
            // loadMore 5000 and content 4000 this is max(2000, 3000) = 3000.
            int remain = Math.max(viewportHeight, loadMore + viewportHeight - contentHeight);
            LaneCursor cursor = new LaneCursor(0, 0);
            int[] heights = new int[columnCount];
            int measured = 0;
            for (int i = 0; i < start; i++) {
                CustomItem pos = new CustomItem(itemTags.get(i), i);
                ShadowNode child = uiImplementation.resolveShadowNode(pos.tag);
                pos.width = (int) child.getLayoutWidth();
                pos.height = (int) child.getLayoutHeight();
                pos.measured = true;
                fillItemLayout(pos);
                listCopy.add(pos);

                // With optimizeMeasure the height before start comes from measureItemRange over
                // the applied items rather than from placing the rebuilt entries one by one.
                if (optimizeMeasure) {
                    measured = measureItemRange(0, start, items);
                } else {
                    placeItem(pos, cursor, heights);
                    measured = cursor.height;
                }
            }

            h = measured + layoutFromIndex(start, remain, listCopy, UPDATE_SIZE);
        } else {
            h = layoutFromIndex(0, Math.max(viewportHeight, loadMore + viewportHeight), listCopy, UPDATE_SIZE);
        }
        contentHeight = h;

        runAfterLayout(new Runnable() {
            @Override
            public void run() {
                applyLayoutTask(listCopy, null, UPDATE_SIZE);

                // 查找锚点
                int rel = 0;
                LaneCursor cursor = new LaneCursor(0, 0);
                int[] heights = new int[columnCount];
                int ndx = 0;
                int found = -1;
                while (true) {
                    if (ndx >= items.size()) {
                        ndx = -1;
                        break;
                    }
                    CustomItem pos = items.get(ndx);
                    placeItem(pos, cursor, heights);
                    if (cursor.height > loadMore) {
                        found = loadMore - (heights[pos.column] - pos.height);
                        break;
                    }
                    ndx++;
                }
                // When no item passes loadMore the last index is used with an offset of 0.
                if (ndx < 0) {
                    ndx = items.size() - 1;
                } else {
                    rel = found;
                }

                CustomScrollCallbacks<?> view = scrollView;
                if (view != null) {
                    view.scrollBy2(loadMore, ndx, rel);
                }
            }
        });
    }

    /**
     * Installs a new item list. Held operations of reused items whose size did not change run at
     * once, then added, changed and removed positions are worked out against the current list, the
     * list is replaced, pre-render state is reset where needed, and the scroll view gets the
     * sticky update when anything changed or multi-column mode needs a check.
     */
    public final void applyItems(List<CustomItem> items, @NonNull StickyHeaderGroup rootNode, Map<Integer, CustomItem> oldDataMap, int updateMode) {
        long st = System.nanoTime();

        // 尺寸未变的item直接执行视图操作
        if (oldDataMap != null && oldDataMap.size() > 0) {
            Map<Integer, CustomItem> all = new HashMap<>();
            for (CustomItem pos : items) {
                if (pos.createdFresh) {
                    continue;
                }
                if (pos.pendingOps == null || pos.pendingOps.size() <= 0) {
                    continue;
                }

                CustomItem oldPos = oldDataMap.get(pos.tag);
                // An unchanged width and height mean the item's placement does not move, so its
                // captured operations can run now rather than wait for the view's layout.
                if (oldPos != null && oldPos.width == pos.width && oldPos.height == pos.height) {
                    for (UIViewOperationQueue.UIOperation op : pos.pendingOps) {
                        op.execute();
                    }
                    all.put(pos.tag, pos);
                    pos.pendingOps.clear();
                    // Sticky headers keep their update flags here unless newStickyHeader and
                    // resetOnLayout are both on, so they are still handled as updated later.
                    if ((newStickyHeader && resetOnLayout) || !pos.stickyHeader) {
                        pos.hasUpdates = false;
                        pos.needsRefresh = false;
                    }
                }
            }
            // 触发生命周期回调
            if (!skipSyncPrerender && scrollView != null) {
                scrollView.updateReuseViews(all);
            }
        }

        // 为data相关数据做准备
        List<Integer> removed = new ArrayList<>();
        List<Integer> changed = new ArrayList<>();
        List<Integer> added = new ArrayList<>();
        List<Integer> oldTags = new ArrayList<>();
        Map<Integer, CustomItem> oldMap = new HashMap<>();
        for (CustomItem pos : this.items) {
            oldTags.add(pos.tag);
            oldMap.put(pos.tag, pos);
        }

        // When the tree has headers, a header is marked for update if any item in its section was
        // updated, freshly cached, or laid out in UPDATE_LAYOUT mode.
        boolean fillGroup = rootNode.hasHeaders();
        // 数据与视图更新
        for (int i = 0; i < items.size(); i++) {
            CustomItem position = items.get(i);

            mergeItemExtras(position);

            if (fillGroup) {
                MultiStickyHeader parent = rootNode.findHeader(position.tag);
                if (parent != null
                        && (position.hasUpdates || position.createdFresh || (updateMode == UPDATE_LAYOUT))) {
                    parent.needsUpdate = true;
                }
            }

            if (!oldTags.contains(position.tag)) {
                added.add(i);
                // A new item without a reuse item takes the cached one: read live from reuseCache
                // with preRenderSequence, or from the snapshot taken during layout otherwise.
                if (position.reuseItem == null) {
                    // 复用逻辑
                    if (preRenderSequence) {
                        position.reuseItem = reuseCache.get(position.tag);
                    } else {
                        position.reuseItem = position.cachedReuseItem;
                    }
                }
            } else {
                CustomItem oldPosition = oldMap.get(position.tag);
                // 设置渲染脏点
                if (!position.measured) {
                    if (position.hasUpdates && position != oldPosition
                            && (customUpdateOptimize
                            || position.stickyHeader
                            || oldDataMap == null
                            || oldDataMap.containsKey(position.tag)
                            || position.width != oldPosition.width
                            || position.height != oldPosition.height)) {
                        changed.add(i);
                    }
                    position.measured = true;
                }

                // 复用缓存状态
                if (position.reuseItem == null) {
                    // An item that was not rendered again keeps the reuse item of its previous
                    // entry.
                    position.reuseItem = oldPosition.reuseItem;
                }

                if (customListPreRender) {
                    position.preRendered = oldPosition.preRendered;
                    position.preRenderState = oldPosition.preRenderState;
                    position.preRenderItem = oldPosition.preRenderItem;

                    position.beyondViewport = oldPosition.beyondViewport;
                    position.prevNeighbor = oldPosition.prevNeighbor;
                    position.nextNeighbor = oldPosition.nextNeighbor;

                    if (position.preRendered && position.needsRefresh) {
                        scrollView.updatePreRenderItem(position);
                        position.needsRefresh = false;
                    }
                }
            }
            // Each tag seen in the new list is taken out of oldTags, so the tags left afterwards
            // are the removed items.
            oldTags.remove(Integer.valueOf(position.tag));
        }
        for (int i = 0; i < this.items.size(); i++) {
            CustomItem position = this.items.get(i);
            if (oldTags.contains(position.tag)) {
                removed.add(i);
            }
        }

        // 最终设置数据
        this.items = items;
        if (groupedStrategy) {
            this.prevStickyItem = itemTracker.snapshot();
        }

        for (int i = 0; i < this.items.size(); i++) {
            CustomItem item = this.items.get(i);
            // Held operations are cleared on every item of the new list; those not run above are
            // no longer held by the item.
            item.pendingOps = null;
            if (customListPreRender && (removed.contains(i) || changed.contains(i))) {
                // 重置以触发重新渲染
                item.preRendered = false;
                item.preRenderItem = null;
                item.preRenderState = 0;
                ReporterLogger.log(TAG, null, "setData 更新item信息,设置preRenderItem=null:", removed.contains(i) ? "remove" : "-",
                        changed.contains(i) ? "diff" : "-", "i:", i, "index:", item.index, "tag:", item.tag);
            }
        }

        // A full load, data change or layout change forces a sticky check in multi-column mode
        // even when no position changed.
        boolean needForceCheck = updateMode == UPDATE_NONE || updateMode == UPDATE_DATA || updateMode == UPDATE_LAYOUT;
        if (
                (removed.size() > 0)
                        || (added.size() > 0)
                        || (changed.size() > 0)
                        || (multiColumn && (needForceCheck || rootNode.hasHeaders()))
        ) {
            needsVisibilityCheck = true;
            if (scrollView != null) {
                scrollView.updateStickyItems(
                        removed, added, changed, rootNode, needForceCheck, updateMode == UPDATE_LAYOUT);
            }
        }

        perfReporter.recordSecondary(-1, 7, st);
    }

    /**
     * Visits the tracker snapshot from the last apply, or does nothing before the first grouped
     * apply.
     */
    public void visitItems(ValueConsumer<ItemTracker.ItemVisitor> onVisit) {
        ItemTracker tracker = prevStickyItem;
        if (tracker == null) {
            return;
        }
        tracker.visit(onVisit);
    }

    public void setPreloadRatio(double preloadRatio) {
        // A value below 1 is reported as an exception and raised to 1, so 0.5 becomes 1.0.
        if (preloadRatio < 1.0) {
            reactContext.getRuntimeDelegate().handleException(
                    new Exception("preloadContentSizeRatio 应该设置大于1的值，当前值" + preloadRatio));
            preloadRatio = 1.0;
        }
        this.preloadRatio = (float) preloadRatio;
    }

    /**
     * Tags of the node and all its descendants; an empty set when the tag does not resolve.
     */
    public final Set<Integer> collectItemTags(int itemTag) {
        HashSet<Integer> nest = new HashSet<>();
        ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(itemTag);
        if (node == null) {
            return nest;
        }
        collectTags(node, nest);
        return nest;
    }

    public void setLoadMoreThreshold(double loadMoreThreshold) {
        // A negative value is reported and set to 0, which leaves the threshold at minPreloadPx in
        // maybePreload.
        if (loadMoreThreshold < 0.0) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] triggerLoadMoreThreshold < 0");
            loadMoreThreshold = 0.0;
        }
        this.loadMoreThreshold = (float) loadMoreThreshold;
    }

    public CustomItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Lays out items from startPlacingIndex, starting in lane targetY, until the height reaches
     * lastIndexOffset, and returns the height of this range alone, from 0. With 300 px items and
     * target 800 it places three items and returns 900, since the check runs before each item.
     * outOfBoundChecking lays out and renders all remaining items. A non-positive target is
     * reported and returns 0.
     */
    public final int layoutCustomItems(int startPlacingIndex, int targetY, int lastIndexOffset, List<CustomItem> changedLayoutPositions, int updateMode, boolean outOfBoundChecking, WxsViewInfo wxsViewInfo) {
        if (lastIndexOffset <= 0) {
            LogUtil2.reportMessage(reactContext, "[CustomScrollView] traverseCalculationCustomItem threshold <= 0.", updateMode);
            return 0;
        }

        int rootWidth = (int) ((MPLayoutShadowNode) uiImplementation.resolveShadowNode(parentTag)).getLayoutWidth();

        Vec3Table padding = new Vec3Table();

        LaneCursor cursor = new LaneCursor(targetY, 0);
        int[] heights = new int[columnCount];
        for (int i = startPlacingIndex; i < itemTags.size(); i++) {
            int tag = itemTags.get(i);
            if (cursor.height >= lastIndexOffset && !outOfBoundChecking) {
                break;
            }
            RenderItemGroup group = tagGroups.get(tag);
            CustomItem pos = new CustomItem(tag, i);
            // 1. 填充布局参数
            fillItemLayout(pos);
            ShadowNode child = uiImplementation.resolveShadowNode(tag);
            // 2. 判断是否需要渲染
            if (!group.dirty && !outOfBoundChecking) {
                // 获取之前的节点尺寸信息
                pos.width = (int) child.getLayoutWidth();
                pos.height = (int) child.getLayoutHeight();
                pos.measured = true;
            } else {
                renderCustomItem(i, pos, rootWidth, padding, updateMode, wxsViewInfo);
            }

            // Margins are read only in multi-column mode; elsewhere they are zero.
            if (multiColumn && child instanceof MPLayoutShadowNode) {
                MPLayoutShadowNode childNode = (MPLayoutShadowNode) child;
                // The child's laid-out margin by side: left 0, top 1, right 2, bottom 3.
                pos.insets.margin = new Rect((int) childNode.getMargin(0), (int) childNode.getMargin(1),
                        (int) childNode.getMargin(2), (int) childNode.getMargin(3));
            } else {
                pos.insets.margin = new Rect(0, 0, 0, 0);
            }
            // Without preRenderSequence the item keeps a copy of its tags and reuse item as they
            // are now, for getItemOperations and applyItems to use later.
            if (!preRenderSequence) {
                pos.renderTags = new HashSet<>(tagGroups.get(Integer.valueOf(pos.tag)).tags);
                pos.cachedReuseItem = reuseCache.get(pos.tag);
            }

            // 3. 用布局结果覆盖
            placeItem(pos, cursor, heights);
            changedLayoutPositions.add(pos);
        }
        return cursor.height;
    }

    /**
     * Looks up the tracker snapshot in grouped mode; returns -1 outside grouped mode, before the
     * first snapshot, or when the tag is not tracked.
     */
    public int getIndexOfTag(int tag) {
        if (groupedStrategy) {
            ItemTracker tracker = prevStickyItem;
            if (tracker != null) {
                CustomItem pos = tracker.findItem(tag);
                if (pos == null) {
                    return -1;
                }
                return pos.index;
            }
        }
        return -1;
    }

    public final int layoutFromIndex(int index, int targetY,
                                     List<CustomItem> result, int updateMode) {
        // The start lane is read from the applied item at that index, or 0 at the start or past
        // the end of the list.
        int startLane = index == 0 || items.size() <= index ? 0 : items.get(index).startLane;

        return layoutRange(index, startLane, targetY, result, updateMode);
    }

    public final int layoutItems(int startPlacingIndex, int targetY, List<CustomItem> changedLayoutPositions, int updateMode, WxsViewInfo wxsViewInfo) {
        int startLane = startPlacingIndex == 0 || items.size() <= startPlacingIndex ? 0 : items.get(startPlacingIndex).startLane;

        return layoutCustomItems(startPlacingIndex, startLane, targetY, changedLayoutPositions, updateMode, updateMode == UPDATE_LAYOUT, wxsViewInfo);
    }

    /**
     * 查找特定tag代表的元素位置
     *
     * @param tag
     * @return
     */
    public int findIndexByTag(int tag) {
        // Linear scan of the applied items for the first match of tag, -1 when absent.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).tag == tag) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first walk adding every node of the tree under its tag; a repeated tag keeps the node
     * seen last.
     */
    public final void collectNodes(
            PerfListNode root,
            Map<Integer, PerfListNode> map) {
        map.put(root.tag, root);
        if (root.children != null && root.children.size() > 0) {
            for (PerfListNode child : root.children) {
                collectNodes(child, map);
            }
        }
    }

    /**
     * Depth-first walk adding the tag of root and every descendant; a null root adds nothing.
     */
    public final void collectTags(ShadowNode root, Set<Integer> result) {
        if (root == null) {
            return;
        }
        result.add(root.getReactTag());
        for (int i = 0; i < root.getChildCount(); i++) {
            collectTags(root.getChildAt(i), result);
        }
    }

    /**
     * For a sticky header the key is the test id of its first child in the older header mode and
     * null in newStickyHeader mode; any other node uses its own test id.
     */
    public final String getStickyKey(ShadowNode shadowNode) {
        if (shadowNode instanceof MSCStickyHeaderShadowNode) {
            if (!newStickyHeader && shadowNode.getChildCount() > 0) {
                ShadowNode anchorNode = shadowNode.getChildAt(0);
                if (anchorNode != null) {
                    return anchorNode.getTestId();
                }
            }
            return null;
        }
        return shadowNode.getTestId();
    }

    /**
     * Finds the first item group containing itemTag and copies each key of data into the matching
     * node of that item's reuse tree; the search stops at that group even when no node matches.
     * data must be an MSCReadableMap.
     */
    public void updateItemData(int itemTag, ReadableMap data) {
        if (data == null) {
            return;
        }
        for (RenderItemGroup group : tagGroups.values()) {
            if (!group.tags.contains(itemTag)) {
                continue;
            }
            ScrollReuseItem reuseItem = reuseCache.get(group.tag);
            if (reuseItem != null && reuseItem.nodeMap != null) {
                PerfListNode targetNode = reuseItem.nodeMap.get(itemTag);
                if (targetNode != null) {
                    JSONObject sourceObject = ((MSCReadableMap) data).getRealData();
                    Iterator<String> keys = sourceObject.keys();
                    while (keys.hasNext()) {
                        try {
                            String key = keys.next();
                            targetNode.data.put(key, sourceObject.opt(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns the first reuse node with that tag across all cached items; the cache is a HashMap,
     * so when several hold the tag which one is found is not fixed.
     */
    public PerfListNode findReuseNode(int tag) {
        for (ScrollReuseItem item : reuseCache.values()) {
            if (item == null) {
                continue;
            }
            if (item.nodeMap != null && item.nodeMap.containsKey(tag)) {
                return item.nodeMap.get(tag);
            }
        }
        return null;
    }

    /**
     * Walks forward and then backward from the target with placeItem until the stacked height
     * grows by more than threshold, and returns the indexes derived there as {prev, next}. With
     * one column, 200 px items, threshold 600 and index 5, the forward walk stops at item 9 giving
     * 10, and the backward walk stops at item 1 giving 0. An index outside the list gives {-1,
     * -1}.
     */
    public final int[] computeNeighbors(
            CustomItem target,
            List<CustomItem> items,
            int threshold) {
        int[] neighbors = new int[2];
        int index = target.index;
        if (index < 0 || index >= items.size()) {
            neighbors[0] = -1;
            neighbors[1] = -1;
            return neighbors;
        }

        // 向后查找
        int lane = target.column;
        LaneCursor nextCursor = new LaneCursor(lane, 0);
        int[] nextHeights = new int[columnCount];
        int nextIndex = index;
        int y = 0;
        int next = -1;
        while (nextIndex < items.size()) {
            CustomItem pos = items.get(nextIndex);
            placeItem(pos, nextCursor, nextHeights);
            if (nextIndex == index) {
                y = nextCursor.height;
            }

            if (nextCursor.height - y > threshold) {
                int candidate = nextIndex + columnCount - pos.column;
                if (candidate < items.size()) {
                    next = candidate;
                }
                break;
            }
            nextIndex++;
        }

        // 向前查找
        int prevIndex = index;
        LaneCursor prevCursor = new LaneCursor(lane, 0);
        int[] prevHeights = new int[columnCount];
        int prev = -1;
        y = 0;
        while (prevIndex >= 0) {
            CustomItem pos = items.get(prevIndex);
            placeItem(pos, prevCursor, prevHeights);
            if (prevIndex == index) {
                y = prevCursor.height;
            }
            if (prevCursor.height - y > threshold) {
                int candidate = prevIndex - columnCount - pos.column;
                if (candidate >= 0) {
                    prev = candidate;
                }
                break;
            }
            prevIndex--;
        }

        neighbors[0] = prev;
        neighbors[1] = next;
        return neighbors;
    }

    /**
     * Sums item heights from the first visible position up to index, skipping positions outside
     * the list, then adds lane and the first visible offset; with 200 px items, first visible 2,
     * index 5 and lane 0 this is 600 plus the offset.
     */
    public int computeOffset(StickyPositions data, int index, int lane) {
        int offsetY = 0;
        for (int i = data.firstVisiblePosition; i < index; i++) {
            if (i >= 0 && i < items.size()) {
                offsetY += items.get(i).height;
            }
        }
        return offsetY + (lane + data.firstOffset);
    }

    /**
     * Places all items before the first visible one; the height of the lane the next item starts
     * in gives that item's top, from which the first visible offset is taken. With 300 px
     * single-column items and first visible 3 the top is 900.
     */
    public int computeScrollOffset(StickyPositions data) {
        int end = data.firstVisiblePosition > items.size()
                ? items.size() : data.firstVisiblePosition;
        LaneCursor layoutCursor = new LaneCursor(0, 0);
        int[] layoutHeights = new int[columnCount];
        int nearBy = 0;
        for (int i = 0; i < end; i++) {
            CustomItem pos = items.get(i);
            placeItem(pos, layoutCursor, layoutHeights);
            nearBy = layoutHeights[pos.startLane];
        }
        return nearBy - data.firstOffset;
    }

    /**
     * Re-walks all applied items with the shared scratch to get the content height and the scroll
     * offset at the first visible item. reachedEnd needs wouldComputeVisibilityRect and a view
     * that has been given every item; with content 5000, height 1000 and a 150 px floor it holds
     * from offset 3850.
     */
    public ScrollState computeScrollState(StickyPositions data, int height, boolean wouldComputeVisibilityRect) {
        if (scrollState == null) {
            scrollState = new ScrollState();
        }
        resetLayoutScratch();

        int downIndex = data.firstVisiblePosition > items.size()
                ? items.size() : data.firstVisiblePosition;
        boolean fixedIssue = wouldComputeVisibilityRect && items.size() == cachedItemCount;

        int nearBy = 0;
        for (int i = 0; i < items.size(); i++) {
            CustomItem pos = items.get(i);
            placeItem(pos, layoutCursor, laneHeights);
            if (i < downIndex) {
                nearBy = laneHeights[pos.startLane];
            }
        }

        this.scrollState.scrollOffset = nearBy - data.firstOffset;
        this.scrollState.reachedEnd = fixedIssue && scrollState.scrollOffset >= layoutCursor.height - height - minPreloadPx;
        this.scrollState.contentHeight = layoutCursor.height;
        return scrollState;
    }

    /**
     * Scans children from the last one and returns the tag of the last child that is not a list,
     * grid or multi-sticky section, or -1 when all are.
     */
    public final int findLastNonGroupChild(ShadowNode node) {
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            ShadowNode child = node.getChildAt(i);
            if (!isGroupedNode(child)) {
                return child.getReactTag();
            }
        }
        return -1;
    }

    /**
     * With preRenderSequence the item's current group tags are used, or an empty list when the
     * group has gone; otherwise the tags captured when the item was laid out.
     */
    public List<UIViewOperationQueue.UIOperation> getItemOperations(CustomItem item) {
        if (preRenderSequence) {
            RenderItemGroup group = tagGroups.get(item.tag);
            if (group == null) {
                return new ArrayList<>();
            }
            return uiImplementation.getOperationQueue().getOperationsForTags(group.tags);
        }
        return uiImplementation.getOperationQueue().getOperationsForTags(item.renderTags);
    }

    /**
     * With storeExtraData the stored object is returned as is. Otherwise, after a user-state
     * event, the first read returns a copy without the marked keys and forgets the mark, so later
     * reads return the full object.
     */
    public JSONObject getItemExtra(int itemTag) {
        if (storeExtraData) {
            return itemExtras.get(itemTag);
        }

        JSONObject rawData = itemExtras.get(itemTag);
        if (rawData == null) {
            return null;
        }
        if (!removedKeys.containsKey(itemTag)) {
            return rawData;
        }

        // 按需拿取，避免map占据大量内存.
        Set<String> removed = removedKeys.get(itemTag);
        removedKeys.remove(Integer.valueOf(itemTag));

        if (removed != null && removed.size() > 0) {
            JSONObject copied = new JSONObject();
            Iterator<String> keys = rawData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (removed.contains(key)) {
                    continue;
                }
                try {
                    copied.put(key, rawData.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return copied;
        }
        return rawData;
    }

    /**
     * Puts a new dirty group for tag, replacing any existing one.
     */
    public final void addPrerenderGroup(int tag) {
        RenderItemGroup subNode = new RenderItemGroup(tag);
        tagGroups.put(subNode.tag, subNode);
    }


    /**
     * Hash of the sticky key when there is one, else the node's tag.
     */
    public int getStickyId(ShadowNode node) {
        String stickyKey = getStickyKey(node);
        if (!TextUtils.isEmpty(stickyKey)) {
            return stickyKey.hashCode();
        }
        return node.getReactTag();
    }

    /**
     * List, grid and multi-sticky section nodes hold items rather than being items, and layout and
     * dirty marking recurse into them.
     */
    public static boolean isGroupedNode(ShadowNode child) {
        return child instanceof MultiStickyMSCStickySectionShadowNode
                || child instanceof MSCScrollListShadowNode
                || child instanceof MSCScrollGridShadowNode;
    }

    /**
     * Resolves the child tag at index; an index outside childTags throws.
     */
    public static ShadowNode getChildByIndex(MSCCustomScrollController controller, int index) {
        return controller.uiImplementation.resolveShadowNode(controller.childTags.get(index).intValue());
    }

    public boolean containsOpTag(int nativeTag) {
        return prerenderTagSet.contains(nativeTag);
    }

    public boolean getNeedsReload() {
        return needsReload;
    }

    public boolean containsStickyTag(int tag) {
        return stickyTags.contains(tag);
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Creates a new empty detach list, discarding any queued detaches; removeItemViews queues into
     * it when sendForwardUpdates is on.
     */
    public void refreshLayoutModeNow() {
        pendingDetaches = new ArrayList<>();
    }

    /**
     * Reports the optimizeMeasure page switch.
     */
    public boolean isUseMasonry() {
        return optimizeMeasure;
    }

    public boolean isSkipNativeRender() {
        return skipNativeRender;
    }

    /**
     * Whether the view bounds its recycled holders per item type: the recycle pool page switch, read
     * once as the controller is made (the view asks for each item type).
     */
    public boolean isRecyclePoolLimited() {
        return recyclePoolLimited;
    }

    /**
     * Removes an item's views by its own tag; sticky is passed on as the animation choice.
     */
    public final void removeNodeViews(
            ShadowNode anchor, boolean sticky, boolean dirty) {
        removeItemViews(anchor, anchor.getReactTag(), null, sticky, dirty);
    }

    /**
     * Does nothing when skipScrollUpdate is set.
     */
    public void dispatchScrollItems(
            int from, int to,
            boolean skipScrollUpdate, boolean skipLazyRender) {
        if (!skipScrollUpdate) {
            dispatchScrollUpdate(from, to, skipLazyRender);
        }
    }


    /**
     * skipScrollUpdate true here means that, with sequenceFix on, the pass's UI tasks go through
     * the immediate dispatch path of runOnUIThread.
     */
    public void dispatchUpdatesFor(boolean needAddChild) {
        dispatchCustomViewUpdates(needAddChild, null, true);
    }

    public void dispatchCustomViewUpdatesFor(boolean needAddChild, WxsViewInfo wxsViewInfo) {
        dispatchCustomViewUpdates(needAddChild, wxsViewInfo, false);
    }

    /**
     * Always uses the regular UI block queue, so these tasks run in posting order after operations
     * queued before them.
     */
    public final void runAfterLayout(Runnable runnable) {
        runOnUIThread(runnable, false);
    }

    public void setScrollView(CustomScrollCallbacks<?> scrollView) {
        this.scrollView = scrollView;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * No old map is passed, so applyItems skips running held operations early; a null root becomes
     * an empty header group.
     */
    public final void applyLayoutTask(List<CustomItem> layout, StickyHeaderGroup root, int updateMode) {
        applyItems(layout, root == null ? new StickyHeaderGroup(null, null, parentTag, true) : root, null, updateMode);
    }

    /**
     * Scroll-driven sync is on only when recycling is on and updateOnScroll is set.
     */
    public boolean shouldSyncScroll() {
        return !nonRecycling && updateOnScroll;
    }

    public void setMinPreloadPx(int pxValue) {
        this.minPreloadPx = pxValue;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public final int layoutRange(int start, int startLane, int targetY, List<CustomItem> result, int updateMode) {
        // UPDATE_LAYOUT lays out and renders every item from start instead of stopping at the
        // target height.
        return layoutCustomItems(start, startLane, targetY, result, updateMode, updateMode == UPDATE_LAYOUT, null);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemTag(int index) {
        // Throws for an index outside the applied items, unlike getItem.
        return items.get(index).tag;
    }

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public String getLayoutMode() {
        return getLayoutModeFor(dataLayout);
    }

    public String getLayoutModeFor(MSCCustomScrollView.GridInfo info) {
        // A null info counts as linear.
        if (info == null) {
            return "linear";
        }
        return info.hasGridLayout ? "masonry" : "linear";
    }

    public ListNodeReuseManager getReuseManager() {
        return reuseManager;
    }

    /**
     * A removal held until the next committed pass; position holds the item's tag and tags its
     * subtree.
     */
    public static class PendingDetach {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int position;
        public Set<Integer> tags;
        public boolean animated;

        public PendingDetach(int tag, Set<Integer> ids, boolean animatedAction) {
            position = tag;
            tags = ids;
            animated = animatedAction;
        }
    }

    /**
     * Result of anchor search: the content height to use, the scroll offset to reach, the anchor
     * item index and the offset inside that item, as passed to scrollBy2.
     */
    public static class ScrollAnchor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int contentHeight;
        public int scrollY;
        public int index;
        public int offsetInItem;

        public ScrollAnchor(int length, int offsetY, int index, int rel) {
            contentHeight = length;
            scrollY = offsetY;
            this.index = index;
            offsetInItem = rel;
        }
    }

    /**
     * Running state of placeItem: lane is where the next multi-span item goes and height the
     * bottom of the tallest lane.
     */
    public static class LaneCursor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int lane;
        public int height;

        public LaneCursor(int lane, int length) {
            this.lane = lane;
            height = length;
        }
    }

    /**
     * Item对应的间距信息
     */
    public static class ItemInsets {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 列间距
        @Expose
        public int columnGap;
        // 行间距
        @Expose
        public int rowGap;
        // 容器padding
        public Rect padding;
        // 分组间距
        @Expose
        public Rect spacing;
        // 节点margin
        @Expose
        public Rect margin;
        // 在父节点中的位置
        public int positionInParent;
        // 父节点的子节点数
        public int parentChildCount;

        /**
         * Each side adds spacing and margin, a null Rect counting as 0; spacing left 8 with margin
         * left 4 gives getLeft() 12.
         */
        public int getBottom() {
            int bottom = 0;
            if (spacing != null) {
                bottom = spacing.bottom;
            }
            return margin != null ? bottom + margin.bottom : bottom;
        }

        public int getLeft() {
            int left = 0;
            if (spacing != null) {
                left = spacing.left;
            }
            return margin != null ? left + margin.left : left;
        }

        public int getRight() {
            int right = 0;
            if (spacing != null) {
                right = spacing.right;
            }
            return margin != null ? right + margin.right : right;
        }

        public int getTop() {
            int top = 0;
            if (spacing != null) {
                top = spacing.top;
            }
            return margin != null ? top + margin.top : top;
        }

        public int getMarginVertical() {
            if (margin == null) {
                return 0;
            }
            return margin.top + margin.bottom;
        }

        public int getMarginTop() {
            return margin == null ? 0 : margin.top;
        }

        public int getMarginBottom() {
            return margin == null ? 0 : margin.bottom;
        }

        /**
         * The same sums as the side getters, for all four sides in one new Rect.
         */
        public Rect getTotalInsets() {
            int left = 0, top = 0, right = 0, bottom = 0;
            if (spacing != null) {
                left = spacing.left;
                top = spacing.top;
                right = spacing.right;
                bottom = spacing.bottom;
            }
            if (margin != null) {
                left += margin.left;
                top += margin.top;
                right += margin.right;
                bottom += margin.bottom;
            }
            return new Rect(left, top, right, bottom);
        }

        public int getHorizontal() {
            return getLeft() + getRight();
        }

        public int getVertical() {
            return getTop() + getBottom();
        }
    }

    /**
     * One item's state in one layout pass; a new instance is made per pass, and applyItems carries
     * reuse and pre-render state over from the previous instance with the same tag.
     */
    public static class CustomItem implements Cloneable {

        public static final int PHASE_NONE = 0;
        public static final int PHASE_MEASURE = 1;
        public static final int PHASE_LAYOUT = 2;
        public static final int PHASE_ATTACH = 3;
        public static final int PHASE_DONE = 4;
        public static ChangeQuickRedirect changeQuickRedirect;

        // 预渲染的item
        public CustomPreRenderItem preRenderItem;
        // 是否位于grid分组内
        public boolean inGrid;
        public int gridTag;
        @Expose
        public int width;
        @Expose
        public int height;
        // 尺寸是否已经确定
        public boolean measured;
        // sticky
        public boolean stickyHeader;
        public double stickyOffset;
        public String stickyKey;
        public ScrollReuseItem reuseItem;
        public ScrollReuseItem cachedReuseItem;
        // 待执行的视图操作
        public List<UIViewOperationQueue.UIOperation> pendingOps;
        public Map<Integer, JSONObject> extras;
        // item内所有节点tag
        public Set<Integer> renderTags;
        // 是否产生了视图操作
        public boolean hasUpdates = false;
        public int spanCount = 1;
        @Expose
        public int column = 0;
        public boolean stuck = false;
        public boolean pinned = false;
        @Expose
        public AlignmentMode alignment;
        @Expose
        public AlignmentMode lastAlignment;
        // 下一个item开始摆放的lane
        public int startLane = 0;
        public boolean reuseEnabled = false;
        // 带有key的非吸顶节点
        public boolean keyed = false;
        // 复用缓存是新建的
        public boolean createdFresh = false;
        // 是否超出可见区域
        public boolean beyondViewport = true;
        // 预渲染的前后邻居位置
        public int prevNeighbor = -1;
        public int nextNeighbor = -1;
        // 是否已经预渲染过了
        public boolean preRendered = false;
        // 需要刷新预渲染
        public boolean needsRefresh = false;
        public int preRenderState = 0;
        public int tag;
        @Expose
        public int index;
        @Expose
        public ItemInsets insets;
        /**
         * Whether the item's layout carries a translation that the masonry binding and the
         * decoration make up for (with layout's insets and extra height); false until something
         * sets it, which nothing in this controller does yet.
         */
        public boolean hasTransition = false;
        public ItemLayout layout = new ItemLayout();

        /**
         * The item's extra layout beside its insets: the translation and border insets, the extra
         * height a bottom-aligned item takes, the base height of an old-version masonry cell (0
         * unless set), and the item's frame in its cell.
         */
        public class ItemLayout {
            @Nullable
            public Rect translateInsets;
            public Rect borderInsets = new Rect();
            public int extraHeight;
            public int baseHeight;

            /**
             * The item's box in its cell: offset by its spacing and margin on the left and top,
             * with its measured size.
             */
            public Rect getFrame() {
                int left = insets.getLeft();
                int top = insets.getTop();
                return new Rect(left, top, left + width, top + height);
            }
        }

        /**
         * New items start with both alignments MIDDLE, empty insets and the defaults above;
         * fillItemLayout and rendering fill the rest.
         */
        public CustomItem(int tag, int index) {
            lastAlignment = alignment = AlignmentMode.MIDDLE;
            this.tag = tag;
            this.index = index;
            insets = new ItemInsets();
        }

        @Override
        public String toString() {
            return "CustomItem(" + hashCode() + "){"
                    + "tag=" + tag
                    + ", index=" + index
                    + "}";
        }
    }

    public static class ScrollState {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 滚动位置
        public int scrollOffset;
        // 内容大小
        public int contentHeight;
        // 是否定位在最底部了
        public boolean reachedEnd;
    }

    /**
     * 按位置获取子节点
     */
    public interface ItemProvider {
        ShadowNode get(int index);
    }

}
