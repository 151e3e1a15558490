/*
 * Keeps an ordered list of page views for a ViewPager and hands each one to the pager inside a
 * fresh FrameLayout wrapper, so the wrapper is the item object that the pager adds, compares,
 * destroys and marks as primary. The list is changed through addViewAt, removeViewAt and
 * clearViews, each followed by notifyDataSetChanged; getItemPosition then finds each wrapper's
 * page in the list again. setPageMetrics sets how wide each page is as a fraction of the pager,
 * and refresh forces every page to be rebuilt.
 */
package com.meituan.msc.mmpviews.swiper;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * visiblePageCount is rounded up from pageWidthRatio, so a ratio of 2.5 gives 3 pages that can
     * be on screen at once.
     */
    public static final int SINGLE_PAGE_COUNT = 1;
    public List<View> views = new ArrayList<>();
    public View primaryItem;
    public float pageWidthRatio = 1.f;
    public int leftOffset;
    public int rightOffset;
    public int visiblePageCount = SINGLE_PAGE_COUNT;

    /**
     * Set only for the length of refresh's synchronous notifyDataSetChanged call.
     */
    public boolean invalidating;

    public void addViewAt(View child, int index) {
        views.add(index, child);
        notifyDataSetChanged();
    }

    public ViewGroup wrapPage(ViewGroup container, int position) {
        ViewGroup root = new FrameLayout(container.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // mapPosition returns the position unchanged, so adapter positions index the list
        // directly.
        View page = views.get(mapPosition(position));

        // A view can have only one parent, and addView throws if it still has one, so the page is
        // first taken out of its previous wrapper.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeAllViews();
        }

        root.addView(page);

        return root;
    }

    /**
     * Returns null both for a position outside the list and for a page that is not a
     * SwiperItemView.
     */
    public String getItemId2(int position) {
        if (position >= 0 && position < views.size()) {
            View view = getViewAt(position);
            if (!(view instanceof SwiperItemView)) {
                return null;
            }

            return ((SwiperItemView) view).getItemId();
        }

        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        if (invalidating) {
            return POSITION_NONE;
        }

        // Item objects are the FrameLayout wrappers from wrapPage, so the wrapped page is looked
        // up in the list; a page that has been removed gives POSITION_NONE and the pager destroys
        // its wrapper.
        if (object instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) object;

            return layout.getChildCount() > 0 && views.contains(layout.getChildAt(0)) ?
                    views.indexOf(layout.getChildAt(0)) : POSITION_NONE;
        }

        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // if has pageWidthRatio set, use pageWidthRatio per page
        if (pageWidthRatio > 0) {
            // For example, a ratio of 2 gives each page 0.5 of the pager's width, so two pages fit
            // side by side; a ratio of 0 or less falls back to the default full width.
            return 1.f / pageWidthRatio;
        }

        return super.getPageWidth(position);
    }

    public void clearViews() {
        final int count = views.size();
        views.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ViewGroup page = wrapPage(container, position);

        container.addView(page);

        // Posted so it runs after the wrapper has been attached, when the container has its
        // current size.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Re-measures the pager at exactly its present width and height before laying it
                // out again.
                container.measure(
                        View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY)
                );

                container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());

                if (container.getContext() instanceof ReactContext) {
                    ReactContext reactContext = (ReactContext) container.getContext();
                    // The swiper layout switch (a guess from what the check guards).
                    if (MSCRenderPageConfig.checkSwiperLayout(reactContext.getRuntimeDelegate().getPageId(), reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath())) {
                        if (getViewCount() == SINGLE_PAGE_COUNT) {
                            // with a single page, measure and lay out the page to fill the container
                            page.measure(
                                    View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY)
                            );
                            page.layout(0, 0, container.getWidth(), container.getHeight());
                        }
                    }
                }

                if (container instanceof MSCViewPager) {
                    if (((MSCViewPager) container).getPageTransformer() != null) {
                        ViewPager.PageTransformer myPageTransformer = ((MSCViewPager) container).getPageTransformer();
                        // Offset in page widths from the scroll position: a page at left 1080 with
                        // scrollX 0 and width 1080 gives 1.0, one page to the right.
                        float position = (float) (page.getLeft() - container.getScrollX()) / page.getMeasuredWidth();
                        myPageTransformer.transformPage(page, position);
                    }
                }
            }
        });
        return page;
    }

    public void removeViewAt(int index) {
        views.remove(index);
        notifyDataSetChanged();
    }

    // makes getItemPosition report POSITION_NONE so every page is recreated
    public void refresh() {
        // notifyDataSetChanged reaches the pager synchronously, so the flag can be cleared
        // straight after it returns.
        invalidating = true;
        notifyDataSetChanged();
        invalidating = false;
    }

    public void setPageMetrics(float pageWidthRatio, int leftOffset, int rightOffset) {
        this.pageWidthRatio = pageWidthRatio;
        this.visiblePageCount = (int) Math.ceil(pageWidthRatio);
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    public int getViewCount() {
        return views.size();
    }

    public View getViewAt(int index) {
        return views.get(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the wrapper, so only the wrapper is removed; the page stays in the list.
        container.removeView((View) object);
    }

    public View getPrimaryItem() {
        return primaryItem;
    }

    public int mapPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public void removeView(View child) {
        views.remove(child);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Stores the wrapper FrameLayout, not the page view inside it.
        primaryItem = (View) object;
    }
}
