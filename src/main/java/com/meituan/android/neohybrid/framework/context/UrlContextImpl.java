/*
 * Pairs a page URL with the ContainerContext it belongs to; both values are set once by the
 * constructor and returned exactly as given.
 */
package com.meituan.android.neohybrid.framework.context;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrlContextImpl implements PageContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ContainerContext containerContext;
    public String url;

    /**
     * Neither argument is checked, so a null URL or null container context is stored and later
     * returned as null.
     */
    public UrlContextImpl(ContainerContext containerContext, String url) {
        Object[] objArr = {containerContext, url};
        ChangeQuickRedirect changeQuickRedirect = UrlContextImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8139429)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8139429);
            return;
        }
        this.containerContext = containerContext;
        this.url = url;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.PageContext
    public ContainerContext getContainerContext() {
        return this.containerContext;
    }

    @Override // com.meituan.android.neohybrid.protocol.context.PageContext
    public String getUrl() {
        return this.url;
    }
}
