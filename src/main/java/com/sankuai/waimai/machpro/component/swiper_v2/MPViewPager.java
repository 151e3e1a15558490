package com.sankuai.waimai.machpro.component.swiper_v2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 基于RecyclerView的翻页容器：每页一个item，由{@link MPPageSnapHelper}对齐，
 * 滚动经{@link MPScrollEventAdapterV2}转成翻页回调
 */
public class MPViewPager extends FrameLayout {

    /**
     * 对齐方式 0: start, 1: center
     */
    public int alignmentType = 1;

    /**
     * 首页相对列表起始边的偏移（px）
     */
    public int startOffset;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MPScrollEventAdapterV2 scrollEventAdapter;
    public CompositeOnPageChangeListener pageChangeListeners = new CompositeOnPageChangeListener();

    public MPViewPager(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new MPPageSnapHelper(this).attachToRecyclerView(recyclerView);
        scrollEventAdapter = new MPScrollEventAdapterV2(this);
        scrollEventAdapter.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageChangeListeners.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pageChangeListeners.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageChangeListeners.onPageScrollStateChanged(state);
            }
        });
        recyclerView.addOnScrollListener(scrollEventAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public int getAlignmentType() {
        return alignmentType;
    }

    public void registerPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.addOnPageChangeListener(listener);
    }

    /**
     * 页面变换，position为页面相对当前页的位置：0当前页，-1前一页，1后一页
     */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public abstract static class OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public abstract static class PageChangeListener extends OnPageChangeListener {
    }
}
