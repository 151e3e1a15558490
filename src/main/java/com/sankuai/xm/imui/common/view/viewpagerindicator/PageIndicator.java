/*
 * Contract for a page indicator bound to a ViewPager, optionally at a start page; it is itself a
 * page change listener and can be refreshed, moved to an item or given another listener.
 */
package com.sankuai.xm.imui.common.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
