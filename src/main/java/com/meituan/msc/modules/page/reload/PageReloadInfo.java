/*
 * Holds one saved page's index, path and reload entries. PageStackCache stacks these objects and
 * ReloadStack hands them back one at a time. The static getter reads the index null-safely.
 */
package com.meituan.msc.modules.page.reload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageReloadInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pageIndex;
    public String pagePath;
    public ReloadEntry[] entries;

    public static int getPageIndex(PageReloadInfo pageReloadInfo) {
        Object[] objArr = {pageReloadInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless a redirect in changeQuickRedirect takes the call, this returns pageIndex, or -1
        // when the info itself is null.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10274670) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10274670)).intValue() : pageReloadInfo != null ? pageReloadInfo.pageIndex : -1;
    }
}
