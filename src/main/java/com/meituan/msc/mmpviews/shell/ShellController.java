package com.meituan.msc.mmpviews.shell;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.touch.OnInterceptTouchEventListener;
import com.meituan.msc.uimanager.PreloadTracker;
import com.meituan.msc.uimanager.YogaValue;

/**
 * What a page view hands its layout, drawing and touches to (see {@link ShellViewGroup}). Its
 * children are placed by the renderer; its background, borders and clip are the style helper's
 * that it is (the views hand it on where a {@link ShellStyleHelper} is taken), and it adds the
 * touch handling: the hit slop, the intercept and touch listeners, and the clipping rect of a view
 * that leaves out clipped children. Children are drawn in index order.
 */
public class ShellController extends ShellStyleHelper {
    public final View host;
    @Nullable
    public Rect hitSlopRect;
    @Nullable
    public OnInterceptTouchEventListener onInterceptTouchEventListener;
    @Nullable
    public View.OnTouchListener touchListener;
    public boolean removeClippedSubviews;
    @Nullable
    public Rect clippingRect;

    public ShellController(View host) {
        super(host);
        this.host = host;
    }

    /**
     * The host view's tag: in this renderer a view's id.
     */
    public int getReactTag() {
        return host.getId();
    }

    /**
     * The tag the custom scroll view's item diff takes as its items' parent: the host's.
     */
    public int getShellState() {
        return getReactTag();
    }

    public void onAddView(View child) {
    }

    public void onRemoveView(View child) {
    }

    public void onDispatchDraw(Canvas canvas) {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void onRtlPropertiesChanged(int layoutDirection) {
    }

    public void onAttachedToWindow() {
        if (removeClippedSubviews) {
            updateClippingRect();
        }
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (removeClippedSubviews) {
            updateClippingRect();
        }
    }

    @Nullable
    public Rect getHitSlopRect() {
        return hitSlopRect;
    }

    public void setHitSlopRect(@Nullable Rect rect) {
        hitSlopRect = rect;
    }

    public PreloadTracker getPointerEvents() {
        return PreloadTracker.AUTO;
    }

    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Whether the host shows its content through a scroll container, its first child, so that a
     * scroll offset given to the host is handed on to it (a guess by the one caller).
     */
    public boolean hasScrollContainer() {
        return host instanceof ViewGroup && ((ViewGroup) host).getChildCount() > 0
                && ((ViewGroup) host).getChildAt(0) instanceof ScrollContainer;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        onInterceptTouchEventListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    /**
     * The intercept listener takes the gesture from the children when it answers true.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onInterceptTouchEventListener != null && host instanceof ViewGroup
                && onInterceptTouchEventListener.onInterceptTouchEvent((ViewGroup) host, event);
    }

    /**
     * The touch listener hears the touch first; the view then takes every touch that reaches it,
     * so that the page sees the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(host, event);
        }
        return true;
    }

    public boolean getRemoveClippedSubviews() {
        return removeClippedSubviews;
    }

    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        this.removeClippedSubviews = removeClippedSubviews;
        if (removeClippedSubviews) {
            clippingRect = new Rect();
            updateClippingRect();
        } else {
            clippingRect = null;
        }
    }

    public void getClippingRect(Rect rect) {
        if (clippingRect != null) {
            rect.set(clippingRect);
        } else {
            rect.setEmpty();
        }
    }

    /**
     * The part of the view on screen, in its own coordinates: within a clipping parent, the
     * parent's clipping rect cut to the view (empty when they don't meet); else its drawing rect;
     * empty while it has no parent.
     */
    public void updateClippingRect() {
        if (!removeClippedSubviews) {
            return;
        }
        ViewParent parent = host.getParent();
        if (parent == null) {
            clippingRect.setEmpty();
        } else if (parent instanceof YogaValue && ((YogaValue) parent).getRemoveClippedSubviews()) {
            Rect parentRect = new Rect();
            ((YogaValue) parent).getClippingRect(parentRect);
            if (!parentRect.intersect(host.getLeft(), host.getTop(), host.getRight(), host.getBottom())) {
                clippingRect.setEmpty();
                return;
            }
            parentRect.offset(host.getScrollX() - host.getLeft(), host.getScrollY() - host.getTop());
            clippingRect.set(parentRect);
        } else {
            host.getDrawingRect(clippingRect);
        }
    }

    public void updateDrawingOrder() {
        host.invalidate();
    }
}
