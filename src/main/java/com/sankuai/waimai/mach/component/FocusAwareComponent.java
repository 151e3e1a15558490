/*
 * Implemented by components whose focus drawing is switched on or off from outside through
 * setFocusFlag.
 */
package com.sankuai.waimai.mach.component;

/**
 * 会因子节点的边框而改变焦点绘制的组件
 */
public interface FocusAwareComponent {
    void setFocusFlag(boolean focus);
}
