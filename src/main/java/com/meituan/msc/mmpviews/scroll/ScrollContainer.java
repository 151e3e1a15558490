package com.meituan.msc.mmpviews.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

/**
 * The vertical scroll view of a scroll-view component (a horizontal one is a BaseScrollView). As
 * the renderer's other views it takes the size it is given and leaves its content view where the
 * renderer lays it out; a gesture scrolls it only while scrolling is enabled, and its touch tracker
 * follows the gesture until the scroll settles.
 */
public class ScrollContainer extends ScrollView {

    public ShellStyleHelper delegate;
    public boolean scrollEnabled = true;
    public boolean isBlinkCustomScrollView;
    public ScrollTouchTracker scrollTracker = new ScrollTouchTracker(this);

    public ScrollContainer(Context context) {
        super(context);
    }

    /**
     * @param delegate the style helper of the shell view that hosts this container
     */
    public ScrollContainer(Context context, ShellStyleHelper delegate) {
        super(context);
        this.delegate = delegate;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Marks the container of a Blink custom list, whose content the Blink document lays out and
     * scrolls frame by frame (see dispatchFrameTime).
     */
    public void setIsBlinkCustomScrollView(boolean isBlinkCustomScrollView) {
        this.isBlinkCustomScrollView = isBlinkCustomScrollView;
    }

    /**
     * Called once a frame: the tracker counts the frames the scroll position stays put after a
     * release, and restarts its count when the position moved.
     */
    public void dispatchFrameTime(long frameTimeNanos) {
        scrollTracker.onScroll(frameTimeNanos);
        if (getScrollY() != scrollTracker.lastScrollY) {
            scrollTracker.setLastScrollY(getScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        scrollTracker.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        scrollTracker.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content view is laid out by the renderer; a smaller content may leave the offset
        // out of range, so it is set again (and clamped).
        applyContainerScrollPosition(getScrollX(), getScrollY());
    }

    /**
     * Scrolls to the offset, clamped to the content as ScrollView.scrollTo does.
     */
    public void applyContainerScrollPosition(int x, int y) {
        scrollTo(x, y);
    }
}
