package com.meituan.msc.mmpviews.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

/**
 * The horizontal scroll view of a scroll-view component (a vertical one is a ScrollContainer). It
 * takes the size it is given and leaves its content view where the renderer lays it out; a gesture
 * scrolls it only while scrolling is enabled.
 */
public class BaseScrollView extends HorizontalScrollView {

    public ShellStyleHelper delegate;
    public boolean scrollEnabled = true;

    public BaseScrollView(Context context) {
        super(context);
    }

    /**
     * @param delegate the style helper of the shell view that hosts this scroll view
     */
    public BaseScrollView(Context context, ShellStyleHelper delegate) {
        super(context);
        this.delegate = delegate;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content view is laid out by the renderer; the offset is set again (and clamped).
        applyScrollPosition(getScrollX(), getScrollY());
    }

    /**
     * Scrolls to the offset, clamped to the content as HorizontalScrollView.scrollTo does.
     */
    public void applyScrollPosition(int x, int y) {
        scrollTo(x, y);
    }
}
