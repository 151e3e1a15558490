/*
 * Builds a LayerLayout container in place of FlexLayoutBuilder's one, inheriting everything else,
 * and returns itself to the dynamic layer builder pool.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LayerLayout;

@Deprecated
public class DynamicLayerBuilder extends FlexLayoutBuilder {
    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext context) {
        return LayerLayout.create(context);
    }

    @Override
    public void release() {

        BuilderPools.releaseDynamicLayerBuilder(this);
    }

}
