package com.meituan.msc.mmpviews.scroll;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The vertical scroll view of a scroll-view component (a horizontal one is a BaseScrollView).
 */
public class ScrollContainer extends ScrollView {

    public ScrollContainer(Context context) {
        super(context);
    }
}
