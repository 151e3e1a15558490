package com.meituan.msc.mmpviews.shell.scroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.uimanager.MeasureSpecUtils;

/**
 * The content view inside a scroll-view component's scroll container: the scroll view's children
 * are added here. Its size comes straight from the measure specs and the renderer places it and its
 * children, so it lays out nothing itself and drops layout requests.
 */
public class ScrollContentView extends ViewGroup {

    public ShellStyleHelper delegate;

    /**
     * @param delegate the style helper of the shell view that hosts the scroll container
     */
    public ScrollContentView(Context context, ShellStyleHelper delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    // Children are positioned by the renderer, so there is nothing to lay out here
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
    }
}
