/*
 * Pairs the tag name "scroller" with the creation of ScrollerComponent instances for the Mach tag
 * system. Each method first asks PatchProxy for a redirect, and when one is installed it returns
 * the dispatched result instead of its own.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class ScrollerTagProcessor implements ITagProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取相应组件的唯一标识。
     *
     * @return 标识
     */
    @Override
    public @NonNull
    String getTagName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5168134)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5168134);
        }
        return "scroller";
    }

    /**
     * 构建相应的组件实例。
     *
     * @return 组件实例
     */
    @Override
    public @NonNull
    MachComponent createComponent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9800988)) {
            return (MachComponent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9800988);
        }
        // Each call returns a new instance, so scroller nodes built through this processor share
        // no component state.
        return new ScrollerComponent();
    }
}
