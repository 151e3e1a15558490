/*
 * A ViewPager that neither intercepts nor handles touch events, so swipes never change the page
 * and touches go to its children or parents.
 */
package com.meituan.android.common.aidata.devtool.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * banned to slide the viewpager
 */
public class HomeViewPager extends ViewPager {
    public HomeViewPager(@NonNull Context context) {
        super(context);
    }

    public HomeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent keeps every touch event from reaching the
        // pager's own paging logic.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
