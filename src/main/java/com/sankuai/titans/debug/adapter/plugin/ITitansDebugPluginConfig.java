package com.sankuai.titans.debug.adapter.plugin;

import java.util.List;

/**
 * What the host sets for the debug plugins of the web container.
 */
public interface ITitansDebugPluginConfig {
    /** The device id the mock server knows the app by. */
    String getUUID();

    /** The address that page requests go through, or empty for none. */
    String getProxyUrl();

    /** True when the bitmap monitor script is injected into every page. */
    boolean bitmapMonitorEnable();

    /** The scripts offered for injection, or null. */
    List<JsInjectEntity> getDebugInjectList();
}
