package com.meituan.msc.uimanager.events;

import com.meituan.msc.jse.bridge.JavaScriptModule;

/**
 * The page script's render-command module, as the UI manager module gets it from the runtime.
 */
public interface MSCRenderCommandModule extends JavaScriptModule {
}
