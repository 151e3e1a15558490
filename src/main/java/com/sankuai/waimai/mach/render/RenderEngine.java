/*
 * Turns a laid-out MachNode tree into a view tree, depth first. Each node's component is given the
 * engine's Mach, creates the view, sizes and places it from the node's layout values, and binds
 * the node. Plain ViewGroups then get their children's views added in order, while BaseMachView
 * containers and non-group views get none here.
 */
package com.sankuai.waimai.mach.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.component.base.BaseMachView;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.widget.MachLayoutParams;

/**
 * 把一棵已布局的节点树变成视图树：每个节点由它的组件建视图，按布局结果放进父视图
 */
public class RenderEngine {
    public final Mach mach;

    public RenderEngine(Mach mach) {
        this.mach = mach;
    }

    /**
     * 建出节点的视图（连同子节点）；没有组件的节点返回 null
     */
    @SuppressWarnings("unchecked")
    public View render(Context context, MachNode node) {
        MachComponent component = node.getComponent();
        // A node without a component yields no view, and neither do its children.
        if (component == null) {
            return null;
        }
        // Set before createView and bindNode, so the component holds this engine's Mach during
        // both.
        component.setMach(mach);
        View view = component.createView(context, node);
        if (view == null) {
            return null;
        }
        // The width and height equal node.getWidth() and getHeight(), and the margins place the
        // view at its layout position, truncated, so a left of 10.6 gives a margin of 10.
        MachLayoutParams params = new MachLayoutParams((int) node.getYogaNode().F(), (int) node.getYogaNode().B());
        params.leftMargin = (int) node.getLayoutLeft();
        params.topMargin = (int) node.getLayoutTop();
        view.setLayoutParams(params);
        // The view is stored on the component before the node is bound.
        component.setView(view);
        component.bindNode(node, true);
        // Container components (BaseMachView) lay out their children themselves.
        if (view instanceof ViewGroup && !(view instanceof BaseMachView)) {
            for (Object child : node.getChildren()) {
                // Children without a component or view are skipped, so the group can hold fewer
                // views than the node has children; later children are drawn above earlier ones.
                View childView = render(context, (MachNode) child);
                if (childView != null) {
                    ((ViewGroup) view).addView(childView);
                }
            }
        }
        // The returned root is not added to any parent here; the caller attaches it.
        return view;
    }
}
