/*
 * Base for API interceptors that are bound to an AppEngine and need to find the page a request
 * targets. register stores the engine and then adds the interceptor to the portal builder under
 * the name from getName. getPage reads the page id from the request's UI arguments with getPageId
 * and resolves it through the engine's MultiPageContainer. Every method first offers the call to
 * PatchProxy and returns its result when a dispatch is supported for that method's id.
 */
package com.meituan.msc.modules.api.msi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EnginePageInterceptor<T> implements ApiInterceptor<T> {

    /**
     * Shared by every method of this class; PatchProxy.isSupport checks it together with a
     * per-method id before the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;

    /**
     * Returns the integer under "pageId" in the UI arguments, for example 3 for {"pageId":3}. It
     * returns -1 when there are no UI arguments or the key is missing.
     */
    public static int getPageId(ApiRequest<?> request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = EnginePageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16328784)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16328784);
        }
        JsonObject uiArgs = request.getUIArgs();
        if (uiArgs != null) {
            JsonElement element = uiArgs.get("pageId");
            if (element != null) {
                return element.getAsInt();
            }
        }
        return -1;
    }

    public com.meituan.msc.modules.page.Page getPage(ApiRequest<?> request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = EnginePageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1158658)) {
            return (com.meituan.msc.modules.page.Page) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1158658);
        }
        int pageId = getPageId(request);
        // A negative id covers the -1 fallback from getPageId, and a missing engine would leave no
        // container to search, so both cases give null.
        if (pageId < 0 || engine == null) {
            return null;
        }
        MultiPageContainer container = engine.getContainer();
        return container == null ? null : container.getPageFragmentAt(pageId);
    }

    public void register(ApiPortal.Builder registry, AppEngine engine) {
        Object[] args = {registry, engine};
        ChangeQuickRedirect changeQuickRedirect = EnginePageInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12454007)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12454007);
            return;
        }
        // The engine is stored before the interceptor is added, so getPage can already resolve
        // pages when the registry invokes it.
        this.engine = engine;
        registry.addInterceptor(getName(), this);
    }

    public abstract String getName();

    public AppEngine getEngine() {
        return engine;
    }

    public void setEngine(AppEngine engine) {
        this.engine = engine;
    }
}
