/*
 * Reload processor for renderers that support reloading; its three hooks are empty, so only the
 * base flow runs. No callbacks are notified and no reporter records are sent on loss or reload.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.modules.page.view.PageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RendererReloadProcessor extends BaseReloadProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RendererReloadProcessor(PageView page) {
        super(page);
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 3368916)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 3368916);
        }
    }

    @Override
    public void reportReload(HashMap<String, Object> map) {
    }

    @Override
    public void notifyGone(Map<String, Object> data) {

    }

    @Override
    public void reportHandled() {

    }
}
