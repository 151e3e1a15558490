package com.meituan.msc.mmpviews.shell;

import android.view.View;

import com.meituan.msc.uimanager.MPBaseViewManager;

/**
 * View manager for MP views without children; its shadow node comes from
 * createShadowNodeInstance.
 */
public abstract class MPShellDelegateViewManager<T extends View, C extends MPLayoutShadowNode>
        extends MPBaseViewManager<T, C> {

    @Override
    public C createShadowNode() {
        return createShadowNodeInstance();
    }

    public abstract C createShadowNodeInstance();

    @Override
    public void updateExtraData(T root, Object extraData) {
    }
}
