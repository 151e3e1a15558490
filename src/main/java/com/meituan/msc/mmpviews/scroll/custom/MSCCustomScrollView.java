/*
 * Runs a RecyclerView list whose items come from the MSCCustomScrollController found by view id.
 * The controller supplies item count, view types, sizes and render operations, and this view turns
 * them into FrameLayout containers that hold native item views. Binding takes a pre-rendered view,
 * a view from a local recycled pool, a diff of a reusable node tree, or the result of running
 * queued UI operations, and tags each view with an ItemWrapper that later lookups read back. A
 * frame callback drains a queue of pre-render tasks in the spare part of each frame. Scroll
 * callbacks refresh a visibility snapshot, send scroll and threshold events through
 * ScrollEventHelper and let the controller preload, while the layout manager and decoration are
 * rebuilt from the controller's layout mode or from the children's grid bounds.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.infer.annotation.Assertions;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.modules.reporter.LogFormatter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.adapter.MSCListViewBaseAdapter;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.mmpviews.list.BaseListView;
import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.list.msclist.data.StickyPositions;
import com.meituan.msc.mmpviews.list.sticky.NewStickyLinearLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyGridLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy;
import com.meituan.msc.mmpviews.list.sticky.StickyStaggeredGridLayoutManager;
import com.meituan.msc.mmpviews.perflist.common.RListItemLocator;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.ScrollViewController;
import com.meituan.msc.mmpviews.scroll.custom.event.ScrollCellEvent;
import com.meituan.msc.mmpviews.scroll.custom.event.ScrollEventHelper;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.ItemTracker;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.prerender.CustomPreRenderItem;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ListNodeReuseManager;
import com.meituan.msc.mmpviews.scroll.custom.reuse.ScrollReuseItem;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.shell.ShellController;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.GuardedFrameCallback;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.util.LogUtil2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own adapter callbacks, reached through MSCListViewBaseAdapter, and as its own
 * RecyclerListener. Subclasses supply the sticky header proxy, react to sticky group changes and
 * finish masonry and general item binding through the abstract hooks.
 */
public abstract class MSCCustomScrollView<T> extends BaseListView
        implements CustomScrollCallbacks<MSCCustomScrollView.MSCViewHolder>, ScrollViewController, RecyclerView.RecyclerListener {
    public static final String TAG = "MSCCustomScrollView";

    /**
     * Built on this view; its shell state is passed into item diffs and into pre-render tasks that
     * reuse a recycled view.
     */
    public ShellController shellHelper = new ShellController(this);
    /**
     * Sends scroll, threshold and item build or dispose events, and decides in onScrolled whether
     * a delta is worth dispatching at all.
     */
    public ScrollEventHelper scrollEventDispatcher = new ScrollEventHelper();

    /**
     * One snapshot that updateListVisibilityData overwrites in place. Apart from the first and
     * last visible indexes, its fields hold pixel offsets and sizes of the first and last visible
     * children, not item positions.
     */
    public StickyPositions listVisibilityData = new StickyPositions();

    //滚动偏移api相关
    public double scrollIntoViewOffset;
    /**
     * When true, scrollBy2 animates with smoothScrollBy instead of jumping to a position and
     * scrolling by a computed delta.
     */
    public boolean scrollWithAnimation;
    /**
     * Set together with hasPendingScroll by scrollToPath when customScrollOffsetFix is on; a later
     * call overwrites it, so only the newest target is scrolled to by flushPendingScroll.
     */
    public String pendingScrollTarget;
    public boolean hasPendingScroll;

    /**
     * Returned by getId in place of the Android view id, and used to look up the scroll
     * controller.
     */
    public int viewId;

    /**
     * Kept so updateLayoutManager can skip an unchanged rebuild and so the decoration can read
     * span indexes from a staggered grid.
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Starts at 50dp in pixels. setUpperThreshold later stores its argument as given, while
     * setLowerThreshold converts from dp.
     */
    public int upperThreshold = (int) PixelUtil.dpToPx(50F);
    public int lowerThreshold = (int) PixelUtil.dpToPx(50F);
    /**
     * Set when the controller reports the end was reached; while set, computeScrollState receives
     * false for its downward flag. layoutRunnable and an intercepted touch gesture clear it.
     */
    public boolean stickyScrollFlag = false;
    /**
     * Keeps onScrollToUpper to one event until layoutRunnable or a new intercepted gesture clears
     * it.
     */
    public boolean scrollEndFlag = false;
    /**
     * Set by the first non-zero scroll delta; nothing in this class clears it.
     */
    public boolean scrollStarted = false;

    public boolean scrollLeftFixDisabled = false;
    public boolean customScrollOffsetFix;

    /**
     * Forwards RecyclerView adapter calls to getItemViewType, createViewHolder, bindViewHolder and
     * getItemCount here.
     */
    public MSCListViewBaseAdapter<MSCViewHolder> adapter;
    public ReactContext reactContext;
    public UIImplementation uiImplementation;
    public MSCCustomScrollController scrollController;
    /**
     * Taken from the controller; renders node trees into views, diffs reused items and detaches or
     * pops views held for reuse.
     */
    public ListNodeReuseManager reuseManager;

    /**
     * Created lazily by getNativeViewHierarchyManager and kept apart from the operation queue's
     * manager; sticky items use it only when the sticky group is off and customStickyObserverFix
     * is off.
     */
    public NativeViewHierarchyManager nativeViewHierarchyManager;

    public boolean allowNullController = false;

    /**
     * Assigned only when pre-render is enabled, so code that removes the frame callback checks for
     * null.
     */
    public ReactChoreographer frameDispatcher;
    /**
     * The task the frame loop is currently running; stays set across frames until its operations
     * are empty or it is released.
     */
    public CustomPreRenderItem preRenderTask;
    /**
     * Item views, not containers, taken off their containers in onViewRecycled; each carries its
     * own ItemWrapper copy, and getRecycledView takes them oldest first.
     */
    public LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Set when the frame loop polls an empty queue so later frames return at once;
     * addPreRenderTask clears it.
     */
    public boolean preRenderExhausted = false;
    public boolean customScrollViewReuseFix;
    /**
     * The controller's flush fix (its customFlushFix), taken when the controller is found, before
     * the first layout manager and its sticky proxy are made.
     */
    public boolean isCustomFlushFix;
    /**
     * True from scrollBy2 until the scroll state becomes idle; onScrolled uses it to force
     * dispatch and to mark scrolledDuringProgrammatic.
     */
    public boolean programmaticScrolling = false;
    /**
     * Lets scrollBy2 tell whether its own scrollBy already produced an onScroll event, so it does
     * not synthesize a second one.
     */
    public boolean scrolledDuringProgrammatic = false;
    /**
     * Scroll offset from the last computed scroll state; with stickyTrackFlag, an onScroll event
     * is skipped when the new offset equals it.
     */
    public int lastScrollTop = 0;

    /**
     * Posts itself again on every frame, so it runs until onDetachedFromWindow removes it.
     */
    public GuardedFrameCallback frameCallback;

    public boolean preRenderEnabled = false;

    /**
     * Tasks waiting for the frame loop in insertion order; findPreRenderTask can pull one out
     * early for a specific position.
     */
    public ArrayDeque<CustomPreRenderItem> preRenderQueue = new ArrayDeque<>();
    /**
     * Set by createViewHolder and cleared at the end of bindViewHolder, so only the first bind of
     * a freshly created holder runs the item's queued operations instead of re-rendering its node
     * tree.
     */
    public boolean viewCreatedPending = false;
    public boolean disableCustomReuse;
    /**
     * Despite the name, holds the adapter position last passed to getItemViewType, which
     * createViewHolder reads to find the item for the new holder.
     */
    public int lastItemViewType;
    public boolean customStickyObserverFix;
    /**
     * Kept so updateLayoutManager can remove the old decoration before adding a new one, leaving
     * exactly one installed by this class.
     */
    public RecyclerView.ItemDecoration itemDecoration = null;
    public boolean newVersionView;
    public CustomScrollManager customScrollManager;
    public boolean attachRelayoutEnabled;
    public boolean childAttachEnabled;
    public boolean listTypeFlag = false;

    public boolean spacingEnabled;

    public boolean newVersionStickyEnabled;
    public boolean stickyGroupEnabled;
    public boolean customLayoutFlag;
    public boolean pageFlag;
    public boolean nodeMapFlag;
    public boolean stickyTrackFlag;
    public boolean scrollRelayoutFlag;

    /**
     * Forces an immediate measure and layout at the view's current size and bounds, then
     * invalidates decorations; it also resets both threshold flags so the upper and lower events
     * can fire again.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            stickyScrollFlag = false;
            scrollEndFlag = false;
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
            invalidateItemDecorations();
        }
    };

    /**
     * Reads page config and runtime switches, finds the controller registered for viewId and
     * builds the first layout manager; the adapter is set before the controller check, so a view
     * without a controller still reports zero items through getItemCount.
     */
    public MSCCustomScrollView(int viewId, MSCContext mscContext, boolean scrollable, PropsMap propsMap) {
        super(mscContext);
        // Decided by the runtime type, so only NewVersionScrollView subclasses count as
        // new-version views.
        newVersionView = this instanceof NewVersionScrollView;
        listTypeFlag = MSCRenderPageConfig.isListTypeUpdateEnabled(mscContext.getRuntimeDelegate().getPageId(), mscContext.getRuntimeDelegate().getAppId(), mscContext.getRuntimeDelegate().getPagePath());
        // The sticky options are read only when both conditions hold, and otherwise keep false;
        // updateLayoutManager below passes them to the layout managers and decoration.
        if (newVersionView &&
                listTypeFlag) {
            newVersionStickyEnabled = MSCRenderPageConfig.getBooleanConfig(mscContext, false, NewVersionStickyConfig.getInstance());
            stickyGroupEnabled = MSCRenderPageConfig.getBooleanConfig(mscContext, false, StickyGroupConfig.getInstance());
        }
        spacingEnabled = MSCRenderPageConfig.getBooleanConfig(mscContext, false, SpacingConfig.getInstance());
        this.viewId = viewId;
        this.adapter = new MSCListViewBaseAdapter<>(this);
        setAdapter(adapter);
        this.reactContext = mscContext;
        this.uiImplementation = mscContext.getUIImplementation();
        allowNullController = MSCRenderPageConfig.allowNullScrollController(mscContext.getRuntimeDelegate().getPageId(), mscContext.getRuntimeDelegate().getAppId(), mscContext.getRuntimeDelegate().getPagePath());
        this.scrollController = mscContext.getUIManagerModule().getCustomScrollManager().getController(viewId);
        // When the controller is null, construction stops here and every field assigned
        // below keeps its default value. The message is reported only when a null controller is
        // not allowed.
        if (this.scrollController == null) {
            if (!allowNullController) {
                mscContext.getRuntimeDelegate().reportMessage("controller is null");
            }
            return;
        }
        // Registers this view on the controller so the controller can call back into the
        // CustomScrollCallbacks methods.
        this.scrollController.setScrollView(this);
        this.isCustomFlushFix = scrollController.customFlushFix;
        this.reuseManager = scrollController.getReuseManager();
        this.customScrollManager = mscContext.getUIManagerModule().getCustomScrollManager();
        // A scrollable list is vertical; a non-scrollable one is horizontal and has scrolling
        // turned off on the next lines.
        this.orientation = scrollable ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        // Must come after orientation and the sticky, spacing and list-type flags are set, since
        // the layout manager and decoration are built from them.
        updateLayoutManager(propsMap);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollEnabled(scrollable);
        nestedScrollEnabled = mscContext.getRuntimeDelegate().enableNestedStopFix();
        // With no view cache, a holder leaving the screen goes straight to the recycled pool, so
        // onViewRecycled runs as soon as it scrolls away.
        setItemViewCacheSize(0);
        scrollLeftFixDisabled = mscContext.getRuntimeDelegate().disableCustomScrollLeftFix();
        customStickyObserverFix = mscContext.getRuntimeDelegate().enableCustomStickyObserverFix();
        preRenderEnabled = mscContext.getRuntimeDelegate().enableCustomListPreRender();
        disableCustomReuse = mscContext.getRuntimeDelegate().disableCustomReuseFix();
        customScrollOffsetFix = mscContext.getRuntimeDelegate().enableCustomScrollOffsetFix();
        customScrollViewReuseFix = mscContext.getRuntimeDelegate().enableCustomScrollViewReuseFix();
        childAttachEnabled = MSCRenderPageConfig.getBooleanConfig(mscContext, false, ChildAttachConfig.getInstance());
        attachRelayoutEnabled = MSCRenderPageConfig.getBooleanConfig(mscContext, false, AttachRelayoutConfig.getInstance());
        customLayoutFlag = MSCRenderPageConfig.isCustomLayoutEnabled(mscContext.getRuntimeDelegate().getPageId(), mscContext.getRuntimeDelegate().getAppId(), mscContext.getRuntimeDelegate().getPagePath());
        pageFlag = MSCRenderPageConfig.isCustomPage(mscContext.getRuntimeDelegate().getPageId());
        nodeMapFlag = MSCRenderPageConfig.isStickyReuseCollectEnabled(mscContext.getRuntimeDelegate().getPageId(), mscContext.getRuntimeDelegate().getAppId(), mscContext.getRuntimeDelegate().getPagePath());
        stickyTrackFlag = MSCRenderPageConfig.getBooleanConfig(mscContext, false, StickyTrackConfig.getInstance());
        scrollRelayoutFlag = MSCRenderPageConfig.getBooleanConfig(mscContext, false, ScrollRelayoutConfig.getInstance());
        // Placed after preRenderEnabled is read, since the frame loop is set up only when that
        // switch is on.
        initPreRenderFrameCallback();
        // Routes recycled holders to onViewRecycled, which feeds the local recycledViews pool.
        setRecyclerListener(this);
        ReporterLogger.w(TAG, "MSCCustomScrollView enableCustomListPreRender:", preRenderEnabled);
    }

    @Override
    public void scrollBy2(int index, int currentOffsetY, int visibleRangeOffsetY) {
        programmaticScrolling = true;
        scrolledDuringProgrammatic = false;
        final int needScrollY = index - getComputeScrollY();
        if (scrollWithAnimation) {
            smoothScrollBy(orientation == 1 ? 0 : needScrollY, orientation == 1 ? needScrollY : 0);
        } else {
            // Relayout right after the jump so that the child views, and thus the visibility
            // snapshot used by computeScrollDelta, reflect the new position.
            scrollToPosition(currentOffsetY);
            relayout();
            if (scrollController.isUseMasonry()) {
                scrollBy(orientation == 1 ? 0 : visibleRangeOffsetY, orientation == 1 ? visibleRangeOffsetY : 0);
            } else {
                int delta = computeScrollDelta(currentOffsetY, visibleRangeOffsetY);
                scrollBy(orientation == 1 ? 0 : delta, orientation == 1 ? delta : 0);
                // When enabled, a non-zero scroll whose scrollBy produced no dispatched onScroll
                // gets one synthesized call with the same delta, so listeners still see the
                // programmatic scroll.
                if (MSCRenderPageConfig.isProgrammaticScrollEventEnabled(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath()) &&
                        !scrolledDuringProgrammatic && needScrollY != 0) {
                    onScrolled(orientation == 1 ? 0 : delta, orientation == 1 ? delta : 0);
                }
            }
        }
    }

    /**
     * With customScrollOffsetFix the scroll is deferred until flushPendingScroll; otherwise it
     * runs at once.
     */
    public void scrollToPath(String targetPath) {
        if (customScrollOffsetFix) {
            hasPendingScroll = true;
            pendingScrollTarget = targetPath;
        } else {
            doScrollToPath(targetPath);
        }
    }

    /**
     * Runs the stored scroll at most once, clearing the pending flag first; does nothing when
     * customScrollOffsetFix is off.
     */
    public void flushPendingScroll() {
        if (!customScrollOffsetFix) {
            return;
        }
        if (hasPendingScroll) {
            hasPendingScroll = false;
            doScrollToPath(pendingScrollTarget);
        }
    }

    /**
     * The target and the current scrollIntoViewOffset go to the controller only when it exists and
     * skips native render; otherwise the call has no effect.
     */
    public final void doScrollToPath(String targetPath) {
        if (scrollController != null && scrollController.isSkipNativeRender()) {
            scrollController.onPropertyChanged(targetPath, scrollIntoViewOffset);
        }
    }

    /**
     * Takes a fresh visibility snapshot and lets the controller compute the delta. Any throwable
     * is reported and the raw visibleRangeY is used instead.
     */
    private int computeScrollDelta(int stickyBeginIndex, int visibleRangeY) {
        try {
            StickyPositions stickyPositions = getListVisibilityData();
            return scrollController.computeOffset(stickyPositions, stickyBeginIndex, visibleRangeY);
        } catch (Throwable t) {
            LogUtil2.reportMessage(getContext(), t.getMessage());
            return visibleRangeY;
        }
    }

    /**
     * Reads the last stored snapshot without refreshing it, and gives 0 when no controller exists.
     */
    public int getComputeScrollY() {
        return scrollController != null ? scrollController.computeScrollOffset(listVisibilityData) : 0;
    }

    public abstract StickyHeaderProxy<T> getStickyHeaderProxy();

    /**
     * Lets the current task flush its operations and forgets it; a no-op when pre-render is off or
     * no task is running.
     */
    private void releasePreRenderTask() {
        if (!preRenderEnabled) return;
        if (preRenderTask != null) {
            preRenderTask.flushOperations();
            preRenderTask = null;
        }
    }

    /**
     * A layout error of the view's layout manager reported to its page, as the layout managers'
     * own overrides report theirs.
     */
    public static void reportException(MSCCustomScrollView scrollView, Throwable throwable) {
        // Wraps the throwable so the runtime's exception handler always receives an Exception.
        scrollView.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
    }

    /**
     * Both overrides catch any throwable and send it to the runtime handler; a failed scroll
     * reports 0 pixels consumed and a failed layout is abandoned for that pass.
     */
    public RecyclerView.LayoutManager getGridLayoutManager() {
        StickyGridLayoutManager gridLayoutManager = new StickyGridLayoutManager<T>(getReactContext(), initialColumnCount, orientation,
                scrollToEnd, getStickyHeaderProxy()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable throwable) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable throwable) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                    return 0;
                }
            }
        };
        // Full-span items take every column and others take one; with 3 columns, a full-span item
        // uses 3 spans and its neighbours 1 each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFullSpan(position) ? initialColumnCount : 1;
            }
        });
        // Prefetch stays off for every layout manager here, so items are created and bound only
        // during real layout passes.
        gridLayoutManager.setItemPrefetchEnabled(false);
        return gridLayoutManager;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        // updateLayoutManager reaches this branch with grid or masonry only when the list is
        // horizontal, which is reported as an exception while a linear layout is still returned.
        if ((TextUtils.equals(layoutManagerType, "masonry") || TextUtils.equals(layoutManagerType, "grid"))
                && getReactContext() != null && getReactContext().getRuntimeDelegate() != null) {
            getReactContext().getRuntimeDelegate().handleException(new Exception("瀑布流布局和Grid布局不支持横向！！！！"));
        }
        MSCLinearLayoutManager linearLayoutManager;
        // Only vertical lists get the sticky header manager; a horizontal list uses the plain
        // linear manager without a sticky proxy.
        if (orientation == 1) {
            linearLayoutManager = new NewStickyLinearLayoutManager<T>(getReactContext(), orientation, scrollToEnd, getStickyHeaderProxy()) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Throwable throwable) {
                        MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                    }
                }

                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        return super.scrollVerticallyBy(dy, recycler, state);
                    } catch (Throwable throwable) {
                        // Unlike the other overrides, this one checks the context and delegate
                        // before reporting, so a failure after teardown is swallowed silently.
                        if (MSCCustomScrollView.this.getReactContext() != null
                                && MSCCustomScrollView.this.getReactContext().getRuntimeDelegate() != null) {
                            MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                        }
                        return 0;
                    }
                }
            };
        } else {
            linearLayoutManager = new MSCLinearLayoutManager(getReactContext(), orientation, scrollToEnd);
        }
        // Errors the linear manager reports through its own handler go to the same runtime
        // exception handler.
        linearLayoutManager.setExceptionHandler(throwable ->
                getReactContext().getRuntimeDelegate().handleException(new Exception(throwable)));
        linearLayoutManager.setItemPrefetchEnabled(false);
        return linearLayoutManager;
    }

    public RecyclerView.LayoutManager getStaggeredGridLayoutManager() {
        // The sticky flag passed here is on only for new-version views with the new sticky option.
        StickyStaggeredGridLayoutManager staggeredGridLayoutManager = new StickyStaggeredGridLayoutManager<T>(this,
                initialColumnCount, orientation, newVersionView && newVersionStickyEnabled, getStickyHeaderProxy()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Throwable e) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable throwable) {
                    MSCCustomScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(throwable));
                    return 0;
                }
            }
        };

        // Gap handling is off, so the staggered grid does not move items between spans to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(0);
        staggeredGridLayoutManager.setItemPrefetchEnabled(false);
        return staggeredGridLayoutManager;
    }

    /**
     * Fills listVisibilityData from the current layout manager. Grid managers take the linear
     * branch since GridLayoutManager extends LinearLayoutManager. For a staggered grid, the
     * per-span first and last positions are reduced to one index by
     * RListItemLocator.selectPosition, and the same array is reused for both queries.
     */
    private void updateListVisibilityData() {
        View firstChild = null, lastChild = null;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            listVisibilityData.stickyBeginIndex = firstVisiblePos;
            listVisibilityData.stickyEndIndex = lastVisiblePos;
            firstChild = ((LinearLayoutManager) layoutManager).findViewByPosition(firstVisiblePos);
            lastChild = ((LinearLayoutManager) layoutManager).findViewByPosition(lastVisiblePos);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] columnFirstVisiblePosArray = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(columnFirstVisiblePosArray);
            listVisibilityData.stickyBeginIndex = RListItemLocator.selectPosition(columnFirstVisiblePosArray, false);
            staggeredGridLayoutManager.findLastVisibleItemPositions(columnFirstVisiblePosArray);
            listVisibilityData.stickyEndIndex = RListItemLocator.selectPosition(columnFirstVisiblePosArray, true);
            firstChild = staggeredGridLayoutManager.findViewByPosition(listVisibilityData.stickyBeginIndex);
            lastChild = staggeredGridLayoutManager.findViewByPosition(listVisibilityData.stickyEndIndex);
        }
        // Offsets follow the list axis: top for vertical, left for horizontal, and 0 when the
        // child is not laid out. For any other layout manager the indexes keep their previous
        // values while all pixel fields become 0.
        listVisibilityData.firstVisiblePosition = firstChild == null ? 0 : orientation == 1 ? firstChild.getTop() : firstChild.getLeft();
        listVisibilityData.lastVisiblePosition = lastChild == null ? 0 : orientation == 1 ? lastChild.getTop() : lastChild.getLeft();
        // Field names do not match their contents: these four hold the width and height of the
        // first child, then of the last child.
        listVisibilityData.lastCompletePosition = firstChild == null ? 0 : firstChild.getWidth();
        listVisibilityData.firstCompletePosition = firstChild == null ? 0 : firstChild.getHeight();
        listVisibilityData.lastOffset = lastChild == null ? 0 : lastChild.getWidth();
        listVisibilityData.firstOffset = lastChild == null ? 0 : lastChild.getHeight();
    }

    @Override
    public StickyPositions getListVisibilityData() {
        updateListVisibilityData();
        return listVisibilityData;
    }

    @Override
    public void setLowerThreshold(int lowerThreshold) {
        if (lowerThreshold < 0) {
            this.lowerThreshold = 0;
            LogUtil2.reportMessage(getContext(), "[CustomScrollView] lowerThreshold < 0");
        } else {
            this.lowerThreshold = PixelUtil.dpToPx(lowerThreshold);
        }
        if (scrollController == null) return;
        scrollController.setMinPreloadPx(lowerThreshold);
    }

    @Override
    public void setScrollTop(double y) {
        if (y < 0) {
            LogUtil2.reportMessage(getContext(), "[CustomScrollView] scrollTop < 0");
            y = 0;
        }
        if (scrollController != null && scrollController.isSkipNativeRender()) {
            scrollController.dispatchScrollTop((int) y);
        }
    }

    @Override
    public void setScrollIntoViewOffset(double offset) {
        this.scrollIntoViewOffset = offset;
    }

    @Override
    public double getScrollIntoViewOffsetX() {
        // Only the axis the list scrolls along carries the offset; the other axis always reads 0.
        return orientation == 1 ? 0.0 : scrollIntoViewOffset;
    }

    @Override
    public double getScrollIntoViewOffsetY() {
        return orientation == 1 ? scrollIntoViewOffset : 0.0;
    }

    @Override
    public void setScrollWithAnimation(boolean withAnimation) {
        this.scrollWithAnimation = withAnimation;
    }

    @Override
    public void setScrollLeft(double left) {
    }

    @Override
    public void setUpperThreshold(int upperThreshold) {
        // Negative values become 0; the value is stored as given, with no dp conversion.
        this.upperThreshold = Math.max(upperThreshold, 0);
    }

    @Override
    public void setEnhanced(boolean enable) {
    }

    @Override
    public void setShowScrollbar(boolean enable) {
    }

    @Override
    public boolean isShowScrollbar() {
        return true;
    }

    @Override
    public boolean isNativeScrollView() {
        return false;
    }

    @Override
    public void setEnableBackToTop(boolean enable) {
    }

    @Override
    public Map<Integer, MSCCustomScrollController.CustomItem> collectReuseMap(List<MSCCustomScrollController.CustomItem> pendingItems) {
        Map<Integer, MSCCustomScrollController.CustomItem> result = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag(R.id.native_item_tag) != null) {
                ItemWrapper wrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
                MSCCustomScrollController.CustomItem childItem = wrapper.item;
                if (childItem == null) {
                    continue;
                }
                result.put(childItem.tag, wrapper.item);
            }
        }
        if (nodeMapFlag) {
            NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();
            for (MSCCustomScrollController.CustomItem item : pendingItems) {
                if (!result.containsKey(item.tag) &&
                        stickyGroupEnabled &&
                        item.stickyHeader) {
                    // 获取旧的吸顶view map
                    View oldStickyView = nativeViewHierarchyManager.resolveView(item.tag);
                    if (oldStickyView == null ||
                            !oldStickyView.isShown() ||
                            !(oldStickyView.getParent() instanceof ViewGroup)) continue;
                    ItemWrapper wrapper = (ItemWrapper) oldStickyView.getTag(R.id.native_item_tag);
                    MSCCustomScrollController.CustomItem childItem = wrapper.item;
                    if (childItem == null) {
                        continue;
                    }
                    result.put(childItem.tag, wrapper.item);
                }
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        lastItemViewType = position;
        MSCCustomScrollController.CustomItem item = scrollController.getItem(position);
        int viewType = getViewType(item);
        if (scrollController.isRecyclePoolLimited()) {
            if (item.keyed) {
                getRecycledViewPool().setMaxRecycledViews(viewType, 10);
            } else {
                getRecycledViewPool().setMaxRecycledViews(viewType, 1);
            }
        }
        return viewType;
    }

    /**
     * Items whose controller key is equal share a view type and so may share holders.
     */
    public int getViewType(MSCCustomScrollController.CustomItem customItem) {
        return MSCCustomScrollController.keyOf(customItem);
    }

    @Override
    public MSCViewHolder createViewHolder(ViewGroup parent, int viewType) {
        viewCreatedPending = true;
        FrameLayout newView = new FrameLayout(getContext());
        MSCCustomScrollController.CustomItem customItem = scrollController.getItem(lastItemViewType);
        if (customItem == null) throw new RuntimeException("dataSource is null when onCreateViewHolder");
        newView.setTag(R.id.native_item_tag, new ItemWrapper(customItem, null));
        MSCViewHolder holder = new MSCViewHolder(newView);
        if (stickyGroupEnabled &&
                customItem.stickyHeader) {
            // The sticky mark set here makes bindViewHolder treat the holder as sticky and pick
            // its hierarchy manager from it.
            newView.setTag(R.id.sticky_tag, Boolean.TRUE);
        }
        return holder;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!preRenderEnabled) {
            return;
        }
        FrameLayout view = (FrameLayout) holder.itemView;
        final ItemWrapper dataWrapper = (ItemWrapper) view.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem customItem = dataWrapper.item;
        if (customItem == null) {
            return;
        }
        if (!customItem.keyed) {
            return;
        }
        if (view.getChildCount() == 0) {
            // item为空的情况下 触发了回收, 不应该发生, 跳过回收
            return;
        }
        View itemView = view.getChildAt(0);
        if (itemView == null) return;

        view.removeAllViews();
        Map<Integer, View> reusedViewMap = new HashMap<>(dataWrapper.reusedViews);
        ItemWrapper backupWrapper = new ItemWrapper(customItem, reusedViewMap);
        itemView.setTag(R.id.native_item_tag, backupWrapper);

        recycledViews.add(itemView);
        reuseManager.detachItemViews(customItem.index, backupWrapper, uiImplementation.getOperationQueue().getNativeViewHierarchyManager());
        scrollController.recycleItem(customItem);
        ReporterLogger.info(TAG, null, "onViewRecycled 回收viewHolder:", customItem.index,
                "回收itemViewId:", itemView.getId(), "itemView:", itemView.hashCode());
    }

    /**
     * Accepts the view registered under the item's tag only when the item's task has reached state
     * 2 and the view's wrapper names the same index and tag; any mismatch is reported and gives
     * null so the caller renders another way.
     */
    public final View getPreRenderedView(MSCCustomScrollController.CustomItem customItem, int preRenderIndex, NativeViewHierarchyManager nativeViewHierarchyManager) {
        if (!preRenderEnabled) {
            return null;
        }
        if (customItem.preRendered &&
                customItem.preRenderItem != null &&
                customItem.preRenderItem.state == 2) {
            View preRenderView = nativeViewHierarchyManager.resolveView(customItem.tag);
            if (preRenderView == null) {
                LogUtil2.reportMessage(reactContext, "tryGetViewFromPreRenderCache preRenderItemView is null, position:", preRenderIndex, "tag:", customItem.tag, "nativeViewHierarchyManager:", nativeViewHierarchyManager, "");
                return null;
            }
            ItemWrapper cachedItemWrapper = (ItemWrapper) preRenderView.getTag(R.id.native_item_tag);
            if (cachedItemWrapper == null || cachedItemWrapper.item == null) {
                LogUtil2.reportMessage(reactContext, "tryGetViewFromPreRenderCache cachedWrapper is null", nativeViewHierarchyManager, preRenderIndex);
                return null;
            } else {
                if (cachedItemWrapper.item.index != preRenderIndex) {
                    LogUtil2.reportMessage(reactContext, "tryGetViewFromPreRenderCache position not match", nativeViewHierarchyManager, preRenderIndex);
                    return null;
                }
                if (cachedItemWrapper.item.tag != customItem.tag) {
                    LogUtil2.reportMessage(reactContext, "tryGetViewFromPreRenderCache tag not match", nativeViewHierarchyManager, preRenderIndex);
                    return null;
                }
            }

            return preRenderView;
        } else {
            ReporterLogger.info(TAG, null, "tryGetViewFromPreRenderCache 预渲染获取view状态异常",
                    "position:", preRenderIndex,
                    "isPreRendered:", customItem.preRendered,
                    "status:", customItem.preRenderItem != null ? customItem.preRenderItem.state : -1);
            return null;
        }
    }

    /**
     * Scans the pool oldest first and takes the first view of the same view type, removing it from
     * the pool. For pre-render, a view whose former index lies strictly between the item's
     * prevNeighbor and nextNeighbor is taken only for that same index: with neighbours 3 and 9, a
     * view from index 5 is skipped for position 7 but taken for position 5.
     */
    public final View getRecycledView(MSCCustomScrollController.CustomItem customItem, int position, NativeViewHierarchyManager nativeViewHierarchyManager, boolean preRender) {
        if (!preRenderEnabled) {
            return null;
        }
        if (recycledViews.isEmpty()) {
            return null;
        }
        int viewType = getViewType(customItem);

        for (Iterator<View> each = recycledViews.iterator(); each.hasNext(); ) {
            View recycledView = each.next();
            if (recycledView == null) continue;
            if (recycledView.getTag(R.id.native_item_tag) == null) continue;
            int beforeReuseIndex = ((ItemWrapper) recycledView.getTag(R.id.native_item_tag)).item.index;
            ItemWrapper recycledWrapper = (ItemWrapper) recycledView.getTag(R.id.native_item_tag);

            if (recycledWrapper == null) {
                continue;
            }
            MSCCustomScrollController.CustomItem recycledItem = recycledWrapper.item;
            if (recycledItem == null || viewType != getViewType(recycledItem)) {
                continue;
            }

            if (preRender && beforeReuseIndex > customItem.prevNeighbor && beforeReuseIndex < customItem.nextNeighbor) {
                // 复用项index在item方向一屏内，只接受当前index的view
                if (beforeReuseIndex != position) {
                    continue;
                }
                ReporterLogger.info(TAG, null, "tryGetViewFromRecycledViewCache 预渲染获取缓存时,被复用的item在一屏之内,忽略! position:", position,
                        ",被复用的Index:", beforeReuseIndex);
            }
            each.remove();
            ReporterLogger.info(TAG, null, "tryGetViewFromRecycledViewCache isPreRender:", preRender, "当前index:", position, "被复用的index:", beforeReuseIndex,
                    "被复用的viewId:", recycledView.getId(), "被复用的itemView:", recycledView.hashCode(),
                    "被复用的wrapper:", recycledWrapper);
            return recycledView;
        }
        return null;
    }

    /**
     * Three cases: an item beyond the viewport, or one with no matching pooled view, gets a task
     * with a fresh wrapper; otherwise the task reuses the pooled view together with its wrapper,
     * former reuse item and former index and the current shell state.
     */
    public final CustomPreRenderItem newPreRenderTask(MSCCustomScrollController.CustomItem customItem) {
        if (customItem == null) {
            return null;
        }
        int itemIndex = customItem.index;
        boolean shouldRecreateItem = customItem.beyondViewport;
        NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();

        if (shouldRecreateItem) {
            ItemWrapper oldItemWrapper = new ItemWrapper(customItem, null);
            CustomPreRenderItem recreatedTask = new CustomPreRenderItem(scrollController, reuseManager,
                    customItem, reactContext, this, itemIndex, customItem.reuseItem, nativeViewHierarchyManager,
                    oldItemWrapper,
                    customScrollViewReuseFix);
            return recreatedTask;
        }
        View recycledView = getRecycledView(customItem, itemIndex, nativeViewHierarchyManager, true);
        if (recycledView == null) {
            ItemWrapper oldItemWrapper = new ItemWrapper(customItem, null);
            CustomPreRenderItem createdTask = new CustomPreRenderItem(scrollController, reuseManager,
                    customItem, reactContext, this, itemIndex, customItem.reuseItem, nativeViewHierarchyManager,
                    oldItemWrapper,
                    customScrollViewReuseFix);
            return createdTask;
        }
        ItemWrapper recycledWrapper = (ItemWrapper) recycledView.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem recycledItem = recycledWrapper.item;
        int recycledIndex = recycledItem.index;
        ReporterLogger.info(TAG, null, "newCustomPreRenderItem", "预渲染index:", itemIndex, "从缓存中拿到了itemView, itemViewId:", recycledView.getId(), "itemView:", recycledView.hashCode(),
                "被复用的wrapper:", recycledWrapper);
        return new CustomPreRenderItem(scrollController, reuseManager, customItem, reactContext, this, itemIndex,
                customItem.reuseItem, nativeViewHierarchyManager, false, recycledItem.reuseItem, recycledIndex, recycledWrapper,
                recycledView, shellHelper.getShellState(), customScrollViewReuseFix);

    }

    /**
     * Linear scan of the queue; removes and returns the first task for that position, or null when
     * none is queued.
     */
    public CustomPreRenderItem findPreRenderTask(int index) {
        for (Iterator<CustomPreRenderItem> each = preRenderQueue.iterator(); each.hasNext(); ) {
            CustomPreRenderItem item = each.next();
            if (item.position == index) {
                each.remove();
                return item;
            }
        }
        return null;
    }

    /**
     * pos is the column count. With one column only the first child of its parent qualifies; with
     * 2 columns, children 0 and 1 qualify; a count of 0 or less always gives false.
     */
    public boolean hasPreviousSpan(int pos, MSCCustomScrollController.ItemInsets insets) {
        if (pos == 1) { // 1 列
            return insets.positionInParent == 0;
        } else if (pos > 1) { // 双列、三列
            return insets.positionInParent < pos;
        }
        return false;
    }

    /**
     * With one column only the last child qualifies; with 2 columns and 6 children, children 0 to
     * 2 qualify since 3 is 6 - 1 - 2; a count of 0 or less always gives false.
     */
    public boolean hasNextSpan(int pos, MSCCustomScrollController.ItemInsets insets) {
        if (pos == 1) { // 1 列
            return insets.positionInParent == insets.parentChildCount - 1;
        } else if (pos > 1) { // 双列、三列
            return insets.positionInParent < insets.parentChildCount - 1 - pos;
        }
        return false;
    }

    @Override
    public boolean canScrollDown() {
        return canScrollVertically(1);
    }

    /**
     * Built on the first call from the operation queue's registry and tracer and reused
     * afterwards.
     */
    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        if (nativeViewHierarchyManager == null) {
            nativeViewHierarchyManager = new NativeViewHierarchyManager(uiImplementation.getViewManagerRegistry(), uiImplementation.getOperationQueue().renderOnlineTracer);
        }
        return nativeViewHierarchyManager;
    }

    @Override
    public void updateReuseViews(Map<Integer, MSCCustomScrollController.CustomItem> reuseMap) {
        NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag(R.id.native_item_tag) != null) {
                ItemWrapper wrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
                MSCCustomScrollController.CustomItem oldItem = wrapper.item;
                if (oldItem == null) continue;
                MSCCustomScrollController.CustomItem reuseItem = reuseMap.get(oldItem.tag);
                if (reuseItem == null) continue;
                wrapper.item = reuseItem;
                boolean reuseKeyItem = stickyGroupEnabled && nodeMapFlag ? reuseItem.keyed || reuseItem.stickyHeader : reuseItem.keyed;
                if (reuseKeyItem) {
                    Map<Integer, View> newViewMap = reuseManager.collectViewMap(nativeViewHierarchyManager, reuseItem.reuseItem.currentNode);
                    wrapper.reusedViews = newViewMap;
                }
            }
        }
    }

    @Override
    public void updateStickyItems(List<Integer> removeList, List<Integer> insertList, List<Integer> updateList,
                                  StickyHeaderGroup groupView, boolean stuck, boolean reloadAll) {
        // Unless disabled per page, a scroll in progress is stopped before items are inserted.
        if (!MSCRenderPageConfig.isStopScrollOnInsertDisabled(reactContext.getRuntimeDelegate().getPageId(), reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath()) &&
                getScrollState() != SCROLL_STATE_IDLE && insertList != null && insertList.size() > 0) {
            stopScroll();
        }
        if (groupView != null) {
            onStickyChanged(groupView, stuck);
        }
        // reloadAll, like any list judged non-contiguous below, refreshes the whole adapter,
        // relayouts and restores views, skipping the remaining lists.
        if (reloadAll) {
            adapter.safeNotifyDataSetChanged();
            relayout();
            restoreRecycledViews();
            return;
        }
        // Removals are applied before insertions and updates. A contiguous list is notified as one
        // range from its first entry with its size, so [4, 5, 6] judged contiguous gives start 4
        // and count 3.
        if (removeList.size() > 0) {
            if (scrollController.isContiguous(removeList)) {
                adapter.safeNotifyItemRangeRemoved(removeList.get(0), removeList.size());
            } else {
                adapter.safeNotifyDataSetChanged();
                relayout();
                restoreRecycledViews();
                return;
            }
        }
        if (insertList.size() > 0) {
            if (scrollController.isContiguous(insertList)) {
                adapter.safeNotifyItemRangeInserted(insertList.get(0), insertList.size());
            } else {
                adapter.safeNotifyDataSetChanged();
                relayout();
                restoreRecycledViews();
                return;
            }
        }
        if (updateList.size() > 0) {
            if (scrollController.isContiguous(updateList)) {
                adapter.safeNotifyItemRangeChanged(updateList.get(0), updateList.size());
            } else {
                // Non-contiguous updates need no full reload; each index is notified alone.
                for (int index : updateList) {
                    adapter.safeNotifyItemChanged(index);
                }
            }
        }
        // Every path ends with a relayout followed by restoreRecycledViews, so re-registration
        // sees the views as laid out after the change.
        relayout();
        restoreRecycledViews();
    }

    @Override
    public void updatePreRenderItem(MSCCustomScrollController.CustomItem customItem) {
        if (!preRenderEnabled) {
            return;
        }
        if (customItem == null) {
            return;
        }
        int position = customItem.index;
        CustomPreRenderItem oldPreRenderItem = customItem.preRenderItem;
        if (oldPreRenderItem == null) {
            addPreRenderTask(customItem);
        } else {
            oldPreRenderItem.appendOperations(customItem.pendingOps);
            ReporterLogger.info(TAG, null, "updatePreRenderedItem 更新item的预渲染任务, position:", position);
        }
    }

    /**
     * A null task is reported and nothing is queued. Clearing preRenderExhausted makes the frame
     * loop poll the queue again.
     */
    public final void addPreRenderTask(MSCCustomScrollController.CustomItem item) {
        CustomPreRenderItem newRenderItem = newPreRenderTask(item);
        int position = item.index;
        if (newRenderItem == null) {
            LogUtil2.reportMessage(this.reactContext, "newPreRenderItemTask preRenderItem null ! position:", position, "");
            return;
        }
        item.preRenderItem = newRenderItem;
        // preRenderState moves 1 to 2 to 3: 1 means a pre-render task is queued, 2 means the item was
        // bound from a pre-rendered view, 3 means it was bound normally.
        item.preRenderState = 1;
        preRenderQueue.add(newRenderItem);
        preRenderExhausted = false;
        ReporterLogger.info(TAG, null, "添加预渲染任务, position:", position, "preRenderType:", newRenderItem.preRenderType);
    }

    @Override
    public void notifyPreRenderChange(List<MSCCustomScrollController.CustomItem> preRenderList) {
        if (!preRenderEnabled) {
            return;
        }
        if (preRenderList == null || preRenderList.isEmpty()) {
            ReporterLogger.warn(TAG, null, "notifyPreRenderChange preRenderList empty");
            return;
        }
        for (int i = 0; i < preRenderList.size(); i++) {
            MSCCustomScrollController.CustomItem preRenderItem = preRenderList.get(i);
            int index = preRenderItem.index;
            int cacheOrder = preRenderItem.preRenderState;
            // Skips items that already have a task, and items already queued (cacheOrder 1) that
            // need no refresh. The && binds tighter than ||.
            if (cacheOrder == 1 && !preRenderItem.needsRefresh || preRenderItem.preRenderItem != null) {
                ReporterLogger.warn(TAG, null, "notifyPreRenderChange 过滤任务, status:", cacheOrder, "position:", index, "preRenderItem:", preRenderItem.preRenderItem);
                continue;
            }
            addPreRenderTask(preRenderItem);
        }
    }

    @Override
    public void notifyListTypeChange() {
        ReporterLogger.w(TAG, "notifyListTypeChange");
        if (!listTypeFlag) {
            return;
        }
        updateLayoutManager(new PropsMap(new MSCReadableMap(new JSONObject())));
    }

    /**
     * Releases any running task, then pulls the queued task for this position and releases it too,
     * so its operations are flushed at once rather than on a later frame; bindViewHolder then
     * looks for the pre-rendered view again.
     */
    public final void startPreRender(int stickyBeginIndex) {
        if (!preRenderEnabled) {
            return;
        }
        releasePreRenderTask();
        preRenderTask = findPreRenderTask(stickyBeginIndex);
        releasePreRenderTask();
    }

    /**
     * Applies each node's extra props from the controller. Unless scrollLeftFixDisabled, keys in
     * SCROLL_KEYS are renamed with a Direct suffix. A node without extra props (or, with
     * customScrollViewReuseFix, with an empty object) gets defaults instead: scroll views have
     * scroll keys missing from their own props set to 0, and swipers get current 0 when it is
     * missing.
     */
    public void bindItemProps(NativeViewHierarchyManager nativeViewHierarchyManager, MSCCustomScrollController.CustomItem bindingItem) {
        for (PerfListNode node : bindingItem.reuseItem.nodeMap.values()) {
            if (node == null) {
                continue;
            }
            JSONObject props = scrollController.getItemExtra(node.tag);

            if (props != null && (!customScrollViewReuseFix || props.length() > 0)) {
                if (this.scrollLeftFixDisabled) {
                    nativeViewHierarchyManager.updateProperties(node.tag, node.className, new PropsMap(new MSCReadableMap(props)));
                } else {
                    JSONObject faketropsJson = new JSONObject();
                    Iterator<String> iter = props.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        try {
                            if (MSCCustomScrollController.SCROLL_KEYS.contains(key)) {
                                faketropsJson.put(key + "Direct", props.opt(key));
                            } else {
                                faketropsJson.put(key, props.opt(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    PropsMap proxyProps = new PropsMap(new MSCReadableMap(faketropsJson));
                    nativeViewHierarchyManager.updateProperties(node.tag, node.className, proxyProps);
                }
            } else {
                JSONObject defaultProps = node.props;
                if ("MSCScrollView".equals(node.className)) {
                    props = new JSONObject();
                    try {
                        if (this.scrollLeftFixDisabled) {
                            if (!defaultProps.has("scrollLeft")) {
                                props.put("scrollLeft", 0);
                            }
                            if (!defaultProps.has("scrollTop")) {
                                props.put("scrollTop", 0);
                            }
                        } else {
                            for (String scrollKey : MSCCustomScrollController.SCROLL_KEYS) {
                                if (customScrollViewReuseFix) {
                                    // With customScrollViewReuseFix, every scroll key is sent with
                                    // the Direct suffix using the node's own value or 0, even when
                                    // the node defines it.
                                    props.put(scrollKey + "Direct", defaultProps.has(scrollKey) ? defaultProps.opt(scrollKey) : Integer.valueOf(0));
                                } else {
                                    if (!defaultProps.has(scrollKey)) {
                                        props.put(scrollKey, 0);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("MSCSwiper".equals(node.className)) {
                    props = new JSONObject();
                    try {
                        if (!defaultProps.has("current")) {
                            props.put("current", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // For other class names props is still null, unless customScrollViewReuseFix
                // turned an empty extra into an empty object, which is then applied as is.
                if (props != null) {
                    nativeViewHierarchyManager.updateProperties(node.tag, node.className, new PropsMap(new MSCReadableMap(props)));
                }
            }
        }
    }

    @Override
    public void bindViewHolder(MSCViewHolder holder, int position) {
        long bindStartTime = System.nanoTime();

        FrameLayout containerView = (FrameLayout) holder.itemView;
        boolean isSticky = containerView.getTag(R.id.sticky_tag) != null && (Boolean) containerView.getTag(R.id.sticky_tag);
        // Sticky holders outside a sticky group use a separate manager, the custom scroll
        // manager's with customStickyObserverFix or this view's own lazy one; all others use the
        // operation queue's manager.
        NativeViewHierarchyManager nativeViewHierarchyManager = isSticky && !stickyGroupEnabled ?
                customStickyObserverFix ?
                        customScrollManager.getViewHierarchyManager()
                        : getNativeViewHierarchyManager()
                : uiImplementation.getOperationQueue().getNativeViewHierarchyManager();

        ItemWrapper wrapper = (ItemWrapper) containerView.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem oldItem = wrapper.item;
        MSCCustomScrollController.CustomItem newItem = scrollController.getItem(position);
        if (oldItem == null || newItem == null) {
            throw new RuntimeException("dataSource is null when onBindViewHolder");
        }

        // The container keeps its item view across binds, so a non-null child means the holder was
        // bound before.
        View itemView = containerView.getChildCount() == 0 ? null : containerView.getChildAt(0);
        View preRenderedView = itemView == null ?
                getPreRenderedView(newItem, position, nativeViewHierarchyManager) : null;
        // With no child and no ready view, any queued task for this position is flushed now and
        // the lookup repeated.
        if (itemView == null && null == preRenderedView) {
            startPreRender(position);
            preRenderedView = getPreRenderedView(newItem, position, nativeViewHierarchyManager);
        }
        View renderedView;
        String itemType;

        if (null != preRenderedView) {
            renderedView = preRenderedView;
            wrapper = (ItemWrapper) renderedView.getTag(R.id.native_item_tag);

            // A pre-rendered view may still sit in another parent; it is detached first because a
            // view can have only one parent.
            if (preRenderedView.getParent() == null) {
                containerView.addView(renderedView);
            } else if (preRenderedView.getParent() != containerView) {
                ViewGroup parentGroup = (ViewGroup) preRenderedView.getParent();
                parentGroup.removeView(preRenderedView);
                containerView.addView(renderedView);
            }
            String preRenderType = (String) renderedView.getTag(R.id.native_item_prerender_type);

            itemType = preRenderType;

            // Marks the item as bound from a pre-rendered view and moves its task to state 3, so
            // it is not taken again.
            newItem.preRenderState = 2;
            CustomPreRenderItem preRenderItem = newItem.preRenderItem;
            if (preRenderItem != null) {
                preRenderItem.state = 3;
            } else {
                LogUtil2.reportMessage(this.reactContext, "onBindViewHolder preRenderItem null:",
                        "position:", position, newItem.tag, renderedView.hashCode());
            }

            wrapper.item = newItem;
            containerView.setTag(R.id.native_item_tag, wrapper);
        } else {
            if (newItem.keyed) {
                View oldView;
                String prefix = "";
                SparseArray<View> recycledViewCBMap = null;
                // A keyed item may take a pooled view only when pre-render is on, the holder is
                // not sticky and the container is empty; the popped detached views then feed
                // diffItemNodes below.
                if (preRenderEnabled && !isSticky && null == itemView
                        && (oldView = getRecycledView(newItem, position, nativeViewHierarchyManager, false)) != null) {
                    wrapper = (ItemWrapper) oldView.getTag(R.id.native_item_tag);
                    oldItem = wrapper.item;
                    containerView.addView(oldView);
                    wrapper.item = newItem;
                    containerView.setTag(R.id.native_item_tag, wrapper);
                    recycledViewCBMap = reuseManager.popDetachedViews(oldItem.tag, oldView);
                    prefix = "预渲染回收-";
                } else {
                    oldView = itemView;
                }

                // No view to reuse, so the whole node tree is rendered fresh.
                if (oldView == null) {
                    PerfListNode rootNode = newItem.reuseItem.currentNode;
                    oldView = reuseManager.renderItemView(rootNode, nativeViewHierarchyManager);
                    containerView.addView(oldView);
                    itemType = "复用-新建item";
                } else {
                    if (preRenderEnabled && !isSticky && recycledViewCBMap != null) {
                        reuseManager.diffItemNodes(oldItem.reuseItem, newItem.reuseItem, nativeViewHierarchyManager,
                                wrapper.reusedViews, oldView.getId(), shellHelper.getShellState(),
                                false, null, recycledViewCBMap, null, customScrollViewReuseFix);
                        itemType = (prefix + "复用-复用RecycledItem");
                    } else {
                        reuseManager.diffItemViews(oldItem.reuseItem, newItem.reuseItem, nativeViewHierarchyManager,
                                wrapper.reusedViews, oldView.getId(), shellHelper.getShellState(), customScrollViewReuseFix);
                        itemType = (prefix + "复用-复用-" + oldItem.index);
                    }
                }
                // The map is rebuilt after any render or diff so restoreRecycledViews and the next
                // rebind see the current views. The item's pending operations are dropped without
                // running, since the view was built from its node tree.
                Map<Integer, View> newViewMap = reuseManager.collectViewMap(nativeViewHierarchyManager, newItem.reuseItem.currentNode);
                wrapper.reusedViews = newViewMap;
                itemView = oldView;
                List<UIViewOperationQueue.UIOperation> uiOperationQueue = newItem.pendingOps;
                if (uiOperationQueue != null) {
                    uiOperationQueue.clear();
                }
            } else if (isSticky) {
                if (itemView == null) {
                    PerfListNode rootNode = newItem.reuseItem.currentNode;
                    itemView = reuseManager.renderItemView(rootNode, nativeViewHierarchyManager);
                    containerView.addView(itemView);
                    itemType = ("吸顶-新建item");
                } else {
                    reuseManager.diffItemViews(oldItem.reuseItem, newItem.reuseItem, nativeViewHierarchyManager,
                            wrapper.reusedViews, itemView.getId(), shellHelper.getShellState(),
                            customScrollViewReuseFix);
                    itemType = "吸顶-diff";
                }
                Map<Integer, View> newViewMap = reuseManager.collectViewMap(nativeViewHierarchyManager, newItem.reuseItem.currentNode);
                wrapper.reusedViews = newViewMap;
            } else if (!newItem.reuseEnabled) {
                // Items without reuse run every operation the controller holds for them and then
                // resolve their root view by tag.
                List<UIViewOperationQueue.UIOperation> uiOperationQueue = scrollController.getItemOperations(newItem);
                for (UIViewOperationQueue.UIOperation operation : uiOperationQueue) {
                    operation.execute();
                }
                if (itemView == null) {
                    itemView = nativeViewHierarchyManager.resolveView(newItem.tag);
                    containerView.addView(itemView);
                    itemType = "不复用-不支持回收-新建item";
                } else {
                    itemType = "不复用-不支持回收-更新item";
                }
            } else if (itemView == null) {
                itemType = "不复用-支持回收-";
                // Only a freshly created holder runs the queued operations; a reused empty holder
                // rebuilds the view from the node tree instead.
                if (viewCreatedPending) {
                    List<UIViewOperationQueue.UIOperation> uiOperationQueue = scrollController.getItemOperations(newItem);
                    for (UIViewOperationQueue.UIOperation operation : uiOperationQueue) {
                        operation.execute();
                    }

                    itemView = nativeViewHierarchyManager.resolveView(newItem.tag);
                    itemType = itemType + "新建item";
                } else {
                    PerfListNode newTree = newItem.reuseItem.currentNode;
                    itemView = reuseManager.renderItemView(newTree, nativeViewHierarchyManager);
                    itemType = itemType + "重建item";
                }
                containerView.addView(itemView);
                scrollEventDispatcher.emitEvent(this, ScrollCellEvent.EventType.ITEM_BUILD, position,
                        newItem.tag);
            } else {
                // An existing view of a reusable, non-keyed item is updated by running its queued
                // operations in place.
                List<UIViewOperationQueue.UIOperation> uiOperationQueue = scrollController.getItemOperations(newItem);
                for (UIViewOperationQueue.UIOperation operation : uiOperationQueue) {
                    operation.execute();
                }
                itemType = ("不复用-支持回收-更新item");
            }
            wrapper.item = newItem;
            // Marks the item as bound normally rather than from a pre-rendered view.
            newItem.preRenderState = 3;

            renderedView = itemView;
        }

        // The item view carries the same wrapper as its container, which getPreRenderedView,
        // collectReuseMap and the detach handlers read.
        renderedView.setTag(R.id.native_item_tag, wrapper);

        bindItemProps(nativeViewHierarchyManager, newItem);
        int itemWidth = newItem.width;
        int itemHeight = newItem.height;
        // The view is measured at exactly the width and height the controller holds for the item;
        // sticky headers also measure the container to the same size.
        renderedView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        if (newItem.stickyHeader) {
            containerView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        if (TextUtils.equals("masonry", layoutManagerType)) {
            onMasonryItemBind(position, newItem, renderedView, containerView);
        } else if (TextUtils.equals("grid", layoutManagerType)) {
            containerView.setLayoutParams(new GridLayoutManager.LayoutParams(renderedView.getMeasuredWidth(), renderedView.getMeasuredHeight()));
        } else {
            containerView.setLayoutParams(new RecyclerView.LayoutParams(MeasureSpec.makeMeasureSpec(renderedView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(renderedView.getMeasuredHeight(), MeasureSpec.EXACTLY)));
        }

        uiImplementation.getRenderMonitor().recordPrimary(-1, 8, bindStartTime);

        onItemBound(newItem, holder, containerView);

        // A view whose id differs from the item's tag means the wrong view was bound; the mismatch
        // is reported but binding still completes.
        if (renderedView.getId() != newItem.tag) {
            getReactContext().getRuntimeDelegate().reportMessage(LogFormatter.joinLogArgs("bind error", renderedView.getId(), newItem.tag));
        }
        viewCreatedPending = false;
        holder.itemType = itemType;
        ReporterLogger.w(TAG, "onBindViewHolder end " + position + " " + itemType + " " + newItem.stickyKey);
    }

    @Override
    public void onScrolled(int x, int y) {
        super.onScrolled(x, y);

        boolean shouldDispatchScroll = scrollEventDispatcher.shouldDispatchScroll(x, y);
        shouldDispatchScroll = shouldDispatchScroll || (scrollRelayoutFlag && programmaticScrolling);
        if (shouldDispatchScroll) {
            updateListVisibilityData();
            if (Math.abs(x) > 0 || Math.abs(y) > 0) {
                if (!scrollStarted) {
                    scrollStarted = true;
                }
            }
            // Without a controller, or when it returns no state, none of the events below are
            // sent.
            MSCCustomScrollController.ScrollState scrollState = scrollController == null ? null : scrollController.computeScrollState(listVisibilityData, getHeight(), y > 0 && !stickyScrollFlag);
            if (null == scrollState) return;
            boolean dispatchScroll = MSCRenderPageConfig.isScrollDispatchBeforeStart(this.reactContext.getRuntimeDelegate().getPageId(), this.reactContext.getRuntimeDelegate().getAppId(), this.reactContext.getRuntimeDelegate().getPagePath()) || scrollStarted;
            if (dispatchScroll) {
                // Deltas are negated before being sent. With stickyTrackFlag, an event is skipped
                // when the offset equals the previous one.
                if (!stickyTrackFlag || lastScrollTop != scrollState.scrollOffset) {
                    scrollEventDispatcher.onScroll(this, -x, -y);
                }
                if (programmaticScrolling) {
                    // 程序滚动已发送过onScroll事件
                    scrolledDuringProgrammatic = true;
                }
            }
            lastScrollTop = scrollState.scrollOffset;

            // Upper fires only while scrolling back (y < 0) within upperThreshold of the top: with
            // the default 50dp threshold, an offset of 40 triggers it once until a reset.
            if (y < 0 && scrollState.scrollOffset <= upperThreshold && !scrollEndFlag) {
                scrollEventDispatcher.onScrollToUpper(this);
                scrollEndFlag = true;
            }
            // Lower fires on every accepted callback while the end is reported, and sets
            // stickyScrollFlag, which changes the flag passed to computeScrollState next time.
            if (scrollState.reachedEnd) {
                scrollEventDispatcher.onScrollToLower(this);
                stickyScrollFlag = true;
            }
            // Preload and item dispatch run after the first real scroll even for zero deltas, such
            // as a forced programmatic dispatch.
            if (x != 0 || y != 0 || this.scrollStarted) {
                scrollController.maybePreload(getHeight());
                scrollController.dispatchScrollItems(getHeight(), y, programmaticScrolling, true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 滚动停稳为编程滚动结束标志
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            programmaticScrolling = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the list never takes the gesture, so children receive all touches.
        if (!scrollEnabled) return false;
        // A gesture taken by the list resets both threshold flags. The list is asked only once
        // per event.
        if (super.onInterceptTouchEvent(ev)) {  //list滚动后重置flag标志
            stickyScrollFlag = false;
            scrollEndFlag = false;
            return true;
        }

        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachRelayoutEnabled) {
            relayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the callback ends the frame loop, since the callback only keeps running by
        // posting itself again.
        if (preRenderEnabled && frameDispatcher != null) {
            frameDispatcher.removeFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, this.frameCallback);
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        if (childAttachEnabled) {
            ItemWrapper itemWrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
            if (itemWrapper != null && itemWrapper.item != null && !itemWrapper.item.stickyHeader && !itemWrapper.item.keyed) {
                setChildrenVisibility(child, false);
            }
        }
        super.onChildDetachedFromWindow(child);
        ItemWrapper itemWrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
        if (itemWrapper != null) {
            MSCCustomScrollController.CustomItem item = itemWrapper.item;
            if (item != null && item.reuseEnabled) {
                int tag = item.tag;

                // Without pre-render, a recycling item's native views are dropped and its
                // container emptied. With pre-render, the views are kept for reuse.
                if (!preRenderEnabled) {
                    NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();
                    nativeViewHierarchyManager.dropView(tag);
                    if (child instanceof ViewGroup) {
                        ((ViewGroup) child).removeAllViews();
                    }
                }
                // Linear search of the controller's items for the detached item's tag; -1 is sent
                // when the item is no longer in the data.
                int deletedIndex = -1;
                for (int i = 0; i < getItemCount(); i++) {
                    MSCCustomScrollController.CustomItem itemData = scrollController.getItem(i);
                    if (itemData != null && itemData.tag == itemWrapper.item.tag) {
                        deletedIndex = i;
                        break;
                    }
                }
                scrollEventDispatcher.emitEvent(this, ScrollCellEvent.EventType.ITEM_DISPOSE, deletedIndex, tag);
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        if (childAttachEnabled) {
            ItemWrapper itemWrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
            if (itemWrapper != null && itemWrapper.item != null && !itemWrapper.item.stickyHeader && !itemWrapper.item.keyed) {
                setChildrenVisibility(child, true);
            }
        }
        super.onChildAttachedToWindow(child);

    }

    /**
     * Walks the view tree depth first and stops at each ImageViewHost, so image hosts nested
     * inside another host are not reached.
     */
    private void setChildrenVisibility(View child, boolean show) {
        if (child instanceof ImageViewHost) {
            ImageViewHost imageViewHost = (ImageViewHost) child;
            if (show) {
                imageViewHost.onItemAttached();
            } else {
                imageViewHost.onItemDetached();
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child;
            for (int i = 0; i < parent.getChildCount(); i++) {
                setChildrenVisibility(parent.getChildAt(i), show);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no controller the list is always empty, matching a constructor that stopped early.
        return scrollController == null ? 0 : scrollController.getItemCount();
    }

    /**
     * A span count of 1 marks a full-width item; grid span lookup and the decoration's section
     * start both rely on this.
     */
    public boolean isFullSpan(int position) {
        return scrollController.getItem(position).spanCount == 1;
    }

    @Override
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public abstract void onStickyChanged(StickyHeaderGroup stickyHeaderItem, boolean isSticky);

    public abstract void onMasonryItemBind(int position, MSCCustomScrollController.CustomItem customItem, View itemView, FrameLayout frameLayout);

    public abstract void onItemBound(MSCCustomScrollController.CustomItem customItem, MSCViewHolder holder, FrameLayout itemContainer);

    /**
     * On the UI thread the layout happens at once; from other threads it is posted and runs later.
     */
    public void relayout() {
        if (UiThreadUtil.isOnUiThread()) {
            layoutRunnable.run();
        } else {
            post(layoutRunnable);
        }
    }

    @Override
    public int getId() {
        return viewId;
    }

    public ReactContext getReactContext() {
        return reactContext;
    }

    /**
     * Spends what is left of a 16 ms frame minus 8 ms of reserve on pre-render work. With 5 ms
     * already gone, 11 ms remain and the task gets 3 ms; with 9 ms gone only 7 remain and the
     * frame is skipped. Whole milliseconds come from integer division, so 5.9 ms counts as 5.
     */
    private void runPreRenderFrame(long frameTimeNanos) {
        if (!preRenderEnabled) return;

        long nowNanos = System.nanoTime();
        long remainingBudgetMs = 16L - (nowNanos - frameTimeNanos) / 1000000L;

        //低于8ms直接放弃执行任务
        if (remainingBudgetMs < 8L) return;

        // A new task is polled only when none is running; an empty queue sets preRenderExhausted
        // until addPreRenderTask queues more.
        if (preRenderTask == null) {
            if (preRenderExhausted) {
                return;
            }

            preRenderTask = preRenderQueue.poll();

            if (preRenderTask == null) {
                preRenderExhausted = true;
                return;
            }
        }

        remainingBudgetMs = remainingBudgetMs - 8L;
        preRenderTask.executeWithinBudget(nowNanos, remainingBudgetMs);

        // A task stays current across frames until its operations run out.
        if (preRenderTask.isOperationsEmpty()) {
            preRenderTask = null;
        }
    }

    /**
     * Only with pre-render on; the callback runs one budgeted step and posts itself again, and an
     * exception skips the repost and is rethrown wrapped.
     */
    public final void initPreRenderFrameCallback() {
        if (!preRenderEnabled) return;

        frameDispatcher = ReactChoreographer.getInstance();
        this.frameCallback = new GuardedFrameCallback(getReactContext()) {
            @Override
            public void doFrameGuarded(long frameTimeNanos) {
                try {
                    runPreRenderFrame(frameTimeNanos);
                    Assertions.assertNotNull(frameDispatcher).postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        frameDispatcher.postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, frameCallback);
    }


    @SuppressLint("WrongConstant")
    public final void updateLayoutManager(PropsMap propsMap) {
        if (listTypeFlag) {
            String newLayoutType = scrollController.getLayoutMode();
            int newColumnCount = scrollController.getColumnCount();

            if (TextUtils.equals(layoutManagerType, newLayoutType)
                    && initialColumnCount == newColumnCount &&
                    null != layoutManager) {
                return;
            }

            layoutManagerType = newLayoutType;
            initialColumnCount = newColumnCount;
        } else {
            List<Integer> tags = scrollController.childTags;
            GridInfo gridInfo = new GridInfo(false, 1);
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    int tag = tags.get(i);
                    ShadowNode node = uiImplementation.resolveShadowNode(tag);
                    scrollController.collectGridBounds(node, gridInfo);
                }
                initialColumnCount = gridInfo.maxColumnCount;
            }

            layoutManagerType = gridInfo.hasGridLayout ? "masonry" : "linear";
        }
        // Grid and masonry apply only to vertical lists; every other case falls back to the linear
        // manager.
        if (TextUtils.equals(layoutManagerType, "grid") && orientation == RecyclerView.VERTICAL) {
            layoutManager = getGridLayoutManager();
        } else if (TextUtils.equals(layoutManagerType, "masonry") && orientation == RecyclerView.VERTICAL) {
            layoutManager = getStaggeredGridLayoutManager();
        } else {
            layoutManager = getLinearLayoutManager();
        }
        // The old decoration is removed before a new one is built from the current column count
        // and flags.
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
        }
        itemDecoration = getCustomScrollViewDecoration();
        addItemDecoration(itemDecoration);

        setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        pendingLayout = false;
        this.setItemAnimator(null);
        // In the child-scan path the column count found here is handed back to the controller.
        if (!listTypeFlag) {
            scrollController.setColumnCount(this.initialColumnCount);
        }
    }

    private CustomScrollViewDecoration getCustomScrollViewDecoration() {
        return new CustomScrollViewDecoration(initialColumnCount, newVersionView, newVersionStickyEnabled, spacingEnabled, stickyGroupEnabled, new CustomScrollViewDecoration.ItemProvider() {
            @Override
            public int getSpanIndex(View view) {
                // Span index is meaningful only in a staggered grid; other layout managers always
                // report 0.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    return layoutParams.getSpanIndex();
                }
                return 0;
            }

            @Override
            public boolean isSectionStart(int position) {
                return isFullSpan(position);
            }

            @Override
            public MSCCustomScrollController.ItemInsets getItemInfo(int position) {
                return scrollController.getItem(position).insets;
            }

            @Override
            public MSCCustomScrollController.CustomItem getItemState(int position) {
                return scrollController.getItem(position);
            }

            @Override
            public void forEachSection(ValueConsumer<ItemTracker.ItemVisitor> callback) {
                scrollController.visitItems(callback);
            }
        });
    }

    /**
     * For keyed items of attached children, registers each reused view whose tag no longer
     * resolves in the operation queue's manager, under the class name from the item's node map.
     * Tags that still resolve are left alone, and entries without a node are logged and skipped.
     * Does nothing when disableCustomReuse is on.
     */
    public final void restoreRecycledViews() {
        if (disableCustomReuse) return;
        NativeViewHierarchyManager nativeViewHierarchyManager = uiImplementation.getOperationQueue().getNativeViewHierarchyManager();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag(R.id.native_item_tag) != null) {
                ItemWrapper wrapper = (ItemWrapper) child.getTag(R.id.native_item_tag);
                if (wrapper == null) {
                    continue;
                }
                MSCCustomScrollController.CustomItem item = wrapper.item;
                if (item == null || !item.keyed) {
                    continue;
                }
                Map<Integer, View> reusedViews = wrapper.reusedViews;
                if (reusedViews == null || item.reuseItem == null) {
                    ReporterLogger.error(TAG, "viewMap error");
                    continue;
                }
                ScrollReuseItem rootReuseData = item.reuseItem;
                Map<Integer, PerfListNode> listNodeMap = rootReuseData.nodeMap;
                if (listNodeMap == null) {
                    ReporterLogger.error(TAG, "listNodeMap error");
                    continue;
                }
                for (Map.Entry<Integer, View> eachConsumer : reusedViews.entrySet()) {
                    if (listNodeMap.get(eachConsumer.getKey()) == null) {
                        ReporterLogger.error(TAG, "listNode error");
                        continue;
                    }
                    if (nativeViewHierarchyManager.resolveView(eachConsumer.getKey()) != null)
                        continue;
                    View consumedView = eachConsumer.getValue();
                    nativeViewHierarchyManager.registerView(eachConsumer.getKey(),
                            consumedView,
                            listNodeMap.get(eachConsumer.getKey()).className);
                }
            }
        }
    }

    @Override
    public void setRecycledPoolMax(int index) {
        // A maximum of 0 keeps the pool from holding any holder of that view type.
        getRecycledViewPool().setMaxRecycledViews(index, 0);
    }

    /**
     * Accumulator filled by collectGridBounds in updateLayoutManager; starts as no grid and one
     * column.
     */
    public static class GridInfo {
        public boolean hasGridLayout;
        public int maxColumnCount;

        public GridInfo(boolean hasGridLayout, int maxColumnCount) {
            this.hasGridLayout = hasGridLayout;
            this.maxColumnCount = maxColumnCount;
        }

        @Override
        public String toString() {
            return "GirdInfo{hasGridLayout=" + hasGridLayout + ", maxColumnCount=" + maxColumnCount + "}";
        }
    }

    /**
     * Stored on containers and item views under the native item tag. item is replaced in place on
     * rebind, and reusedViews maps node tags to the views kept for reuse.
     */
    public static class ItemWrapper {
        public MSCCustomScrollController.CustomItem item;
        public Map<Integer, View> reusedViews;

        public ItemWrapper(MSCCustomScrollController.CustomItem item, Map<Integer, View> reusedViews) {
            this.item = item;
            this.reusedViews = reusedViews;
        }
    }

    public static class MSCViewHolder extends RecyclerView.ViewHolder {
        /**
         * Label of the path the last bindViewHolder took for this holder.
         */
        public String itemType;

        public MSCViewHolder(View view) {
            super(view);
        }
    }
}
