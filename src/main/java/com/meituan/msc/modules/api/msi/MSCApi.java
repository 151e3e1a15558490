package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.api.IMsiApi;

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
}
