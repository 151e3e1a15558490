/*
 * Builds a HorizontalInsetEndView for a node. Its createComponent makes that builder directly and
 * copies size, margin and padding through the inherited helpers. It then passes the three inset
 * attributes through as raw strings, sets accessibility and assigns the key.
 */
package com.sankuai.litho.compat.component;

import android.support.annotation.Keep;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.sankuai.litho.component.HorizontalInsetEndView;
import com.sankuai.litho.utils.AccessibilityUtils;

@Keep
public class HorizontalInsetEndViewComponent extends FlexLayoutComponent {

    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext c, VNode node) {
        return super.createBuilder(c, node);
    }

    @Override
    public Component createComponent(ComponentContext c, VNode node, PageContext pageContext) {
        HorizontalInsetEndView.Builder builder = HorizontalInsetEndView.create(c);
        super.setWidthHeight(c, builder, node);
        super.setMargin(c, builder, node);
        super.setPadding(c, builder, node);
        // inset-action, inset-url and inset-offset are passed on unparsed, and each is null when
        // the attribute is absent.
        builder.insetAction(node.getAttribute("inset-action"));
        builder.insetUrl(node.getAttribute("inset-url"));
        builder.insetOffset(node.getAttribute("inset-offset"));

        AccessibilityUtils.setContentDescription(builder, node);
        AccessibilityUtils.setAccessibilityRole(builder, "android.view.ViewGroup");

        // Gives the built component the key from getKey, so Litho can match it across rebuilds.
        builder.key(getKey());

        return builder.build();
    }
}
