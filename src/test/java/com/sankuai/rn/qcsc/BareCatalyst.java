package com.sankuai.rn.qcsc;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.MemoryPressure;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * The bridge itself is native: a bare instance with no queues stands in for it; calls to the
 * script go nowhere.
 */
public class BareCatalyst implements CatalystInstance, ReactQueueConfiguration {
    public void runJSBundle() { }
    public void invokeCallback(int callbackId, NativeArray arguments) { }
    public void destroy() { }
    public boolean isDestroyed() { return false; }
    public void initialize() { }
    public ReactQueueConfiguration getReactQueueConfiguration() { return this; }
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> null));
    }
    public <T extends NativeModule> T getNativeModule(Class<T> type) { return null; }
    public Collection<NativeModule> getNativeModules() { return null; }
    public void handleMemoryPressure(MemoryPressure level) { }
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    public boolean supportsProfiling() { return false; }
    public void startProfiler(String title) { }
    public void stopProfiler(String title, String filename) { }
    public void setGlobalVariable(String propName, String jsonValue) { }
    public MessageQueueThread getUIQueueThread() { return null; }
    public MessageQueueThread getNativeModulesQueueThread() { return null; }
    public MessageQueueThread getJSQueueThread() { return null; }
}
