/*
 * Litho mount spec for a vertical pager view: it creates a VerticalScrollerPagerForLitho as mount
 * content and hands measuring, mounting and unmounting to the Binder prop. onMeasure gives the
 * binder a ReMeasureEvent handler. Firing that handler runs onRemeasure, which raises the count
 * state by one through onUpdateMeasure, so the component is laid out and measured again. onMount
 * copies every scroll, loop and listener prop onto the view and only then calls binder.mount, and
 * onUnmount calls binder.unmount on the same view. Each method first asks PatchProxy whether the
 * call is redirected and, if so, returns the dispatched result instead of running its own body.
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
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.litho.widget.Binder;
import com.facebook.litho.widget.ReMeasureEvent;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.VerticalScrollerPagerForLitho;
import com.sankuai.litho.compat.support.ScrollEventHandler;

@MountSpec(canMountIncrementally = true)
public class VerticalScrollerPagerSpec {
    public static final Pools.SynchronizedPool<Size> sSizePool = new Pools.SynchronizedPool<>(2);
    /**
     * Redirect object passed to each PatchProxy.isSupport and accessDispatch call in this class;
     * these static methods pass null as the target instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @OnEvent(ReMeasureEvent.class)
    public static void onRemeasure(
            ComponentContext c,
            @State int count) {
        // If PatchProxy.isSupport reports a redirect for these arguments, the call goes to
        // accessDispatch and the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{c, new Integer(count)}, null, changeQuickRedirect, true, "bfee244551b391f8fe24dda5bbf58773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, new Integer(count)}, null, changeQuickRedirect, true, "bfee244551b391f8fe24dda5bbf58773");
            return;
        }
        // Setting count to count + 1 gives the state a new value on every event, e.g. 0 to 1 to 2,
        // so Litho treats it as a state change and lays the component out again, which calls
        // onMeasure anew.
        VerticalScrollerPager.onUpdateMeasure(c, count + 1);
    }

    @OnCreateInitialState
    public static void onCreateInitialState(
            ComponentContext c, StateValue<Integer> count) {
        if (PatchProxy.isSupport(new Object[]{c, count}, null, changeQuickRedirect, true, "4f58835d7893bfbd24b0e57d07b8b68d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, count}, null, changeQuickRedirect, true, "4f58835d7893bfbd24b0e57d07b8b68d");
            return;
        }
        // Count starts at 0 and is only ever raised from here by onRemeasure.
        count.set(0);
    }

    @OnMeasure
    public static void onMeasure(
            ComponentContext c,
            ComponentLayout layout,
            int spanSpec,
            int widthSpec,
            Size size,
            @Prop Binder<VerticalScrollerPagerForLitho> binder) {
        if (PatchProxy.isSupport(new Object[]{c, layout, new Integer(spanSpec), new Integer(widthSpec), size, binder}, null, changeQuickRedirect, true, "f6e47782f115c75c1068984017b9bb38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, layout, new Integer(spanSpec), new Integer(widthSpec), size, binder}, null, changeQuickRedirect, true, "f6e47782f115c75c1068984017b9bb38");
            return;
        }
        // The binder writes the measured width and height into size; the handler from
        // VerticalScrollerPager.onRemeasure lets the binder request another measure later by
        // dispatching ReMeasureEvent.
        binder.measure(size, spanSpec, widthSpec, VerticalScrollerPager.onRemeasure(c));
    }

    @OnUpdateState
    public static void onUpdateMeasure(@Param int newCount, StateValue<Integer> count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newCount), count}, null, changeQuickRedirect, true, "0e6f60991d5f5846b1986c0423a9a51c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newCount), count}, null, changeQuickRedirect, true, "0e6f60991d5f5846b1986c0423a9a51c");
            return;
        }

        // State update run through VerticalScrollerPager.onUpdateMeasure; newCount replaces the
        // stored value rather than being added to it.
        count.set(newCount);
    }

    @OnCreateMountContent
    public static VerticalScrollerPagerForLitho onCreateMountContent(ComponentContext c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, "874dd2011fee4b2ada6c0aa105558a30", 4611686018427387904L)) {
            return (VerticalScrollerPagerForLitho) PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, "874dd2011fee4b2ada6c0aa105558a30");
        }
        // A plain new view per call; all per-item configuration happens later in onMount, so a
        // view created here is not yet ready for display.
        return new VerticalScrollerPagerForLitho(c);
    }

    @OnMount
    public static void onMount(
            ComponentContext c,
            VerticalScrollerPagerForLitho verticalScrollerPager,
            @Prop Binder<VerticalScrollerPagerForLitho> binder,
            @Prop ViewNode<Integer> startPosition,
            @Prop boolean autoLoop,
            @Prop ViewEventListener viewEventListener,
            @Prop int loopTime,
            @Prop(optional = true)
            @Deprecated
                    LayoutController layoutController,
            @Prop(optional = true)
                    ScrollEventHandler scrollEventHandler,
            @Prop(optional = true,resType = ResType.STRING) String scrollStartAction,
            @Prop(optional = true,resType = ResType.STRING) String scrollOnAction,
            @Prop(optional = true,resType = ResType.STRING) String scrollEndAction,
            @Prop(optional = true,resType = ResType.BOOL) Boolean refreshReturn,
            @Prop(optional = true,resType = ResType.BOOL) Boolean isCircle){
        if (PatchProxy.isSupport(new Object[]{c,verticalScrollerPager,binder,startPosition,new Byte(autoLoop ? (byte) 1 : (byte) 0),viewEventListener,new Integer(loopTime),layoutController,scrollEventHandler,scrollStartAction,scrollOnAction,scrollEndAction,refreshReturn,isCircle}, null, changeQuickRedirect, true, "0fd1403f9b1c1f2f076dd1bba7880ad3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c,verticalScrollerPager,binder,startPosition,new Byte(autoLoop ? (byte) 1 : (byte) 0),viewEventListener,new Integer(loopTime),layoutController,scrollEventHandler,scrollStartAction,scrollOnAction,scrollEndAction,refreshReturn,isCircle}, null, changeQuickRedirect, true, "0fd1403f9b1c1f2f076dd1bba7880ad3");
            return;
        }
        // Props are copied onto the view before binder.mount below, so the binder mounts a view
        // that already holds this item's actions, start position, loop settings and listener.
        // Optional props that were not given arrive as null and are passed on as null, including
        // the Boolean refreshReturn and isCircle.
        verticalScrollerPager.setScrollStartAction(scrollStartAction);
        verticalScrollerPager.setScrollOnAction(scrollOnAction);
        verticalScrollerPager.setScrollEndAction(scrollEndAction);
        verticalScrollerPager.setStartPosition(startPosition);
        verticalScrollerPager.setRefreshReturn(refreshReturn);
        verticalScrollerPager.setCircle(isCircle);
        verticalScrollerPager.setLayoutControllerWr(layoutController);
        verticalScrollerPager.setScrollEventHandler(scrollEventHandler);
        verticalScrollerPager.setLoopTime(loopTime);
        verticalScrollerPager.setAutoLoop(autoLoop);
        verticalScrollerPager.setViewEventListener(viewEventListener);
        binder.mount(verticalScrollerPager);
    }

    @OnUnmount
    public static void onUnmount(
            ComponentContext c,
            VerticalScrollerPagerForLitho verticalScrollerPagerSpec,
            @Prop Binder<VerticalScrollerPagerForLitho> binder) {
        if (PatchProxy.isSupport(new Object[]{c, verticalScrollerPagerSpec, binder}, null, changeQuickRedirect, true, "f5d0ed0b00a3a2cd0253389e9173b2d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, verticalScrollerPagerSpec, binder}, null, changeQuickRedirect, true, "f5d0ed0b00a3a2cd0253389e9173b2d4");
            return;
        }
        // Releases what binder.mount attached; the parameter named verticalScrollerPagerSpec is
        // the mounted VerticalScrollerPagerForLitho view, the same one onMount received.
        binder.unmount(verticalScrollerPagerSpec);
    }
}
