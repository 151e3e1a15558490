/*
 * Builds a Litho flex container for a layout node. createBuilder picks the flex direction from the
 * node's styles. applyProperties sets wrap, justify and alignment from style entries, adds a
 * card-shadow child for "Container" nodes with a positive shadow size, then builds and attaches
 * one child component per child node through Utils.createBuilder. The observable and
 * layoutController fields are passed to every child builder, so setObservable must be called
 * before applyProperties for children to receive it.
 */
package com.sankuai.litho.builder;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.FlexLayout;
import com.facebook.litho.widget.DynamicCardShadow;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.meituan.android.dynamiclayout.utils.ValueUtils;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ViewObservable;
import com.sankuai.litho.Utils;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Deprecated
public class FlexLayoutBuilder extends DynamicBuilder<Component.ContainerBuilder> {

    /**
     * Handed to each child builder created in applyChildProperties.
     */
    public ViewObservable observable;

    public void setObservable(ViewObservable observable) {
        this.observable = observable;
    }

    @Override
    public Component.ContainerBuilder createBuilder(final ComponentContext context) {
        FlexLayout.Builder builder = FlexLayout.create(context);
        Map<String, String> styles = node.getStyles();
        // A node with no style map is laid out as a column; otherwise the flex-direction style is
        // looked up and mapped.
        String flexDirection = styles == null ? "column" : node.getStyle("flex-direction");
        int value = getSupportedValue("flex-direction", flexDirection);
        //超出范围时默认为 column
        if (value < 0 || value > 3) {
            // A result outside Yoga's four directions (including -1) becomes index 0, which
            // YogaFlexDirection.fromInt maps to COLUMN.
            value = 0;
        }
        builder.flexDirection(YogaFlexDirection.fromInt(value));
        AccessibilityUtils.setAccessibilityRole(builder, "android.view.ViewGroup");
        return builder;
    }

    @Override
    public void applyProperties(final ComponentContext context, final Component.ContainerBuilder builder) {
        Map<String, String> style = node.getStyles();

        // NO_WRAP is set first and stays unless a flex-wrap entry overrides it below.
        builder.wrap(YogaWrap.NO_WRAP);

        if (style != null) {

            Set<Map.Entry<String, String>> set = style.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();

            Map.Entry<String, String> entry;
            String key;
            int value;

            // Only four style keys are acted on; any other key is skipped. Each value is read back
            // through getStyle rather than from the entry.
            while (iterator.hasNext()) {
                entry = iterator.next();
                key = entry.getKey();

                if ("flex-wrap".equals(key)) {
                    value = getSupportedValue(key, node.getStyle("flex-wrap"));
                    // A result of -1 becomes 0, which YogaWrap.fromInt maps to NO_WRAP.
                    value = value == -1 ? 0 : value;
                    if (value > 0) {//flex-wrap 不为 no-wrap
                        // Wrapping containers clip their content to the outline.
                        builder.clipToOutline(true);
                    }
                    builder.wrap(YogaWrap.fromInt(value));
                } else if ("justify-content".equals(key)) {
                    // Like the align keys, an empty justify value (-1) is mapped to 0, Yoga's first
                    // justify value.
                    value = getSupportedValue(key, node.getStyle("justify-content"));
                    value = value == -1 ? 0 : value;
                    builder.justifyContent(YogaJustify.fromInt(value));
                } else if ("align-items".equals(key)) {
                    value = getSupportedValue(key, node.getStyle("align-items"));
                    // A result of -1 becomes 0, which YogaAlign.fromInt maps to AUTO; the same
                    // applies to align-content below.
                    value = value == -1 ? 0 : value;
                    builder.alignItems(YogaAlign.fromInt(value));
                } else if ("align-content".equals(key)) {
                    value = getSupportedValue(key, node.getStyle("align-content"));
                    value = value == -1 ? 0 : value;
                    builder.alignContent(YogaAlign.fromInt(value));
                }
            }
        }

        // A shadow is added only for nodes tagged "Container" that are LayoutControllers and whose
        // shadow size parses to more than zero.
        if (TextUtils.equals("Container", node.tagName) && node instanceof LayoutController) {
            LayoutController controller = (LayoutController) node;

            if (!TextUtils.isEmpty(controller.getShadowSize())
                    && ValueUtils.parseDimension(context, controller.getShadowSize(), 0) > 0) {//阴影范围不为零生效

                int offsetX = 0;
                int offsetY = 0;

                //视图投射的阴影偏移距离 dx,dy
                if (!TextUtils.isEmpty(controller.getShadowOffset())) {//阴影偏移距离是否存在
                    // The offset is "dx,dy". For example "2,4" gives offsetX from "2" and offsetY
                    // from "4"; any other piece count, or an empty piece, leaves both at 0.
                    String[] offset = TextUtils.split(controller.getShadowOffset(), ",");
                    if (offset.length == 2 && !TextUtils.isEmpty(offset[0]) && !TextUtils.isEmpty(offset[1])) {//阴影偏移距离可以转化
                        offsetX = ValueUtils.parseDimension(context, offset[0], 0);
                        offsetY = ValueUtils.parseDimension(context, offset[1], 0);
                    }
                }

                // Fallback color used when the node gives no shadow color.
                int color = 0x4D000000;
                if (!TextUtils.isEmpty(controller.getShadowColor())) {//阴影颜色
                    color = ValueUtils.parseColor(controller.getShadowColor());
                }

                // Each corner radius falls back to the shared border radius, which itself falls
                // back to 0.
                int common = ValueUtils.parseDimension(context, controller.getBorderRadius(), 0);
                int tl = ValueUtils.parseDimension(context, controller.getBorderTopLeftRadius(), common);
                int tr = ValueUtils.parseDimension(context, controller.getBorderTopRightRadius(), common);
                int br = ValueUtils.parseDimension(context, controller.getBorderBottomRightRadius(), common);
                int bl = ValueUtils.parseDimension(context, controller.getBorderBottomLeftRadius(), common);

                // common is reused here to hold the shadow size in pixels.
                common = ValueUtils.parseDimension(context, controller.getShadowSize(), 0);

                DynamicCardShadow.Builder shadowBuilder = DynamicCardShadow.create(context)
                        .shadowSizePx(common)
                        .shadowColor(color)
                        .alignSelf(YogaAlign.STRETCH)
                        .radius(tl, tr, br, bl)
                        .shadowOffsetX(offsetX)
                        .shadowOffsetY(offsetY);
                // The shadow is added before any node children, so it is the first child and is
                // stretched across the cross axis.
                builder.child(shadowBuilder);
            }
        }
        applyChildProperties(context, builder);
    }

    public void applyChildProperties(final ComponentContext context, final Component.ContainerBuilder builder) {

        if (node == null || node.children == null) {
            return;
        }

        for (int i = 0; i < node.children.size(); i++) {
            // Each child key is derived from this builder's key. For example key 1234 gives 34*100
            // + i + 1, so children get 3401, 3402 and so on. The child builder is released once
            // its component is created.
            builder.child(Utils.createBuilder(node.children.get(i), layoutController, observable)
                    .key(key % 100 * 100 + i + 1)
                    .createComponentAndRelease(context));

        }
    }

    @Override
    public void release() {
        // After this call the instance belongs to the pool and must not be used again.
        BuilderPools.releaseFlexLayoutBuilder(this);
    }
}
