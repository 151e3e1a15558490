/*
 * Feeds a page transformer from scroll events for a pager backed by a LinearLayoutManager. On each
 * scroll it hands every attached child, with its position relative to the current page, to the
 * transformer from the setter; selection and state events do nothing.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public final class LinearPageScrollListener extends MPViewPager.OnPageChangeListener {
    public LinearLayoutManager layoutManager;
    public MPViewPager.PageTransformer pageTransformer;

    public LinearPageScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no transformer set, scrolling does no per-child work.
        if (pageTransformer == null) {
            return;
        }

        int firstPosition = position;
        float offset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            // Relative position is the child's adapter position minus the current page minus the
            // fractional offset. For example, page 2 scrolled 0.25 gives -0.25 for child 2 and
            // 0.75 for child 3.
            float viewStart = layoutManager.getPosition(child) - firstPosition + offset;
            pageTransformer.transformPage(child, viewStart);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public MPViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }

    public void setPageTransformer(@Nullable MPViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }
}
