package com.meituan.msc.jse.bridge;

/**
 * A script engine instance: the functions of its script modules and its CPU profiling.
 */
public interface JSInstance {
    /**
     * Calls the named function of a script module with the arguments as a JSON array and gives its
     * result.
     */
    String executeJSFunction(String module, String method, String arguments);

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    void startCPUProfiling(String fileName, int duration);

    void stopCPUProfiling(String fileName, String bundleUrl);
}
