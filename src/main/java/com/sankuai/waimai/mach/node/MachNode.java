/*
 * A render tree node that holds the template's tag, props and styles plus the layout node it is
 * measured with. Nodes form a tree through addChild, which links both ways. The layout getters
 * read the yoga node and cast its float results to int. Once layout is done, RenderEngine uses
 * these values to build the node's view and stores the component and view back on it.
 */
package com.sankuai.waimai.mach.node;

import android.view.View;

import com.facebook.yoga.g;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.expose.ExposeEvents;
import com.sankuai.waimai.mach.model.value.BorderValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渲染树的一个节点：标签、属性、样式、子节点、布局结果（yoga 节点）以及负责它的组件和视图
 */
public class MachNode<V extends View> {
    public final Mach mach;
    public final String tag;
    /**
     * Final and made with the node, so every node has its own layout node from the start.
     */
    public final g yogaNode = new g();
    /**
     * Mutable maps that the getters return as they are, so a caller's changes show up on the node.
     */
    public Map<String, Object> props = new HashMap<>();
    public Map<String, Object> styles = new HashMap<>();
    public List<MachNode> children = new ArrayList<>();
    public MachNode parent;
    public MachComponent<V> component;
    public ExposeData exposeData;
    public BorderValue background;
    public float borderRadius;
    public float borderTopLeftRadius;
    public float borderTopRightRadius;
    public float borderBottomLeftRadius;
    public float borderBottomRightRadius;
    public String[] borders;
    /**
     * Boxed, so it can be null; getElevation passes that null through.
     */
    public Float elevation;
    public V view;

    public MachNode(Mach mach, String tag) {
        this.mach = mach;
        this.tag = tag;
    }

    public Mach getMach() {
        return mach;
    }

    /**
     * The Mach instance the node belongs to, which knows the activity it is shown in.
     */
    public Mach getHost() {
        return mach;
    }

    public String getTag() {
        return tag;
    }

    public g getYogaNode() {
        return yogaNode;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public List<MachNode> getChildren() {
        return children;
    }

    /**
     * Sets the back link before adding; children is a plain list, so adding the same child twice
     * lists it twice.
     */
    public void addChild(MachNode child) {
        child.parent = this;
        children.add(child);
    }

    public MachNode getParent() {
        return parent;
    }

    public MachComponent<V> getComponent() {
        return component;
    }

    public void setComponent(MachComponent<V> component) {
        this.component = component;
    }

    public ExposeData getExposeData() {
        return exposeData;
    }

    public void setExposeData(ExposeData exposeData) {
        this.exposeData = exposeData;
    }

    public BorderValue getBackground() {
        return background;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public float getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public float getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public float getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public String[] getBorders() {
        return borders;
    }

    public Float getElevation() {
        return elevation;
    }

    public float getLayoutLeft() {
        return yogaNode.H();
    }

    public float getLayoutTop() {
        return yogaNode.I();
    }

    public int getWidth() {
        // The cast truncates toward zero, so a width of 12.7 gives 12; getHeight does the same.
        return (int) yogaNode.F();
    }

    public int getHeight() {
        return (int) yogaNode.B();
    }

    /**
     * 节点在纵向列表中的位置（布局结果的 top）
     */
    public int getOffset() {
        // Truncated the same way, so a top of 33.9 gives an offset of 33.
        return (int) getLayoutTop();
    }

    /**
     * 节点在纵向列表中所占的长度（布局结果的高度）
     */
    public int getSize() {
        return getHeight();
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * 节点的事件与曝光数据
     */
    public static class ExposeData {
        public final ExposeEvents machExpose;

        public ExposeData(ExposeEvents machExpose) {
            this.machExpose = machExpose;
        }

        public ExposeEvents getMachExpose() {
            return machExpose;
        }
    }
}
