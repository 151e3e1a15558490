/*
 * Wraps a SlideViewForLitho view as a Litho mount component that fills whatever bounded size its
 * parent allows. Measurement takes the width and height straight from the specs and rejects
 * unbounded specs outright. Mounting does not touch the view's settings directly: it hands the
 * view one Runnable that, when run, copies every prop onto the view in a fixed order. Unmounting
 * and the creation of mount content do nothing beyond logging, which is itself disabled.
 */
package com.sankuai.litho.component;

import android.view.animation.Animation;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Size;
import com.facebook.litho.SizeSpec;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnMeasure;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.Prop;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.OnScrollStateListener;
import com.sankuai.litho.SlideViewForLitho;

import java.util.List;

@MountSpec(canMountIncrementally = true)
public class SlideViewSpec {

    @OnMeasure
    public static void onMeasure(
            final ComponentContext c,
            final ComponentLayout layout,
            final int widthSpec,
            final int heightSpec,
            final Size size
    ) {
        writeLog("onMeasure");
        // The slide view has no intrinsic size to fall back on, so a spec that does not bound both
        // axes fails the measure pass rather than producing an undefined size.
        if (SizeSpec.getMode(widthSpec) == SizeSpec.UNSPECIFIED ||
                SizeSpec.getMode(heightSpec) == SizeSpec.UNSPECIFIED) {
            throw new IllegalStateException("Width and Height mode has to be EXACTLY OR AT MOST for a SlideView");
        } else {
            // With bounded specs the requested sizes are used unchanged, e.g. AT_MOST 300 by
            // EXACTLY 120 measures as 300 by 120.
            size.width = SizeSpec.getSize(widthSpec);
            size.height = SizeSpec.getSize(heightSpec);
        }
    }

    @OnCreateMountContent
    public static SlideViewForLitho onCreateMountContent(ComponentContext c) {
        writeLog("onCreateMountContent");
        return new SlideViewForLitho(c);
    }

    @OnMount
    public static void onMount(
            ComponentContext c,
            SlideViewForLitho slideViewForLitho,
            @Prop ViewEventListener viewEventListener,
            @Prop List<Component> components,
            @Prop(optional = true) ValueHolder<Integer> currentItem,
            @Prop(optional = true) ValueHolder<Boolean> animationInterrupted,
            @Prop(optional = true) ValueHolder<Long> currentLoopCount,
            @Prop(optional = true) int loopCount,
            @Prop(optional = true) int interval,
            @Prop(optional = true) Animation inAnimation,
            @Prop(optional = true) Animation outAnimation,
            @Prop(optional = true) OnScrollStateListener onScrollStateListener
    ) {
        writeLog("onMount: ", slideViewForLitho);
        // The props are captured by this Runnable, so none of them reach the view at mount time
        // itself; they are applied only when SlideViewForLitho runs the stored runnable.
        slideViewForLitho.setMountRunnable(new Runnable() {
            @Override
            public void run() {

                slideViewForLitho.setViewEventListener(viewEventListener);
                slideViewForLitho.setLoopCount(loopCount);
                slideViewForLitho.setFlipInterval(interval);
                slideViewForLitho.setInAnimation(inAnimation);
                slideViewForLitho.setOutAnimation(outAnimation);
                slideViewForLitho.setOnScrollListener(onScrollStateListener);
                slideViewForLitho.setComponents(components);
                slideViewForLitho.setCurrentItem(currentItem);
                slideViewForLitho.setAnimationInterrupted(animationInterrupted);
                slideViewForLitho.setCurrentLoopCount(currentLoopCount);
            }
        });
    }

    @OnUnmount
    public static void onUnmount(ComponentContext c, SlideViewForLitho slideViewForLitho) {
        // Nothing is cleared here, so the stored runnable and any settings it already applied stay
        // on the view when it is unmounted.
        writeLog("onUnmount: ", slideViewForLitho);
    }

    /**
     * The arguments are accepted and discarded, so every call site above currently has no effect.
     */
    private static void writeLog(Object... objects) {
        // Logging is disabled.
    }
}
