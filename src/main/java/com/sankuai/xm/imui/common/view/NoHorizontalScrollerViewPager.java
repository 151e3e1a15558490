/*
 * A ViewPager that ignores touch input: it never intercepts or consumes touch events, so swiping
 * cannot change pages and only code can move between them.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: 左右不能滑动的ViewPager
 */
public class NoHorizontalScrollerViewPager extends ViewPager {

    protected NoHorizontalScrollerViewPager() {
        super(null);
    }

    public NoHorizontalScrollerViewPager(Context context) {
        super(context);
    }

    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Returning false lets child views receive every touch rather than the pager taking over a
     * horizontal drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
    /**
     * Not consuming events means the pager's own drag handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
