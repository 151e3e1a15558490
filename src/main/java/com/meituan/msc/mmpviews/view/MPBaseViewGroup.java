package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The base view group of the page's views: its children are placed by the page's renderer, which
 * lays out each view itself, so its own layout pass moves none of them.
 */
public class MPBaseViewGroup extends ViewGroup {

    public MPBaseViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
