/*
 * Litho mount spec for a horizontally scrolling container whose child component lives in its own
 * ComponentTree, held as the delegateTree state. onCreateInitialState builds that tree once.
 * onMeasure lays the child out with unbounded width and the parent's height spec, and passes the
 * child's natural size on as width and height. onBoundsDefined derives a child width and height
 * from these and records the resolved layout direction. onMount attaches the tree to the pooled
 * scroller-with-indicator view at the width and height it receives, applies the indicator, bounce
 * and scroll-event props, and can restore a saved scroll offset before the next draw; onUnmount
 * hands clean-up to the view.
 */
package com.sankuai.litho.component;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.Output;
import com.facebook.litho.Size;
import com.facebook.litho.SizeSpec;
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
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.HorizontalScrollerIndictatorViewForLitho;
import com.sankuai.litho.HorizontalScrollerViewForLitho;
import com.sankuai.litho.R;
import com.sankuai.litho.compat.support.ScrollEventHandler;

@MountSpec
public class HorizontalScrollSpec {
    @PropDefault
    public static final int indicatorNormalColor = 0xff666666;
    @PropDefault
    public static final int indicatorSelectedColor = 0xffffffff;
    public static ChangeQuickRedirect changeQuickRedirect;

    @PropDefault
    public static final boolean scrollbarEnabled = true;
    /**
     * indicatorVisible and bounces match prop names in onMount, so the indicator is hidden and
     * bouncing is off unless a value is passed.
     */
    @PropDefault
    public static final boolean indicatorVisible = false;
    @PropDefault
    public static final boolean bounces = false;
    @PropDefault
    public static final boolean blankAreaClick = false;

    /**
     * Reads the HorizontalScroll styleable for this context. Only if android:scrollbars is present
     * does it set scrollbarEnabled, to whether the attribute's flag value is non-zero; when the
     * attribute is absent the output is left untouched.
     */
    public static void onLoadStyle(ComponentContext c, Output<Boolean> scrollbarEnabled) {
        final TypedArray ta = c.obtainStyledAttributes(R.styleable.HorizontalScroll, 0);
        for (int i = 0, size = ta.getIndexCount(); i < size; i++) {
            final int index = ta.getIndex(i);

            // For example, android:scrollbars="none" reads as 0 and disables scrollbars, while
            // "horizontal" gives a non-zero flag and enables them.
            if (index == R.styleable.HorizontalScroll_android_scrollbars) {
                scrollbarEnabled.set(ta.getInt(index, 0) != 0);
            }
        }

        // recycle returns the TypedArray to the framework for reuse, so it must not be read after
        // this.
        ta.recycle();
    }

    @OnMeasure
    public static void onMeasure(
            final ComponentContext context,
            final ComponentLayout layout,
            final int widthSpec,
            final int heightSpec,
            final Size size,
            @Prop Component component,
            @State ComponentTree delegateTree,
            final Output<Integer> width,
            final Output<Integer> height) {
        if (PatchProxy.isSupport(
                new Object[]{context, layout, new Integer(widthSpec), new Integer(heightSpec), size, component, delegateTree, width, height},
                null, changeQuickRedirect, true, "e37ed86c9c46107f9c6dcb46b6c6b243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, layout, new Integer(widthSpec), new Integer(heightSpec), size, component, delegateTree, width, height},
                    null, changeQuickRedirect, true, "e37ed86c9c46107f9c6dcb46b6c6b243");
            return;
        }
        // The child is measured with an UNSPECIFIED width so it takes its full content width,
        // however wide. The parent's height spec is passed on unchanged. setRootAndSizeSpec makes
        // this component the tree's root and writes the measured size into delegateTreeSize.
        final Size delegateTreeSize = new Size();

        delegateTree.setRootAndSizeSpec(component,
                SizeSpec.makeSizeSpec(0, SizeSpec.UNSPECIFIED),
                heightSpec,
                delegateTreeSize);
        // component.measure repeats the measurement with the same specs. Any exception is only
        // logged, so measuring continues with whatever delegateTreeSize already holds.
        try {
            component.measure(context, SizeSpec.makeSizeSpec(0, SizeSpec.UNSPECIFIED), heightSpec, delegateTreeSize);
        } catch (Exception e) {
            LogUtils.log("onMeasure", e);
        }

        final int outWidth = delegateTreeSize.width;
        final int outHeight = delegateTreeSize.height;

        // The content size is kept as outputs so onBoundsDefined can reuse it without measuring
        // the child again.
        width.set(outWidth);
        height.set(outHeight);

        // The host's width follows the parent spec whenever it is EXACTLY or AT_MOST, and falls
        // back to the content width only when the spec is UNSPECIFIED. For example, AT_MOST 360
        // with 1200 of content gives 360 here and 1200 in width, and the extra is reached by
        // scrolling. Height is always the content height, whatever heightSpec says.
        size.width = SizeSpec.getMode(widthSpec) != SizeSpec.UNSPECIFIED ? SizeSpec.getSize(widthSpec) : outWidth;
        size.height = outHeight;
    }

    @OnBoundsDefined
    public static void onBoundsDefined(
            ComponentContext c,
            ComponentLayout layout,
            @Prop Component component,
            @State ComponentTree delegateTree,
            @FromMeasure Integer width,
            @FromMeasure Integer height,
            Output<Integer> childWidth,
            Output<Integer> childHeight,
            Output<YogaDirection> layoutDirection) {
        if (PatchProxy.isSupport(new Object[]{c, layout, component, delegateTree, width, height, childWidth, childHeight, layoutDirection},
                null, changeQuickRedirect, true, "69c575c1744c42bf269fea92d5d4dd0e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, layout, component, delegateTree, width, height, childWidth, childHeight, layoutDirection},
                    null, changeQuickRedirect, true, "69c575c1744c42bf269fea92d5d4dd0e");
            return;
        }
        // Both values are null when Litho did not call onMeasure for this layout, for example when
        // the size came from fixed styles. In that case the child is measured here instead.
        if (width != null && height != null) {
            childWidth.set(width);
            childHeight.set(height);
        } else {
            // In this fallback measurement the width is again UNSPECIFIED. The height is fixed
            // EXACTLY to the height this layout was given, so the child fills the host vertically.
            final Size delegateTreeSize = new Size();

            delegateTree.setRootAndSizeSpec(
                    component,
                    SizeSpec.makeSizeSpec(0, SizeSpec.UNSPECIFIED),
                    SizeSpec.makeSizeSpec(layout.getHeight(), SizeSpec.EXACTLY),
                    delegateTreeSize);

            childWidth.set(delegateTreeSize.width);
            childHeight.set(delegateTreeSize.height);
        }

        // The resolved direction is stored in the layoutDirection output. onMount uses a value of
        // that name to decide which edge counts as the start.
        layoutDirection.set(layout.getResolvedLayoutDirection());
    }

    @OnCreateMountContent
    public static HorizontalScrollerIndictatorViewForLitho onCreateMountContent(final ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "958e9239dcf84db95684b30b46f4c1d0", 4611686018427387904L)) {
            return (HorizontalScrollerIndictatorViewForLitho) PatchProxy
                    .accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                            true, "958e9239dcf84db95684b30b46f4c1d0");
        }

        // Litho may reuse this view across mounts, so onMount sets every prop on it again each
        // time.
        return new HorizontalScrollerIndictatorViewForLitho(context);
    }

    @OnMount
    public static void onMount(
            final ComponentContext context,
            final HorizontalScrollerIndictatorViewForLitho litho,
            @Prop(optional = true, resType = ResType.BOOL) boolean horizontalScrollBarEnabled,
            @Prop(optional = true, resType = ResType.BOOL) boolean indicatorVisible,
            @Prop(optional = true, resType = ResType.BOOL) boolean supportBlankAreaClick,
            @Prop(optional = true, resType = ResType.BOOL) boolean bounces,
            @Prop(optional = true, resType = ResType.INT) int indicatorNormalColor,
            @Prop(optional = true, resType = ResType.INT) int indicatorSelectedColor,
            @Prop(optional = true, resType = ResType.FLOAT) float indicatorWidth,
            @Prop(optional = true, resType = ResType.FLOAT) float indicatorHeight,
            @Prop(optional = true, resType = ResType.FLOAT) float indicatorRatio,
            @Prop(optional = true, resType = ResType.FLOAT) float indicatorMarginBottom,
            @Prop(optional = true) @Deprecated LayoutController layoutController,
            @Prop(optional = true) ScrollEventHandler scrollEventHandler,
            @Prop(optional = true, resType = ResType.STRING) String scrollStartAction,
            @Prop(optional = true, resType = ResType.STRING) String scrollOnAction,
            @Prop(optional = true, resType = ResType.STRING) String scrollEndAction,
            @Prop(optional = true, resType = ResType.STRING) String scrollTransformBaseLine,
            @Prop(optional = true, resType = ResType.STRING) String scrollFlingMode,
            @Prop(optional = true, resType = ResType.INT) int scrollTransformItemMargin,
            @Prop(optional = true, resType = ResType.INT) int scrollTransformContainerMargin,
            @Prop(optional = true) ViewEventListener viewEventListener,
            @Prop(optional = true) boolean scrollToLastPosition,
            @Prop(optional = true) ValueHolder<Integer> lastScrollPosition,
            @State ComponentTree delegateTree,
            final int width,
            final int height,
            final YogaDirection layoutDirection) {
        if (PatchProxy.isSupport(new Object[]{context, litho, new Byte(horizontalScrollBarEnabled ? (byte) 1 : (byte) 0),
                        new Byte(indicatorVisible ? (byte) 1 : (byte) 0), new Byte(supportBlankAreaClick ? (byte) 1 : (byte) 0),
                        new Byte(bounces ? (byte) 1 : (byte) 0), indicatorNormalColor, indicatorSelectedColor, indicatorWidth, indicatorHeight,
                indicatorRatio, indicatorMarginBottom, layoutController, scrollEventHandler, scrollStartAction,
                        scrollOnAction, scrollEndAction, scrollTransformBaseLine, scrollFlingMode, scrollTransformItemMargin,
                        scrollTransformContainerMargin, viewEventListener, new Byte(scrollToLastPosition ? (byte) 1 : (byte) 0),
                        lastScrollPosition, delegateTree, width, height, layoutDirection},
                null, changeQuickRedirect, true, "217b1a2813af9fb0d5093ff3c93459cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, litho, new Byte(horizontalScrollBarEnabled ? (byte) 1 : (byte) 0),
                            new Byte(indicatorVisible ? (byte) 1 : (byte) 0), new Byte(supportBlankAreaClick ? (byte) 1 : (byte) 0),
                            new Byte(bounces ? (byte) 1 : (byte) 0), indicatorNormalColor, indicatorSelectedColor, indicatorWidth, indicatorHeight,
                    indicatorRatio, indicatorMarginBottom, layoutController, scrollEventHandler, scrollStartAction,
                            scrollOnAction, scrollEndAction, scrollTransformBaseLine, scrollFlingMode, scrollTransformItemMargin,
                            scrollTransformContainerMargin, viewEventListener, new Byte(scrollToLastPosition ? (byte) 1 : (byte) 0),
                            lastScrollPosition, delegateTree, width, height, layoutDirection},
                    null, changeQuickRedirect, true, "217b1a2813af9fb0d5093ff3c93459cd");
            return;
        }
        litho.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        // The delegate tree is attached at the given width and height before any indicator setting
        // is applied.
        litho.mount(delegateTree, width, height);
        litho.setIndicatorVisible(indicatorVisible);
        litho.setColor(indicatorNormalColor, indicatorSelectedColor);
        litho.setSupportBlankAreaClick(supportBlankAreaClick);
        litho.setBounces(bounces);
        litho.setIndicatorWidth(indicatorWidth);
        litho.setIndicatorHeight(indicatorHeight);
        litho.setIndicatorRatio(indicatorRatio);
        litho.setIndicatorMarginBottom(indicatorMarginBottom);
        litho.setLayoutControllerWr(layoutController);
        litho.setScrollEventHandler(scrollEventHandler);
        litho.setScrollStartAction(scrollStartAction);
        litho.setScrollOnAction(scrollOnAction);
        litho.setScrollEndAction(scrollEndAction);
        litho.setScrollTransformBaseLine(scrollTransformBaseLine);
        litho.setScrollTransformContainerMargin(scrollTransformContainerMargin);
        litho.setScrollTransformItemMargin(scrollTransformItemMargin);
        // This call comes after the indicator's visibility, colours, size, ratio and bottom margin
        // have been set, so all of them are in place when the indicator view is added.
        litho.addIndicatorView();
        // The settings that follow go to the inner scroller view, not to the indicator wrapper.
        final HorizontalScrollerViewForLitho scrollerView = litho.getScrollerView();
        scrollerView.setViewEventListener(viewEventListener);
        // Restoring the scroll offset is deferred to the next pre-draw pass, when the just-mounted
        // content has been laid out. lastScrollPosition must then hold a value, because a null
        // Integer cannot be unboxed to int.
        if (scrollToLastPosition) {
            scrollerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dec75181883b0c3c49608b8914ac1a5a", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dec75181883b0c3c49608b8914ac1a5a");
                    }

                    // The listener removes itself first, so the restore runs once per mount and
                    // later draws leave the user's scrolling alone.
                    scrollerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int scrollX = lastScrollPosition.getValue();
                    // -1 means no position was saved yet: jump to the start edge for the layout direction
                    if (scrollX == -1) {
                        // Smooth scrolling is switched off around fullScroll so the jump to the
                        // start edge is instant, and the earlier setting is then put back. RTL
                        // layouts start at the right edge; every other direction starts at the
                        // left.
                        final boolean isSmoothScrollingEnabled = scrollerView.isSmoothScrollingEnabled();
                        scrollerView.setSmoothScrollingEnabled(false);
                        if (layoutDirection == YogaDirection.RTL) {
                            scrollerView.fullScroll(View.FOCUS_RIGHT);
                        } else {
                            scrollerView.fullScroll(View.FOCUS_LEFT);
                        }
                        scrollerView.setSmoothScrollingEnabled(isSmoothScrollingEnabled);
                        // The offset reached is stored in the holder, so a later mount that finds
                        // it no longer -1 takes the else branch and restores it directly.
                        int x = scrollerView.getScrollX();
                        lastScrollPosition.setValue(x);
                        scrollerView.setScrollX(x);
                    } else {
                        scrollerView.setScrollX(scrollX);
                    }
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }
        // The scroller is given the same holder that the pre-draw restore reads and writes.
        scrollerView.setLastScrollPosition(lastScrollPosition);
        scrollerView.setScrollFlingMode(scrollFlingMode);
    }

    @OnUnmount
    public static void onUnmount(final ComponentContext context, final HorizontalScrollerIndictatorViewForLitho litho) {
        if (PatchProxy.isSupport(new Object[]{context, litho}, null, changeQuickRedirect, true,
                "37cc6473070ecbf7d635dca50a418587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, litho}, null, changeQuickRedirect, true,
                    "37cc6473070ecbf7d635dca50a418587");
            return;
        }
        // Hands clean-up to the view, which Litho may later reuse for another mount.
        litho.unmount();
    }

    @OnCreateInitialState
    public static void onCreateInitialState(
            final ComponentContext context,
            final StateValue<ComponentTree> delegateTree,
            @Prop Component component) {
        if (PatchProxy.isSupport(new Object[]{context, delegateTree, component}, null, changeQuickRedirect, true,
                "34faf5299fb2702477a0b9a60fde44d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, delegateTree, component}, null, changeQuickRedirect, true,
                    "34faf5299fb2702477a0b9a60fde44d1");
            return;
        }
        // The tree is built once per component instance and shared by onMeasure, onBoundsDefined
        // and onMount. It gets its own ComponentContext carrying the same log tag and logger.
        // Incremental mount is off, so the whole child is mounted, not just the visible part of
        // the scroll range.
        delegateTree.set(
                ComponentTree.create(new ComponentContext(context, context.getLogTag(), context.getLogger()), component)
                        .incrementalMount(false)
                        .build());
    }
}
