/*
 * ItemProvider backed directly by one ShadowNode, returning the child at the requested index
 * through getChildAt with no range check of its own.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.ShadowNode;

/**
 * 按索引获取 ShadowNode 的子节点
 */
public final class ShadowNodeChildGetter implements MSCCustomScrollController.ItemProvider {
    public final ShadowNode view;

    public ShadowNodeChildGetter(ShadowNode view) {
        this.view = view;
    }

    public static MSCCustomScrollController.ItemProvider of(ShadowNode view) {
        return new ShadowNodeChildGetter(view);
    }

    @Override
    public ShadowNode get(int index) {
        return this.view.getChildAt(index);
    }
}
