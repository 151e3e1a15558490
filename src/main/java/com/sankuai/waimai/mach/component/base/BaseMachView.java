/*
 * FrameLayout base for container views. It keeps the node it renders and a MachHolder config.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.component.scroller.MachHolder;
import com.sankuai.waimai.mach.node.MachNode;

/**
 * 容器组件的视图基类：持有节点与配置
 */
public class BaseMachView extends FrameLayout {
    /**
     * Both fields start as null and are assigned from outside this class. The getters return them
     * as they are.
     */
    public MachNode machNode;
    public MachHolder config;

    public BaseMachView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public MachNode getMachNode() {
        return machNode;
    }

    public MachHolder getConfig() {
        return config;
    }
}
