/*
 * Contract between a component and its view: createView builds the view for a node, bindNode
 * applies a node, attachView hands a view over and getView returns it.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.mach.node.MachNode;

/**
 * 组件与节点、视图之间的约定
 */
public interface MachComponentContract<V extends View> {
    V createView(Context context, MachNode<V> node);

    void bindNode(MachNode<V> node, boolean relayout);

    void attachView(V view);

    V getView();
}
