/*
 * Hosts a scrolling view that runs in one of two modes. When the runtime enables custom lists, the
 * props carry type "custom" and a node manager exists, it builds its own ScrollContainer around a
 * BlinkContentView and scrolls it by translation. Otherwise it uses the superclass setup.
 * Position, drag-view and refresher queries branch on whether scrollContainer is an
 * MSCCustomScrollView. Every method first asks PatchProxy whether a redirect handles its id; if
 * so, that redirect runs instead of the body.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.CacheStateAware;
import com.meituan.msc.mmpviews.list.msclist.CacheStateCallback;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.ScrollTouchTracker;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlinkScrollView extends ScrollShellView {
    /**
     * When set and PatchProxy reports support for a method's id, calls go to this redirect and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only on the custom path of initScrollView and otherwise stays null, which is why
     * layoutContent and getListCount check it.
     */
    public BlinkContentView contentView;
    public TimedOperationQueue operationQueue;

    public BlinkScrollView(ReactContext context, boolean isVertical, boolean clipToPadding, boolean fadingEdge, int backgroundColor, PropsMap props) {
        super(context, isVertical, clipToPadding, fadingEdge, backgroundColor, props);
        // Booleans are boxed as Byte 1 or 0 for the redirect check, so fadingEdge=false becomes
        // (byte) 0.
        Object[] objArr = new Object[6];
        objArr[0] = context;
        int fadingEdgeByte = 1;
        objArr[1] = new Byte(isVertical ? (byte) 1 : (byte) 0);
        objArr[2] = new Byte(clipToPadding ? (byte) 1 : (byte) 0);
        if (!fadingEdge) {
            fadingEdgeByte = 0;
        }
        objArr[3] = new Byte((byte) fadingEdgeByte);
        objArr[4] = Integer.valueOf(backgroundColor);
        objArr[5] = props;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6177033)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6177033);
            return;
        }
        // Reached only when no redirect takes over the constructor, so a redirected construction
        // leaves the queue null.
        this.operationQueue = new TimedOperationQueue();
    }

    /**
     * Does nothing unless the custom path has created contentView.
     */
    public void layoutContent(int x, int y, int width, int height) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15503302)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15503302);
        } else if (this.contentView != null) {
            this.contentView.layoutAt(x, y, width, height);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9160314)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9160314);
            return;
        }
        // The delegate computes the bordered bounds, and children are clipped to them so content
        // moved by translation in scrollTargetTo cannot paint past the border.
        Rect rect = new Rect();
        getDelegate().computeBorderedRect(rect, this);
        canvas.clipRect(rect);
        super.dispatchDraw(canvas);
    }

    @Override
    public View getDragView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14118998)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, 14118998);
        }
        // On the custom path the container itself is dragged. Otherwise it is the container's
        // first child, which is null when the container has no children.
        ViewGroup dragView = this.scrollContainer;
        if (dragView instanceof MSCCustomScrollView) {
            return dragView;
        }
        return dragView.getChildAt(0);
    }

    /**
     * Counts the children of the content view, so it is always 0 on the default path where
     * contentView is null.
     */
    public int getListCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8273426)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 8273426)).intValue();
        }
        BlinkContentView blinkContentView = this.contentView;
        if (blinkContentView == null) {
            return 0;
        }
        return blinkContentView.getChildCount();
    }

    @Override
    public int getRefScrollY() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8403579)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 8403579)).intValue();
        }
        // The default path reads the drag view's real scroll offset.
        View view = this.scrollContainer;
        if (!(view instanceof MSCCustomScrollView)) {
            return getDragView().getScrollY();
        }
        // The custom path stores scroll as negative translation, so translationY -120 reads back
        // as 120.
        return -(int) view.getTranslationY();
    }

    @Override
    public View getRefresherView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9628487)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, 9628487);
        }
        // Looks up the refresher lazily and caches it. Only index 0 is checked, and only when
        // there are at least two children. A failed lookup caches nothing, so the check repeats on
        // the next call.
        if (this.refresherView == null && getChildCount() >= 2) {
            View childAt = getChildAt(0);
            if (isRefresherView(childAt)) {
                this.refresherView = childAt;
            }
        }
        return this.refresherView;
    }

    @Override
    public int getScrollLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8000547)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 8000547)).intValue();
        }
        // Returns 0 when no scroll view exists.
        View scrollView = getScrollView();
        if (scrollView != null) {
            return scrollView.getScrollX();
        }
        return 0;
    }

    @Override
    public int getScrollTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14646413)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 14646413)).intValue();
        }
        View scrollView = getScrollView();
        if (scrollView == null) {
            return 0;
        }
        // The custom view reports its own computed vertical offset instead of View.getScrollY.
        if (scrollView instanceof MSCCustomScrollView) {
            return ((MSCCustomScrollView) scrollView).getComputeScrollY();
        }
        return scrollView.getScrollY();
    }

    @Override
    public View getScrollView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15373437)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, 15373437);
        }
        // The scroll view is the container made at construction, whatever child sits at index 0.
        return this.scrollContainer;
    }

    @Override
    public void setCacheStateListener(CacheStateCallback listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3660589)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3660589);
            return;
        }
        // The listener is passed on only if the scroll view implements CacheStateAware; otherwise
        // it is dropped without effect.
        View scrollView = getScrollView();
        if (scrollView instanceof CacheStateAware) {
            ((CacheStateAware) scrollView).setCacheStateListener(listener);
        }
    }

    @Override
    public void scrollTargetTo(int x, int y) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9254804)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9254804);
            return;
        }
        View view = this.scrollContainer;
        if (view instanceof MSCCustomScrollView) {
            // The custom scroll view is moved by translation instead of scrolling its content
            view.setTranslationX((float) (-x));
            // Both axes are negated: a target of (0, 300) gives translation (0, -300), which
            // getRefScrollY reads back as 300.
            this.scrollContainer.setTranslationY((float) (-y));
            // The refresher gets the same translation so it moves in step with the content.
            View refresher = getRefresherView();
            if (refresher != null) {
                refresher.setTranslationX((float) (-x));
                refresher.setTranslationY((float) (-y));
            }
            // Invalidating makes dispatchDraw re-clip and redraw at the new offset.
            invalidate();
            return;
        }
        // On the default path the drag view is scrolled directly; the null check covers a
        // container with no children.
        View dragView = getDragView();
        if (dragView != null) {
            dragView.scrollTo(x, y);
            invalidate();
        }
    }

    @Override
    public void initScrollView(ReactContext reactContext, boolean vertical, boolean clipPadding, boolean fadingEdge, int effects, PropsMap props) {
        Object[] objArr = {reactContext, new Byte(vertical ? (byte) 1 : (byte) 0), new Byte(clipPadding ? (byte) 1 : (byte) 0), new Byte(fadingEdge ? (byte) 1 : (byte) 0), Integer.valueOf(effects), props};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9162841)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9162841);
            return;
        }
        // All three conditions must hold for the custom path: the runtime flag, type "custom", and
        // a non-null node manager. If any fails, setup falls back to the superclass.
        final boolean enableBlinkCustomList = reactContext.getRuntimeDelegate().enableBlinkCustomList();
        // A missing props map or type key leaves the type empty, which never equals "custom" and
        // so selects the superclass setup.
        String str = "";
        if (props != null && props.hasKey("type")) {
            str = DynamicConverter.asString(props.getDynamic("type"));
        }
        if (!enableBlinkCustomList || !"custom".equals(str) || reactContext.getBlinkNodeManager() == null) {
            super.initScrollView(reactContext, vertical, clipPadding, fadingEdge, effects, props);
            return;
        }
        // The container shares this view's delegate, so border and draw handling stay consistent
        // with dispatchDraw.
        final ScrollContainer container = new ScrollContainer(reactContext, getDelegate());
        container.setIsBlinkCustomScrollView(true);
        // Scrolling is enabled from the clipPadding argument exactly as passed.
        container.setScrollEnabled(clipPadding);
        BlinkContentView blinkContentView = new BlinkContentView(reactContext, getDelegate());
        this.contentView = blinkContentView;
        container.addView(blinkContentView);
        setSupoortRefresh(true);
        // Mode 2 is View.OVER_SCROLL_NEVER, which turns off platform overscroll effects.
        container.setOverScrollMode(2);
        addView(container);
        // Every other method reads this field, so it must be assigned before any scroll or
        // position query.
        this.scrollContainer = container;
        // After each layout of this view, the container is laid out at the origin with this view's
        // current width and height, so it always fills the shell.
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                container.layout(0, 0, v.getWidth(), v.getHeight());
            }
        });
        // The effects value is passed to the node manager when registering this custom scroll
        // view.
        reactContext.getBlinkNodeManager().registerCustomScrollView(effects);
    }

    // A child counts as the refresher when its slot name tag is "refresher"
    public boolean isRefresherView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4122089)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 4122089)).booleanValue();
        }
        // The tag must be a String equal to "refresher"; any other tag type or value returns
        // false.
        int slotNameKey = R.id.slot_name;
        if ((view.getTag(slotNameKey) instanceof String) && "refresher".equals(view.getTag(slotNameKey))) {
            return true;
        }
        return false;
    }

    /**
     * Reads orientation directly with no redirect check.
     */
    @Override
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Casts scrollContainer to ScrollContainer, so it only works when scrollContainer holds one,
     * as the custom path builds it; any other type throws ClassCastException.
     */
    public ScrollTouchTracker getScrollTracker() {
        return ((ScrollContainer) this.scrollContainer).scrollTracker;
    }

    @Override
    public View getTargetView() {
        // The target view is the container itself, even on the default path where getDragView
        // returns its first child.
        return this.scrollContainer;
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9333236)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9333236);
            return;
        }
        // Detach adds nothing beyond the superclass behaviour.
        super.onDetachedFromWindow();
    }

    /**
     * Forwards the frame timestamp, in nanoseconds, to the container. Like getScrollTracker, it
     * requires scrollContainer to be a ScrollContainer.
     */
    public void dispatchFrameTime(long frameTimeNanos) {
        Object[] objArr = {new Long(frameTimeNanos)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15519394)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15519394);
        } else {
            ((ScrollContainer) this.scrollContainer).dispatchFrameTime(frameTimeNanos);
        }
    }
}
