package com.meituan.msc.mmpviews.scroll.nested;

import android.content.Context;

/**
 * The support library's vertical nested scroll view, whose scroll listener is told of this view
 * type (the renderer's nested scroll views hand themselves to it).
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public OnScrollChangeListener scrollChangeListener;

    public NestedScrollView(Context context) {
        super(context);
    }

    /**
     * One listener at a time; null removes it.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
