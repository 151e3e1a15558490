/*
 * Creates CountDownExpand builders and, when the bound node is a ViewNode, passes them the node
 * plus its front color, front size, bold flag and deadline time.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.sankuai.litho.component.CountDownExpand;

public class CountDownExpandBuilder extends DynamicBuilder<CountDownExpand.Builder> {
    @Override
    public CountDownExpand.Builder createBuilder(ComponentContext context) {
        return CountDownExpand.create(context);
    }

    @Override
    public void applyProperties(ComponentContext c, CountDownExpand.Builder builder) {
        // Any other node type leaves the builder with no properties set.
        if (node instanceof ViewNode) {
            ViewNode viewNode = (ViewNode) node;
            builder.node(viewNode);
            builder.frontColor(viewNode.getFrontColor());
            builder.frontSize(viewNode.getFrontSize());
            builder.isBold(viewNode.isBold());
            builder.deadlineTime(viewNode.getDeadlineTime());
        }

    }

    @Override
    public void release() {
        BuilderPools.releaseCountDownExpandBuilder(this);
    }
}
