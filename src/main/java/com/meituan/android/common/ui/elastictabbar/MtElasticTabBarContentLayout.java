/*
 * Vertical LinearLayout that acts as a nested-scrolling parent and ties an ElasticTabBar's
 * collapse progress to a RecyclerView's scrolling. Progress runs from 0 (expanded) to 1
 * (collapsed). bindTabBar supplies both views; until it is called, onNestedPreScroll returns at
 * once. While the list's first item is showing, onNestedPreScroll collapses the bar as the list
 * scrolls toward later items and expands it at the very top, consuming the distance it uses.
 * onStopNestedScroll asks the bar to settle, and the listener added in bindTabBar fully expands
 * the bar when a fling returns to the top.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtElasticTabBarContentLayout extends LinearLayout implements NestedScrollingParent {

    public static ChangeQuickRedirect changeQuickRedirect;
    //悬浮的tabbar
    public ElasticTabBar tabBar;
    //列表，按动时，会让tabbar响应
    public RecyclerView recyclerView;

    public MtElasticTabBarContentLayout(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15798193)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15798193);
            return;
        }

        initView();
    }

    /**
     * 绑定tabBar与列表，列表滚动时联动tabBar的折叠进度
     */
    public void bindTabBar(ElasticTabBar tabBar, RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{tabBar, recyclerView}, this, changeQuickRedirect, 2363797)) {
            PatchProxy.accessDispatch(new Object[]{tabBar, recyclerView}, this, changeQuickRedirect, 2363797);
            return;
        }

        this.tabBar = tabBar;
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Each call adds another listener, and listeners from earlier calls stay attached.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // This flag is written on scroll-state changes and read by onScrolled, so the
                // expansion below only happens during a fling.
                public boolean settling = false;//是否处于惯性滑动状态
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        //这里设置状态，由onScrolled进行消费
                        settling = true;
                    } else {
                        settling = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A negative dy means the list is moving back toward its first item.
                    if (dy < 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        View firstChild = recyclerView.getChildAt(0);
                        // All three checks together mean item 0 is fully in view with its top at
                        // the list edge.
                        if (settling && firstVisiblePosition == 0 && firstChild != null && firstChild.getTop() == 0) {
                            //列表已回到顶部，惯性滑动时直接完全展开tabbar
                            tabBar.setCollapseProgress(0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.isSupport(new Object[]{target, dx, dy, consumed}, this, changeQuickRedirect, 8870865)) {
            PatchProxy.accessDispatch(new Object[]{target, dx, dy, consumed}, this, changeQuickRedirect, 8870865);
            return;
        }

        // Nothing happens until bindTabBar has run and the list has a layout manager.
        if (tabBar == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // This only acts while item 0 is at least partly visible and the scroll is non-zero.
            if (firstVisiblePosition != 0 || Math.abs(dy) <= 0) {
                return;
            }
            View firstChild = recyclerView.getChildAt(0);
            if (firstChild == null) {
                return;
            }
            // Example with expanded 200, collapsed 80 and current height 200: realHeight 120,
            // viewHeight 120, otherHeight 0. For dy 30, progress becomes (0+30)/120 = 0.25 and all
            // 30px are consumed.
            if (dy > 0) {//拉取Content
                if (tabBar.getProgress() == 1) { //tabbar已完全折叠，不再消费了
                    return;
                }
                int realHeight = tabBar.getExpandedHeight() - tabBar.getCollapsedHeight();//tabbar展开折叠的高度差
                int viewHeight = tabBar.getHeight() - tabBar.getCollapsedHeight();//当前还可折叠的高度
                int otherHeight = tabBar.getExpandedHeight() - tabBar.getHeight();
                if (viewHeight > dy) {//还存在没折叠完的
                    tabBar.setCollapseProgress((otherHeight + dy) / (float) realHeight);
                    consumed[1] = dy;//消费掉dy这个数据
                } else {
                    // When dy reaches or passes the remaining collapsible height, the bar
                    // collapses fully and only that remainder is consumed; the rest still scrolls
                    // the list.
                    tabBar.setCollapseProgress(1);
                    consumed[1] = viewHeight;
                }
            } else if (dy < 0 && firstChild.getTop() == 0){
                if (tabBar.getProgress() == 0) {//展开状态，不在消费了
                    return;
                }
                int realHeight = tabBar.getExpandedHeight() - tabBar.getCollapsedHeight();
                int otherHeight = tabBar.getExpandedHeight() - tabBar.getHeight();
                int viewHeight = tabBar.getHeight() - tabBar.getCollapsedHeight();
                // Example with expanded 200, collapsed 80 and height 110: otherHeight 90,
                // viewHeight 30. For dy -20, since 90 > 20, progress becomes 1 - 50/120 ≈ 0.58 and
                // -20 is consumed. Otherwise the bar expands fully and -otherHeight is consumed,
                // keeping the same sign as dy.
                if (otherHeight > -dy) {
                    tabBar.setCollapseProgress(1 - (viewHeight - dy) / (float) realHeight);
                    consumed[1] = dy;
                } else {
                    tabBar.setCollapseProgress(0);
                    consumed[1] = -otherHeight;
                }
            }
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, 8326520)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, 8326520);
            return;
        }

        if (tabBar != null) {
            // The bar settles before the base class handles the end of the nested scroll.
            tabBar.settle();
        }
        super.onStopNestedScroll(child);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{target, velocityX, velocityY}, this, changeQuickRedirect, 11423275)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{target, velocityX, velocityY}, this, changeQuickRedirect, 11423275);
        }

        // Flings are not intercepted here; the base class decides.
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 12214999)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 12214999);
            return;
        }

        initView();
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 13942825)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 13942825);
            return;
        }

        initView();
    }


    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1759763)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1759763);
            return;
        }

        // Every constructor calls this, so children always stack vertically.
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (PatchProxy.isSupport(new Object[]{child, target, nestedScrollAxes}, this, changeQuickRedirect, 4407779)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{child, target, nestedScrollAxes}, this, changeQuickRedirect, 4407779);
        }

        // Only vertical nested scrolls are accepted, and returning true here is what routes
        // onNestedPreScroll and onStopNestedScroll to this layout.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
