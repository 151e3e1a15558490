/*
 * Holds the page id for a pull-down-refresh call as a plain MSI-supported parameter object whose
 * only constructor sets the public pageId field.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class PullDownRefreshParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 页面id
     */
    public int pageId;

    public PullDownRefreshParam(int pageId) {
        Object[] args = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect = PullDownRefreshParam.changeQuickRedirect;
        // If a patch is registered it runs instead, and the pageId assignment below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12789093)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12789093);
            return;
        }
        this.pageId = pageId;
    }
}
