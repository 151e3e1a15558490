/*
 * Declares a single accessor through which a component hands out its AppEngine.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.engine.AppEngine;

public interface EngineProvider {
    AppEngine getEngine();
}
