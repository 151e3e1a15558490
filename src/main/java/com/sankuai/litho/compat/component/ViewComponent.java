/*
 * Maps a node to a plain EmptyView component. createBuilder only creates the builder, and
 * applyProperties sets nothing of its own, so the view carries no attributes from this class.
 */
package com.sankuai.litho.compat.component;

import android.support.annotation.Keep;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.sankuai.litho.component.EmptyView;

@Keep
public class ViewComponent extends BaseComponent<EmptyView.Builder> {

    @Override
    public EmptyView.Builder createBuilder(ComponentContext context, VNode vNode) {
        return EmptyView.create(context);
    }

    @Override
    public void applyProperties(ComponentContext context, EmptyView.Builder builder, VNode vNode, PageContext pageContext) {

    }

}
