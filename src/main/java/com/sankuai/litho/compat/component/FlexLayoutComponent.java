/*
 * Turns a VNode's flexbox attributes into a Litho FlexLayout container and fills it with the
 * node's child components. createBuilder fixes the flex direction. applyFlexBoxProperties runs the
 * inherited flexbox handling first and then layers wrap, justify and align settings on top.
 * applyProperties adds an optional DynamicCardShadow child for nodes of type "Container" before
 * appending the built children, so the shadow always comes first in the child list.
 */
package com.sankuai.litho.compat.component;

import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.FlexLayout;
import com.facebook.litho.widget.DynamicCardShadow;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.meituan.android.dynamiclayout.utils.StyleUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.sankuai.litho.utils.AccessibilityUtils;

/**
 * 兼容Container标签, 用于实现flexBox布局
 */
@Keep
public class FlexLayoutComponent extends BaseComponent<Component.ContainerBuilder> {
    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext c, VNode node) {
        FlexLayout.Builder layoutBuilder = FlexLayout.create(c);

        // Any direction outside 0–3, including the -1 the guard below also catches, falls back to
        // 0 so that YogaFlexDirection.fromInt only receives one of its four defined values.
        int direction = getSupportedValue("flex-direction", node.getAttribute("flex-direction"));

        if (direction < 0 || direction > 3) {
            direction = 0;
        }

        layoutBuilder.flexDirection(YogaFlexDirection.fromInt(direction));

        AccessibilityUtils.setAccessibilityRole(layoutBuilder, "android.view.ViewGroup");

        return layoutBuilder;
    }

    @Override
    public void applyFlexBoxProperties(ComponentContext c, Component.ContainerBuilder builder, VNode node) {
        // The superclass runs first, so the wrap, justify and align values set here override
        // anything it set on the same builder.
        super.applyFlexBoxProperties(c, builder, node);
        String flexWrap = node.getAttribute("flex-wrap");
        if (flexWrap != null) {
            int wrap = getSupportedValue("flex-wrap", flexWrap);
            if (wrap == -1) {
                wrap = 0;
            }
            // Only a nonzero wrap mode, such as WRAP or WRAP_REVERSE, turns on outline clipping. A
            // missing attribute or NO_WRAP leaves clipping untouched.
            if (wrap > 0) {
                builder.clipToOutline(true);
            }
            builder.wrap(YogaWrap.fromInt(wrap));
        } else {
            // An absent flex-wrap still sets NO_WRAP explicitly. The other three attributes are
            // simply left alone when absent.
            builder.wrap(YogaWrap.NO_WRAP);
        }
        String justifyContent = node.getAttribute("justify-content");
        if (justifyContent != null) {
            // As with align-items and align-content, -1 is mapped to 0 before fromInt.
            int justify = getSupportedValue("justify-content", justifyContent);
            if (justify == -1) {
                justify = 0;
            }
            builder.justifyContent(YogaJustify.fromInt(justify));
        }
        String alignItems = node.getAttribute("align-items");
        if (alignItems != null) {
            int align = getSupportedValue("align-items", alignItems);
            if (align == -1) {
                align = 0;
            }
            builder.alignItems(YogaAlign.fromInt(align));
        }

        String alignContent = node.getAttribute("align-content");
        if (alignContent != null) {
            int align = getSupportedValue("align-content", alignContent);
            if (align == -1) {
                align = 0;
            }
            builder.alignContent(YogaAlign.fromInt(align));
        }
    }

    @Override
    public void applyProperties(ComponentContext c, Component.ContainerBuilder builder, VNode node, PageContext pageContext) {
        // Shadow handling is limited to the "Container" tag. Every node type still gets its
        // children built.
        if (TextUtils.equals("Container", node.getType())) {
            applyShadowProperties(c, builder, node);
        }
        buildChildren(c, builder, node, pageContext);
    }

    private void applyShadowProperties(ComponentContext c, Component.ContainerBuilder builder, VNode node) {
        String shadowRadiusStr = node.getAttribute("shadow-radius");
        if (shadowRadiusStr == null) {
            return;
        }

        // A missing, unparsable or non-positive radius exits early, so no shadow child is added at
        // all.
        int shadowRadius = StyleUtils.parseDimension(c, shadowRadiusStr, 0);
        if (shadowRadius <= 0) {
            return;
        }

        int shadowOffsetX = 0;
        int shadowOffsetY = 0;

        String shadowOffsetStr = node.getAttribute("shadow-offset");
        if (shadowOffsetStr != null) {
            String[] offsets = TextUtils.split(shadowOffsetStr, ",");
            // Only a two-part value like "4,6" is accepted. "4", "4,6,8" or "4," leave both
            // offsets at 0 rather than applying half an offset.
            if (offsets.length == 2 && !TextUtils.isEmpty(offsets[0]) && !TextUtils.isEmpty(offsets[1])) {
                shadowOffsetX = StyleUtils.parseDimension(c, offsets[0], 0);
                shadowOffsetY = StyleUtils.parseDimension(c, offsets[1], 0);
            }
        }

        // This default applies whenever shadow-color is missing or empty.
        int shadowColor = Color.parseColor("#4D000000");
        if (!TextUtils.isEmpty(node.getAttribute("shadow-color"))) {
            shadowColor = StyleUtils.parseColor(node.getAttribute("shadow-color"));
        }

        int borderRadius = StyleUtils.parseDimension(c, node.getAttribute("border-radius"), 0);
        // Each corner falls back to the shared border-radius, which itself falls back to 0. With
        // border-radius "8" and only border-radius-left-top "2", the corners become 2, 8, 8, 8.
        int borderRadiusLT = StyleUtils.parseDimension(c, node.getAttribute("border-radius-left-top"), borderRadius);
        int borderRadiusRT = StyleUtils.parseDimension(c, node.getAttribute("border-radius-right-top"), borderRadius);
        int borderRadiusRB = StyleUtils.parseDimension(c, node.getAttribute("border-radius-right-bottom"), borderRadius);
        int borderRadiusLB = StyleUtils.parseDimension(c, node.getAttribute("border-radius-left-bottom"), borderRadius);

        // The shadow stretches across the container's cross axis and is added before buildChildren
        // runs, so it precedes every real child.
        builder.child(DynamicCardShadow.create(c)
                .shadowSizePx(shadowRadius)
                .shadowColor(shadowColor)
                .alignSelf(YogaAlign.STRETCH)
                .radius(borderRadiusLT, borderRadiusRT, borderRadiusRB, borderRadiusLB)
                .shadowOffsetX(shadowOffsetX)
                .shadowOffsetY(shadowOffsetY));
    }

    /**
     * Children are appended in VNode order. A null node or null child list adds nothing.
     */
    public void buildChildren(ComponentContext c, Component.ContainerBuilder builder, VNode node, PageContext pageContext) {
        if (node == null || node.getChildren() == null) {
            return;
        }

        for (int i = 0; i < node.getChildren().size(); i++) {
            com.meituan.android.dynamiclayout.vdom.Component component = node.getChildren().get(i).getContent().getComponent();

            // Children without a component are skipped. build must run before getRealRenderNode,
            // whose result is cast to a Litho Component and attached.
            if (component != null) {
                component.build(c, pageContext);
                builder.child((Component) component.getRealRenderNode());
            }
        }
    }
}
