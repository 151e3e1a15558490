/*
 * Litho mount spec for a pager view with an indicator, whose page content is measured and mounted
 * through a Binder prop. onMeasure asks the binder for the size and gives it a remeasure event
 * handler. When that event fires, onRemeasure bumps the count state through onUpdateMeasure, and
 * the state change makes Litho lay the component out again. onMount copies the scroll, loop,
 * indicator and bounce props onto the pooled view, then mounts the binder into it and calls the
 * view's own onMount. onUnmount runs in the reverse order, view first and binder second.
 */
package com.sankuai.litho.component;

import android.support.v4.util.Pools;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Size;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnCreateInitialState;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.OnMeasure;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.OnUpdateState;
import com.facebook.litho.annotations.Param;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropDefault;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.litho.widget.Binder;
import com.facebook.litho.widget.ReMeasureEvent;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.HorizontalScrollerIndicatorPagerForLitho;
import com.sankuai.litho.compat.support.ScrollEventHandler;

@MountSpec(canMountIncrementally = true)
public class HorizontalScrollerPagerSpec {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A thread-safe pool that holds at most two Size objects.
     */
    public static final Pools.SynchronizedPool<Size> sSizePool = new Pools.SynchronizedPool<>(2);

    @PropDefault
    public static final Boolean isPreload = false;

    @OnMeasure
    public static void onMeasure(
            final ComponentContext context,
            final ComponentLayout layout,
            final int widthSpec,
            final int heightSpec,
            final Size size,
            @Prop final Binder<HorizontalScrollerIndicatorPagerForLitho> binder
    ) {
        if (PatchProxy.isSupport(new Object[]{context, layout, new Integer(widthSpec), new Integer(heightSpec), size, binder},
                null,
                changeQuickRedirect,
                true,
                "11777717c4c1ff0bd31239110daa2152",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, layout, new Integer(widthSpec), new Integer(heightSpec), size, binder},
                    null,
                    changeQuickRedirect,
                    true,
                    "11777717c4c1ff0bd31239110daa2152");
            return;
        }
        // The binder fills size from the two specs. HorizontalScrollerPager.onRemeasure(context)
        // is the generated handler for onRemeasure below, which lets the binder request another
        // measurement later.
        binder.measure(size, widthSpec, heightSpec, HorizontalScrollerPager.onRemeasure(context));
    }

    /**
     * Each ReMeasureEvent raises count by one, for example from 0 to 1. The value itself is not
     * read in this spec; the change of state is what forces a new layout and with it a new
     * onMeasure.
     */
    @OnEvent(ReMeasureEvent.class)
    public static void onRemeasure(final ComponentContext context, @State final int count) {
        HorizontalScrollerPager.onUpdateMeasure(context, count + 1);
    }

    @OnCreateInitialState
    public static void onCreateInitialState(
            final ComponentContext context,
            final StateValue<Integer> count
    ) {
        // count starts at zero for every new component instance.
        count.set(0);
    }

    @OnUpdateState
    public static void onUpdateMeasure(
            @Param final int measure,
            final StateValue<Integer> count
    ) {
        // Stores the passed value as the new count; onRemeasure always passes the old count plus
        // one.
        count.set(measure);
    }

    @OnCreateMountContent
    public static HorizontalScrollerIndicatorPagerForLitho onCreateMountContent(final ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "dc18f281b45ddfa711fca2e24e966b5b",
                4611686018427387904L)) {
            return (HorizontalScrollerIndicatorPagerForLitho) PatchProxy
                    .accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                            true, "dc18f281b45ddfa711fca2e24e966b5b");
        }

        // Litho pools this view, so onMount sets every prop on it again at each mount.
        return new HorizontalScrollerIndicatorPagerForLitho(context);
    }

    @OnMount
    public static void onMount(
            final ComponentContext context,
            final HorizontalScrollerIndicatorPagerForLitho scrollerPagerView,
            @Prop final Binder<HorizontalScrollerIndicatorPagerForLitho> binder,
            @Prop final ViewEventListener viewEventListener,
            @Prop final boolean autoLoop,
            @Prop ValueHolder<Integer> startPosition,
            @Prop final boolean indicatorVisible,
            @Prop(resType = ResType.COLOR) final int indicatorNormalColor,
            @Prop(resType = ResType.COLOR) final int indicatorSelectedColor,
            @Prop final int loopTime,
            @Prop(optional = true) @Deprecated LayoutController layoutController,
            @Prop(optional = true) ScrollEventHandler scrollEventHandler,
            @Prop(optional = true, resType = ResType.STRING) String scrollStartAction,
            @Prop(optional = true, resType = ResType.STRING) String scrollOnAction,
            @Prop(optional = true, resType = ResType.STRING) String scrollEndAction,
            @Prop(optional = true, resType = ResType.BOOL) Boolean isRefreshReturn,
            @Prop(optional = true, resType = ResType.BOOL) Boolean circle,
            @Prop(optional = true, resType = ResType.BOOL) Boolean preload,
            @Prop(optional = true, resType = ResType.BOOL) Boolean bounces,
            @Prop(optional = true, resType = ResType.BOOL) Boolean alwaysBounces,
            @Prop(optional = true, resType = ResType.INT) Integer offscreenPageLimit,
            @Prop(optional = true, resType = ResType.BOOL) Boolean gesture
    ) {
        if (PatchProxy.isSupport(new Object[]{context, scrollerPagerView, binder, viewEventListener,
                        new Byte(autoLoop ? (byte) 1 : (byte) 0), startPosition, new Byte(indicatorVisible ? (byte) 1 : (byte) 0),
                        indicatorNormalColor, indicatorSelectedColor, loopTime, layoutController,
                        scrollEventHandler, scrollStartAction, scrollOnAction, scrollEndAction, isRefreshReturn, circle,
                        preload, bounces, alwaysBounces, offscreenPageLimit, gesture},
                null, changeQuickRedirect, true, "ad8835d5d281a67aaecbe72e353513fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, scrollerPagerView, binder, viewEventListener,
                            new Byte(autoLoop ? (byte) 1 : (byte) 0), startPosition, new Byte(indicatorVisible ? (byte) 1 : (byte) 0),
                            indicatorNormalColor, indicatorSelectedColor, loopTime, layoutController,
                            scrollEventHandler, scrollStartAction, scrollOnAction, scrollEndAction, isRefreshReturn, circle,
                            preload, bounces, alwaysBounces, offscreenPageLimit, gesture},
                    null, changeQuickRedirect, true, "ad8835d5d281a67aaecbe72e353513fe");
            return;
        }
        // All props are set on the view before binder.mount. Optional Boolean and Integer props
        // with no matching default stay null when not supplied, and the view's setters receive
        // them as they are.
        scrollerPagerView.setScrollStartAction(scrollStartAction);
        scrollerPagerView.setScrollOnAction(scrollOnAction);
        scrollerPagerView.setScrollEndAction(scrollEndAction);
        scrollerPagerView.setLayoutControllerWr(layoutController);
        scrollerPagerView.setScrollEventHandler(scrollEventHandler);
        scrollerPagerView.setLoopTime(loopTime);
        scrollerPagerView.setAutoLoop(autoLoop);
        scrollerPagerView.setViewEventListener(viewEventListener);
        scrollerPagerView.setIndicatorVisible(indicatorVisible);
        scrollerPagerView.setIsRefreshReturn(isRefreshReturn);
        scrollerPagerView.setCircle(circle);
        scrollerPagerView.setStartPosition(startPosition);
        scrollerPagerView.setIndicatorColor(indicatorNormalColor, indicatorSelectedColor);
        scrollerPagerView.setPreload(preload);
        scrollerPagerView.setBounces(bounces);
        scrollerPagerView.setAlwaysBounces(alwaysBounces);
        scrollerPagerView.setOffscreenPageLimit(offscreenPageLimit);
        scrollerPagerView.setGesture(gesture);
        // The binder mounts its pages into the already configured view. Only then is the view's
        // own onMount called, so the view has both its settings and its content in place when it
        // starts.
        binder.mount(scrollerPagerView);
        scrollerPagerView.onMount();
    }

    @OnUnmount
    public static void onUnmount(
            final ComponentContext context,
            final HorizontalScrollerIndicatorPagerForLitho scrollerPagerView,
            @Prop final Binder<HorizontalScrollerIndicatorPagerForLitho> binder) {
        if (PatchProxy.isSupport(new Object[]{context, scrollerPagerView, binder}, null, changeQuickRedirect, true,
                "93a8ab2bee65da775b59f7123db28ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, scrollerPagerView, binder}, null, changeQuickRedirect, true,
                    "93a8ab2bee65da775b59f7123db28ef5");
            return;
        }
        // The view's own clean-up runs before the binder takes its content out, the reverse of
        // onMount, where the binder mounts first and the view's onMount runs last.
        if (scrollerPagerView != null) {
            scrollerPagerView.onUnmount();
        }
        binder.unmount(scrollerPagerView);
    }
}
