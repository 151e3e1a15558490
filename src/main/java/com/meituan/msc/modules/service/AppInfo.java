package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.JSInstance;

/**
 * A script runtime as CpuProfiler drives it: its JS instance and its JS thread.
 */
public interface AppInfo {

    /**
     * The runtime's JS instance; null while it has none.
     */
    JSInstance getJsInstance();

    void runOnJsThread(Runnable work);
}
