/*
 * Builds a FixedHorizontalScroll around a row-direction flex container that the superclass
 * creates. It applies the indicator, bounce, scroll-action and accessibility settings, and passes
 * the superclass's component in as contentProps. The three layout hooks are overridden with empty
 * bodies. createComponent calls the superclass versions directly on the scroll builder, so size,
 * margin and padding are set on the outer scroller through that path. Scroll events are sent to
 * componentCallback as Bundles. lastScrollPosition persists across builds unless refresh-return
 * resets it.
 */
package com.sankuai.litho.compat.component;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.FlexLayout;
import com.facebook.yoga.YogaFlexDirection;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.viewnode.StateValue;
import com.meituan.android.dynamiclayout.widget.ScrollListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.component.FixedHorizontalScroll;
import com.sankuai.litho.utils.AccessibilityUtils;

/**
 * 横向滑动的组件
 */
@Keep
public class HorizontalScrollComponent extends FlexLayoutComponent {

    /**
     * Indicator defaults are in dp and are converted to pixels by stringToPixel when no usable
     * attribute value is given.
     */
    public static final int DEFAULT_INDICATOR_WIDTH = 30;
    public static final int DEFAULT_INDICATOR_HEIGHT = 3;
    // 距离底部的值
    public static final int DEFAULT_INDICATOR_MARGIN_BOTTOM = 5;
    /**
     * Used when indicator-ratio is missing or falls outside 0 to 1. For example, 1.5 is replaced
     * by 0.5.
     */
    public static final float DEFAULT_RATIO = 0.5f;
    /**
     * Starts at -1, and the same instance is passed to every builder created by createComponent.
     */
    public final StateValue<Integer> lastScrollPosition;

    public HorizontalScrollComponent() {
        lastScrollPosition = StateValue.of(-1);
    }

    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext c, VNode node) {
        Component.ContainerBuilder builder = super.createBuilder(c, node);
        // Row direction is set only when the superclass returns a FlexLayout.Builder. Any other
        // builder is returned unchanged.
        if (builder instanceof FlexLayout.Builder) {
            ((FlexLayout.Builder) builder).flexDirection(YogaFlexDirection.ROW);
        }
        return builder;
    }

    @Override
    public void setMargin(ComponentContext c, Component.Builder builder, VNode node) {
    }

    @Override
    public void setPadding(ComponentContext c, Component.Builder builder, VNode node) {
    }

    @Override
    public void setWidthHeight(ComponentContext c, Component.Builder builder, VNode node) {

    }

    @Override
    public Component createComponent(ComponentContext c, VNode node, PageContext pageContext) {
        FixedHorizontalScroll.Builder builder = FixedHorizontalScroll.create(c);
        // Calling super reaches the base implementations, not the empty overrides above.
        super.setWidthHeight(c, builder, node);
        super.setMargin(c, builder, node);
        super.setPadding(c, builder, node);
        builder.blankAreaClick(AttributeUtils.get(node.getAttribute("blank-area-click"), false));
        builder.isBounces(AttributeUtils.get(node.getAttribute("bounces"), false));
        builder.indicatorVisible(AttributeUtils.get(node.getAttribute("indicator-visible"), false));
        builder.indicatorNormalColor(AttributeUtils.getColor(node.getAttribute("indicator-color"), 0xFF666666));
        builder.indicatorSelectedColor(AttributeUtils.getColor(node.getAttribute("indicator-color-active"), 0xffffffff));
        // A height that resolves to a negative value falls back to 3 dp converted to pixels.
        builder.indicatorHeight(stringToPixel(c, node.getAttribute("indicator-height"), DEFAULT_INDICATOR_HEIGHT));
        builder.indicatorWidth(stringToPixel(c, node.getAttribute("indicator-width"), DEFAULT_INDICATOR_WIDTH));
        float ratio = AttributeUtils.get(node.getAttribute("indicator-ratio"), DEFAULT_RATIO);
        // Out-of-range ratios are reset, not clamped, so -0.2 becomes 0.5 rather than 0.
        if (ratio > 1.0f || ratio < 0.0f) {
            ratio = DEFAULT_RATIO;
        }
        builder.indicatorRatio(ratio);
        builder.indicatorMarginBottom(stringToPixel(c, node.getAttribute("indicator-margin-bottom"), DEFAULT_INDICATOR_MARGIN_BOTTOM));
        builder.scrollStartAction(node.getAttribute("scroll-start-action"));
        builder.scrollOnAction((node.getAttribute("scroll-on-action")));
        builder.scrollEndAction(node.getAttribute("scroll-end-action"));

        // refresh-return defaults to false here, unlike the pager, so the saved position is kept
        // unless the attribute asks for a reset.
        boolean refreshReturn = AttributeUtils.get(node.getAttribute("refresh-return"), false);
        if (refreshReturn) {
            lastScrollPosition.reset();
        }
        builder.lastScrollPosition(lastScrollPosition);
        builder.isRefreshReturn(refreshReturn);
        // fixedHeight is true only when the height attribute resolves to a positive size. A
        // missing height gives the default 0 and so false.
        builder.fixedHeight(AttributeUtils.get(c, node.getAttribute("height"), 0) > 0);

        builder.viewEventListener(new ScrollListener() {
            @Override
            public void onScrollStateChanged(View recyclerView, int newState) {
                if (componentCallback == null) {
                    return;
                }
                Bundle params = new Bundle();
                params.putString("callback_type", "callback_type_expose_scroll_state_changed");
                params.putInt("callback_expose_scroll_state_current", newState);
                componentCallback.onCallback(4, params, recyclerView);
            }

            @Override
            public void onScrollChanged(View recyclerView, int l, int t, int oldl, int oldt) {
                if (componentCallback == null) {
                    return;
                }
                Bundle params = new Bundle();
                params.putString("callback_type", "callback_type_expose_scroll_changed");
                params.putInt("callback_expose_scroll_l", l);
                params.putInt("callback_expose_scroll_t", t);
                params.putInt("callback_expose_scroll_old_l", oldl);
                params.putInt("callback_expose_scroll_old_t", oldt);
                componentCallback.onCallback(2, params, recyclerView);
            }
        });

        // Unlike the pager's handler, this one puts only scroll offset and range in the Bundle.
        // pageOff and pageRange are not forwarded.
        builder.scrollEventHandler(new ScrollEventHandler() {
            @Override
            public void onHandleScrollEvent(final String type, final String actionName, final int scrollOff, final int scrollRange, int pageOff, int pageRange) {
                if (componentCallback == null) {
                    return;
                }
                Bundle params = new Bundle();
                params.putString("callback_type", type);
                params.putString("callback_scroll_action_name", actionName);
                params.putInt("callback_scroll_scroll_off", scrollOff);
                params.putInt("callback_scroll_scroll_range", scrollRange);
                componentCallback.onCallback(Integer.MIN_VALUE, params, null);
            }
        });

        AccessibilityUtils.setContentDescription(builder, node);
        AccessibilityUtils.setAccessibilityRole(builder, "android.widget.HorizontalScrollView");
        // contentProps is the superclass's component for the same node, the row container holding
        // the children. key comes from getKey.
        builder.scrollbarEnabled(false)
                .contentProps(super.createComponent(c, node, pageContext))
                .key(getKey());
        return builder.build();
    }

    @Override
    public Component buildComponentWithBuilder(Component.ContainerBuilder builder) {
        // The content description is silenced on the inner container before it is built.
        AccessibilityUtils.makeContentDescriptionSilent(builder);
        return super.buildComponentWithBuilder(builder);
    }

    /**
     * Resolves a size attribute with -1 as the default, and any negative result falls back to the
     * default in dp. For example, a null value gives -1, which becomes dpToPixel(c, 30) for the
     * indicator width.
     */
    private float stringToPixel(ComponentContext c, String value, float defaultSize) {
        float result = AttributeUtils.get(c, value, -1);
        if (result < 0) {
            result = AttributeUtils.dpToPixel(c, defaultSize);
        }
        return result;
    }
}
