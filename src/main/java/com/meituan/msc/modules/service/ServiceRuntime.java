package com.meituan.msc.modules.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The script runtime of an app's service. Its script engine is native and not in this build, so
 * the runtime keeps what the container hands it ahead of the scripts: the global fields injected
 * into the service's global scope, the package files cached for it, by file name, the calls of
 * the scripts' app listener, each its method and arguments, in order, the events sent to the
 * pages' scripts, each its name and the event as JSON, in order, and the answers of the pages'
 * asynchronous calls, each the call's callback id and the answer as JSON, in order.
 */
public class ServiceRuntime {
    public final Map<String, String> globalFields = new ConcurrentHashMap<>();
    public final Map<String, byte[]> cachedResources = new ConcurrentHashMap<>();
    public final List<List<Object>> appListenerCalls = new CopyOnWriteArrayList<>();
    public final List<List<Object>> pageEvents = new CopyOnWriteArrayList<>();
    public final List<List<Object>> callbackAnswers = new CopyOnWriteArrayList<>();

    public void injectGlobalField(String name, String value) {
        globalFields.put(name, value);
    }

    public void cacheResource(String fileName, byte[] content) {
        cachedResources.put(fileName, content);
    }

    public void callAppListener(String method, Object... args) {
        List<Object> call = new ArrayList<>();
        call.add(method);
        call.addAll(Arrays.asList(args));
        appListenerCalls.add(call);
    }

    public void dispatchEvent(String eventName, String jsonData) {
        pageEvents.add(Arrays.asList(eventName, jsonData));
    }

    public void invokeCallback(String callbackId, String result) {
        callbackAnswers.add(Arrays.asList(callbackId, result));
    }
}
