/*
 * Base for native view APIs that run inside an AppEngine. It wraps view creation so that no view
 * is built without an Activity, and it resolves app id, modules and pages through the engine.
 * Subclasses implement createView. The engine must be set through setEngine before any instance
 * method that reads it is called. Page id, launch params, layout updates and page preprocessing
 * are delegated to static MSCApi helpers. initViewContext gives a view a MsiViewContext carrying
 * its page and view ids.
 */
package com.meituan.msc.modules.api.msi;

import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.PageLaunchParams;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MSCNativeViewApi<T extends View, S> extends MsiNativeViewApi<T, S> implements
        EngineHolder {

    /**
     * Every method first asks PatchProxy whether a dispatch is supported for this field and the
     * method's id; when it is, the dispatched result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String VIEW_NOT_FOUND = "view not found!";
    /**
     * Read without a null check by getAppId, getService and the page lookups, so it has to be
     * assigned before those are called.
     */
    public AppEngine engine;


    /**
     * Thin static wrapper over MSCApi.getLaunchParams, so subclasses can call it without referring
     * to MSCApi.
     */
    public static PageLaunchParams getLaunchParams(ApiCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1559140)) {
            return (PageLaunchParams) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1559140);
        }
        return MSCApi.getLaunchParams(callback);
    }

    public String getAppId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7390236)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7390236);
        }
        return engine.getAppId();
    }

    /**
     * Looks up an engine module by its class; the method's own type parameter shadows the
     * class-level view type T.
     */
    public <T> T getService(Class<T> clazz) {
        Object[] args = {clazz};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15399734)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15399734);
        }
        return engine.getModule(clazz);
    }

    /**
     * The page id comes from the callback through MSCApi, not from request JSON as in
     * EnginePageInterceptor.
     */
    public static int getPageId(ApiCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15092418)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15092418);
        }
        return MSCApi.getPageId(callback);
    }

    /**
     * MSI调用的请求涉及到的页面
     */
    public Page getPageForRequest(ApiCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9846845)) {
            return (Page) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9846845);
        }
        // Returns null when the engine has no multi-page container; otherwise findPageAt decides
        // the result for the callback's page id.
        MultiPageContainer container = engine.getMultiPageContainer();
        return container != null ? container.findPageAt(getPageId(callback)) : null;
    }

    /**
     * Looks the id up with getPageFragmentAt, while getPageFragmentForRequest uses
     * getPageFragmentById, so the two can resolve the same number differently.
     */
    public com.meituan.msc.modules.page.Page getPageFragment(int pageId) {
        Object[] args = {new Integer(pageId)};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1377759)) {
            return (com.meituan.msc.modules.page.Page) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1377759);
        }
        MultiPageContainer container = engine.getMultiPageContainer();
        return container == null ? null : container.getPageFragmentAt(pageId);
    }

    /**
     * MSI调用的请求涉及到的{@link com.meituan.msc.modules.page.Page}
     */
    public com.meituan.msc.modules.page.Page getPageFragmentForRequest(ApiCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9918695)) {
            return (com.meituan.msc.modules.page.Page) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9918695);
        }
        MultiPageContainer container = engine.getMultiPageContainer();
        return container == null ? null : container.getPageFragmentById(getPageId(callback));
    }

    /**
     * Forwards the new width and height for the callback's view to MSCApi.updateLayout.
     */
    public static void updateLayout(ApiCallback apiCallback, int width, int height) {
        Object[] args = {apiCallback, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10385492)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10385492);
            return;
        }
        MSCApi.updateLayout(apiCallback, width, height);
    }

    /**
     * 预处理page
     */
    public static void processPage(ApiCallback callback){
        // Delegates entirely to MSCApi.processPage.
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6273228)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6273228);
            return;
        }
        MSCApi.processPage(callback);
    }

    /**
     * Final, so subclasses supply createView instead. With a null Activity it logs an error and
     * returns null, and createView is never reached.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final T createNativeView(ApiCallback apiCallback, JsonObject params, S data) {
        Object[] args = {apiCallback, params, data};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6738565)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6738565);
        }
        if (apiCallback.getActivity() == null) {
            ReporterLogger.error("fail to create MSCNativeViewApi : activity is null");
            return null;
        }
        return createView(apiCallback, params, data);
    }

    public abstract T createView(ApiCallback apiCallback, JsonObject params, S data);


    /**
     * Returns the "style" member of the parameters; Gson gives null when the key is missing.
     */
    public JsonObject getStyle(JsonObject params) {
        Object[] args = {params};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5187416)) {
            return (JsonObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5187416);
        }
        return params.getAsJsonObject("style");
    }

    /**
     * 为视图设置带有page和view id的上下文
     */
    public void initViewContext(ViewContextHolder viewContextHolder, ApiCallback apiCallback, JsonObject params) {
        Object[] args = {viewContextHolder, apiCallback, params};
        ChangeQuickRedirect changeQuickRedirect = MSCNativeViewApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16641674)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16641674);
            return;
        }
        // A new context is built on each call, capturing the callback's dispatcher, this engine,
        // the page id and the "viewId" from params.
        viewContextHolder.setViewContext(new MsiViewContext(apiCallback, engine, params));
    }

    @Override
    public AppEngine getEngine() {
        return engine;
    }

    @Override
    public void setEngine(AppEngine engine) {
        this.engine = engine;
    }
}
