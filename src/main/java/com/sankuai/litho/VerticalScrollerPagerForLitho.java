/*
 * Shows a list of Litho components as full-size pages of a vertical pager, with optional
 * auto-advance and a circular mode. Components are queued through addComponent. allChildInflated,
 * or a later refresh, turns them into pooled LithoViews, and that list backs the adapter. The
 * page-change listener, the touch hooks and an 80 ms main-thread stop check work together to
 * derive scroll offsets and fire start, in-progress and end callbacks. Those callbacks go to a
 * ScrollEventHandler or are dispatched as page events to a LayoutController. A rebuild requested
 * mid-scroll is deferred until the stop check reports the scroll end.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentHost;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.dynamiclayout.widget.ChildViewContainer;
import com.meituan.android.dynamiclayout.widget.VerticalViewPager;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.snapshot.SnapshotCanvas;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In circular mode the final page counts as a return to page 0: on settling there the pager jumps
 * to 0 without animation, page counts leave it out, and auto-loop needs at least three views
 * instead of two.
 */
public class VerticalScrollerPagerForLitho extends VerticalViewPager implements ChildViewContainer {

    public static final String TAG = "VerticalScrollerPagerForLitho";

    /**
     * Default auto-advance delay in milliseconds, passed to postDelayed by startLoop.
     */
    public static final int LOOP_DEFAULT = 3000;
    public boolean autoLoop = true;
    public int loopTime = LOOP_DEFAULT;

    /**
     * Index of the page the pager treats as current; it is shared by reference with the holder
     * given to setStartPosition, so that caller sees every update.
     */
    public ValueHolder<Integer> curPosition = ValueHolder.of(0);
    @Deprecated
    public WeakReference<LayoutController> layoutControllerWr;

    public ScrollEventHandler scrollEventHandler;
    /**
     * Pages actually shown, one pooled LithoView per entry of components, rebuilt by createViews;
     * the adapter reads this list directly.
     */
    public ArrayList<LithoView> visibleViews = new ArrayList<>();
    /**
     * Components queued by addComponent; they only reach the screen after allChildInflated or
     * refresh builds views from them.
     */
    public List<Component> components = new ArrayList<>();
    /**
     * Starts false, so touch paging stays off until setPagingEnabled(true); the auto-loop still
     * moves pages programmatically.
     */
    public boolean isPagingEnabled = false;
    public Runnable viewerPagerLoopRunnable;
    public boolean attached = false;
    /**
     * Set when allChildInflated ran on the main thread before attachment, so that
     * onAttachedToWindow reruns it.
     */
    public boolean allChildInflated = false;
    public String scrollStartAction = "";
    public String scrollOnAction = "";
    public String scrollEndAction = "";
    /**
     * When true, a rebuild calls reset on the position holder; when false it keeps the index,
     * clamped to the new page count.
     */
    public boolean isRefreshReturn = true;
    public boolean isCircle = true;
    /**
     * True between a start callback and its end; while set, allChildInflated is ignored and clear
     * defers the rebuild.
     */
    public boolean isScrolling = false;
    /**
     * Marks a rebuild deferred by clear during a scroll; refresh acts on it after the end
     * callback.
     */
    public boolean isRefresh = false;
    /**
     * Makes init and the first startLoop run only on the first rebuild.
     */
    public boolean isFirst = true;
    /**
     * Serves visibleViews by position and uses each LithoView itself as the page key, which is why
     * isViewFromObject compares by identity.
     */
    public PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return visibleViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // A position outside the list yields null and adds nothing, for example when the list
            // shrank before the pager caught up.
            if (position > -1 && position < visibleViews.size()) {
                v = visibleViews.get(position);
            }
            if (v != null) {
                container.addView(v);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Each time a page becomes primary, its drawables are reset by walking its subtree.
            super.setPrimaryItem(container, position, object);
            if (object != null && object instanceof View) {
                resetDrawable((View) object);
            }
        }

        // Calls Utils.resetDrawable on the view if it is a ComponentHost, then recurses into child
        // ViewGroups only, since a non-group child cannot be a ComponentHost.
        private void resetDrawable(View view) {
            if (view != null) {
                if (view instanceof ComponentHost) {
                    Utils.resetDrawable((ComponentHost) view);
                }
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childView = viewGroup.getChildAt(i);
                        if (childView instanceof ViewGroup) {
                            resetDrawable(childView);
                        }
                    }
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    };
    /**
     * Turns pager callbacks into pageOff and scrollOff values and scroll callbacks, and drives the
     * wrap to page 0 and the auto-loop restart.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        /**
         * 页面滚动
         *
         * @param position 当前页面，及你点击滑动的页面
         * @param offset 页面偏移百分比
         * @param offsetPixels 页面偏移像素
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // At or past pageRange (in circular mode, the trailing page), pageOff only steps back
            // by one if it already equals this position; otherwise the earlier value is kept.
            if (position >= pageRange) {
                if (pageOff == position) {
                    pageOff = position - 1;
                }
            } else {
                // Below pageRange, pageOff is the page that is more than half visible. Example
                // with four views in circular mode (pageRange 3): position 1 at offset 0.7 gives
                // 2, and position 2 at offset 0.6 wraps to 0.
                pageOff = position;
                if (offset > 0.5) {
                    if (pageOff >= (pageRange - 1)) {
                        pageOff = 0;
                    } else {
                        pageOff++;
                    }
                }
            }
            // Whole pages times the per-page range plus the partial pixels; for example, page 2
            // with a range of 1000 and 300 pixels gives 2300.
            scrollOff = computeHorizontalScrollRange() * position + offsetPixels;
            // During a drag the start callback fires once per gesture, because ACTION_DOWN clears
            // isStarted, and every frame then reports progress.
            if (mIsTouched) {
                if (!isStarted) {
                    if (mOnScrollStateListener != null) {
                        mOnScrollStateListener.onScrollStart(position * computeHorizontalScrollRange(),
                                scrollRange, pageOff, pageRange);
                        isStarted = true;
                        isScrolling = true;
                    }
                }
                if (mOnScrollStateListener != null) {
                    mOnScrollStateListener.onScrolling(scrollOff, scrollRange, pageOff, pageRange);
                }
            } else {
                // Without touch, only a scroll that has already started reports progress, such as
                // a fling after release or an auto-loop step. Each frame pushes the stop check
                // back another 80 ms, so the end callback waits until motion stops.
                if (isStarted) {
                    if (mOnScrollStateListener != null) {
                        mOnScrollStateListener.onScrolling(scrollOff, scrollRange, pageOff, pageRange);
                    }
                    restartCheckStopTiming();
                }
            }
        }

        /**
         * 页面选择
         *
         * @param position 当前页面，及你点击滑动的页面
         */
        @Override
        public void onPageSelected(int position) {
            // Writes into the shared holder, so curPosition follows pages selected by drags as
            // well as by setCurrentItem.
            curPosition.set(position);
            // This listener never reassigns scrollState, so the check reduces to autoLoop and the
            // loop is rescheduled on every selection.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && autoLoop) {
                startLoop();
            }
        }

        public int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrollStateChanged(int state) {
            // On settling (state 0) at the last of two or more pages in circular mode, the pager
            // jumps to page 0 without animation; this is what lets circular mode continue from the
            // start.
            if (state == 0 && visibleViews.size() > 1 &&
                    curPosition.get() == visibleViews.size() - 1 && isCircle) {
                setCurrentItem(0, false);
            }
            // Every settle reschedules the next auto-advance; startLoop removes any pending task
            // first, so repeated calls do not stack.
            if (state == 0) {
                if (autoLoop) {
                    startLoop();
                }
            }

            // Forwards the pager state to the ViewEventListener if one is set; the values are
            // ViewPager's constants 1 dragging, 2 settling and 0 idle.
            switch (state) {
                case 1:
                    if (listener != null) {
                        listener.onScrollStateChanged(VerticalScrollerPagerForLitho.this, 1);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onScrollStateChanged(VerticalScrollerPagerForLitho.this, 2);
                    }
                    break;
                case 0:
                    if (listener != null) {
                        listener.onScrollStateChanged(VerticalScrollerPagerForLitho.this, 0);
                    }
                    break;
            }
        }
    };

    /**
     * Unlike the two-argument constructor, this one also makes the pager present itself to
     * accessibility like a ComponentHost. Adapter and listeners are attached later by init.
     */
    public VerticalScrollerPagerForLitho(Context context) {
        super(context);
        AccessibilityUtils.makeCustomViewLikeComponentHost(this);
        this.context = context;

        // The loop task advances one page; startLoop posts it after loopTime, and
        // onDetachedFromWindow removes it.
        viewerPagerLoopRunnable = new Runnable() {
            @Override
            public void run() {
                scrollToNextPage();
            }
        };
    }

    public VerticalScrollerPagerForLitho(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewerPagerLoopRunnable = new Runnable() {
            @Override
            public void run() {
                scrollToNextPage();
            }
        };
    }

    public Context context;

    /**
     * Wires the adapter, page listener and scroll-state listener, and must run before pages can
     * show. It is called from reset on attach and from the first allChildInflated. The scroll
     * listener maps start, progress and end to the three configured actions and logs JSON
     * failures.
     */
    private void init() {
        setAdapter(adapter);
        setOnPageChangeListener(pageChangeListener);
        setOnScrollListener(new OnScrollStateListener() {
            @Override
            public void onScrollStart(int scrollOff, int scrollRange, int pageOff, int pageRange) {
                try {
                    sendScrollEvent("callback_type_scroll_start", scrollStartAction, scrollOff, scrollRange, pageOff, pageRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrolling(int scrollOff, int scrollRange, int pageOff, int pageRange) {
                try {
                    sendScrollEvent("callback_type_scroll_doing", scrollOnAction, scrollOff, scrollRange, pageOff, pageRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrollEnd(int scrollOff, int scrollRange, int pageOff, int pageRange) {
                try {
                    sendScrollEvent("callback_type_scroll_end", scrollEndAction, scrollOff, scrollRange, pageOff, pageRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }
        });
    }

    /**
     * A ScrollEventHandler takes precedence and receives the event type and action directly.
     * Otherwise a non-null action becomes a PAGE ClickEvent2 carrying the four values as JSON. It
     * is dispatched only if the controller reference is set and still alive.
     */
    private void sendScrollEvent(String eventData, String action, int scrollOff, int scrollRange, int pageOff, int pageRange) throws JSONException {
        if (scrollEventHandler != null) {
            scrollEventHandler.onHandleScrollEvent(eventData, action, scrollOff, scrollRange, pageOff, pageRange);
        } else if (action != null) {
            ClickEvent2 clickEvent2 = new ClickEvent2(action, EventType2.PAGE, context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scroll_off", scrollOff);
            jsonObject.put("scroll_range", scrollRange);
            jsonObject.put("page_off", pageOff);
            jsonObject.put("page_range", pageRange);
            clickEvent2.setData(jsonObject);
            LayoutController controller = layoutControllerWr != null ? layoutControllerWr.get() : null;
            if (controller != null) {
                controller.handleEvent(clickEvent2);
            }
        }
    }


    /**
     * Both startLoop and scrollToNextPage check this flag, so turning it off makes an already
     * posted task do nothing.
     */
    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    /**
     * Milliseconds between auto-advances; zero or a negative value makes startLoop do nothing.
     */
    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    /**
     * Adopts the given holder itself rather than its value, so later page changes are written back
     * to the caller's holder; null falls back to a new holder at 0.
     */
    public void setStartPosition(ValueHolder<Integer> origin) {
        if (origin == null) {
            origin = ValueHolder.of(0);
        }
        this.curPosition = origin;
    }

    public ViewEventListener listener;

    public void setViewEventListener(ViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);

        if (!isPagingEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleDownEvent(ev);

        if (!isPagingEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);

    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setPagingEnabled(boolean enable) {
        this.isPagingEnabled = enable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas instanceof SnapshotCanvas) {
            if (visibleViews.size() > 0) {
                LithoView view = visibleViews.get(0);
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, heightSpec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.draw(canvas);
            } else {
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Needs a positive loopTime and enough pages: more than two in circular mode, more than one
     * otherwise. For example, circular with 2 views makes the first clause true (size <= 2) and
     * the second true (isCircle), so it returns. The task is reposted, not stacked.
     */
    private void startLoop() {
        if (!autoLoop || loopTime <= 0) {
            return;
        }
        if ((visibleViews.size() <= 2 || !isCircle) && (visibleViews.size() <= 1 || isCircle)) {
            return;
        }
        removeCallbacks(viewerPagerLoopRunnable);
        postDelayed(viewerPagerLoopRunnable, loopTime);
    }

    /**
     * Uses the same page-count rule as startLoop: with too few pages every scroll request is
     * ignored and the pager stays where it is.
     */
    @Override
    public void scrollTo(int x, int y) {
        if ((visibleViews.size() <= 2 || !isCircle) && (visibleViews.size() <= 1 || isCircle)) {
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * Before moving, fires the start callback with touch cleared, so the following onPageScrolled
     * frames take the untouched branch and arm the stop check. This is skipped only for a
     * non-circular pager already on its last page. Then it advances by one, wraps to 0 with
     * animation in circular mode, or re-selects the last page otherwise.
     */
    private void scrollToNextPage() {
        if (!autoLoop || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        if (mOnScrollStateListener != null && (isCircle || curPosition.get() != adapter.getCount() - 1)) {
            isStarted = false;
            mIsTouched = false;
            mOnScrollStateListener.onScrollStart(scrollOff, scrollRange, pageOff, pageRange);
            isStarted = true;
            isScrolling = true;
        }
        if (curPosition.get() < adapter.getCount() - 1) {
            curPosition.set(curPosition.get() + 1);
            setCurrentItem(curPosition.get(), true);
        } else if (isCircle) {
            curPosition.set(0);
            setCurrentItem(curPosition.get(), true);
        } else {
            setCurrentItem(curPosition.get(), true);
        }
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewTagData viewTagData, ViewTagData viewTagData1) {
        return new ViewGroup.LayoutParams(-1, -1);
    }

    /**
     * Returns null when index is at or past the end; a negative index is not checked. The adapter
     * is notified so the pager drops the page.
     */
    public LithoView removeChildView(int index) {
        if (visibleViews.size() <= index) {
            return null;
        }
        LithoView view = visibleViews.remove(index);
        adapter.notifyDataSetChanged();
        return view;
    }

    public List<LithoView> getChildren() {
        return visibleViews;
    }


    @Override
    public int getChildViewCount() {
        return components.size();
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    /**
     * Used on attach when no inflation is pending: rewires the pager, restores curPosition without
     * animation and restarts the loop.
     */
    private void reset() {
        init();
        setCurrentItem(curPosition.get(), false);
        startLoop();
    }

    private void clearView() {
        visibleViews.clear();
    }

    /**
     * Mid-scroll, only the component list is emptied and a rebuild is flagged for the scroll end,
     * so the visible pages stay intact. Otherwise touch and scroll state are reset and any pending
     * stop check is cancelled.
     */
    public void clear() {
        if (isScrolling) {
            components.clear();
            isRefresh = true;
        } else {
            components.clear();
            mIsTouched = false;
            isStarted = false;
            mHandler.removeMessages(MSG_SCROLL);
            isScrolling = false;
            isRefresh = false;
        }
    }

    /**
     * Clamps to the last distinct page: size-2 in circular mode, size-1 otherwise. Example: five
     * circular views with curPosition 4 become 3; a single non-circular view resets.
     */
    private void resetCurPosition() {
        if (isRefreshReturn) {
            curPosition.reset();
        } else {
            if (isCircle) {
                if (visibleViews.size() <= 2) {
                    curPosition.reset();
                } else {
                    if (curPosition.get() > visibleViews.size() - 2) {
                        curPosition.set(visibleViews.size() - 2);
                    }
                }
            } else {
                if (visibleViews.size() <= 1) {
                    curPosition.reset();
                } else {
                    if (curPosition.get() > visibleViews.size() - 1) {
                        curPosition.set(visibleViews.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Number of distinct pages reported in callbacks. Circular mode leaves out the trailing page,
     * except that a single view counts as 1; for example, 4 views give 3 in circular mode and 4
     * otherwise.
     */
    private void resetPageRange() {
        if (isCircle) {
            if (visibleViews != null && visibleViews.size() >= 2) {
                pageRange = visibleViews.size() - 1;
            } else if (visibleViews != null && visibleViews.size() == 1) {
                pageRange = 1;
            } else {
                pageRange = 0;
            }
        } else {
            if (visibleViews != null && visibleViews.size() >= 1) {
                pageRange = visibleViews.size();
            } else {
                pageRange = 0;
            }
        }
    }

    /**
     * Runs after the end callback and applies a rebuild deferred by clear. It cancels stop checks,
     * rebuilds every view from components and notifies the adapter, then fixes curPosition before
     * pageRange.
     */
    private void refresh() {
        if (isRefresh) {
            mIsTouched = false;
            isStarted = false;
            mHandler.removeMessages(MSG_SCROLL);
            visibleViews.clear();
            if (createViews()) {
                adapter.notifyDataSetChanged();
                resetCurPosition();
                if (visibleViews.size() > 0) {
                    setCurrentItem(curPosition.get(), false);
                }
                resetPageRange();
            }
            isRefresh = false;
        }
    }

    @Override
    public View getChildViewAt(int index) {
        return visibleViews.get(index);
    }

    @Override
    @Deprecated
    public void addChildView(View view) {
    }

    @Override
    public void setAccessibilityDelegate(@Nullable View.AccessibilityDelegate accessibilityDelegate) {
        //忽略外部设置的无障碍代理
    }

    @Override
    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams, ViewTagData viewTagData) {

    }

    @Override
    public void allChildInflated() {
        //滚动中不能中途刷新组件
        if (isScrolling) {
            return;
        }
        // On the main thread before attachment the rebuild is postponed: the flag stays set and
        // onAttachedToWindow calls back in. From another thread, or once attached, it proceeds at
        // once.
        allChildInflated = true;
        if (!attached && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return;
        }
        allChildInflated = false;
        // Because visibleViews is emptied first, createViews acquires a pooled view for every
        // component.
        clearView();
        if (isFirst) {
            init();
        }
        // notifyDataSetChanged must come before setCurrentItem, since ViewPager throws if the
        // adapter count changed without notification; pageRange is derived last from the final
        // size.
        if (createViews()) {
            adapter.notifyDataSetChanged();
            resetCurPosition();
            if (visibleViews.size() > 0) {
                setCurrentItem(curPosition.get(), false);
            }
            if (isFirst) {
                startLoop();
                isFirst = false;
            }
            resetPageRange();
        }
    }

    /**
     * Resizes visibleViews to the component count, releasing surplus views to LithoViewPools or
     * acquiring new ones. It then gives every view a new ComponentTree for its component with
     * incremental mount off, and always returns true.
     */
    private boolean createViews() {
        int viewCount = components.size();
        if (visibleViews == null) {
            visibleViews = new ArrayList<>(viewCount);
        }
        int oldViewCount = visibleViews.size();

        if (oldViewCount > viewCount) {
            for (int i = viewCount; i < oldViewCount; i++) {
                // Always removes at index viewCount, because each removal shifts the next surplus
                // view down to it.
                LithoView view = removeChildView(viewCount);
                LithoViewPools.release(view);
            }
        } else {
            for (int i = oldViewCount; i < viewCount; i++) {
                LithoView view = LithoViewPools.acquire(getContext());
                visibleViews.add(view);
            }
        }
        for (int i = 0; i < viewCount; i++) {
            LithoView lithoView = visibleViews.get(i);
            Component c = components.get(i);
            lithoView.setComponentTree(ComponentTree
                    .create(lithoView.getComponentContext(), c)
                    .incrementalMount(false)
                    .build());
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        if (allChildInflated) {
            allChildInflated();
        } else {
            reset();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
        removeCallbacks(viewerPagerLoopRunnable);
    }

    @Deprecated
    public void setLayoutControllerWr(LayoutController layoutController) {
        layoutControllerWr = new WeakReference<>(layoutController);
    }

    public void setScrollEventHandler(ScrollEventHandler scrollEventHandler) {
        this.scrollEventHandler = scrollEventHandler;
    }

    public void setScrollStartAction(String scrollStartAction) {
        this.scrollStartAction = scrollStartAction;
    }

    public void setScrollOnAction(String scrollOnAction) {
        this.scrollOnAction = scrollOnAction;
    }

    public void setScrollEndAction(String scrollEndAction) {
        this.scrollEndAction = scrollEndAction;
    }

    public static final int MSG_SCROLL = 1;
    /**
     * Interval of the stop check: a scroll counts as ended once scrollY is unchanged and untouched
     * across one 80 ms tick.
     */
    public static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    /**
     * scrollRange is recomputed in onDraw, scrollOff and pageOff in onPageScrolled, and pageRange
     * after each rebuild; all four travel together in every callback.
     */
    public int scrollRange = 0;
    public int scrollOff = 0;
    public int pageRange = 0;
    public int pageOff = 0;


    /**
     * mIsTouched is true while a finger is down (set on ACTION_DOWN, cleared on UP or CANCEL);
     * isStarted marks a start callback still waiting for its end.
     */
    public boolean mIsTouched = false;
    public boolean isStarted = false;
    public OnScrollStateListener mOnScrollStateListener;

    /**
     * Main-thread stop detector. Each MSG_SCROLL compares scrollY with the previous tick, and
     * movement or an active touch reschedules the check. A still, untouched pager ends the scroll:
     * the end callback fires once, flags clear, and a deferred refresh runs.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // MIN_VALUE means no previous sample, so the first tick after an end always reschedules.
        public int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                int curY = getScrollY();
                if (mIsTouched == true || mLastY != curY) {
                    mLastY = curY;
                    restartCheckStopTiming();
                } else {
                    mLastY = Integer.MIN_VALUE;
                    if (mOnScrollStateListener != null) {
                        if (isStarted) {
                            // scroll end 时回调
                            mOnScrollStateListener.onScrollEnd(scrollOff, scrollRange, pageOff, pageRange);
                            isStarted = false;
                            isScrolling = false;
                            refresh();
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Removing the pending message first keeps at most one check queued and pushes the deadline 80
     * ms out.
     */
    private void restartCheckStopTiming() {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    public void setOnScrollListener(OnScrollStateListener l) {
        mOnScrollStateListener = l;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (visibleViews != null && visibleViews.size() > 1) {
            if (isCircle) {
                scrollRange = computeHorizontalScrollRange() * (visibleViews.size() - 2);
            } else {
                scrollRange = computeHorizontalScrollRange() * (visibleViews.size() - 1);
            }
        } else {
            scrollRange = 0;
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing isStarted lets the next drag fire its own start callback even if the
            // previous scroll never reached its end.
            mIsTouched = true;
            isStarted = false;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouched = false;
            // Starting the stop check here means a release with no further motion still ends the
            // scroll.
            restartCheckStopTiming();
        }
    }

    public void setRefreshReturn(boolean isRefreshReturn) {
        this.isRefreshReturn = isRefreshReturn;
    }

    /**
     * Changes wrapping, loop eligibility, position clamping and page counts; pageRange picks it up
     * at the next rebuild.
     */
    public void setCircle(boolean circle) {
        isCircle = circle;
    }
}
