/*
 * Maps the props of the lazyload-scroll-view component onto a LazyLoadScrollView wrapped in a
 * ListRefreshNestedView. Scroll settings go to the inner view, and refresher settings go to the
 * wrapper. Views are built by the props-aware createViewInstance, and the shadow nodes are
 * MPLazyLoadShadowNode. refresherTriggered is not applied when it is set. It is buffered in two
 * manager fields and applied in onAfterUpdateTransaction, after the other props of that
 * transaction, followed by finishRefresh and the nested-scrolling toggle.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.list.ListRefreshNestedView;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.MSCContext;

public class LazyLoadScrollViewManager extends MPShellDelegateViewGroupManager<ListRefreshNestedView<LazyLoadScrollView>> {
    public static final String VIEW_NAME = "MSCLazyLoadScrollView";
    public static final String COMPONENT_NAME = "lazyload-scroll-view";
    public boolean hasPendingRefresherTrigger;
    public boolean refresherTriggerValue;

    @Override
    public ListRefreshNestedView<LazyLoadScrollView> createViewInstance(int id, @NonNull MSCContext reactContext, PropsMap props) {
        // Stays null when the props lack scrollY, which gives false below; otherwise the converted
        // scrollY value goes unchanged into the third LazyLoadScrollView constructor argument.
        Boolean isHorizontal = null;
        if (props != null && props.hasKey("scrollY")) {
            isHorizontal = DynamicConverter.toBoolean(props.getDynamic("scrollY"));
        }
        final LazyLoadScrollView scrollView = new LazyLoadScrollView(id, reactContext, isHorizontal != null && isHorizontal.booleanValue());
        // The wrapper owns the scroll view, and every scroll prop setter reaches it through
        // getInnerView().
        ListRefreshNestedView<LazyLoadScrollView> nestedView = new ListRefreshNestedView<>(reactContext, scrollView);
        return nestedView;
    }

    @ReactProp(defaultBoolean = true, name = "scrollEnabled")
    @Deprecated
    public void setScrollEnabled(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, boolean value) {
        refreshScrollView.getInnerView().setScrollEnabled(value);
    }

    @ReactProp(name = "lowerThreshold")
    public void setLowerThreshold(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic disThreshold) {
        // The int cast truncates the pixel value, so 10.9 becomes 10.
        refreshScrollView.getInnerView().setLowerThreshold((int) DynamicConverter.toPixelValue(disThreshold));
    }


    @ReactProp(name = "upperThreshold")
    public void setUpperThreshold(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic disThreshold) {
        refreshScrollView.getInnerView().setUpperThreshold((int) DynamicConverter.toPixelValue(disThreshold));
    }

    @ReactProp(name = "scrollWithAnimation")
    public void setScrollWithAnimation(ListRefreshNestedView<LazyLoadScrollView> scrollView, Dynamic needAnim) {
        scrollView.getInnerView().setScrollWithAnimation(DynamicConverter.toBoolean(needAnim));
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(ListRefreshNestedView<LazyLoadScrollView> scrollView, Dynamic scrollTop) {
        scrollView.getInnerView().setScrollTop(DynamicConverter.toPixelValue(scrollTop));
    }

    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(ListRefreshNestedView<LazyLoadScrollView> scrollView, Dynamic scrollLeft) {
        scrollView.getInnerView().setScrollLeft(DynamicConverter.toPixelValue(scrollLeft));
    }

    @ReactProp(name = "preloadContentSizeRatio")
    public void setPreloadContentSizeRatio(ListRefreshNestedView<LazyLoadScrollView> scrollView, Dynamic preload) {
        double preloadValue = DynamicConverter.toDouble(preload);
        scrollView.getInnerView().setPreloadContentSizeRatio(preloadValue);
    }

    @ReactProp(name = "triggerLoadMoreThreshold")
    public void setTriggerLoadMoreThreshold(ListRefreshNestedView<LazyLoadScrollView> scrollView, Dynamic triggerThreshold) {
        double triggerThresholdValue = DynamicConverter.toDouble(triggerThreshold);
        scrollView.getInnerView().setTriggerLoadMoreThreshold(triggerThresholdValue);
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic disEnabled) {
        refreshScrollView.setRefresherEnable(DynamicConverter.toBoolean(disEnabled));
    }

    @ReactProp(name = "refresherTriggered")
    public void setRefresherTriggered(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic disReTrigger) {
        // A null Dynamic leaves any pending value untouched. Otherwise the value is stored on this
        // manager instance, which is shared by every view it manages, until
        // onAfterUpdateTransaction applies it.
        if (disReTrigger != null) {
            refresherTriggerValue = DynamicConverter.toBoolean(disReTrigger);
            hasPendingRefresherTrigger = true;
        }
    }

    @ReactProp(name = "refresherThreshold")
    public void refresherThreshold(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic disThreshold) {
        // Unlike lowerThreshold and upperThreshold, this value is treated as dp and converted with
        // PixelUtil.dpToPx.
        refreshScrollView.setRefresherThreshold(PixelUtil.dpToPx(DynamicConverter.toDouble(disThreshold)));
    }

    @ReactProp(name = "refresherBackground")
    public void setRefresherBackground(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, Dynamic color) {
        if (color == null) return;

        // Only string colors are applied; a null prop or any other type leaves the current
        // background in place.
        if (color.getType() == ReadableType.String) {
            refreshScrollView.setRefresherBackground(color.asString());
        }
    }

    @ReactProp(name = "refresherDefaultStyle")
    public void setRefresherDefaultStyle(ListRefreshNestedView<LazyLoadScrollView> refreshScrollView, String style) {
        refreshScrollView.setRefresherDefaultStyle(style);
    }

    @NonNull
    @Override
    public String getName() {
        // Same literal as VIEW_NAME.
        return "MSCLazyLoadScrollView";
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLazyLoadShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLazyLoadShadowNode.class;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull ListRefreshNestedView<LazyLoadScrollView> scrollView) {
        super.onAfterUpdateTransaction(scrollView);
        // Runs after the superclass handles the transaction, and only when a refresherTriggered
        // prop arrived. The flag is reset either way, so the value is applied once.
        if (hasPendingRefresherTrigger) {
            scrollView.setRefresherTriggered(refresherTriggerValue);
        }
        hasPendingRefresherTrigger = false;
        // Called at the end of every transaction, whether or not a trigger was pending.
        scrollView.finishRefresh();
        // 可刷新时禁用innerView的嵌套滚动
        if (scrollView.isUseRefreshConfig()) {
            // Nested scrolling comes back on as soon as canRefresh returns false. When
            // isUseRefreshConfig is false the step is skipped, and the earlier setting remains.
            scrollView.getInnerView().setNestedScrollingEnabled(!scrollView.canRefresh());
        }
    }

    @Override
    public int getChildCount(ListRefreshNestedView<LazyLoadScrollView> parentView) {
        // Reports one child when a refresher view exists and none otherwise, whatever the inner
        // scroll view contains.
        return parentView.getRefresherView() == null ? 0 : 1;
    }

    // 视图由createViewInstance创建
    @NonNull
    @Override
    public ListRefreshNestedView<LazyLoadScrollView> createViewInstance(@NonNull MSCContext reactContext) {
        return null;
    }
}
