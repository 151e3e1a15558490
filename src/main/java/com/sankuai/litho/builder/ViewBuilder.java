/*
 * Supplies an EmptyView builder to the dynamic builder pipeline. It applies no properties and
 * ignores border widths, since EmptyView has none to take. release hands the instance back to
 * BuilderPools.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.sankuai.litho.component.EmptyView;

@Deprecated
public class ViewBuilder extends DynamicBuilder<EmptyView.Builder> {
    @Override
    public EmptyView.Builder createBuilder(ComponentContext c) {
        return EmptyView.create(c);
    }

    @Override
    public void applyProperties(ComponentContext c, EmptyView.Builder builder) {
        //no-op对于EmptyView并没有属性
    }

    @Override
    public void setBorder(EmptyView.Builder builder, ComponentContext c, int borderTopWidth, int borderRightWidth, int borderBottomWidth,
                          int borderLeftWidth, int borderStartWidth, int borderEndWidth) {
        //no-op对于EmptyView并没有属性
    }

    @Override
    public void release() {
        BuilderPools.releaseViewBuilder(this);
    }
}
