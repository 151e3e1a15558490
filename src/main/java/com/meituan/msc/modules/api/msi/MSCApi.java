package com.meituan.msc.modules.api.msi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.PageLaunchParams;

/**
 * Base of the msi APIs of the mini-program container; they act on the runtime (the AppEngine)
 * that the owner sets through setEngine. Without one, getRuntime answers null; the engine-backed
 * calls need it.
 */
public abstract class MSCApi implements IMsiApi, EngineHolder {

    public AppEngine engine;

    @Override
    public AppEngine getEngine() {
        return engine;
    }

    @Override
    public void setEngine(AppEngine engine) {
        this.engine = engine;
    }

    public AppEngine getRuntime() {
        return engine;
    }

    public String getAppId() {
        return engine.getAppId();
    }

    public <T> T getModule(Class<T> clazz) {
        return engine.getModule(clazz);
    }

    /**
     * The root of the app's files that relative paths of the pages resolve against; null without a
     * runtime.
     */
    public String getBasePath() {
        return engine != null ? engine.getAppId() : null;
    }

    /**
     * The page a call came from: the "pageId" of its UI args; -1 when it names none.
     */
    public static int getPageId(ApiCallback callback) {
        JsonObject uiArgs = callback.context != null ? callback.context.getUiArgs() : null;
        JsonElement pageId = uiArgs != null ? uiArgs.get("pageId") : null;
        return pageId != null ? pageId.getAsInt() : -1;
    }

    /**
     * The app's page of the id; null without a runtime, a container or such a page.
     */
    public Page getPage(int pageId) {
        MultiPageContainer container = engine != null ? engine.getMultiPageContainer() : null;
        return container != null ? container.getPageFragmentById(pageId) : null;
    }

    public void failPageNotFound(ApiCallback callback, int pageId, int code) {
        ReporterLogger.error("MSCApi", "page not found", pageId);
        callback.onError("page not found", ApiError.internalError(code));
    }

    /**
     * How a page that the call opens is shown: animated unless its args say "animated": false.
     */
    public static PageLaunchParams getLaunchParams(ApiCallback callback) {
        PageLaunchParams params = new PageLaunchParams();
        JsonObject args = callback.getArgs();
        JsonElement animated = args != null ? args.get("animated") : null;
        if (animated != null && animated.isJsonPrimitive()) {
            params.animated = animated.getAsBoolean();
        }
        return params;
    }

    /**
     * A native view's new size for its page. No page in the build hosts native views, so it is
     * only logged.
     */
    public static void updateLayout(ApiCallback callback, int width, int height) {
        ReporterLogger.info("MSCApi", "updateLayout", getPageId(callback), width, height);
    }

    /**
     * Readies the call's page for its native views. No page in the build hosts native views, so it
     * is only logged.
     */
    public static void processPage(ApiCallback callback) {
        ReporterLogger.info("MSCApi", "processPage", getPageId(callback));
    }
}
