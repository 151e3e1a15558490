package com.meituan.msc.mmpviews.swiper;

import android.content.Context;

/**
 * The swiper's pager: a VerticalViewPager that keeps the page transformer it was given (ViewPager
 * keeps its own private), so the adapter can apply it to a page it has just laid out and the
 * accessibility delegate can recognise a swiper host.
 * Its base (VerticalViewPager) is a guess from the callers: they use only the pager, its adapter
 * and getPageTransformer.
 */
public class MSCViewPager extends VerticalViewPager {

    public MSCViewPager(Context context) {
        super(context);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, transformer, pageLayerType);
        this.pageTransformer = transformer;
    }

    public PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
