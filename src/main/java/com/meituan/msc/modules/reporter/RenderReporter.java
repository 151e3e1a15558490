package com.meituan.msc.modules.reporter;

import com.meituan.msc.modules.engine.AppLoadReporter;

import java.util.Map;

/**
 * What a render library adds to the engine's reporter: its switches, the outcome of each render
 * script import, and the options it hands the renderer.
 */
public interface RenderReporter {
    boolean isRenderEnabled();

    /**
     * Whether the script error tells that the render command module was not registered.
     */
    boolean isUnregisteredCommandError(String errMsg);

    void reportImportSuccess(AppLoadReporter reporter, long startNanoTime, String fileName);

    void reportImportException(AppLoadReporter reporter, long startNanoTime, String fileName, Exception e);

    void reportResourceNull(AppLoadReporter reporter, long startNanoTime, String fileName);

    void reportFileNotExists(AppLoadReporter reporter, long startNanoTime, String fileName);

    Map<String, Object> getRenderOptions(int bizType, String appId, String pageName);
}
