/*
 * On disposal, also drops the lazy-load controller registered under this node's tag, when the UI
 * manager and its lazy-load manager are both available.
 */
package com.meituan.msc.mmpviews.lazyload;

import com.meituan.msc.mmpviews.refresh.MPRefreshShadowNode;
import com.meituan.msc.uimanager.UIManagerModule;

public class MPLazyLoadShadowNode extends MPRefreshShadowNode {
    @Override
    public void dispose() {
        super.dispose();
        UIManagerModule uiManager = getThemedContext().getUIManagerModule();
        if (uiManager != null && uiManager.getLazyLoadManager() != null) {
            uiManager.getLazyLoadManager().removeController(getReactTag());
        }
    }
}
