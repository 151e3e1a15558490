/*
 * Turns a node into a horizontally scrolling FixedHorizontalScroll component, or into an
 * EmptyComponent when the node's visibility value is 8. The width, height, margin and padding
 * hooks are overridden to do nothing, and the boolean ones return false. Instead, createComponent
 * calls the superclass versions itself, only when the node has an attribute map, and only after
 * forcing "flex-direction" to "row" in that map. For HorizontalScrollNode nodes, it copies
 * indicator, scroll-action, fling and scroll-transform settings, with indicator sizes falling back
 * to 3, 30 and 5 dp. applyChildProperties adds visible children with keys derived from this
 * builder's key.
 */
package com.sankuai.litho.builder;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.EmptyComponent;
import com.meituan.android.dynamiclayout.utils.DimensionUtils;
import com.meituan.android.dynamiclayout.utils.SizeUtils;
import com.meituan.android.dynamiclayout.viewnode.HorizontalScrollNode;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.FixedHorizontalScroll;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.Map;

@Deprecated
public class HorizontalScrollerBuilder extends FlexLayoutBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean setWidthHeight(ComponentContext componentContext, Component.Builder<?> builder, ViewTagData panda) {
        return false;
    }

    @Override
    public boolean setMargin(ComponentContext componentContext, Component.Builder<?> builder, LayoutController layoutController) {
        return false;
    }

    @Override
    public void setPadding(ComponentContext componentContext, Component.Builder<?> builder, LayoutController layoutController) {
    }

    @Override
    public Component createComponent(ComponentContext componentContext) {
        // When PatchProxy reports support for this call, its dispatched result is returned and
        // none of the building below runs; the same check opens the other methods here.
        if (PatchProxy.isSupport(new Object[]{componentContext}, this, changeQuickRedirect, false, "7ea3d464813b828f0ad2b32cdc8a4460", 4611686018427387904L)) {
            return (Component) PatchProxy.accessDispatch(new Object[]{componentContext}, this, changeQuickRedirect, false, "7ea3d464813b828f0ad2b32cdc8a4460");
        }
        // A visibility value of 8 short-circuits to an EmptyComponent, so no scroll settings,
        // listener or content are built for such a node.
        if (((ViewTagData) this.node).getVisibility() == 8) {
            return EmptyComponent.create(componentContext).build();
        }
        FixedHorizontalScroll.Builder builder = FixedHorizontalScroll.create(componentContext);
        Map<String, String> propMap = ((ViewTagData) this.node).getAttributes();
        if (propMap != null) {
            // The row direction is put into the map returned by getAttributes before the
            // superclass sizing, margin and padding are applied; a node with a null map gets none
            // of these four.
            propMap.put("flex-direction", "row");
            super.setWidthHeight(componentContext, builder, ((ViewTagData) this.node));
            super.setMargin(componentContext, builder, (LayoutController) this.node);
            super.setPadding(componentContext, builder, (LayoutController) this.node);
        }
        // Scroll-specific settings apply only to a HorizontalScrollNode; any other node still gets
        // the listener, fixed-height flag, controller, accessibility settings and content set
        // below.
        if (node instanceof HorizontalScrollNode) {
            HorizontalScrollNode scrollNode = (HorizontalScrollNode) node;
            builder.indicatorVisible(scrollNode.getIndicatorVisible());
            builder.blankAreaClick(scrollNode.getBlankAreaClick());
            builder.isBounces(scrollNode.getBounces());
            builder.indicatorNormalColor(scrollNode.getIndicatorNormalColor());
            builder.indicatorSelectedColor(scrollNode.getIndicatorSelectedColor());
            float indicatorHeight;
            String indicatorHeightStr = scrollNode.getIndicatorHeight();
            // The height falls back to 3 dp when the string is null, empty, or parses to a
            // negative number; a parse result of 0 is kept, since only values below 0 are
            // replaced.
            if (indicatorHeightStr != null) {
                // 当用户不设置高度时，使用默认值
                if (indicatorHeightStr.equals("")) {
                    indicatorHeight = SizeUtils.dp2px(componentContext, 3);
                } else {
                    indicatorHeight = SizeUtils.parseSize(componentContext, indicatorHeightStr, 0);
                    // 当算不出正确的值时，执行默认值
                    if (indicatorHeight < 0) {
                        indicatorHeight = SizeUtils.dp2px(componentContext, 3);
                    }
                }
            } else {
                indicatorHeight = SizeUtils.dp2px(componentContext, 3);
            }
            builder.indicatorHeight(indicatorHeight);
            float indicatorWidth;
            String indicatorWidthStr = scrollNode.getIndicatorWidth();
            // Same fallback rule as the height, with a 30 dp default: null, "" or a negative parse
            // all give dp2px of 30, while a parse result of 0 stays 0.
            if (indicatorWidthStr != null) {
                // 当用户不设置宽度时，使用默认值
                if (indicatorWidthStr.equals("")) {
                    indicatorWidth = SizeUtils.dp2px(componentContext, 30);
                } else {
                    indicatorWidth = SizeUtils.parseSize(componentContext, indicatorWidthStr, 0);
                    // 当算不出正确的值时，执行默认值
                    if (indicatorWidth < 0) {
                        indicatorWidth = SizeUtils.dp2px(componentContext, 30);
                    }
                }
            } else {
                indicatorWidth = SizeUtils.dp2px(componentContext, 30);
            }
            builder.indicatorWidth(indicatorWidth);
            float indicatorRatio = scrollNode.getIndicatorRatio();
            // indicatorRatio超出范围时，执行默认值
            if (indicatorRatio > 1 || indicatorRatio < 0) {
                indicatorRatio = 0.5f;
            }
            builder.indicatorRatio(indicatorRatio);
            float indicatorMarginBottom;
            String indicatorMarginBottomStr = scrollNode.getIndicatorMarginBottom();
            // The bottom margin follows the same null, empty or negative fallback rule, defaulting
            // to 5 dp.
            if (indicatorMarginBottomStr != null) {
                // 当用户不设置距离底部边距时，使用默认值
                if (indicatorMarginBottomStr.equals("")) {
                    indicatorMarginBottom = SizeUtils.dp2px(componentContext, 5);
                } else {
                    indicatorMarginBottom = SizeUtils.parseSize(componentContext, indicatorMarginBottomStr, 0);
                    // 当算不出正确的值时，执行默认值
                    if (indicatorMarginBottom < 0) {
                        indicatorMarginBottom = SizeUtils.dp2px(componentContext, 5);
                    }
                }
            } else {
                indicatorMarginBottom = SizeUtils.dp2px(componentContext, 5);
            }
            builder.indicatorMarginBottom(indicatorMarginBottom);
            builder.scrollStartAction(scrollNode.getScrollStartAction());
            builder.scrollOnAction(scrollNode.getScrollOnAction());
            builder.scrollEndAction(scrollNode.getScrollEndAction());
            builder.lastScrollPosition(scrollNode.getLastScrollPosition());
            // The scroll-transform values come straight from the node's properties; the two
            // margins are parsed with DimensionUtils rather than SizeUtils, with 0 as the third
            // argument.
            builder.scrollTransformBaseLine(scrollNode.getPropertyValue("scroll-baseline"));
            builder.scrollTransformContainerMargin(DimensionUtils.parseSize(componentContext, scrollNode.getPropertyValue("scroll-container-margin"), 0));
            builder.scrollTransformItemMargin(DimensionUtils.parseSize(componentContext, scrollNode.getPropertyValue("scroll-item-margin"), 0));
            builder.isRefreshReturn(scrollNode.getRefreshReturn());
            String flingMode = scrollNode.getScrollFlingMode();
            // A null or empty fling mode is sent as "default", so within this branch the mode
            // passed is never empty.
            builder.scrollFlingMode(TextUtils.isEmpty(flingMode) ? "default" : flingMode);
            String scrollType = scrollNode.getPropertyValue("scroll-type");
            // The view tag is set only when "scroll-type" is non-empty; otherwise the builder's
            // tag is left untouched.
            if (!TextUtils.isEmpty(scrollType)) {
                builder.viewTag(scrollType);
            }
        }
        builder.viewEventListener(DelegateViewEventListener.delegate(layoutController.getLayoutController()));
        // The fixed-height flag is true only when the "height" attribute parses to more than 0;
        // any result of 0 or less leaves it false.
        builder.fixedHeight(SizeUtils.parseSize(componentContext, ((ViewTagData) this.node).getAttribute("height"), 0) > 0);
        builder.layoutController(layoutController.getLayoutController());

        AccessibilityUtils.setContentDescription(builder, (LayoutController) node);
        AccessibilityUtils.setAccessibilityRole(builder, "android.widget.HorizontalScrollView");

        // The content comes from the superclass createBuilder for the same node and is passed
        // through makeContentDescriptionSilent, while the scroll itself carries the description
        // and HorizontalScrollView role set above.
        Component.Builder<?> contentBuilder = createBuilder(componentContext, (ViewTagData) this.node);
        AccessibilityUtils.makeContentDescriptionSilent(contentBuilder);
        // The scrollbar is always disabled, and the content is attached as contentProps before
        // build finishes the component.
        return build(builder
                .scrollbarEnabled(false)
                .contentProps(contentBuilder.build()));
    }

    @Override
    public void applyChildProperties(ComponentContext componentContext, Component.ContainerBuilder containerBuilder) {
        if (PatchProxy.isSupport(new Object[]{componentContext, containerBuilder}, this, changeQuickRedirect, false, "f7f3c5f4092a7e0eef82055469b27ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentContext, containerBuilder}, this, changeQuickRedirect, false, "f7f3c5f4092a7e0eef82055469b27ab6");
            return;
        }
        // Only children with visibility 0 are added; each child key is the last two digits of this
        // builder's key times 100, plus the child's index plus one, e.g. key 1234 and index 2 give
        // 34 * 100 + 2 + 1 = 3403.
        if (null != node && node.children != null) {
            for (int i = 0; i < node.children.size(); ++i) {
                ViewTagData child = node.children.get(i);
                if (child.getVisibility() == 0) {
                    // createComponentAndRelease builds the child and then clears and releases the
                    // child builder, so that builder must not be used after this call.
                    containerBuilder.child(Utils.createBuilder(
                            child, layoutController, observable).key(key % 100 * 100 + i + 1).createComponentAndRelease(componentContext));
                }
            }
        }
    }

    @Override
    public void release() {
        // Hands this builder to BuilderPools; createComponentAndRelease calls this after clear, so
        // node, controller and key are already reset.
        BuilderPools.releaseHorizontalScrollerBuilder(this);
    }
}
