/*
 * Lays out and mounts a vertical scroll container that holds one child component, letting the
 * child be taller than the container. onMeasure measures the child with unbounded height and hands
 * the child size to onBoundsDefined, which measures the child itself only when those values are
 * absent. onMount configures the VerticalScrollViewForLitho from props, mounts the child and
 * registers view-tree listeners that keep the scroll offset in the lazily updated
 * lastScrollPosition state. onUnmount finds the scroll listener in a shared static map and removes
 * it. Both measure paths borrow Size objects from a small shared pool.
 */
package com.sankuai.litho.component;

import static com.facebook.litho.SizeSpec.EXACTLY;
import static com.facebook.litho.SizeSpec.UNSPECIFIED;
import static com.facebook.litho.SizeSpec.getMode;
import static com.facebook.litho.SizeSpec.getSize;
import static com.facebook.litho.SizeSpec.makeSizeSpec;

import android.content.res.TypedArray;
import android.support.v4.util.Pools;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Output;
import com.facebook.litho.Size;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.FromMeasure;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnBoundsDefined;
import com.facebook.litho.annotations.OnCreateInitialState;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnMeasure;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.PropDefault;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.yoga.YogaDirection;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.R;
import com.sankuai.litho.VerticalScrollViewForLitho;
import com.sankuai.litho.compat.support.ScrollEventHandler;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

@MountSpec
public class VerticalScrollSpec {

    /**
     * Sentinel for "no offset recorded yet"; it is the initial state, and the pre-draw listener in
     * onMount uses it to choose between recording the offset and restoring a saved one.
     */
    public static final int LAST_SCROLL_POSITION_UNSET = -1;

    /**
     * Holds at most two spare Size objects shared by both measure paths; the synchronized pool
     * lets callers on different threads acquire and release safely.
     */
    public static final Pools.SynchronizedPool<Size> sSizePool = new Pools.SynchronizedPool<Size>(2);

    /**
     * Default for the optional scrollbarEnabled prop, so the vertical scrollbar is shown unless a
     * caller turns it off.
     */
    @PropDefault
    public static final boolean scrollbarEnabled = true;

    /**
     * Keeps the exact listener instance registered for each mounted view so onUnmount can remove
     * that same object; weak keys let entries vanish once a view is garbage collected.
     */
    private static final WeakHashMap<VerticalScrollViewForLitho, ViewTreeObserver.OnScrollChangedListener>
            sScrollListeners = new WeakHashMap<>();

    /**
     * Reads only android:scrollbars from the HorizontalScroll styleable: a flag value of 0 gives
     * false, any other value gives true, and the output is left unset when the attribute is
     * absent.
     */
    public static void onLoadStyle(ComponentContext c, Output<Boolean> scrollbars) {
        TypedArray typedArray = c.obtainStyledAttributes(R.styleable.HorizontalScroll, 0);
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.HorizontalScroll_android_scrollbars) {
                scrollbars.set(typedArray.getInt(attr, 0) != 0);
            }
        }
        // Recycling returns the TypedArray to the system, so it must come after the last read.
        typedArray.recycle();
    }

    @OnBoundsDefined
    public static void onBoundsDefined(
            ComponentContext c,
            ComponentLayout layout,
            @Prop Component childComponent,
            @FromMeasure Integer measuredWidth,
            @FromMeasure Integer measuredHeight,
            Output<Integer> width,
            Output<Integer> height,
            Output<YogaDirection> layoutDirection) {

        // Without values from onMeasure, the child is measured here at the exact laid-out width
        // with unbounded height. If that measure throws, the size is 0 by 0.
        if (measuredWidth == null || measuredHeight == null) {
            // The pooled Size must be released once its fields are read, whether or not measure
            // threw.
            final Size size = acquireSize();

            try {
                childComponent.measure(
                        c,
                        makeSizeSpec(layout.getWidth(), EXACTLY),
                        makeSizeSpec(0, UNSPECIFIED),
                        size);
            } catch (Exception e) {
                LogUtils.logException("onBoundsDefined", e);
                size.width = 0;
                size.height = 0;
            }

            // Fields are copied before the release because another measure may reuse the pooled
            // object right after it.
            final int childWidth = size.width;
            final int childHeight = size.height;

            releaseSize(size);

            width.set(childWidth);
            height.set(childHeight);
        } else {
            // Reuses the sizes onMeasure already computed, so the child is not measured a second
            // time.
            width.set(measuredWidth);
            height.set(measuredHeight);
        }
        // The resolved direction is passed to onMount, which uses it to start RTL content scrolled
        // to the right.
        layoutDirection.set(layout.getResolvedLayoutDirection());
    }

    /**
     * The width comes from measuring the child against widthSpec, but the container's height is
     * the spec size whenever heightSpec is bounded. For example, with AT_MOST 500 and a child 1200
     * tall, size.height is 500 while measuredHeight stays 1200, leaving 700 pixels to scroll.
     */
    @OnMeasure
    public static void onMeasure(
            ComponentContext c,
            ComponentLayout layout,
            int widthSpec,
            int heightSpec,
            Size size,
            @Prop Component childComponent,
            Output<Integer> measuredWidth,
            Output<Integer> measuredHeight) {

        // Measure the child with an unbounded height
        final Size s = acquireSize();

        try {
            childComponent.measure(c, widthSpec, makeSizeSpec(0, UNSPECIFIED), s);
        } catch (Exception e) {
            // A failed child measure is logged and treated as 0 by 0, so layout still completes.
            LogUtils.logException("onMeasure", e);
            s.width = 0;
            s.height = 0;
        }

        final int childWidth = s.width;
        final int childHeight = s.height;
        releaseSize(s);

        // These outputs reach onBoundsDefined as its @FromMeasure values.
        measuredWidth.set(childWidth);
        measuredHeight.set(childHeight);

        size.width = childWidth;
        size.height = getMode(heightSpec) != UNSPECIFIED ? getSize(heightSpec) : childHeight;
    }

    /**
     * Each call builds a fresh scroll view bound to the given context.
     */
    @OnCreateMountContent
    public static VerticalScrollViewForLitho onCreateMountContent(ComponentContext c) {
        return new VerticalScrollViewForLitho(c);
    }

    /**
     * Applies the scroll-action tokens, the scroll handler and the scrollbar flag, then mounts the
     * child, then attaches the event listener and the two view-tree listeners that track the
     * offset.
     */
    @OnMount
    public static void onMount(
            final ComponentContext context,
            final VerticalScrollViewForLitho view,
            @Prop Component childComponent,
            @Prop(optional = true, resType = ResType.BOOL) boolean scrollbarEnabled,
            @Prop(optional = true) ViewEventListener viewEventListener,
            @Prop(optional = true) @Deprecated LayoutController layoutController,
            @Prop(optional = true) ScrollEventHandler scrollEventHandler,
            @Prop(optional = true, resType = ResType.STRING) String scrollStartToken,
            @Prop(optional = true, resType = ResType.STRING) String scrollOnToken,
            @Prop(optional = true, resType = ResType.STRING) String scrollEndToken,
            @State(canUpdateLazily = true) int lastScrollPosition,
            int width,
            int height,
            YogaDirection layoutDirection) {
        view.setScrollStartAction(scrollStartToken);
        view.setScrollOnAction(scrollOnToken);
        view.setScrollEndAction(scrollEndToken);
        view.setLayoutControllerWr(layoutController);
        view.setScrollEventHandler(scrollEventHandler);
        view.setVerticalScrollBarEnabled(scrollbarEnabled);
        view.mount(childComponent);
        view.setViewEventListener(viewEventListener);
        // Restore or record the scroll position once, right before the view is drawn.
        final ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the listener run once per mount; returning
                        // true lets the draw go ahead.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        // On the first mount, the RTL case scrolls fully right and the resulting
                        // offset is stored. The lazy state update saves the value without
                        // triggering a new layout.
                        if (lastScrollPosition == LAST_SCROLL_POSITION_UNSET) {
                            // Setting scroll to right in language direction
                            if (layoutDirection == YogaDirection.RTL) {
                                view.fullScroll(View.FOCUS_RIGHT);
                            }

                            VerticalScroll.lazyUpdateLastScrollPosition(context, view.getScrollY());
                        } else {
                            // A later mount of the same component restores the offset saved by the
                            // scroll listener.
                            view.setScrollY(lastScrollPosition);
                        }
                        return true;
                    }
                });
        // Weak references let the scroll listener, which stays registered until unmount,
        // avoid holding the context and view alive.
        final WeakReference<ComponentContext> contextReference = new WeakReference<>(context);
        final WeakReference<VerticalScrollViewForLitho> viewReference = new WeakReference<>(view);
        final ViewTreeObserver.OnScrollChangedListener scrollListener =
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // If either referent has been collected, the update is skipped rather than
                        // acting on a dead view.
                        final ComponentContext c = contextReference.get();
                        final VerticalScrollViewForLitho v = viewReference.get();
                        if (c != null && v != null) {
                            VerticalScroll.lazyUpdateLastScrollPosition(c, v.getScrollY());
                        }
                    }
                };
        // Recorded here so onUnmount can look the listener up by view.
        sScrollListeners.put(view, scrollListener);
        vto.addOnScrollChangedListener(scrollListener);
    }

    @OnUnmount
    public static void onUnmount(ComponentContext c, VerticalScrollViewForLitho view) {
        // Returns null when no listener is stored for this view, in which case there is nothing to
        // detach.
        final ViewTreeObserver.OnScrollChangedListener scrollListener = sScrollListeners.remove(view);
        if (scrollListener != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        // The child is unmounted only after the scroll listener is gone, so no scroll callbacks
        // write state while the content is torn down.
        view.unMount();
    }

    @OnCreateInitialState
    public static void onCreateInitialState(ComponentContext c, StateValue<Integer> lastScrollPosition) {
        // Starting at the sentinel makes the first pre-draw record the offset instead of restoring
        // one.
        lastScrollPosition.set(LAST_SCROLL_POSITION_UNSET);
    }

    /**
     * Falls back to a new Size when the pool is empty, so callers always get an object.
     */
    private static Size acquireSize() {
        Size size = sSizePool.acquire();
        return size != null ? size : new Size();
    }

    /**
     * Once two objects are already pooled, the pool does not keep the released one, and it is left
     * for garbage collection.
     */
    private static void releaseSize(Size size) {
        sSizePool.release(size);
    }

}
