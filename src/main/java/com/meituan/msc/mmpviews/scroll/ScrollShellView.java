/*
 * Wraps one scroll view, chosen at construction from the runtime's custom-list flag, the "type"
 * prop and the nested/realtime arguments, and reports its scroll state to the refresh base class.
 * A custom list view is scrolled by translating it. Every other kind is scrolled natively through
 * its first child, a ScrollContentView. getDragView, getRefScrollY and scrollTargetTo each choose
 * between these two models by checking whether the container is an MSCCustomScrollView. A
 * refresher child is found lazily and moved together with custom content.
 */
package com.meituan.msc.mmpviews.scroll;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.CacheStateAware;
import com.meituan.msc.mmpviews.list.msclist.CacheStateCallback;
import com.meituan.msc.mmpviews.refresh.MPBaseRefreshViewGroup;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.NewVersionScrollView;
import com.meituan.msc.mmpviews.scroll.custom.NoneStickyCopyScrollView;
import com.meituan.msc.mmpviews.scroll.custom.OldVersionScrollView;
import com.meituan.msc.mmpviews.scroll.custom.StickyCopyCheck;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler2;
import com.meituan.msc.mmpviews.shell.scroll.ScrollContentView;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.mmpviews.util.ScrollStateProvider;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;

public class ScrollShellView extends MPBaseRefreshViewGroup implements ScrollStateProvider, CacheStateAware {

    /**
     * Assigned once in initScrollView and never replaced. Every later method assumes it is
     * non-null, which holds because the constructor calls initScrollView right after super.
     */
    public ViewGroup scrollContainer;
    /**
     * VERTICAL in every branch of initScrollView except the plain BaseScrollView fallback, which
     * sets HORIZONTAL.
     */
    public int orientation;
    public boolean customListEnabled;
    /**
     * Cached by getRefresherView. Once found it is never checked again, and while null the lookup
     * is retried on each call.
     */
    public View refresherView;

    public ScrollShellView(ReactContext context,
                           boolean isNested,
                           boolean isInSwiper,
                           boolean isRealTime,
                           int viewId,
                           PropsMap props) {
        super(context);
        initScrollView(context, isNested, isInSwiper, isRealTime, viewId, props);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The delegate computes the clip rectangle on every draw. Content that a custom scroll
        // view moves by translation is cut to this rectangle instead of drawing past the view's
        // bounds.
        Rect rect = new Rect();
        getDelegate().computeClipRect(rect, this);
        canvas.clipRect(rect);
        super.dispatchDraw(canvas);
    }

    // 唯一可以滚动的区域 作为手势事件的触发区域
    @Override
    public View getDragView() {
        // Custom views move their whole content by translation, so the container itself receives
        // drags. For the other kinds, index 0 holds the ScrollContentView added in initScrollView.
        return scrollContainer instanceof MSCCustomScrollView ? scrollContainer : scrollContainer.getChildAt(0);
    }

    // 用作 refresher-threshold 机制的参考 scroll 值
    @Override
    public int getRefScrollY() {
        // The sign is flipped because scrollTargetTo stores negative offsets. For example,
        // scrollTargetTo(0, 120) sets translationY to -120, so this returns 120.
        return scrollContainer instanceof MSCCustomScrollView
                ? -(int) scrollContainer.getTranslationY()
                : getDragView().getScrollY();
    }

    public View getRefresherView() {
        // Needs at least two children: the scroll container plus a refresher. Only index 0 is
        // tested, so a refresher at any other index is never found.
        if (this.refresherView == null && getChildCount() >= 2) {
            View childAt = getChildAt(0);
            if (isRefresherView(childAt)) {
                this.refresherView = childAt;
            }
        }

        return this.refresherView;
    }

    public boolean isRefresherView(View inChildAt) {
        // Matches only when the slot_name tag is a String equal to "refresher". Null or non-String
        // tags return false.
        Object viewTag = inChildAt.getTag(R.id.slot_name);
        return viewTag instanceof String && "refresher".equals(inChildAt.getTag(R.id.slot_name));
    }

    @Override
    public int getScrollLeft() {
        // Reads scrollX straight from the container even for custom views, unlike getScrollTop,
        // which has a custom-view path.
        View scrollViewTemp = getScrollView();
        return scrollViewTemp != null ? scrollViewTemp.getScrollX() : 0;
    }

    @Override
    public int getScrollTop() {
        View scrollViewTemp = getScrollView();
        if (scrollViewTemp == null) return 0;
        // Custom views report their position through getComputeScrollY, because their own scrollY
        // is not what moves them.
        return scrollViewTemp instanceof MSCCustomScrollView
                ? ((MSCCustomScrollView) scrollViewTemp).getComputeScrollY()
                : scrollViewTemp.getScrollY();
    }

    public View getScrollView() {
        // Returns the scroll container created at construction, whatever child sits at index 0.
        return scrollContainer;
    }

    @Override
    public void setCacheStateListener(CacheStateCallback listener) {
        // If the container is not CacheStateAware, the listener is dropped without notice.
        View scrollViewTemp = getScrollView();
        if (scrollViewTemp instanceof CacheStateAware) {
            ((CacheStateAware) scrollViewTemp).setCacheStateListener(listener);
        }
    }

    @Override
    public void scrollTargetTo(int x, int y) {
        // Custom path: content and refresher get the same negative translation, so the refresher
        // stays aligned with the content. invalidate redraws under the dispatchDraw clip.
        if (scrollContainer instanceof MSCCustomScrollView) {
            scrollContainer.setTranslationX(-x);
            scrollContainer.setTranslationY(-y);
            View refresher = getRefresherView();
            if (refresher != null) {
                refresher.setTranslationX(-x);
                refresher.setTranslationY(-y);
            }
            invalidate();
        } else {
            // Native path: scrolls the drag view and does nothing if it is null.
            View dragView = getDragView();
            if (dragView != null) {
                dragView.scrollTo(x, y);
                invalidate();
            }
        }
    }

    public void initScrollView(ReactContext reactContext,
                               boolean isNestedScroll,
                               boolean isInSwiper,
                               boolean isRealTime,
                               int viewId,
                               PropsMap props) {
        ViewGroup scrollViewVar;
        customListEnabled = reactContext.getRuntimeDelegate().enableCustomList();
        // Missing props or no "type" key gives "", which falls through to the isNestedScroll
        // branches. Any value other than "custom" or "nested" does the same.
        String listType = props != null && props.hasKey("type") ?
                DynamicConverter.asString(props.getDynamic("type")) : "";
        if (customListEnabled && "custom".equals(listType)) {
            // The realtime flag passed here is the global realtime config OR isNestedScroll. The
            // constructor's isRealTime argument is not used in this branch; only the nested-scroll
            // branch reads it.
            scrollViewVar = createCustomListScrollView(reactContext,
                    MSCRenderRealtimeConfig.enableRealtime() || isNestedScroll, viewId, props);
            setSupoortRefresh(true);
            // Nested scrolling is enabled per page, using a config looked up by page id, app id
            // and page path.
            setEnableNested(MSCRenderPageConfig.enableNestedScroll(
                    reactContext.getRuntimeDelegate().getPageId(),
                    reactContext.getRuntimeDelegate().getAppId(),
                    reactContext.getRuntimeDelegate().getPagePath()));
            orientation = LinearLayout.VERTICAL;
        } else if (customListEnabled && "nested".equals(listType)) {
            // Same setup as the realtime nested-scroll branch, but selected by type "nested"
            // instead of the isNestedScroll and isRealTime arguments.
            MPNestedScrollView nestedScrollView = new MPNestedScrollView(reactContext, getDelegate());
            scrollViewVar = nestedScrollView;
            nestedScrollView.setScrollEnabled(isInSwiper);
            nestedScrollView.addView(new ScrollContentView(reactContext, getDelegate()));
            nestedScrollView.setDelegate(getDelegate());
            nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            setSupoortRefresh(true);
            orientation = LinearLayout.VERTICAL;
        } else if (isNestedScroll) {
            // isRealTime picks MPNestedScrollView, which also receives the delegate through
            // setDelegate, over ScrollContainer, which does not.
            if (isRealTime) {
                MPNestedScrollView nestedScrollView = new MPNestedScrollView(reactContext, getDelegate());
                scrollViewVar = nestedScrollView;
                nestedScrollView.setScrollEnabled(isInSwiper);
                nestedScrollView.addView(new ScrollContentView(reactContext, getDelegate()));
                nestedScrollView.setDelegate(getDelegate());
                nestedScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            } else {
                ScrollContainer scrollContainer = new ScrollContainer(reactContext, getDelegate());
                scrollViewVar = scrollContainer;
                scrollContainer.setScrollEnabled(isInSwiper);
                scrollContainer.addView(new ScrollContentView(reactContext, getDelegate()));
                scrollContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            setSupoortRefresh(true);
            orientation = LinearLayout.VERTICAL;
        } else {
            // Fallback used only when isNestedScroll is false and the type is neither custom nor
            // nested. It is the one branch that never calls setSupoortRefresh.
            BaseScrollView baseScrollView = new BaseScrollView(reactContext, getDelegate());
            scrollViewVar = baseScrollView;
            baseScrollView.setScrollEnabled(isInSwiper);
            baseScrollView.addView(new ScrollContentView(reactContext, getDelegate()));
            baseScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            orientation = LinearLayout.HORIZONTAL;
        }
        // The listener below captures the local variable, which refers to the same view stored in
        // the field.
        addView(scrollViewVar);
        this.scrollContainer = scrollViewVar;
        // keep the scroll container filling this view
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Lays the container out at the origin with the parent's full size. A 1080x600
                // parent gives layout(0, 0, 1080, 600), whatever the padding.
                scrollViewVar.layout(0, 0, v.getWidth(), v.getHeight());
            }
        });
    }

    private MSCCustomScrollView createCustomListScrollView(ReactContext reactContext,
                                                           boolean isRealTime,
                                                           int viewId,
                                                           PropsMap props) {
        MSCCustomScrollView scrollViewVar;
        // NoneStickyCopyScrollView when react sticky headers and the StickyCopyCheck config are
        // both on. NewVersionScrollView when only sticky headers are on. OldVersionScrollView when
        // sticky headers are off. The cast to MSCContext throws ClassCastException for any other
        // context.
        if (StickyHeaderHandler2.isReactStickyEnabled(reactContext)) {
            if (MSCRenderPageConfig.getBooleanConfig(reactContext, false, StickyCopyCheck.getInstance())) {
                scrollViewVar = new NoneStickyCopyScrollView(
                        viewId, (MSCContext) reactContext, isRealTime, props);
            } else {
                scrollViewVar = new NewVersionScrollView(
                        viewId, (MSCContext) reactContext, isRealTime, props);
            }
        } else {
            scrollViewVar = new OldVersionScrollView(
                    viewId, (MSCContext) reactContext, isRealTime, props);
        }
        return scrollViewVar;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public View getTargetView() {
        // Always returns the container itself, whereas getDragView may return the container's
        // child.
        return scrollContainer;
    }
}
