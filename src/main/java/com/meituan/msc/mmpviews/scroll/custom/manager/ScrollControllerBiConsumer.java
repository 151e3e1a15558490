/*
 * Adapts one controller to the untyped BiAction interface. Each accept casts its first argument to
 * Integer and its second to ItemTracker.ItemVisitor, then forwards both to the static
 * applyGridBounds with the bound controller.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.common.support.java.util.function.BiAction;

/**
 * 将 (Integer, ItemVisitor) 转发给 MSCCustomScrollController.applyGridBounds
 */
public final class ScrollControllerBiConsumer implements BiAction {
    public final MSCCustomScrollController controller;

    public ScrollControllerBiConsumer(MSCCustomScrollController controller) {
        this.controller = controller;
    }

    public static BiAction of(MSCCustomScrollController view) {
        return new ScrollControllerBiConsumer(view);
    }

    @Override
    public void accept(Object o, Object o2) {
        // An argument of the wrong type raises ClassCastException here.
        MSCCustomScrollController.applyGridBounds(this.controller, (Integer) o, (ItemTracker.ItemVisitor) o2);
    }
}
