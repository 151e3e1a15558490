/*
 * A scroll container for shell styles that clips its drawing to a rectangle computed by the clip
 * host. It takes its size straight from the measure specs, and its layout only reapplies the
 * current scroll offsets.
 */
package com.meituan.msc.mmpviews.shell.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

public class ShellScrollContainer extends ScrollContainer {

    /**
     * Reused on every draw; computeClipRect fills it before each clip.
     */
    public Rect clipBounds = new Rect();
    public ShellStyleHelper clipHost;

    public ShellScrollContainer(Context context, ShellStyleHelper clipHost) {
        super(context, clipHost);
        this.clipHost = clipHost;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip is computed before the children draw, so anything outside it is cut off.
        clipHost.computeClipRect(clipBounds, this);
        canvas.clipRect(clipBounds);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.getSize ignores the mode, so specs of 400 and 300 give exactly 400x300.
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are not positioned here; only the current scrollX and scrollY are applied
        // again.
        applyContainerScrollPosition(getScrollX(), getScrollY());
    }

    /**
     * Scrolls the content to the offset (in px, a guess: its one caller passes on the value it was
     * given), keeping the horizontal offset; clamped as any scroll.
     */
    public void setScrollTop(double scrollTop) {
        // The cast truncates toward zero, so 120.9 scrolls to 120.
        applyContainerScrollPosition(getScrollX(), (int) scrollTop);
    }

    /**
     * Does not call super, so layout requests from descendants stop here instead of reaching the
     * parent.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void requestLayout() {
    }
}
