/*
 * Shows React-supplied ListItem views in a vertical RecyclerView inside a pull-to-refresh layout,
 * using empty ListItemContainer placeholders that are filled by view type. setDataViewTypeList
 * gives the adapter one view type per row, which sets both the row count and each row's type. When
 * RecyclerView creates a container, its height comes from the most recently added view of that
 * type, and the creation is counted in a batched reinforceViewList event. When a row is bound, the
 * holder either rebinds its current item or takes an unused one from recycledItems, which
 * addItemView fills. Scroll, end-reached, pull-refresh and select-index events go out through the
 * UIManagerModule EventDispatcher, tagged with getId(). Every layout request on a sized view is
 * followed by a posted re-measure and re-layout that reuses the last specs and bounds.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context passed in must be a ReactContext, because init casts getContext() to ReactContext to
 * reach UIManagerModule; any other context fails with ClassCastException.
 */
public final class MRNListView extends PullToRefreshListLayout {

    /**
     * These names are returned by the nested Event classes' getEventName, so changing a value
     * changes the event name the RCTEventEmitter receives.
     */
    public static final String EVENT_PULL_REFRESH = "onPullRefresh";
    public static final String EVENT_END_REACHED = "onEndReached";
    public static final String EVENT_SCROLL = "onScroll";
    public static final String EVENT_SELECT_INDEX = "onSelectIndex";
    public static final String EVENT_REINFORCE_VIEW_LIST = "reinforceViewList";

    /**
     * This raw value goes through PixelUtil.a in init to produce defaultItemHeight, the row height
     * used before any view of a type has been added.
     */
    public static final int DEFAULT_ITEM_HEIGHT = 80;
    /**
     * 每种 viewType 回收池上限
     */
    public static final int MAX_RECYCLED_VIEWS = 30;
    /**
     * 补充延时
     */
    public static final int REINFORCE_DELAY_MS = 100;

    /**
     * Methods that start with PatchProxy.isSupport pass it this field; when that check returns
     * true, the method returns PatchProxy.accessDispatch's result and skips its own body. Each
     * anonymous and nested class declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 待绑定的 item views
     */
    public List<ListItem> recycledItems;
    /**
     * Holds the per-row view type list; its size is the row count RecyclerView sees.
     */
    public MRNListAdapter adapter;
    /**
     * Built in init; computeScrollOffset reads visible positions from it and scrollToPosition
     * moves through it.
     */
    public LinearLayoutManager layoutManager;

    /**
     * RecyclerView,内部控件
     */
    public RecyclerView recyclerView;

    /**
     * viewType => 最近添加的该类型 view，用于计算 item 高度
     */
    public Map<Integer, View> viewsByType;

    /**
     * Taken from UIManagerModule in init; all five event kinds are queued through it.
     */
    public EventDispatcher eventDispatcher;

    /**
     * Used by measureItemHeight only when viewsByType has no view for the requested type.
     */
    public int defaultItemHeight;

    /**
     * View type mapped to the number of containers created since the last reinforce dispatch;
     * queueReinforce increments it and reinforceRunnable sends and then empties it.
     */
    public Map<Integer, Integer> pendingReinforceCounts;

    /**
     * Runs once from the constructor. The maps, runnables and adapter are created before the
     * RecyclerView is configured. The scroll and refresh listeners use eventDispatcher only when
     * they fire, which is after this method has assigned it.
     */
    private void init(Context context) {
        this.viewsByType = new HashMap<>();
        this.defaultItemHeight = (int) PixelUtil.a(DEFAULT_ITEM_HEIGHT);
        this.pendingReinforceCounts = new HashMap<>();

        this.reinforceRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cac782679787fb238637d66b2b1c56c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cac782679787fb238637d66b2b1c56c2");
                    return;
                }
                // The map is copied because EventDispatcher queues events and dispatches them
                // later, while the live map is cleared on the next line. For example, if two
                // type-3 containers and one type-5 container are created within the delay window,
                // the event carries {3:2, 5:1}.
                Map<Integer, Integer> viewTypeCount = new HashMap<>(pendingReinforceCounts);
                eventDispatcher.dispatchEvent(new ReinforceViewListEvent(getId(), viewTypeCount));
                // Resets the counts so the next batch starts again from zero for every type.
                pendingReinforceCounts.clear();
            }
        };

        this.notifyRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11cc4dd17eb9344f2e538ab41601a11b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11cc4dd17eb9344f2e538ab41601a11b");
                    return;
                }
                // Posted by addItemView. This full refresh rebinds rows, so holders that were
                // bound while no item of their type was available get another chance to take one
                // from recycledItems.
                adapter.notifyDataSetChanged();
            }
        };

        // setDataViewTypeList uses the refreshableView field for the recycled view pool, while the
        // rest of the class uses this recyclerView field.
        this.recyclerView = getRefreshableView();
        // getExtraLayoutSpace tells the layout manager how many extra pixels to lay out beyond the
        // visible area. getMeasuredHeight here resolves to the enclosing MRNListView, since a
        // layout manager has no such method. A list measured 1920 px tall therefore lays out about
        // 1920 extra pixels of rows.
        this.layoutManager = new LinearLayoutManager(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 额外布局一个列表高度的区域
             */
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "3522869bcbdd688985e252967adb1edb", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "3522869bcbdd688985e252967adb1edb");
                }
                return getMeasuredHeight();
            }
        };
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // When the RecyclerView is detached from its window, its children are recycled into the
        // pool instead of being kept attached.
        this.layoutManager.setRecycleChildrenOnDetach(true);
        // Applies only when this list is nested inside another scrolling RecyclerView, which then
        // prefetches 10 of its rows.
        this.layoutManager.setInitialPrefetchItemCount(10);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Keeps up to 10 off-screen holders bound to their positions before they go to the shared
        // pool.
        this.recyclerView.setItemViewCacheSize(10);
        this.adapter = new MRNListAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Starts at -1, which matches the no-position result of an empty list, so an empty
            // list never looks like a change.
            public int lastVisiblePosition = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "7d383e1f5aa40170a5e0c469fe1cee41", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "7d383e1f5aa40170a5e0c469fe1cee41");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                int currentLastVisiblePosition = MRNListView.this.layoutManager.findLastVisibleItemPosition();
                // End-reached fires only when the last visible index changes to the final row. For
                // example, with 50 rows, scrolling until index 49 becomes visible fires once;
                // further scrolling while 49 stays last fires nothing.
                if (lastVisiblePosition != currentLastVisiblePosition) {
                    lastVisiblePosition = currentLastVisiblePosition;
                    if (currentLastVisiblePosition + 1 == MRNListView.this.layoutManager.getItemCount()) {
                        eventDispatcher.dispatchEvent(new EndReachedEvent(getId()));
                    }
                }
                // Fires on every onScrolled callback, carrying the estimated offset rather than
                // dy.
                eventDispatcher.dispatchEvent(new ScrollEvent(getId(), computeScrollOffset()));
            }

        });
        this.recycledItems = new ArrayList<>();
        // This cast is what requires a ReactContext; the same dispatcher instance is used for the
        // life of the view.
        this.eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (PatchProxy.isSupport(new Object[]{refreshView}, this, changeQuickRedirect, false, "cf2ed751a56e6dcd9cc235afe48b735d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{refreshView}, this, changeQuickRedirect, false, "cf2ed751a56e6dcd9cc235afe48b735d");
                    return;
                }
                // The refresh request is forwarded as an event with an empty payload; this code
                // does not end the refreshing state itself.
                eventDispatcher.dispatchEvent(new PullRefreshEvent(getId()));
            }
        });
    }

    /**
     * Estimates the absolute scroll offset. It adds how far the first visible row is scrolled past
     * the top to the heights of all earlier rows, using per-type heights from measureItemHeight
     * rather than their real heights. For example, if rows 0–2 have heights 80, 80 and 120 and row
     * 3 has top -30, the result is 30 + 280 = 310. For an empty list, firstPos is -1, no view is
     * found, the loop is skipped and the result is 0. The cost grows linearly with firstPos on
     * every scroll callback.
     */
    private int computeScrollOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82895edb7d0d25f1931a80d935ba0101", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82895edb7d0d25f1931a80d935ba0101");
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View v = layoutManager.findViewByPosition(firstPos);
        int top = v != null ? -v.getTop() : 0;
        for (int i = 0; i < firstPos; i++) {
            int viewType = (int) adapter.viewTypes.get(i);
            top += measureItemHeight(viewType);
        }
        return top;
    }

    /**
     * The only constructor; when PatchProxy takes over, init is skipped and none of the fields are
     * set up here.
     */
    public MRNListView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "597ecc543c584dbea0f8ff531a263ba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "597ecc543c584dbea0f8ff531a263ba0");
        } else {
            init(context);
        }
    }

    /**
     * Builds the inner RecyclerView, stores it in refreshableView and returns it. Its only
     * override is touch interception.
     */
    @Override
    public final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b1e36e9c6fda4d1d0547067f02bceec", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9b1e36e9c6fda4d1d0547067f02bceec");
        }
        refreshableView = new RecyclerView(context, attrs) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "bacdfde365d8f282b8b6148a30c0ddcc", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "bacdfde365d8f282b8b6148a30c0ddcc");
                }
                // If the RecyclerView claims the gesture, NativeGestureUtil reports that a native
                // gesture started, so React Native cancels the JS touch already in progress.
                try {
                    if (super.onInterceptTouchEvent(event)) {
                        NativeGestureUtil.notifyNativeGestureStarted(this, event);
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    // 触摸事件异常时不拦截
                }
                return false;
            }
        };
        return refreshableView;
    }

    /**
     * Saved by onMeasure so that requestLayout's posted runnable can measure again with the same
     * specs.
     */
    public int measureWidthSpec;
    public int measureHeightSpec;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "aff45d0b085cd23b8f096c50dd297755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "aff45d0b085cd23b8f096c50dd297755");
            return;
        }
        measureWidthSpec = widthMeasureSpec;
        measureHeightSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Saved by onLayout so that requestLayout's posted runnable can lay the view out again at the
     * same bounds.
     */
    public int layoutLeft;
    public int layoutTop;
    public int layoutRight;
    public int layoutBottom;

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "ba81e16a8bc9e16afed745c7c8e62f80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "ba81e16a8bc9e16afed745c7c8e62f80");
            return;
        }
        layoutLeft = l;
        layoutTop = t;
        layoutRight = r;
        layoutBottom = b;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e434ebf5b1c28c10fb863c3d067d546d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e434ebf5b1c28c10fb863c3d067d546d");
            return;
        }
        super.requestLayout();
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "779310663662aed9caf14d7c37557c40", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "779310663662aed9caf14d7c37557c40");
                        return;
                    }
                    // forceLayout clears the cached measurement so that measure runs even though
                    // the specs are unchanged; layout then reuses the bounds last passed to
                    // onLayout.
                    forceLayout();
                    measure(measureWidthSpec, measureHeightSpec);
                    layout(layoutLeft,
                            layoutTop,
                            layoutRight,
                            layoutBottom);
                }
            });
        }
    }

    /**
     * Prepares a React-side item for binding. It attaches a listener that turns selections into
     * SelectIndexEvent, adds the item to the unbound list, makes it the height source for its
     * type, and schedules a debounced adapter refresh. For example, five items added 20 ms apart
     * produce one notifyDataSetChanged, 100 ms after the last one.
     */
    public final void addItemView(ListItem view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "278256900feee7a050e2b1547b43ac18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "278256900feee7a050e2b1547b43ac18");
            return;
        }
        view.setOnSelectIndex(new ListItem.OnSelectIndexListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelectIndex(ListItem item, int index) {
                if (PatchProxy.isSupport(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, "a355a3d0d4b8feef6461b11cc4a9bf1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{item, new Integer(index)}, this, changeQuickRedirect, false, "a355a3d0d4b8feef6461b11cc4a9bf1a");
                    return;
                }
                eventDispatcher.dispatchEvent(new SelectIndexEvent(getId(), index));
            }
        });
        recycledItems.add(view);
        // Replaces any earlier view of the same type, so later containers of that type take their
        // height from this item's measured height at creation time, which is 0 if the item has not
        // been measured yet.
        viewsByType.put(view.getViewType(), view);
        // Cancelling before reposting means the refresh always runs 100 ms after the most recent
        // addition.
        removeCallbacks(notifyRunnable);
        // 合并多次添加，延迟刷新列表
        postDelayed(notifyRunnable, REINFORCE_DELAY_MS);
    }

    /**
     * Puts the row at position offset pixels below the top edge; the layout manager applies this
     * on its next layout pass.
     */
    public final void scrollToPosition(int position, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(offset)}, this, changeQuickRedirect, false, "5a3a147f94479170d3e98aec3c31d142", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(offset)}, this, changeQuickRedirect, false, "5a3a147f94479170d3e98aec3c31d142");
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * The adapter keeps the caller's list by reference and refreshes immediately. Each type in the
     * list then gets a pool limit of 30 recycled holders; repeated types just set the same limit
     * again.
     */
    public final void setDataViewTypeList(List<Integer> viewTypes) {
        if (PatchProxy.isSupport(new Object[]{viewTypes}, this, changeQuickRedirect, false, "ff1e0f0f1ef814fcdb45bd918bcca44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewTypes}, this, changeQuickRedirect, false, "ff1e0f0f1ef814fcdb45bd918bcca44f");
            return;
        }
        adapter.setViewTypes(viewTypes);
        int size = viewTypes.size();
        for (int i = 0; i < size; i++) {
            refreshableView.getRecycledViewPool().setMaxRecycledViews(viewTypes.get(i), MAX_RECYCLED_VIEWS);
        }
    }

    /**
     * Refreshes immediately, unlike the 100 ms debounced notifyRunnable that addItemView posts.
     */
    public final void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e427bf31b6e52f5d3d29fda35e66895d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e427bf31b6e52f5d3d29fda35e66895d");
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Posted by queueReinforce and cancelled before each repost, so a burst of container creations
     * produces one event.
     */
    public Runnable reinforceRunnable;

    /**
     * Posted by addItemView and cancelled before each repost, so a burst of additions produces one
     * adapter refresh.
     */
    public Runnable notifyRunnable;

    /**
     * Adds one to the count for viewType, treating an absent key as zero, and restarts the 100 ms
     * timer. For example, creating containers of types 2, 2 and 7 in quick succession leads to one
     * event with {2:2, 7:1}.
     */
    private void queueReinforce(int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewType}, this, changeQuickRedirect, false, "463297049e4b64ed2d6358077e150da0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewType}, this, changeQuickRedirect, false, "463297049e4b64ed2d6358077e150da0");
            return;
        }
        int count = 0;
        if (pendingReinforceCounts.containsKey(viewType)) {
            count = pendingReinforceCounts.get(viewType);
        }
        pendingReinforceCounts.put(viewType, count + 1);
        // 合并短时间内的多次请求，延迟统一发送
        removeCallbacks(reinforceRunnable);
        postDelayed(reinforceRunnable, REINFORCE_DELAY_MS);
    }

    /**
     * Drops all unbound items and sets the adapter's types to null, so the row count becomes 0.
     * viewsByType, pendingReinforceCounts and any posted runnables are left as they are, so the
     * height sources for each type remain after a clear.
     */
    public final void clearItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "630e0ab1f80a94aff60cd3be426f1827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "630e0ab1f80a94aff60cd3be426f1827");
            return;
        }
        if (recycledItems != null) {
            recycledItems.clear();
        }
        adapter.setViewTypes(null);
    }

    /**
     * viewType => 已 fetch 的 view 数目
     */
    static final class ReinforceViewListEvent extends Event<SelectIndexEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The copied count map built by reinforceRunnable; this event does not change it.
         */
        public Map<Integer, Integer> viewTypeCounts;

        ReinforceViewListEvent(int viewTag, Map<Integer, Integer> viewTypeCounts) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), viewTypeCounts}, this, changeQuickRedirect, false, "1ff44ffc09bc8796aeaf4737e1382b2e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), viewTypeCounts}, this, changeQuickRedirect, false, "1ff44ffc09bc8796aeaf4737e1382b2e");
            } else {
                this.viewTypeCounts = viewTypeCounts;
            }
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "bf13728c655fec14404148b71f0d9b2c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "bf13728c655fec14404148b71f0d9b2c");
                return;
            }
            // WritableMap keys must be strings, so each type number becomes its decimal text; for
            // example, {3:2} is sent as {"3": 2}.
            WritableMap writableMap = Arguments.createMap();
            for (Integer viewType : viewTypeCounts.keySet()) {
                Integer count = viewTypeCounts.get(viewType);
                writableMap.putInt(String.valueOf(viewType), count);
            }
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), writableMap);
        }

        @Override
        public final String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15dfffa0525e3c05b32eb24310928bfe", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15dfffa0525e3c05b32eb24310928bfe");
            }
            return EVENT_REINFORCE_VIEW_LIST;
        }
    }

    /**
     * Sent when an item registered in addItemView reports a selection; the payload is {"index":
     * selectedIndex}.
     */
    static final class SelectIndexEvent extends Event<SelectIndexEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int selectedIndex;

        SelectIndexEvent(int viewTag, int selectedIndex) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(selectedIndex)}, this, changeQuickRedirect, false, "66408d88d50242329891cb32d221ded6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(selectedIndex)}, this, changeQuickRedirect, false, "66408d88d50242329891cb32d221ded6");
            } else {
                this.selectedIndex = selectedIndex;
            }
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e832e0c5c83e0ea78db6f59b3830544a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "e832e0c5c83e0ea78db6f59b3830544a");
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("index", selectedIndex);
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), writableMap);
        }

        @Override
        public final String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9c1cbbe4a81b53e7340d1e143a2a866", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9c1cbbe4a81b53e7340d1e143a2a866");
            }
            return EVENT_SELECT_INDEX;
        }
    }

    /**
     * Carries the value from computeScrollOffset. Although the key is "delta", the value sent is
     * PixelUtil.d applied to that whole estimated offset, not a change since the previous event.
     */
    static final class ScrollEvent extends Event<ScrollEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int offsetPx;

        private ScrollEvent(int viewTag, int offsetPx) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag), new Integer(offsetPx)}, this, changeQuickRedirect, false, "3e4ccfc637d0ac329b7cfcef983bff6c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag), new Integer(offsetPx)}, this, changeQuickRedirect, false, "3e4ccfc637d0ac329b7cfcef983bff6c");
            } else {
                this.offsetPx = offsetPx;
            }
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "94768dce46ee153a778c4de2629c23cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "94768dce46ee153a778c4de2629c23cb");
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            // What the receiver gets is PixelUtil.d's result for offsetPx, not the raw offsetPx.
            writableMap.putDouble("delta", PixelUtil.d(offsetPx));
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), writableMap);
        }

        @Override
        public final String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0aebf7f6ee63c4e84dc4563e10d505f4", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0aebf7f6ee63c4e84dc4563e10d505f4");
            }
            return EVENT_SCROLL;
        }
    }

    /**
     * Has no fields; the payload is an empty map, and the scroll listener decides when to send it.
     */
    static final class EndReachedEvent extends Event<EndReachedEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private EndReachedEvent(int viewTag) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "b8f6e0abf5a2bab94bed648d95e49410", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "b8f6e0abf5a2bab94bed648d95e49410");
            }
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ecfa14253ad0c16c22eaec4978c130c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "ecfa14253ad0c16c22eaec4978c130c8");
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), writableMap);
        }

        @Override
        public final String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe6fe271c4f0d1a1591a05d0b1d79ab3", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe6fe271c4f0d1a1591a05d0b1d79ab3");
            }
            return EVENT_END_REACHED;
        }
    }

    /**
     * Has no fields and sends an empty map; it is created only by the refresh listener registered
     * in init.
     */
    static final class PullRefreshEvent extends Event<PullRefreshEvent> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PullRefreshEvent(int viewTag) {
            super(viewTag);
            if (PatchProxy.isSupport(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "0065a021bcdd87fbc1495980c7844b5b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(viewTag)}, this, changeQuickRedirect, false, "0065a021bcdd87fbc1495980c7844b5b");
            }
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "9f71bd255f7b935c3c57379dd77ab312", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, "9f71bd255f7b935c3c57379dd77ab312");
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), writableMap);
        }

        @Override
        public final String getEventName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97020645ca5e4594f948c43c312d0538", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97020645ca5e4594f948c43c312d0538");
            }
            return EVENT_PULL_REFRESH;
        }
    }

    /**
     * An inner class so that it can call the enclosing view's measureItemHeight, queueReinforce
     * and pollRecycledItem. Its holders start out as empty containers, and the React item inside
     * is attached at bind time.
     */
    class MRNListAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Integer> viewTypes;

        public MRNListAdapter() {
            if (PatchProxy.isSupport(new Object[]{MRNListView.this}, this, changeQuickRedirect, false, "65703ec49cf2b4f4cf9f32db2b295be0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MRNListView.this}, this, changeQuickRedirect, false, "65703ec49cf2b4f4cf9f32db2b295be0");
            } else {
                // Every full data-set change also requests a layout of the RecyclerView, which in
                // turn sets off MRNListView's posted re-measure whenever that request propagates
                // up to it.
                this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dd40363d80c79f6c145287702452c8c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dd40363d80c79f6c145287702452c8c");
                            return;
                        }
                        super.onChanged();
                        MRNListView.this.recyclerView.requestLayout();
                    }

                });
            }
        }

        public final void setViewTypes(List<Integer> viewTypes) {
            if (PatchProxy.isSupport(new Object[]{viewTypes}, this, changeQuickRedirect, false, "1eaa830c2daf0970ea4da863c8aa7384", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{viewTypes}, this, changeQuickRedirect, false, "1eaa830c2daf0970ea4da863c8aa7384");
                return;
            }
            // A null list is allowed and means zero rows; getItemCount checks for it.
            this.viewTypes = viewTypes;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "cc4bdc9eba63701e3b3c7d5d24cf8087", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "cc4bdc9eba63701e3b3c7d5d24cf8087");
            }
            // RecyclerView asks only for positions below getItemCount, so when the list is null,
            // with a count of 0, this is not reached.
            return this.viewTypes.get(position);
        }

        @Override
        public ListItemPlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0906b6a28d6e7050039d43c4dbc98f7b", 4611686018427387904L)) {
                return (ListItemPlaceholderViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0906b6a28d6e7050039d43c4dbc98f7b");
            }
            // The container is full width, and its height is fixed here from the type's current
            // height source, or the default if there is none.
            ListItemContainer container = new ListItemContainer(MRNListView.this.getContext());
            int itemHeight = measureItemHeight(viewType);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            container.setLayoutParams(params);
            // Each new container adds one to its type's pending reinforce count.
            queueReinforce(viewType);
            return new ListItemPlaceholderViewHolder(container);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "1f2f473ac3750bf67492cb63cd448180", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "1f2f473ac3750bf67492cb63cd448180");
                return;
            }
            // A holder that already has an item keeps it and rebinds it to the new position. An
            // empty holder takes the first unbound item of its row's type. If there is none, the
            // container stays empty until a later rebind, such as the refresh posted by
            // addItemView.
            ListItemPlaceholderViewHolder holder1 = (ListItemPlaceholderViewHolder) holder;
            ListItem itemView = holder1.getItemView();
            if (itemView != null) {
                itemView.bindPosition(position, true);
            } else {
                int viewType = this.getItemViewType(position);
                ListItem item = pollRecycledItem(viewType);
                if (item != null) {
                    item.bindPosition(position, true);
                    holder1.setItemView(item);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41692508db7b711c79d3f5eccad7db57", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41692508db7b711c79d3f5eccad7db57");
            }
            // A null type list counts as zero rows, which is the state clearItems leaves.
            return this.viewTypes != null ? this.viewTypes.size() : 0;
        }
    }

    /**
     * Scans in insertion order, returns the first item whose type matches, and removes it so that
     * no two holders receive the same item. For example, with [A(type 1), B(type 2), C(type 1)],
     * polling type 1 returns A and leaves [B, C]. Returns null when no item matches.
     */
    private ListItem pollRecycledItem(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "2d2f3910bde3310a06f7913e6f961ab3", 4611686018427387904L)) {
            return (ListItem) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "2d2f3910bde3310a06f7913e6f961ab3");
        }
        ListItem foundItem = null;
        for (int i = 0; i < recycledItems.size(); i++) {
            ListItem item = recycledItems.get(i);
            if (item.getViewType() == viewType) {
                foundItem = item;
                break;
            }
        }
        if (foundItem != null) {
            recycledItems.remove(foundItem);
        }
        return foundItem;
    }

    /**
     * Uses the current measured height of the most recently added view of this type, or
     * defaultItemHeight when none has been added. Both onCreateViewHolder and computeScrollOffset
     * depend on this value.
     */
    private int measureItemHeight(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "ae5c82f51507aa1619ec089920dd776d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, changeQuickRedirect, false, "ae5c82f51507aa1619ec089920dd776d");
        }
        View view = viewsByType.get(viewType);

        if (view != null) {
            return view.getMeasuredHeight();
        } else {
            return defaultItemHeight;
        }
    }

    /**
     * Its constructor accepts only a ListItemContainer, which is why the casts in getItemView and
     * setItemView hold; both methods pass straight through to the container.
     */
    static class ListItemPlaceholderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ListItemPlaceholderViewHolder(ListItemContainer itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "c3f2c126f7fef757b74a027efe0598ca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "c3f2c126f7fef757b74a027efe0598ca");
            }
        }

        public final ListItem getItemView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2e88fbe11ba35b710cb0a23a75e048b", 4611686018427387904L)) {
                return (ListItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2e88fbe11ba35b710cb0a23a75e048b");
            }
            ListItemContainer container = (ListItemContainer) this.itemView;
            return container.getItemView();
        }

        public final void setItemView(ListItem itemView) {
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "3cc77ad98e3ba99146e004b01c5f088a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "3cc77ad98e3ba99146e004b01c5f088a");
                return;
            }
            ListItemContainer container = (ListItemContainer) this.itemView;
            container.setItemView(itemView);
        }
    }
}
