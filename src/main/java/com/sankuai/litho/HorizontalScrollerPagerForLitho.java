/*
 * Shows a list of Litho components as pages of a ViewPager, each kept component rendered by a
 * LithoView taken from LithoViewPools, with optional circular wrapping, timed auto-advance, edge
 * bounce, a narrow trailing inset page and a page indicator. Components are gathered with
 * addComponent; allChildInflated, or refresh once a scroll has ended, then builds visibleViews,
 * notifies the adapter, clamps curPosition and jumps to it. curPosition holds a logical page;
 * positionToIndex and indexToPosition shift it by one against the adapter index in circular mode.
 * Scroll start, progress and end reach OnScrollStateListener2 through the page-change listener
 * plus an 80 ms polling handler.
 */
package com.sankuai.litho;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import com.meituan.android.dynamiclayout.config.TimeFormatter;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.dynamiclayout.widget.ChildContainer;
import com.meituan.android.dynamiclayout.widget.PageIndicator;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.component.HorizontalInsetEndView;
import com.sankuai.litho.snapshot.SnapshotCanvas;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorizontalScrollerPagerForLitho extends ViewPager implements ChildContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Auto-advance switch; startLoop and scrollToNextPage run when either this or userControl is
     * true.
     */
    public boolean autoLoop = true;
    /**
     * Default delay in milliseconds, since loopTime is passed straight to postDelayed.
     */
    public static final int LOOP_DEFAULT = 3000;
    /**
     * A value of zero or below stops startLoop from ever posting the advance runnable.
     */
    public int loopTime = LOOP_DEFAULT;
    /**
     * Kept in step with window attachment; allChildInflated rebuilds on the main thread only while
     * this is true.
     */
    public boolean attached = false;
    /**
     * Marks a build that allChildInflated could not run yet because the view was detached;
     * onAttachedToWindow replays it.
     */
    public boolean allChildInflated = false;
    /**
     * When true, every rebuild sends curPosition back to its reset value; when false,
     * resetCurPosition keeps the page and only clamps it into range.
     */
    public boolean isRefreshReturn = true;
    /**
     * True from a reported scroll start until the stop-polling handler sees the pager settle;
     * allChildInflated does nothing and clear defers its work while it is set.
     */
    public boolean isScrolling = false;
    /**
     * Set by clear when a scroll is still running, so that refresh rebuilds the pages once the
     * handler reports the scroll end.
     */
    public boolean isRefresh = false;
    /**
     * Circular mode; it changes the index mapping, the real page count, wrap-around jumps and
     * which components addComponent keeps.
     */
    public boolean isCircle = true;
    /**
     * True until the first build inside allChildInflated, which installs the adapter and listener
     * and starts the loop.
     */
    public boolean isFirst = true;
    /**
     * Together with TimeFormatter.isPreloadEnabled, sets the offscreen page limit to the page
     * count so all pages stay instantiated.
     */
    public boolean isPreload = false;
    public boolean bounces = true;
    public boolean alwaysBounces = false;
    /**
     * Recomputed by createViews from whether the last component is a HorizontalInsetEndView; it
     * stays true even when that component is trimmed away.
     */
    public boolean hasInsetEndView = false;
    /**
     * When false, both touch entry points return false, so the pager neither intercepts nor
     * handles gestures.
     */
    public boolean gestureFlag = true;
    /**
     * Set by startLoopManual so looping runs even with autoLoop off; cleared by stopLoopManual,
     * clear and window attach and detach.
     */
    public boolean userControl = false;
    /**
     * Pooled LithoViews indexed exactly as adapter positions, including any wrap copies; the
     * adapter reads this list directly.
     */
    public ArrayList<LithoView> visibleViews = new ArrayList<>();
    /**
     * Logical page, possibly a holder shared with the caller through setStartPosition; many
     * methods read it without a null check, so it must be set before a build or attach.
     */
    public ValueHolder<Integer> curPosition;
    public List<Component> components = new ArrayList<>();
    public PageIndicator indicator;
    public ViewEventListener listener;
    public OnScrollStateListener2 mOnScrollStateListener;
    /**
     * Spring-back animation of a bounced page; a new touch-down cancels it so the drag can
     * continue from the current translation.
     */
    public ObjectAnimator animator;
    public Runnable viewerPagerLoopRunnable;

    /**
     * Both constructors create the loop runnable; only this one also turns off the over-scroll
     * effect and applies AccessibilityUtils.makeCustomViewLikeComponentHost.
     */
    public HorizontalScrollerPagerForLitho(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        AccessibilityUtils.makeCustomViewLikeComponentHost(this);
        this.viewerPagerLoopRunnable = new Runnable() {
            public void run() {
                HorizontalScrollerPagerForLitho.this.scrollToNextPage();
            }
        };
    }

    public HorizontalScrollerPagerForLitho(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewerPagerLoopRunnable = new Runnable() {
            public void run() {
                HorizontalScrollerPagerForLitho.this.scrollToNextPage();
            }
        };
    }

    /**
     * Installs the adapter and adds the page-change listener; reset clears listeners first so the
     * listener is not registered twice.
     */
    private void init() {
        userControl = false;
        setAdapter(adapter);
        addOnPageChangeListener(pageChangeListener);
    }

    public void startLoopManual() {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs
        // instead and the body is skipped; the same guard opens many methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e3ded07ade275f445fac55ab27e458a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e3ded07ade275f445fac55ab27e458a");
        } else if (!this.userControl) {
            this.userControl = true;
            startLoop();
        }
    }

    /**
     * With userControl false, looping continues on the next settle only if autoLoop is still true.
     */
    public void stopLoopManual() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42b3a143feced57eab3c79d65ad9ea2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42b3a143feced57eab3c79d65ad9ea2e");
            return;
        }
        this.userControl = false;
        // With one real page or none, startLoop never posts, so there is nothing to remove.
        if (getRealViewNumber() > 1) {
            removeCallbacks(this.viewerPagerLoopRunnable);
        }
    }

    /**
     * Resets the holder, then reset reinstalls adapter and listener, jumps to the reset page
     * without animation and re-arms the loop.
     */
    public void resetLoopManual() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c57adca689536bb2319113b5299f220", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c57adca689536bb2319113b5299f220");
            return;
        }
        if (this.curPosition != null) {
            this.curPosition.reset();
        }
        reset();
    }

    /**
     * A null argument creates a new holder at positionToIndex(0), which is 1 when circular with
     * more than one view and 0 otherwise; a given holder is kept as is, so page changes are
     * written back into the caller's object.
     */
    public void setStartPosition(ValueHolder<Integer> startPosition) {
        if (PatchProxy.isSupport(new Object[]{startPosition}, this, changeQuickRedirect, false, "b3e7b2b11a7ae31bb97b1348291d8237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startPosition}, this, changeQuickRedirect, false, "b3e7b2b11a7ae31bb97b1348291d8237");
        } else if (startPosition == null) {
            this.curPosition = ValueHolder.of(Integer.valueOf(positionToIndex(0)));
        } else {
            this.curPosition = startPosition;
        }
    }

    public void addComponent(Component component) {
        if (PatchProxy.isSupport(new Object[]{component}, this, changeQuickRedirect, false, "f8549629085e32fc0036b2fad9cbd66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{component}, this, changeQuickRedirect, false, "f8549629085e32fc0036b2fad9cbd66a");
            return;
        }
        // the inset end view is only kept for a non-circular pager that always bounces
        boolean filter = false;
        // For example isCircle false with alwaysBounces true keeps the inset view; isCircle true,
        // or alwaysBounces false, drops it before it reaches components.
        if ((this.isCircle || !this.alwaysBounces) && (component instanceof HorizontalInsetEndView)) {
            filter = true;
        }
        if (!filter) {
            this.components.add(component);
        }
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    public void setViewEventListener(ViewEventListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index, boolean smoothScroll) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(smoothScroll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "713b589a326d83defd54763daa24dcc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(smoothScroll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "713b589a326d83defd54763daa24dcc7");
            return;
        }
        super.setCurrentItem(index, smoothScroll);
    }

    /**
     * For a SnapshotCanvas only one page is drawn instead of the pager: the view at
     * positionToIndex(0), which skips the leading copy in circular mode, measured at its own size
     * and laid out at the origin.
     */
    public void draw(Canvas canvas) {
        if (canvas instanceof SnapshotCanvas) {
            if (this.visibleViews.size() > 0) {
                LithoView view = this.visibleViews.get(positionToIndex(0));
                // Mode 0 is MeasureSpec.UNSPECIFIED, so the page view measures to whatever size
                // its content asks for in both directions.
                int wms = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
                int hms = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
                view.measure(wms, hms);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.draw(canvas);
                return;
            }
            // With no pages built yet the snapshot falls back to the normal pager drawing.
            super.draw(canvas);
            return;
        }
        super.draw(canvas);
    }

    public void setCurrentItem(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "9b67a684162450b5b311b49e7c432af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "9b67a684162450b5b311b49e7c432af4");
            return;
        }
        super.setCurrentItem(index);
    }

    private void setIndicatorPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4463fe53e32a90b328b4bd33e5b94e3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4463fe53e32a90b328b4bd33e5b94e3d");
        } else if (this.indicator != null) {
            // curPosition must be set; the indicator is skipped when none has been attached.
            this.indicator.setCurrentPage(((Integer) this.curPosition.get()).intValue());
        }
    }

    /**
     * Every child gets MATCH_PARENT in both directions (-1), whatever the tag data says.
     */
    public ViewGroup.LayoutParams createLayoutParams(ViewTagData viewTagData, ViewTagData parentviewTagData) {
        if (PatchProxy.isSupport(new Object[]{viewTagData, parentviewTagData}, this, changeQuickRedirect, false, "ef16964fc42a161f9eb680d1d20f41c4", 4611686018427387904L)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{viewTagData, parentviewTagData}, this, changeQuickRedirect, false, "ef16964fc42a161f9eb680d1d20f41c4");
        }
        return new ViewGroup.LayoutParams(-1, -1);
    }

    /**
     * Pages are sized by the pager itself, so layout updates from tag data are ignored.
     */
    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams, ViewTagData viewTagData) {
    }

    @Deprecated
    public void addChildView(View child) {
    }

    /**
     * Any delegate passed in is ignored, so the accessibility setup done in the constructor is not
     * replaced.
     */
    public void setAccessibilityDelegate(@Nullable AccessibilityDelegate accessibilityDelegate) {
    }

    /**
     * Returns every page view to the pool before emptying the list; the adapter notification then
     * drops all pages, because getItemPosition reports POSITION_NONE.
     */
    private void clearView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bdbae9e89f59cf9d0a1dfb893386fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bdbae9e89f59cf9d0a1dfb893386fcf");
            return;
        }
        Iterator<LithoView> it = this.visibleViews.iterator();
        while (it.hasNext()) {
            LithoViewPools.release(it.next());
        }
        this.visibleViews.clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: listeners are cleared before init re-adds one, the jump uses the current
     * curPosition, and the loop is armed last.
     */
    private void reset() {
        clearOnPageChangeListeners();
        init();
        setCurrentItem(positionToIndex(((Integer) this.curPosition.get()).intValue()), false);
        startLoop();
    }

    public void clear() {
        // Idle case: no scroll is running, or the pager reports scroll state 0 (idle); everything
        // is stopped at once, including the pending stop-poll message.
        if (!this.isScrolling || this.pageChangeListener.scrollState == 0) {
            this.components.clear();
            this.mIsTouched = false;
            this.isStarted = false;
            this.mHandler.removeMessages(1);
            this.isScrolling = false;
            this.isRefresh = false;
        } else {
            // A scroll is in progress: only the component list is emptied now, and isRefresh makes
            // refresh rebuild after the handler reports the scroll end.
            this.components.clear();
            this.isRefresh = true;
        }
        // Both paths re-enable gestures and drop manual loop control.
        this.gestureFlag = true;
        this.userControl = false;
    }

    /**
     * Keeps curPosition valid for the newly built page list, resetting it when isRefreshReturn is
     * set or there is at most one page (two with an inset page).
     */
    private void resetCurPosition() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bcc29c1ff37e2fb9aa5274fc1b233dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bcc29c1ff37e2fb9aa5274fc1b233dc");
        } else if (this.isRefreshReturn) {
            this.curPosition.reset();
        } else if (this.visibleViews.size() <= 1 || (this.hasInsetEndView && this.visibleViews.size() <= 2)) {
            this.curPosition.reset();
        } else {
            // The inset page is not a selectable page, so it is taken off the upper bound.
            if (this.hasInsetEndView) {
                i = 1;
            }
            // Example: non-circular, 6 views with an inset page, curPosition 7: max is 6 - 1 = 5,
            // so curPosition becomes 4, the last real page.
            int max = getRealViewNumber() - i;
            if (((Integer) this.curPosition.get()).intValue() >= max) {
                this.curPosition.set(Integer.valueOf(max - 1));
            }
        }
    }

    /**
     * pageRange is the real page count, used by onPageScrolled for wrapping and passed to every
     * scroll listener call.
     */
    private void resetPageRange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62f5d9b5853fb32f8d4a6051cb0ef3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62f5d9b5853fb32f8d4a6051cb0ef3a4");
        } else {
            this.pageRange = getRealViewNumber();
        }
    }

    /**
     * Deferred rebuild after a clear during scrolling; the handler calls it right after
     * onScrollEnd. It repeats the build steps of allChildInflated but neither calls init nor
     * re-arms the loop.
     */
    private void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12d4c0e394b801b6b0dd0b894485d61a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12d4c0e394b801b6b0dd0b894485d61a");
        } else if (this.isRefresh) {
            // Scroll tracking is stopped first so the rebuild cannot trigger another onScrollEnd.
            this.mIsTouched = false;
            this.isStarted = false;
            this.mHandler.removeMessages(1);
            // Old size and position are kept to decide afterwards whether the indicator needs
            // updating.
            int orgSize = this.visibleViews.size();
            int orgCurPosition = ((Integer) this.curPosition.get()).intValue();
            Iterator<LithoView> it = this.visibleViews.iterator();
            while (it.hasNext()) {
                LithoViewPools.release(it.next());
            }
            this.visibleViews.clear();
            if (createViews()) {
                this.adapter.notifyDataSetChanged();
                if (TimeFormatter.isPreloadEnabled() && this.isPreload) {
                    setOffscreenPageLimit(this.visibleViews.size());
                }
                resetCurPosition();
                // The indicator is refreshed only when the page count or the current page changed.
                if (!(orgCurPosition == ((Integer) this.curPosition.get()).intValue() && orgSize == this.visibleViews.size())) {
                    notifyIndicatorDataSetChanged();
                }
                // setCurrentItem is skipped when no pages were built.
                if (this.visibleViews.size() > 0) {
                    setCurrentItem(positionToIndex(((Integer) this.curPosition.get()).intValue()), false);
                }
                resetPageRange();
            }
            this.isRefresh = false;
        }
    }

    /**
     * Builds visibleViews from components, reusing pooled views where it can: extra views go back
     * to the pool, missing ones are acquired, and every view gets a fresh ComponentTree with
     * incremental mount off. Both branches below return true.
     */
    private boolean createViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47f53a15a72474bd4788fb7b7f2cb1f7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47f53a15a72474bd4788fb7b7f2cb1f7")).booleanValue();
        }
        int size = this.components.size();
        this.hasInsetEndView = size > 0 && (this.components.get(size - 1) instanceof HorizontalInsetEndView);
        // The inset component is kept only for a non-circular, always-bouncing pager that has
        // other pages too; a list holding only the inset component takes the second branch and
        // ends with no pages.
        if (!this.hasInsetEndView || (this.alwaysBounces && !this.isCircle && size != 1)) {
            if (this.visibleViews == null) {
                this.visibleViews = new ArrayList<>(size);
            }
            int origin = this.visibleViews.size();
            if (origin > size) {
                // The index stays fixed at size because each removal shifts the rest left; with 5
                // views and 3 components, index 3 is removed twice.
                for (int i = size; i < origin; i++) {
                    LithoViewPools.release(removeChildView(size));
                }
            } else {
                for (int i = origin; i < size; i++) {
                    this.visibleViews.add(LithoViewPools.acquire(getContext()));
                }
            }
            // Views are matched to components by index, so view i always renders component i.
            for (int i = 0; i < size; i++) {
                LithoView littleView = this.visibleViews.get(i);
                littleView.setComponentTree(ComponentTree.create(littleView.getComponentContext(), this.components.get(i)).incrementalMount(false).build());
            }
            return true;
        }
        // The inset component is removed from components itself, so getChildViewCount and later
        // rebuilds no longer see it.
        this.components.remove(size - 1);
        int trimmedSize = size - 1;
        if (this.visibleViews == null) {
            this.visibleViews = new ArrayList<>(trimmedSize);
        }
        int orgSize = this.visibleViews.size();
        if (orgSize > trimmedSize) {
            for (int i = trimmedSize; i < orgSize; i++) {
                LithoViewPools.release(removeChildView(trimmedSize));
            }
        } else {
            for (int i = orgSize; i < trimmedSize; i++) {
                this.visibleViews.add(LithoViewPools.acquire(getContext()));
            }
        }
        for (int i = 0; i < trimmedSize; i++) {
            LithoView littleView = this.visibleViews.get(i);
            littleView.setComponentTree(ComponentTree.create(littleView.getComponentContext(), this.components.get(i)).incrementalMount(false).build());
        }
        return true;
    }

    /**
     * Returns the live list, not a copy; changes by the caller affect the adapter directly.
     */
    public List<LithoView> getChildren() {
        return this.visibleViews;
    }

    /**
     * An index past the end returns null; otherwise the view is taken out, the adapter is told,
     * and the caller owns the view, as createViews does by releasing it to the pool.
     */
    public LithoView removeChildView(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "dfbef7f0a3c143d42cbcaf3ab6332efd", 4611686018427387904L)) {
            return (LithoView) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "dfbef7f0a3c143d42cbcaf3ab6332efd");
        } else if (this.visibleViews.size() > index) {
            LithoView littleView = this.visibleViews.remove(index);
            this.adapter.notifyDataSetChanged();
            return littleView;
        } else {
            return null;
        }
    }

    public int getChildViewCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0cb75fde451d9534d296dd699ed0bfd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0cb75fde451d9534d296dd699ed0bfd")).intValue();
        }
        // Counts components, which can differ from the number of built views until createViews
        // runs or after the inset component is trimmed.
        return this.components.size();
    }

    public View getChildViewAt(int idx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, "6589c9e779edef14e94307b73e514dce", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, "6589c9e779edef14e94307b73e514dce");
        }
        // No range check: an index outside visibleViews throws IndexOutOfBoundsException.
        return this.visibleViews.get(idx);
    }

    public void allChildInflated() {
        // Ignored while a scroll is in progress; a later clear and refresh handle rebuilds in that
        // window.
        if (!this.isScrolling) {
            this.allChildInflated = true;
            // On the main thread while detached, the flag stays true and onAttachedToWindow runs
            // this again; off the main thread the build runs at once even when detached.
            if (this.attached || Looper.getMainLooper().getThread() != Thread.currentThread()) {
                this.allChildInflated = false;
                int originNum = this.visibleViews.size();
                int orgCurPosition = ((Integer) this.curPosition.get()).intValue();
                clearView();
                // Only the first build installs the adapter and page-change listener.
                if (this.isFirst) {
                    init();
                }
                if (createViews()) {
                    this.adapter.notifyDataSetChanged();
                    if (TimeFormatter.isPreloadEnabled() && this.isPreload) {
                        setOffscreenPageLimit(this.visibleViews.size());
                    }
                    resetCurPosition();
                    if (!(orgCurPosition == ((Integer) this.curPosition.get()).intValue() && originNum == this.visibleViews.size())) {
                        notifyIndicatorDataSetChanged();
                    }
                    if (this.visibleViews.size() > 0) {
                        setCurrentItem(positionToIndex(((Integer) this.curPosition.get()).intValue()), false);
                    }
                    // The loop is armed on the first build, and on later ones only when
                    // TimeFormatter.shouldRestartLoop allows it.
                    if (this.isFirst || TimeFormatter.shouldRestartLoop()) {
                        startLoop();
                        this.isFirst = false;
                    }
                    resetPageRange();
                }
            }
        }
    }

    private void startLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30ebf910e94b32dd1e8a114c739ca9e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30ebf910e94b32dd1e8a114c739ca9e1");
        } else if ((this.autoLoop || this.userControl) && this.loopTime > 0 && getRealViewNumber() > 1) {
            // Removing first keeps at most one advance pending, so each call restarts the delay
            // rather than stacking advances.
            removeCallbacks(this.viewerPagerLoopRunnable);
            postDelayed(this.viewerPagerLoopRunnable, (long) this.loopTime);
        }
    }

    public void scrollTo(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "740cc1486d49aa8322df630db536c0b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "740cc1486d49aa8322df630db536c0b6");
        } else if (getRealViewNumber() > 1) {
            super.scrollTo(x, y);
        }
    }

    private void scrollToNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b37eb2e33bd10a0b8ca44cd5dc293f2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b37eb2e33bd10a0b8ca44cd5dc293f2c");
        } else if ((this.autoLoop || this.userControl) && this.adapter != null && this.adapter.getCount() > 1) {
            // An automatic advance has no touch, so it reports onScrollStart itself and marks the
            // scroll started; this is skipped with no listener, or when a non-circular pager is
            // already on its last page and will not move.
            if (!(this.mOnScrollStateListener == null || (!this.isCircle && positionToIndex(((Integer) this.curPosition.get()).intValue()) == this.adapter.getCount() - 1))) {
                this.mIsTouched = false;
                this.isStarted = false;
                this.mOnScrollStateListener.onScrollStart(this.scrollOff, this.scrollRange, this.pageOff, this.pageRange);
                this.isStarted = true;
                this.isScrolling = true;
            }
            // Example, circular with 7 views (5 real): curPosition 4 maps to index 5, below 6, so
            // it becomes 5 and the pager animates to index 6, the trailing copy; once idle,
            // onPageScrollStateChanged jumps silently to index 1.
            if (positionToIndex(((Integer) this.curPosition.get()).intValue()) < this.adapter.getCount() - 1) {
                this.curPosition.set(Integer.valueOf(((Integer) this.curPosition.get()).intValue() + 1));
            } else if (this.isCircle) {
                this.curPosition.set(0);
            }
            setCurrentItem(positionToIndex(((Integer) this.curPosition.get()).intValue()), true);
        }
    }

    public void onAttachedToWindow() {
        // userControl is cleared on each attach, so manual looping must be requested again.
        this.attached = true;
        this.userControl = false;
        super.onAttachedToWindow();
        // Replays a build that was deferred while detached, then syncs the indicator; otherwise
        // reset reinstalls adapter and listener and re-arms the loop.
        if (this.allChildInflated) {
            allChildInflated();
            notifyIndicatorDataSetChanged();
            return;
        }
        reset();
    }

    public void onDetachedFromWindow() {
        this.attached = false;
        this.userControl = false;
        super.onDetachedFromWindow();
        // Stops the pending advance so no page change is posted while detached.
        removeCallbacks(this.viewerPagerLoopRunnable);
    }

    private void notifyIndicatorDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "818d0c88fb332de9d2ae8410a3d622f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "818d0c88fb332de9d2ae8410a3d622f8");
        } else if (this.indicator != null) {
            // The indicator counts real pages only, so circular wrap copies never show as dots.
            this.indicator.setPageCount(getRealViewNumber());
            setIndicatorPosition();
        }
    }

    public void setIndicator(PageIndicator indicator) {
        if (PatchProxy.isSupport(new Object[]{indicator}, this, changeQuickRedirect, false, "156fb30af20febb7d3f7d021633acdbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{indicator}, this, changeQuickRedirect, false, "156fb30af20febb7d3f7d021633acdbc");
            return;
        }
        // The indicator is synced at once with the current count and page.
        this.indicator = indicator;
        notifyIndicatorDataSetChanged();
    }

    /**
     * Each call replaces the pending check, so it runs 80 ms after the latest call; the handler
     * keeps re-posting it until the scroll position is stable.
     */
    private void restartCheckStopTiming() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d22264f1ee53ad8a210b9eb1c5ac9439", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d22264f1ee53ad8a210b9eb1c5ac9439");
            return;
        }
        this.mHandler.removeMessages(1);
        this.mHandler.sendEmptyMessageDelayed(1, 80);
    }

    public void setOnScrollListener(OnScrollStateListener2 listener) {
        this.mOnScrollStateListener = listener;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.visibleViews == null || this.visibleViews.size() == 0) {
            this.scrollRange = 0;
        } else {
            // Recomputed on every draw. Example: a range of 1080 per page and 5 real pages give
            // 1080 × 4 = 4320.
            this.scrollRange = computeHorizontalScrollRange() * (getRealViewNumber() - 1);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleDownEvent(ev);
        // On touch-down with bounce handling on, a running spring-back is cancelled.
        if (ev.getAction() == 0 && needHandleBounces(ev)) {
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
                this.animator = null;
            }
            // At logical position 0 or size - 1 the start point is shifted by the page's current
            // translation. Example: touch at x 300 with the page translated 40 gives 260, so the
            // first move sees offset 40 and the page does not jump.
            if (this.curPosition.get().intValue() == 0 || this.curPosition.get().intValue() == this.visibleViews.size() - 1) {
                int temPosition = positionToIndex(this.curPosition.get().intValue());
                if (temPosition < this.visibleViews.size()) {
                    this.initialTouchPositionX = ev.getX() - this.visibleViews.get(temPosition).getTranslationX();
                }
            }
        }
        // The ViewPager's own interception is consulted only while gestures are enabled.
        if (!this.gestureFlag || !super.onInterceptTouchEvent(ev)) {
            return false;
        }
        return true;
    }

    /**
     * Start x of a bounce drag, adjusted by any leftover translation on touch-down.
     */
    public float initialTouchPositionX = 0;
    /**
     * Horizontal drag distance since the start point; its sign tells which edge is being pulled.
     */
    public float offset = 0;
    /**
     * Whether the latest move was treated as an edge bounce; it decides what release does.
     */
    public boolean isBounces = false;
    /**
     * Set when the spring-back is cancelled, so its end does not report onScrollEnd.
     */
    public boolean isCancel = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel clear mIsTouched and start stop-polling before anything else.
        handleUpEvent(event);
        if (needHandleBounces(event)) {
            OnScrollStateListener2 temListener = null;
            View view = null;
            switch (event.getAction()) {
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; 2 below is ACTION_MOVE.
                case 1:
                case 3:
                    if (!this.isBounces) {
                        // Released on the page just before the inset page while moving toward it:
                        // the listener gets the drag distance through onEndViewInset, and after
                        // 100 ms the pager is sent back to index size - 2, so the inset page does
                        // not stay selected.
                        if (checkScrollUpForEndInsetView()) {
                            if (this.mOnScrollStateListener != null) {
                                this.mOnScrollStateListener.onEndViewInset((int) this.offset, this.scrollRange, this.pageOff, this.pageRange);
                            }
                            // new Handler() binds to the calling thread's looper, the UI thread
                            // for touch events.
                            new Handler().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    HorizontalScrollerPagerForLitho.this.curPosition.set(Integer.valueOf(HorizontalScrollerPagerForLitho.this.visibleViews.size() - 2));
                                    HorizontalScrollerPagerForLitho.this.setCurrentItem(HorizontalScrollerPagerForLitho.this.visibleViews.size() - 2, true);
                                }
                            }, 100);
                            break;
                        }
                    } else {
                        // detach the scroll listener while the bounce animation springs back
                        temListener = this.mOnScrollStateListener;
                        this.mOnScrollStateListener = null;
                        // The page being bounced is the view at the current page's adapter index.
                        view = this.visibleViews.get(positionToIndex(this.curPosition.get().intValue()));
                        // Animates translationX from where the drag left it back to 0 over 600 ms
                        // with DampInterpolator.
                        this.animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{view.getTranslationX(), 0.0f});
                        this.animator.setInterpolator(DampInterpolator.getInstance());
                        this.animator.setDuration(600);
                        this.animator.start();
                        // Held by the listener so the scroll listener is restored at the end,
                        // whether or not the animation was cancelled.
                        final OnScrollStateListener2 savedListener = temListener;
                        this.animator.addListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                HorizontalScrollerPagerForLitho.this.mOnScrollStateListener = savedListener;
                                // After a cancel, onScrollEnd is skipped once and isCancel is
                                // cleared for the next bounce.
                                if (!HorizontalScrollerPagerForLitho.this.isCancel && HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null) {
                                    HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrollEnd(HorizontalScrollerPagerForLitho.this.scrollOff, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
                                }
                                HorizontalScrollerPagerForLitho.this.isCancel = false;
                            }

                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                HorizontalScrollerPagerForLitho.this.isCancel = true;
                            }
                        });
                        // Cleared so the next drag starts fresh unless a touch-down sets it again.
                        this.initialTouchPositionX = 0;
                        break;
                    }
                    break;
                case 2:
                    // Dragging right gives a positive offset, dragging left a negative one.
                    this.offset = event.getX() - this.initialTouchPositionX;
                    // Only at an edge page does the page view itself move; elsewhere ViewPager
                    // scrolling handles the drag.
                    if (checkBounces()) {
                        this.isBounces = true;
                        view = this.visibleViews.get(positionToIndex(this.curPosition.get().intValue()));
                        // Uses the page width so the damping depends on the drag as a share of one
                        // page.
                        view.setTranslationX((float) getTranslationX(this.offset, (float) view.getWidth()));
                        break;
                    } else {
                        this.isBounces = false;
                        break;
                    }
            }
        }
        if (!this.gestureFlag) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    // damped translation: the further the drag, the smaller the extra movement
    private int getTranslationX(float offset, float width) {
        if (PatchProxy.isSupport(new Object[]{new Float(offset), new Float(width)}, this, changeQuickRedirect, false, "1120110d30657739f50527018b73686c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(offset), new Float(width)}, this, changeQuickRedirect, false, "1120110d30657739f50527018b73686c")).intValue();
        }
        if (offset > 0.0f) {
            return (int) (((2.0f - (offset / width)) * offset) * 0.4f);
        }
        return (int) (((2.0f + (offset / width)) * offset) * 0.4f);
    }

    private boolean checkScrollUpForEndInsetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efa091cf6cfdd39e5ef5ea38fce404db", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efa091cf6cfdd39e5ef5ea38fce404db")).booleanValue();
        }
        // Index size - 2 is the last real page before the inset page.
        boolean isIndexAllowed = positionToIndex(this.curPosition.get().intValue()) == this.visibleViews.size() + -2;
        // targetPageOff is the last position from onPageScrolled; not below curPosition means the
        // drag has not gone back toward earlier pages.
        boolean isprevious = this.targetPageOff >= this.curPosition.get().intValue();
        // All five checks must pass; any inset-less, circular or non-always-bouncing pager returns
        // false here.
        if (!isIndexAllowed || !isprevious || !this.hasInsetEndView || this.isCircle || !this.alwaysBounces) {
            return false;
        }
        return true;
    }

    private boolean checkBounces() {
        boolean atEdge = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29bc38daabe2a62f9ec3efae446bf1e9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29bc38daabe2a62f9ec3efae446bf1e9")).booleanValue();
        }
        // Example with 4 views: index 3 and offset -20 pull past the last page; index 0 and offset
        // +20 pull past the first.
        boolean condition1 = this.offset < 0.0f && positionToIndex(this.curPosition.get().intValue()) == this.visibleViews.size() - 1;
        boolean condition2 = this.offset > 0.0f && positionToIndex(this.curPosition.get().intValue()) == 0;
        if (!condition1 && !condition2) {
            atEdge = false;
        }
        boolean condition3 = true;
        // A single page bounces only when alwaysBounces is set.
        if (this.visibleViews.size() == 1 && !this.alwaysBounces) {
            condition3 = false;
        }
        return atEdge && condition3;
    }

    private boolean needHandleBounces(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "7937c0876af5ebacd86f7b1b11f85bf2", 4611686018427387904L)) {
            // The event is not read. Bouncing is handled when bounces is on and the pager is
            // non-circular, or circular with exactly one view and alwaysBounces set.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "7937c0876af5ebacd86f7b1b11f85bf2")).booleanValue();
        } else if (!this.bounces || (this.isCircle && (this.visibleViews.size() != 1 || !this.alwaysBounces))) {
            return false;
        } else {
            return true;
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "a1043dfc3f400e56821794a71e5f2563", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "a1043dfc3f400e56821794a71e5f2563");
        } else if (ev.getAction() == 0) {
            this.mIsTouched = true;
            this.isStarted = false;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "d7d467d63f0d48202380371bb79aaa40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "d7d467d63f0d48202380371bb79aaa40");
            return;
        }
        int action = ev.getAction();
        // Lifting the finger starts stop-polling, since the page may still fling or settle.
        if (action == 1 || action == 3) {
            this.mIsTouched = false;
            restartCheckStopTiming();
        }
    }

    // in circular mode the pager holds an extra page at each end
    private int positionToIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c4256a38fa3ccbc6f35181af29da41ae", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c4256a38fa3ccbc6f35181af29da41ae")).intValue();
        } else if (this.visibleViews.size() > 1 && this.isCircle) {
            return position + 1;
        } else {
            return position;
        }
    }

    /**
     * Inverse of positionToIndex: index 0, the leading copy, gives -1, and index 6 of 7 views
     * gives 5.
     */
    private int indexToPosition(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "fe0fd1499db3e9877c185b6e02a7195b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "fe0fd1499db3e9877c185b6e02a7195b")).intValue();
        } else if (this.visibleViews.size() > 1 && this.isCircle) {
            return index - 1;
        } else {
            return index;
        }
    }

    /**
     * Example: circular with 7 views gives 5; a single view gives 1 in either mode; a null list
     * gives 0.
     */
    private int getRealViewNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f5769eb80188e16fd30461df7053557", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f5769eb80188e16fd30461df7053557")).intValue();
        } else if (this.isCircle && this.visibleViews != null && this.visibleViews.size() > 1) {
            return this.visibleViews.size() - 2;
        } else {
            if (this.visibleViews != null) {
                return this.visibleViews.size();
            }
            return 0;
        }
    }

    public void setRefreshReturn(boolean isRefreshReturn) {
        this.isRefreshReturn = isRefreshReturn;
    }

    /**
     * Needs to be set before addComponent is called, because addComponent decides at add time
     * whether to keep the inset component.
     */
    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    public void setPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    public void setBounces(boolean bounces) {
        this.bounces = bounces;
    }

    /**
     * Also read by addComponent at add time, so it needs to be set before components are added.
     */
    public void setAlwaysBounces(boolean alwaysBounces) {
        this.alwaysBounces = alwaysBounces;
    }

    public void setGesture(boolean flag) {
        this.gestureFlag = flag;
    }

    /**
     * Matches the 80 ms delay and message code 1 that the handler and restartCheckStopTiming use
     * as literals.
     */
    public static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    public static final int MSG_SCROLL = 1;
    /**
     * Adapter over visibleViews; its count includes any circular wrap copies and the inset page.
     */
    public PagerAdapter adapter = new PagerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getCount() {
            return HorizontalScrollerPagerForLitho.this.visibleViews.size();
        }

        public float getPageWidth(int position) {
            // The inset page takes 30% of the pager width; every other page takes the full width.
            if (HorizontalScrollerPagerForLitho.this.hasInsetEndView && position == HorizontalScrollerPagerForLitho.this.visibleViews.size() - 1) {
                return 0.3f;
            }
            return super.getPageWidth(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // The page view itself is the key object, which isViewFromObject compares by identity; an
        // index out of range returns null and adds nothing.
        public Object instantiateItem(ViewGroup container, int position) {
            View littleView = null;
            if (position > -1 && position < HorizontalScrollerPagerForLitho.this.visibleViews.size()) {
                littleView = (View) HorizontalScrollerPagerForLitho.this.visibleViews.get(position);
            }
            if (littleView != null) {
                container.addView(littleView);
            }
            return littleView;
        }

        // Only removes the view from the pager; it stays in visibleViews for reuse until a rebuild
        // releases it.
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        // The page that becomes primary has resetDrawable applied through its view tree.
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof View) {
                resetDrawable((View) object);
            }
        }

        // Applies Utils.resetDrawable to each ComponentHost and recurses only into child
        // ViewGroups, so plain child views are skipped.
        private void resetDrawable(View view) {
            if (view != null) {
                if (view instanceof ComponentHost) {
                    Utils.resetDrawable((ComponentHost) view);
                }
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            resetDrawable(child);
                        }
                    }
                }
            }
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged destroys and
            // re-instantiates all pages.
            return -2;
        }
    };
    public final MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
    /**
     * Total scroll range passed to listeners, set in onDraw.
     */
    public int scrollRange = 0;
    /**
     * Pixel offset of the current scroll, computed in onPageScrolled.
     */
    public int scrollOff = 0;
    /**
     * Page passed to listeners, rounded toward the page that is more than half visible.
     */
    public int pageOff = 0;
    /**
     * Logical position from the most recent onPageScrolled, used by checkScrollUpForEndInsetView.
     */
    public int targetPageOff = 0;
    public int pageRange = 0;
    /**
     * True while a finger is down; the stop check never reports an end while it is set.
     */
    public boolean mIsTouched = false;
    /**
     * True once onScrollStart was reported and onScrollEnd is still due.
     */
    public boolean isStarted = false;
    // polls the scroll position to detect when scrolling has stopped
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Sentinel so the first check after a reset never matches and cannot count as stopped.
        public int mLastX = Integer.MIN_VALUE;

        public boolean handleMessage(Message msg) {
            if (msg.what != 1) {
                return false;
            }
            int x = HorizontalScrollerPagerForLitho.this.getScrollX();
            // Stopped means no finger down and the same scrollX as the check 80 ms earlier, for
            // example 540 then 540; a change re-arms the check.
            boolean stopped = !HorizontalScrollerPagerForLitho.this.mIsTouched && this.mLastX == x;
            if (!stopped) {
                this.mLastX = x;
                HorizontalScrollerPagerForLitho.this.restartCheckStopTiming();
            } else {
                this.mLastX = Integer.MIN_VALUE;
                // onScrollEnd fires only for a scroll whose start was reported; the deferred
                // rebuild then runs through refresh.
                if (HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null && HorizontalScrollerPagerForLitho.this.isStarted) {
                    HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrollEnd(HorizontalScrollerPagerForLitho.this.scrollOff, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
                    HorizontalScrollerPagerForLitho.this.isStarted = false;
                    HorizontalScrollerPagerForLitho.this.isScrolling = false;
                    HorizontalScrollerPagerForLitho.this.refresh();
                }
            }
            return true;
        }
    });

    private class MyOnPageChangeListener implements OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Last state from onPageScrollStateChanged: 0 idle, 1 dragging, 2 settling, as ViewPager
         * defines them.
         */
        public int scrollState;

        private MyOnPageChangeListener() {
            if (PatchProxy.isSupport(new Object[]{HorizontalScrollerPagerForLitho.this}, this, changeQuickRedirect, false, "5d96908e8ed39490313b8c753e597e8e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HorizontalScrollerPagerForLitho.this}, this, changeQuickRedirect, false, "5d96908e8ed39490313b8c753e597e8e");
                return;
            }
            this.scrollState = 0;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example with pageRange 5: position 2 at offset 0.7 gives pageOff 3; 4 at 0.7 wraps
            // to 0; the leading copy gives -1, which becomes 0 past half way; position 5, the
            // trailing copy, only lowers a pageOff of 5 to 4.
            int realPosition = HorizontalScrollerPagerForLitho.this.indexToPosition(position);
            HorizontalScrollerPagerForLitho.this.targetPageOff = realPosition;
            if (realPosition >= HorizontalScrollerPagerForLitho.this.pageRange) {
                if (HorizontalScrollerPagerForLitho.this.pageOff == realPosition) {
                    HorizontalScrollerPagerForLitho.this.pageOff = realPosition - 1;
                }
            } else {
                HorizontalScrollerPagerForLitho.this.pageOff = realPosition;
                if (positionOffset > 0.5d) {
                    if (HorizontalScrollerPagerForLitho.this.pageOff >= HorizontalScrollerPagerForLitho.this.pageRange - 1) {
                        HorizontalScrollerPagerForLitho.this.pageOff = 0;
                    } else {
                        HorizontalScrollerPagerForLitho.this.pageOff = HorizontalScrollerPagerForLitho.this.pageOff + 1;
                    }
                }
            }
            // Example: a range of 1080, logical position 2 and 300 pixels give 2 × 1080 + 300 =
            // 2460.
            HorizontalScrollerPagerForLitho.this.scrollOff = (realPosition * HorizontalScrollerPagerForLitho.this.computeHorizontalScrollRange()) + positionOffsetPixels;
            // Without a finger, only a started scroll such as an auto-advance or fling reports
            // progress and re-arms the stop check; with a finger, the first callback reports
            // onScrollStart from the page's start offset and later ones report onScrolling.
            if (!HorizontalScrollerPagerForLitho.this.mIsTouched) {
                if (HorizontalScrollerPagerForLitho.this.isStarted) {
                    if (HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null) {
                        HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrolling(HorizontalScrollerPagerForLitho.this.scrollOff, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
                    }
                    HorizontalScrollerPagerForLitho.this.restartCheckStopTiming();
                }
            } else if (!HorizontalScrollerPagerForLitho.this.isStarted && HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null) {
                HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrollStart(HorizontalScrollerPagerForLitho.this.computeHorizontalScrollRange() * realPosition, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
                HorizontalScrollerPagerForLitho.this.isStarted = true;
                HorizontalScrollerPagerForLitho.this.isScrolling = true;
                if (HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null) {
                    HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrolling(HorizontalScrollerPagerForLitho.this.scrollOff, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
                }
            } else if (HorizontalScrollerPagerForLitho.this.mOnScrollStateListener != null) {
                HorizontalScrollerPagerForLitho.this.mOnScrollStateListener.onScrolling(HorizontalScrollerPagerForLitho.this.scrollOff, HorizontalScrollerPagerForLitho.this.scrollRange, HorizontalScrollerPagerForLitho.this.pageOff, HorizontalScrollerPagerForLitho.this.pageRange);
            }
        }

        public void onPageSelected(int position) {
            // Stores the logical page and syncs the indicator.
            HorizontalScrollerPagerForLitho.this.curPosition.set(Integer.valueOf(HorizontalScrollerPagerForLitho.this.indexToPosition(position)));
            HorizontalScrollerPagerForLitho.this.setIndicatorPosition();
            // A jump without animation arrives while idle and has no later idle callback, so the
            // loop is re-armed here.
            if (this.scrollState == 0) {
                HorizontalScrollerPagerForLitho.this.startLoop();
            }
        }

        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            // Circular wrap: settling on the trailing copy jumps to index 1, and settling on the
            // leading copy jumps to index size - 2. Example with 7 views: index 0 goes to 5, index
            // 6 goes to 1, both without animation.
            if (state == 0 && HorizontalScrollerPagerForLitho.this.visibleViews.size() > 1 && HorizontalScrollerPagerForLitho.this.isCircle) {
                int position = ((Integer) HorizontalScrollerPagerForLitho.this.curPosition.get()).intValue();
                if (HorizontalScrollerPagerForLitho.this.positionToIndex(position) == HorizontalScrollerPagerForLitho.this.visibleViews.size() - 1) {
                    HorizontalScrollerPagerForLitho.this.setCurrentItem(1, false);
                }
                if (HorizontalScrollerPagerForLitho.this.positionToIndex(position) == 0) {
                    HorizontalScrollerPagerForLitho.this.setCurrentItem(HorizontalScrollerPagerForLitho.this.visibleViews.size() - 2, false);
                }
            }
            // Each settle re-arms the auto-advance timer.
            if (state == 0) {
                HorizontalScrollerPagerForLitho.this.startLoop();
            }
            switch (state) {
                case 0:
                    if (HorizontalScrollerPagerForLitho.this.listener != null) {
                        HorizontalScrollerPagerForLitho.this.listener.onScrollStateChanged(HorizontalScrollerPagerForLitho.this, 0);
                        return;
                    }
                    return;
                case 1:
                    if (HorizontalScrollerPagerForLitho.this.listener != null) {
                        HorizontalScrollerPagerForLitho.this.listener.onScrollStateChanged(HorizontalScrollerPagerForLitho.this, 1);
                        return;
                    }
                    return;
                case 2:
                    // Settling means the finger has lifted, so touch is cleared and the stop check
                    // starts polling.
                    if (HorizontalScrollerPagerForLitho.this.mIsTouched) {
                        HorizontalScrollerPagerForLitho.this.mIsTouched = false;
                        HorizontalScrollerPagerForLitho.this.restartCheckStopTiming();
                    }
                    if (HorizontalScrollerPagerForLitho.this.listener != null) {
                        HorizontalScrollerPagerForLitho.this.listener.onScrollStateChanged(HorizontalScrollerPagerForLitho.this, 2);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
