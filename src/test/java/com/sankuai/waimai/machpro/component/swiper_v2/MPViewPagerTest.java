/*
 * Builds a pager of three full-size pages over a plain adapter. It registers a
 * LinearPageScrollListener carrying a ScalePageTransformer with factor 0.8, plus a listener that
 * records the last onPageScrolled values. The pager is laid out at 100 by 100 and its list is
 * scrolled by 50 pixels, after which both the reported position and each visible page's scale are
 * checked.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scrolling the pager's list half a page reaches the page listeners as page 0 with offset 0.5,
 * and the scale transformer shrinks both visible pages half way.
 */
@RunWith(RobolectricTestRunner.class)
public class MPViewPagerTest {

    @Test
    public void halfPageScrollScalesBothVisiblePages() {
        MPViewPager pager = new MPViewPager(RuntimeEnvironment.getApplication());
        pager.getRecyclerView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // MATCH_PARENT makes each page as wide as the pager, 100 pixels, so a 50-pixel
                // scroll is half a page.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        LinearPageScrollListener scrollListener = new LinearPageScrollListener(pager.layoutManager);
        scrollListener.setPageTransformer(new ScalePageTransformer(0.8f));
        final float[] scrolled = new float[2];
        pager.registerPageChangeListener(scrollListener);
        pager.registerPageChangeListener(new MPViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrolled[0] = position;
                scrolled[1] = positionOffset;
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);

        // 50 of 100 pixels is reported as page 0 with offset 0.5.
        pager.getRecyclerView().scrollBy(50, 0);

        assertEquals(0f, scrolled[0], 0f);
        assertEquals(0.5f, scrolled[1], 0.001f);
        // Both pages sit half way between full size and 0.8: 1 - 0.5 × (1 - 0.8) = 0.9.
        assertEquals(0.9f, pager.layoutManager.findViewByPosition(0).getScaleX(), 0.001f);
        assertEquals(0.9f, pager.layoutManager.findViewByPosition(1).getScaleX(), 0.001f);
    }
}
