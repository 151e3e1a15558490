/*
 * Chooses where a swiper page comes to rest after a drag or fling. With alignment type 0 it
 * returns the distance from the target view's decorated start to the RecyclerView start, on the
 * pager's axis only, with the other axis left at 0. Any other alignment defers to PagerSnapHelper,
 * which centres the page. The orientation helpers are created on first use and then reused.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用来处理翻页动画与翻页的alignment
 */

public class MPPageSnapHelper extends PagerSnapHelper {
    public MPViewPager viewPager;
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    public MPPageSnapHelper(MPViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        final int[] out = new int[2];

        // 对齐方式 0: start
        if (viewPager.getAlignmentType() == 0) {
            if (viewPager.getOrientation() == RecyclerView.HORIZONTAL) {
                // Once created, the helper is kept, so it stays bound to the layout manager passed
                // on that first call.
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                out[0] = horizontalHelper.getDecoratedStart(targetView);
            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = verticalHelper.getDecoratedStart(targetView);
            }
            return out;
        } else {
            out[0] = 0;
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);

        }
    }
}
