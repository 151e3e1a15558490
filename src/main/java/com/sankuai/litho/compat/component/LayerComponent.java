/*
 * Supplies a Litho LayerLayout container builder for a layer node; every other behaviour is
 * inherited from FlexLayoutComponent.
 */
package com.sankuai.litho.compat.component;

import android.support.annotation.Keep;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LayerLayout;
import com.meituan.android.dynamiclayout.vdom.VNode;

@Keep
public class LayerComponent extends FlexLayoutComponent {
    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext c, VNode vNode) {
        return LayerLayout.create(c);
    }

}
