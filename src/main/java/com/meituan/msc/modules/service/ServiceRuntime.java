package com.meituan.msc.modules.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The script runtime of an app's service. Its script engine is native and not in this build, so
 * the runtime keeps what the container hands it ahead of the scripts: the global fields injected
 * into the service's global scope and the package files cached for it, by file name.
 */
public class ServiceRuntime {
    public final Map<String, String> globalFields = new ConcurrentHashMap<>();
    public final Map<String, byte[]> cachedResources = new ConcurrentHashMap<>();

    public void injectGlobalField(String name, String value) {
        globalFields.put(name, value);
    }

    public void cacheResource(String fileName, byte[] content) {
        cachedResources.put(fileName, content);
    }
}
