package com.meituan.msc.mmpviews.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view of a scroll-view component (a vertical one is a ScrollContainer).
 */
public class BaseScrollView extends HorizontalScrollView {

    public BaseScrollView(Context context) {
        super(context);
    }
}
