/*
 * Wraps the RequestPriority that a listener assigns to a request;
 * IRequestListener.getRequestContext returns it and RequestListenerHolder passes it through
 * unchanged. When a Robust patch takes over the constructor, the field is left null.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds the priority given at construction.
 */
public class RequestContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RequestPriority request;

    public RequestContext(RequestPriority request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = RequestContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3283454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3283454);
            return;
        }
        this.request = request;
    }

    public RequestPriority getRequest() {
        return this.request;
    }
}
