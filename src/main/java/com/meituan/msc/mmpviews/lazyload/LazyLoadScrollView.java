/*
 * Shows a vertical list whose adapter holds no item data: a lazy-load controller, looked up by id
 * in the constructor, supplies the item count, item types, sizes and pending UI operations, and
 * this view runs those operations to build and bind item views. The controller calls back through
 * the listener methods when items change or when a scroll target is set. Each scroll step
 * refreshes the shared visibility data, hands it to the controller and fires scroll, upper and
 * lower events through the emitter. The view also acts as a nested-scroll parent for registered
 * child scroll views: it takes downward touch scroll first and uses two fling helpers to pass
 * leftover fling velocity between itself and the child.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.adapter.MSCListViewBaseAdapter;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.mmpviews.lazyload.event.ScrollEventEmitter;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemView;
import com.meituan.msc.mmpviews.list.BaseListView;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;
import com.meituan.msc.mmpviews.refresh.MPBaseRefreshViewGroup;
import com.meituan.msc.mmpviews.scroll.MPNestedScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollChild;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollParent;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollView;
import com.meituan.msc.mmpviews.shell.ShellController;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.util.LogUtil2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LazyLoadScrollView extends BaseListView
        implements LazyLoadListener<LazyLoadScrollView.MSCViewHolder>,
        NestedScrollingParent2, NestedScrollChild, NestedScrollParent {

    public static final String TAG = "LazyLoadScrollView";

    public ShellController shellController;
    public LazyLoadScrollController controller;
    public ScrollEventEmitter lazyLoadEvents;
    /**
     * Shared, mutable snapshot of the first and last visible items; updateVisibilityData rewrites
     * it in place and the same instance is handed to the controller.
     */
    public StickyPositions visibilityData;
    public boolean scrollWithAnimation;
    public int upperThreshold;
    public int lowerThreshold;
    public boolean lazyLoadEnabled;
    /**
     * Together with topTriggered, makes the lower and upper events fire at most once until a
     * relayout or a newly intercepted drag clears both flags.
     */
    public boolean bottomTriggered;
    public boolean topTriggered;
    public MSCListViewBaseAdapter<MSCViewHolder> adapter;
    public UIImplementation uiImplementation;
    public boolean measureLayoutParamsEnabled;
    /**
     * Set by getItemViewType and read by createViewHolder, which receives only a view type and so
     * relies on the type having just been asked for the same position.
     */
    public int currentPosition;
    public float lastTouchY;

    public NestedScrollingParentHelper nestedScrollingHelper;
    /**
     * View ids of child scroll views allowed to start a nested scroll with this list; filled by
     * addNestedChildId and bindNestedScroll.
     */
    public Set<Integer> nestedChildIds;
    /**
     * Reused output array for dispatchNestedPreScroll, so no array is allocated on each scroll
     * step.
     */
    public int[] scrollConsumed;
    /**
     * True between an accepted nested scroll and its stop; while set, onInterceptTouchEvent never
     * takes the gesture from the child.
     */
    public boolean nestedScrollActive;

    public FlingHelper outerFlingHelper;
    public FlingHelper innerFlingHelper;
    public OuterOnScrollListener outerScrollListener;
    public InnerOnFlingListener innerFlingListener;
    public InnerRecyclerOnScrollListener innerScrollListener;
    /**
     * Clears both trigger flags, then measures and lays out again at the current size and
     * position, so rebinding after data changes takes effect without waiting for a layout pass
     * requested elsewhere.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            bottomTriggered = false;
            topTriggered = false;
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY)
            );
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public LazyLoadScrollView(int controllerId, MSCContext context, boolean scrollable) {
        super(context);
        shellController = new ShellController(this);
        lazyLoadEvents = new ScrollEventEmitter();
        visibilityData = new StickyPositions();
        // Both thresholds default to 50dp in pixels; the setters below can replace them.
        upperThreshold = (int) PixelUtil.toPixelFromDIP(50f);
        lowerThreshold = (int) PixelUtil.toPixelFromDIP(50f);
        lazyLoadEnabled = true;
        nestedChildIds = new HashSet<>();
        bottomTriggered = false;
        topTriggered = false;

        adapter = new MSCListViewBaseAdapter<>(this);
        setAdapter(adapter);
        uiImplementation = context.getUIImplementation();
        // The controller owns the item data; registering this view as its listener lets it push
        // item changes and scroll requests back here.
        controller = context.getUIManagerModule().getLazyLoadManager().getController(controllerId);
        controller.setListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(false);
        setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);

        // With no item animator, the range notifications in onItemsChanged apply immediately
        // without change animations.
        setItemAnimator(null);

        initScrollHelpers();
        setScrollEnabled(scrollable);

        measureLayoutParamsEnabled = MSCRenderConfig.isItemLayoutParamsEnabled();
        // nestedScrollEnabled is a base-class field; its value comes from the runtime delegate.
        nestedScrollEnabled = context.getRuntimeDelegate().enableNestedStopFix();
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Reports true only while the list can still scroll further down.
        return canScrollVertically(1);
    }

    public int getComputeScrollY() {
        // Scroll offset is derived by the controller from visibilityData as it was last filled, so
        // callers wanting a current value refresh it first, as onScrolled does.
        return controller.calculateScrollOffset(visibilityData);
    }

    @Override
    public int getItemCount() {
        return controller.getItemCount();
    }

    public void setScrollWithAnimation(boolean scrollWithAnimation) {
        this.scrollWithAnimation = scrollWithAnimation;
    }

    /**
     * Builds the nested-scroll helper, the outer and inner fling helpers and their listeners, then
     * installs the outer fling listener; the listeners read the helper fields, so the helpers are
     * created first.
     */
    public final void initScrollHelpers() {
        nestedScrollingHelper = new NestedScrollingParentHelper(this);
        scrollConsumed = new int[2];
        outerFlingHelper = new FlingHelper(getContext());
        innerFlingHelper = new FlingHelper(getContext());
        outerScrollListener = new OuterOnScrollListener();
        innerFlingListener = new InnerOnFlingListener();
        innerScrollListener = new InnerRecyclerOnScrollListener();
        installFlingListener();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // a target without an id is matched by its parent's id
        int viewId = target.getId();
        if (viewId < 0 && target.getParent() instanceof ViewGroup) {
            viewId = ((ViewGroup) target.getParent()).getId();
        }
        // Accepts only when scrolling is enabled, the target (or its parent) is a registered
        // nested child, and the axes include vertical; anything else leaves the child scrolling
        // alone.
        return (scrollEnabled
                && nestedChildIds.contains(viewId)
                && ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0));
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // Marking the nested scroll active stops onInterceptTouchEvent from stealing the gesture,
        // and startNestedScroll lets this list forward its own pre-scroll to an outer parent.
        nestedScrollActive = true;
        nestedScrollingHelper.onNestedScrollAccepted(child, target, axes, type);
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);

        // set target fling listener
        if (target instanceof MPNestedScrollView) {
            // The inner fling listener is installed on the target so that, when the child's fling
            // runs out at its edge, the rest of the velocity can continue on this list.
            innerFlingListener.setFlingTarget(target);
            ((MPNestedScrollView) target).setOnFlingListener(innerFlingListener);
        } else if (target instanceof RecyclerView) {
            innerFlingListener.setFlingTarget(target);
            ((RecyclerView) target).setOnFlingListener(innerFlingListener);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        nestedScrollActive = false;
        nestedScrollingHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // Only touch-driven leftovers are applied here; fling leftovers are handled by the fling
        // helpers instead.
        if (type == ViewCompat.TYPE_TOUCH) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Starts by assuming this list's own parent takes nothing; if it does, only the rest is
        // available. Example: dy 30 with the parent taking 10 leaves 20.
        int parentConsumedY = dy;
        if (dispatchNestedPreScroll(dx, dy, scrollConsumed, null, type)) {
            parentConsumedY = dy - scrollConsumed[1];
        }

        // while touching, a downward scroll is taken by this list as long as it can still scroll
        if (type == ViewCompat.TYPE_TOUCH
                && parentConsumedY > 0
                && canScrollVertically(1)) {
            scrollBy(0, parentConsumedY);
            consumed[1] = parentConsumedY;
        } else {
            consumed[1] = dy - parentConsumedY;
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        // The older nested-scroll callbacks all delegate to the typed versions with TYPE_TOUCH.
        onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A downward fling goes to this list first while it can still scroll down; returning true
        // stops the child from flinging the same velocity.
        if (velocityY > 0f && canScrollVertically(1)) {
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The velocity's sign is used as the direction; if this list cannot move that way, the
        // fling is left to others.
        if (!canScrollVertically((int) velocityY)) {
            return false;
        }

        // When the child already consumed the fling and can still scroll that way (or the velocity
        // is zero), this list stays out of it.
        if (consumed && (velocityY == 0f || target.canScrollVertically((int) velocityY))) {
            return false;
        }

        fling(0, (int) velocityY);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Records the position so the following createViewHolder call knows which item to build.
        currentPosition = position;
        return controller.getItemTag(position);
    }

    @Override
    public StickyPositions getListVisibilityData() {
        // Refreshes the data first, so the returned snapshot matches the current layout.
        updateVisibilityData();
        return visibilityData;
    }

    @Override
    public void onItemVisibilityChanged(int targetY, int position, int offset) {
        // Three paths: animated with the scroll-top fix scrolls by the distance between target and
        // current offset; animated without it scrolls to the position and then by the adjusted
        // offset; without animation it jumps, relayouts, then applies the adjusted offset. Example
        // for the first path: targetY 800 and current offset 300 give a smooth scroll of 500 along
        // the list's axis.
        if (scrollWithAnimation) {
            if (controller.scrollTopFixEnabled) {
                int realOffset = targetY - getComputeScrollY();
                smoothScrollBy((orientation == RecyclerView.VERTICAL) ? 0 : realOffset,
                        (orientation == RecyclerView.VERTICAL) ? realOffset : 0);
            } else {
                smoothScrollToPosition(position);
                offset = adjustScrollOffset(position, offset);
                smoothScrollBy((orientation == RecyclerView.VERTICAL) ? 0 : offset,
                        (orientation == RecyclerView.VERTICAL) ? offset : 0);
            }
        } else {
            scrollToPosition(position);
            // On the UI thread this relayout runs at once, so adjustScrollOffset reads positions
            // after the jump; off the UI thread it is only posted.
            relayoutOnUiThread();
            offset = adjustScrollOffset(position, offset);
            scrollBy((orientation == RecyclerView.VERTICAL) ? 0 : offset,
                    (orientation == RecyclerView.VERTICAL) ? offset : 0);
        }
    }

    @Override
    public void removeNestedChildId(int childId) {
        nestedChildIds.remove(childId);
    }

    @Override
    public void addNestedChildId(int childId, int nestedType, boolean usePrevAnimation) {
        // Only the id is kept; the nested type and animation flag are not stored by this list.
        nestedChildIds.add(childId);
    }

    /**
     * The nested scroll manager links a sub scroll view to this list (through the refresh view's
     * inner view): it becomes one of the nested children. The offset and reverse flag are not used
     * by this list (a guess: nothing here reads them).
     */
    public void bindNestedScroll(int subScrollViewTag, int maxOffset, boolean enableReverseNested) {
        addNestedChildId(subScrollViewTag, 0, enableReverseNested);
    }

    public void unbindNestedScroll(int subScrollViewTag) {
        removeNestedChildId(subScrollViewTag);
    }

    @Override
    public MSCViewHolder createViewHolder(ViewGroup parent, int viewType) {
        long beginCreateViewHolder = System.nanoTime();
        // Building a view means replaying the controller's queued UI operations for the item's
        // tag; a missing item or operation list is treated as a fatal state and throws.
        LazyLoadScrollController.LazyItem dataSource = controller.getItem(currentPosition);
        if (dataSource == null) {
            throw new RuntimeException("dataSource is null when onCreateViewHolder");
        }
        List<UIViewOperationQueue.UIOperation> uiOperationList = controller.getViewOperations(dataSource.tag);
        if (uiOperationList == null) {
            throw new RuntimeException("uiOperationList is null when onCreateViewHolder");
        }

        for (UIViewOperationQueue.UIOperation uiOperation : uiOperationList) {
            uiOperation.execute();
        }
        // The view now exists under the item's tag, and it is measured to exactly the width and
        // height the controller computed, not to its content.
        View view = uiImplementation.resolveView(dataSource.tag);
        view.measure(
                MeasureSpec.makeMeasureSpec(dataSource.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dataSource.height, MeasureSpec.EXACTLY)
        );
        // Records the elapsed time since the start of creation with the render monitor.
        uiImplementation.getRenderMonitor().recordPrimary(-1, 8, beginCreateViewHolder);
        return new MSCViewHolder(view);
    }

    @Override
    public void bindViewHolder(MSCViewHolder holder, int position) {
        long beginBindViewHolder = System.nanoTime();
        LazyLoadScrollController.LazyItem dataSource = controller.getItem(position);
        if (dataSource == null) {
            throw new RuntimeException("dataSource is null when onBindViewHolder");
        }

        // Unlike creation, pending operations are optional here: an item with no queued updates is
        // still re-measured to its controller size.
        List<UIViewOperationQueue.UIOperation> uiOperationList = controller.getViewOperations(dataSource.tag);
        if (uiOperationList != null) {
            for (UIViewOperationQueue.UIOperation uiOperation : uiOperationList) {
                uiOperation.execute();
            }
        }
        holder.itemView.measure(
                MeasureSpec.makeMeasureSpec(dataSource.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dataSource.height, MeasureSpec.EXACTLY)
        );
        // Behind a config flag, the item also gets new RecyclerView layout params built from its
        // measured size.
        if (measureLayoutParamsEnabled) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    MeasureSpec.makeMeasureSpec(holder.itemView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(holder.itemView.getMeasuredHeight(), MeasureSpec.EXACTLY)
            ));
        }
        uiImplementation.getRenderMonitor().recordPrimary(-1, 8, beginBindViewHolder);
    }

    @Override
    public void onItemsChanged(List<Integer> removeIndex, List<Integer> insertIndex,
                               List<Integer> changeIndex) {
        // SOLUTION: adapter里是没有data的，notify相关回调之后onBind会拿到controller里的data
        // 数量变化可以通过notify update
        // 而属性变化，即使数量没变，也需要调用relayoutOnUiThread
        if (removeIndex.size() > 0) {
            // A removal that is not one contiguous run falls back to a full data-set refresh and
            // relayout and returns, skipping the insert and change steps because the refresh
            // covers them. Example: [3, 4, 5] becomes a removal of 3 items starting at 3, while
            // [2, 5] triggers the full refresh.
            if (!controller.isContiguous(removeIndex)) {
                adapter.safeNotifyDataSetChanged();
                relayoutOnUiThread();
                return;
            }
            adapter.safeNotifyItemRangeRemoved(removeIndex.get(0), removeIndex.size());
        }

        // Inserts are handled after removals, with the same full-refresh fallback when the indices
        // are not contiguous.
        if (insertIndex.size() > 0) {
            if (!controller.isContiguous(insertIndex)) {
                adapter.safeNotifyDataSetChanged();
                relayoutOnUiThread();
                return;
            }
            adapter.safeNotifyItemRangeInserted(insertIndex.get(0), insertIndex.size());
        }

        if (changeIndex.size() > 0) {
            // contiguous indices are notified as one range
            if (controller.isContiguous(changeIndex)) {
                adapter.safeNotifyItemRangeChanged(changeIndex.get(0), changeIndex.size());
            } else {
                // Scattered changes are notified one at a time. Example: [1, 4] notifies item 1
                // and then item 4.
                for (int index : changeIndex) {
                    adapter.safeNotifyItemChanged(index);
                }
            }
        }

        // Always relayouts, because a property change can alter item sizes even when the count
        // stays the same.
        relayoutOnUiThread();
    }

    public void setUpperThreshold(int threshold) {
        // Negative values become 0; the value is stored as given, with no dp conversion.
        upperThreshold = Math.max(threshold, 0);
    }

    /**
     * Negative input is reported and stored as 0; otherwise it is converted from dp to pixels. The
     * controller receives the raw argument either way, so a negative value still reaches
     * setMinPreloadHeight.
     */
    public void setLowerThreshold(int threshold) {
        if (threshold < 0) {
            lowerThreshold = 0;
            LogUtil2.reportMessage(getContext(), "[LazyLoadScrollView] lowerThreshold < 0");
        } else {
            lowerThreshold = PixelUtil.dpToPx(threshold);
        }
        controller.setMinPreloadHeight(threshold);
    }

    public void setTriggerLoadMoreThreshold(double threshold) {
        controller.setLoadMoreThreshold(threshold);
    }

    @Override
    public void scrollByDelta(int delta) {
        scrollBy(0, delta);
    }

    public void setScrollTop(double scrollTop) {
        // Negative values are reported and clamped to 0, then truncated to int; the controller
        // dispatches updates for that offset and this method does not scroll the view itself.
        if (scrollTop < 0) {
            scrollTop = 0;
            LogUtil2.reportMessage(getContext(), "[LazyLoadScrollView] scrollTop < 0");
        }
        controller.dispatchViewUpdatesWhenScrollTop((int) scrollTop);
    }

    public void setScrollLeft(double scrollLeft) {
    }

    public void setPreloadContentSizeRatio(double ratio) {
        controller.setPreloadContentSizeRatio(ratio);
    }

    public void setController(LazyLoadScrollController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // The base class runs first; the emitter then decides from the deltas whether this step
        // should produce events.
        super.onScrolled(dx, dy);

        // scroll events rejected by the emitter are skipped
        if (!lazyLoadEvents.updateScrollVelocity(dx, dy)) {
            return;
        }
        updateVisibilityData();
        // Deltas are passed negated to the scroll event.
        lazyLoadEvents.onScroll(this, -dx, -dy);
        int offset = getComputeScrollY();
        // The upper event needs an upward step that ends within upperThreshold of the top.
        // Example: with a threshold of 150px, moving up to offset 120 fires it once; further
        // upward steps stay silent until the flag is cleared.
        if (dy < 0
                && offset <= upperThreshold
                && !topTriggered) {
            lazyLoadEvents.onScrollToUpper(this);
            topTriggered = true;
        }

        // The lower event fires on a downward step once the controller reports everything loaded
        // relative to the threshold, offset and view height.
        if (dy > 0
                && controller.isLoadedAll(lowerThreshold, offset, getHeight())
                && !bottomTriggered) {
            lazyLoadEvents.onScrollToLower(this);
            bottomTriggered = true;
        }
        // The controller gets the same visibility snapshot refreshed above, so view updates follow
        // the new scroll position.
        controller.dispatchViewUpdatesWhenScroll(visibilityData);
    }

    /**
     * Depth-first search that returns the first nested-scrolling view under child, or null when
     * none is found.
     */
    public final View findNestedScrollChild(View child) {
        if (child == null) {
            return null;
        }
        // refresh containers are searched through instead of being returned
        if (child instanceof NestedScrollingChild && !(child instanceof MPBaseRefreshViewGroup)) {
            return child;
        } else if (child instanceof ViewGroup) {
            ViewGroup vgChild = (ViewGroup) child;
            for (int i = 0, count = vgChild.getChildCount(); i < count; i++) {
                child = findNestedScrollChild(vgChild.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!scrollEnabled) {
            return false;
        }
        if (nestedScrollActive) {
            return false;
        }
        // ACTION_DOWN only records Y; on ACTION_MOVE, dy is positive when the finger moves up.
        // Example: lastTouchY 500 and y 480 give dy 20, and the child under the touch is asked
        // whether it can scroll by 20.
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - y;
                lastTouchY = y;
                View target = findChildViewUnder(e.getX(), e.getY());
                View nestedScrollChild = findNestedScrollChild(target);
                if (nestedScrollChild != null && nestedScrollChild.canScrollVertically((int) dy)) {
                    // the nested child can still scroll in this direction, so it keeps the move
                    return false;
                }

                break;
            default:
                break;
        }

        // When the base class starts intercepting, a new drag begins on this list, so both edge
        // triggers are re-armed.
        if (super.onInterceptTouchEvent(e)) {
            bottomTriggered = false;
            topTriggered = false;
            return true;
        }
        return false;
    }

    /**
     * Called on each step of a child's scroll after a child fling starts; once the child reaches
     * its edge in the direction of dy and this list can still move that way, the child's remaining
     * velocity continues as a fling of this list.
     */
    public final void flingChildRemainder(int dy, View child) {
        if (dy == 0) {
            return;
        }
        if (!child.canScrollVertically(dy) && canScrollVertically(dy)) {
            float flingVelocity = innerFlingHelper.getCurrentVelocity();
            // only fling when the remaining velocity still covers some distance
            if (innerFlingHelper.getFlingDistance(flingVelocity) > 0) {
                fling(0, (int) flingVelocity);
            }
            // Resetting here means the handover happens once per child fling.
            innerFlingHelper.reset();
        }
    }

    public final int adjustScrollOffset(int position, int originialOffset) {
        // Without the scroll-top fix the caller's offset is used as is.
        if (!controller.scrollTopFixEnabled) {
            return originialOffset;
        }
        try {
            StickyPositions visibilityData = getListVisibilityData();
            return controller.calculateTopOffset(visibilityData, position, originialOffset);
        } catch (Throwable e) {
            LogUtil2.reportMessage(getContext(), e.getMessage());
        }
        return originialOffset;
    }

    public final void relayoutOnUiThread() {
        if (UiThreadUtil.isOnUiThread()) {
            layoutRunnable.run();
        } else {
            post(layoutRunnable);
        }
    }

    /**
     * Works only with a LinearLayoutManager; otherwise the indices keep their previous values and
     * every pixel field is set to 0.
     */
    public final void updateVisibilityData() {
        View firstVisibleView = null;
        View lastVisibleView = null;
        RecyclerView.LayoutManager layoutMgr = getLayoutManager();
        if (layoutMgr instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) layoutMgr;
            visibilityData.stickyBeginIndex = layoutManager.findFirstVisibleItemPosition();
            visibilityData.stickyEndIndex = layoutManager.findLastVisibleItemPosition();
            firstVisibleView = layoutManager.findViewByPosition(
                    visibilityData.stickyBeginIndex
            );
            lastVisibleView = layoutManager.findViewByPosition(
                    visibilityData.stickyEndIndex
            );
        }

        // The edge coordinate is the top for a vertical list and the left otherwise; a missing
        // view, such as when the list is empty, gives 0.
        visibilityData.firstVisiblePosition = firstVisibleView == null ? 0
                : (orientation == VERTICAL ? firstVisibleView.getTop() : firstVisibleView.getLeft());
        visibilityData.lastVisiblePosition = lastVisibleView == null ? 0
                : (orientation == VERTICAL ? lastVisibleView.getTop() : lastVisibleView.getLeft());
        // The two complete-position fields take the first visible view's width and height, and the
        // two offset fields take the last visible view's width and height.
        visibilityData.lastCompletePosition = firstVisibleView == null ? 0 : firstVisibleView.getWidth();
        visibilityData.firstCompletePosition = firstVisibleView == null ? 0 : firstVisibleView.getHeight();
        visibilityData.lastOffset = lastVisibleView == null ? 0 : lastVisibleView.getWidth();
        visibilityData.firstOffset = lastVisibleView == null ? 0 : lastVisibleView.getHeight();
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        // Image hosts inside the item are told before the base class handles the attach, and
        // likewise before the detach below.
        setImageVisibilityRecursive(child, true);
        super.onChildAttachedToWindow(child);
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        setImageVisibilityRecursive(child, false);
        super.onChildDetachedFromWindow(child);
    }

    /**
     * Stops descending once an image host is found, so hosts nested inside another host are not
     * notified.
     */
    public final void setImageVisibilityRecursive(View root, boolean visible) {
        if (root instanceof ImageViewHost) {
            ImageViewHost backgroundVisibilityView = (ImageViewHost) root;
            if (visible) {
                backgroundVisibilityView.onItemAttached();
            } else {
                backgroundVisibilityView.onItemDetached();
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                setImageVisibilityRecursive(((ViewGroup) root).getChildAt(i), visible);
            }
        }
    }

    /**
     * Returns false so the list still runs its own fling; the listener only starts velocity
     * tracking and re-arms the end-of-list handover.
     */
    public final void installFlingListener() {
        // tracks the outer fling so its remainder can be handed to a nested child
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                outerFlingHelper.reset();
                reattachOuterScrollListener();
                outerFlingHelper.startFling(velocityY);
                return false;
            }
        });
    }

    public final void reattachOuterScrollListener() {
        // Removing before adding keeps exactly one registration even after repeated flings.
        removeOnScrollListener(outerScrollListener);
        addOnScrollListener(outerScrollListener);
    }

    // once the list reaches its end, the remaining fling is handed to the nested child of the last visible item
    public class OuterOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Runs only when a downward scroll hits the bottom. It detaches itself and stops this
            // list, then passes any velocity that still covers distance to the nested child in the
            // last visible item.
            if (dy > 0 && !recyclerView.canScrollVertically(dy)) {
                recyclerView.removeOnScrollListener(this);
                recyclerView.stopScroll();
                float currentVelocityY = outerFlingHelper.getCurrentVelocity();
                double flingDistance = outerFlingHelper
                        .getFlingDistance(currentVelocityY);
                if (flingDistance > 0) {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        View view = layoutManager.findViewByPosition(
                                ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                        );
                        flingNestedChild(view, currentVelocityY);
                    }
                }
                // Tracking ends here whether or not the velocity was handed on.
                outerFlingHelper.reset();
            }
        }

        /**
         * Only an item whose first child is a registered nested child receives the fling. A scroll
         * shell forwards it to its first child if that is a nested scroll view, and a RecyclerView
         * child flings directly.
         */
        public final void flingNestedChild(View view, float velocity) {
            if (!(view instanceof LazyLoadScrollItemView)) {
                return;
            }
            View child = ((LazyLoadScrollItemView) view).getChildAt(0);
            if (child == null) {
                return;
            }
            if (!nestedChildIds.contains(child.getId())) {
                return;
            }

            if (child instanceof ScrollShellView) {
                ScrollShellView page = (ScrollShellView) child;
                if (page.getChildAt(0) instanceof MPNestedScrollView) {
                    ((MPNestedScrollView) page.getChildAt(0)).fling((int) velocity);
                }
            } else if (child instanceof RecyclerView) {
                ((RecyclerView) child).fling(0, (int) velocity);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A fling that settles without reaching the bottom leaves tracking on; returning to
            // idle clears it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (outerFlingHelper.isTracking()) {
                    outerFlingHelper.reset();
                }
            }
        }

    }

    // installed on the nested target; hands the target's leftover fling back to this list
    public class InnerOnFlingListener extends RecyclerView.OnFlingListener {

        /**
         * The current nested target, set when a nested scroll is accepted; onFling attaches scroll
         * listeners to it.
         */
        public View flingTarget;

        public void setFlingTarget(View target) {
            flingTarget = target;
        }

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            // Each child fling restarts tracking and attaches a listener that checks, on every
            // scroll step, whether the child has hit its edge. A nested scroll view's
            // scroll-change listener is replaced outright, while a RecyclerView gets
            // remove-then-add so the listener is registered once.
            innerFlingHelper.reset();
            View target = flingTarget;
            if (target instanceof MPNestedScrollView) {
                ((MPNestedScrollView) target).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        flingChildRemainder(scrollY - oldScrollY, v);
                    }
                });
            } else if (target instanceof RecyclerView) {
                ((RecyclerView) flingTarget).removeOnScrollListener(innerScrollListener);
                ((RecyclerView) flingTarget).addOnScrollListener(innerScrollListener);
            }
            innerFlingHelper.startFling(velocityY);
            // Returning false lets the child perform its own fling; this listener only tracks it.
            return false;
        }
    }

    public static class MSCViewHolder extends RecyclerView.ViewHolder {

        public MSCViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class InnerRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Each scroll step of the nested RecyclerView checks whether its remaining fling
            // should move to this list.
            flingChildRemainder(dy, recyclerView);
        }
    }
}
