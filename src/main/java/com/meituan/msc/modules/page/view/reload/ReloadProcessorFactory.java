/*
 * Picks the reload processor for a page: RendererReloadProcessor when the page's renderer supports
 * reloading, otherwise CallbackReloadProcessor. A null page yields null, and the page's renderer
 * must be non-null.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.modules.page.view.PageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadProcessorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BaseReloadProcessor create(PageView page) {
        if (PatchProxy.isSupport(new Object[]{page}, null, changeQuickRedirect, 13258980)) {
            return (BaseReloadProcessor) PatchProxy.accessDispatch(new Object[]{page}, null, changeQuickRedirect, 13258980);
        }
        if (page == null) {
            return null;
        }
        if (page.getRenderer().isRendererReloadSupported()) {
            return new RendererReloadProcessor(page);
        } else {
            return new CallbackReloadProcessor(page);
        }
    }
}
