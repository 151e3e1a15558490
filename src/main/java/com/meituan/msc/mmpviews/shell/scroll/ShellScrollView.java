package com.meituan.msc.mmpviews.shell.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

/**
 * A scroll view that, like ShellScrollContainer, clips its drawing to the clip host's rectangle
 * and takes its size from the measure specs. Layout only reapplies the current scroll position.
 */
public class ShellScrollView extends com.meituan.msc.mmpviews.scroll.BaseScrollView {

    /**
     * Reused across draws and refilled by computeClipRect each time.
     */
    public Rect clipBounds = new Rect();
    public ShellStyleHelper clipHost;

    public ShellScrollView(Context context, ShellStyleHelper clipHost) {
        super(context, clipHost);
        this.clipHost = clipHost;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip must be set before super draws the children, or they would paint outside the
        // host's clip.
        clipHost.computeClipRect(clipBounds, this);
        canvas.clipRect(clipBounds);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child layout is left as it is; only the current offsets are applied again through
        // applyScrollPosition.
        applyScrollPosition(getScrollX(), getScrollY());
    }

    /**
     * This is a no-op without super, so requests from children never propagate upward.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void requestLayout() {
    }
}
