package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.AppEngine;

/**
 * The base of the engine's modules, which a module manager holds and invokes by name.
 */
public abstract class ModuleBase {
    /**
     * The engine the module was added to; null before.
     */
    public volatile AppEngine appEngine;

    public AppEngine getAppEngine() {
        return appEngine;
    }

    /**
     * The module's engine, the name the engine's modules call it by.
     */
    public AppEngine getRuntime() {
        return appEngine;
    }

    /**
     * The module's engine is gone: a module lets go of what it holds. The base holds nothing.
     */
    public void onDestroy() {
    }
}
