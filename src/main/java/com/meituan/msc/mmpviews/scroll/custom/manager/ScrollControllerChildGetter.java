/*
 * Adapts one controller to the ItemProvider interface by forwarding each index lookup to the
 * static getChildByIndex with that controller, so callers can fetch children through the provider
 * alone.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.ShadowNode;

/**
 * 通过 MSCCustomScrollController.getChildByIndex 按索引获取子节点
 */
public final class ScrollControllerChildGetter implements MSCCustomScrollController.ItemProvider {
    public final MSCCustomScrollController controller;

    public ScrollControllerChildGetter(MSCCustomScrollController controller) {
        this.controller = controller;
    }

    public static MSCCustomScrollController.ItemProvider of(MSCCustomScrollController view) {
        return new ScrollControllerChildGetter(view);
    }

    @Override
    public ShadowNode get(int index) {
        return MSCCustomScrollController.getChildByIndex(this.controller, index);
    }
}
