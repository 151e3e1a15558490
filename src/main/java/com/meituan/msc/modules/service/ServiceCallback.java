package com.meituan.msc.modules.service;

/**
 * Told when the service's script engine is ready to run scripts.
 */
public interface ServiceCallback {
    void onEngineReady(IServiceEngine engine);
}
