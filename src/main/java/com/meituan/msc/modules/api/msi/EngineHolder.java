/*
 * Lets a component be handed the AppEngine it works with, and read it back.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.AppEngine;

public interface EngineHolder {
    AppEngine getEngine();

    void setEngine(AppEngine engine);
}
