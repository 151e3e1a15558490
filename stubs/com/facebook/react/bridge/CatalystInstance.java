// Stands in for React Native's CatalystInstance: the served 0.20.1 interface (its members, which
// 0.20.1's CatalystInstanceImpl implements), as the fork's, a JSInstance (mrn's runtime info
// provider reads the script heap through it).
package com.facebook.react.bridge;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.util.Collection;

public interface CatalystInstance extends JSInstance {

    void runJSBundle();

    void invokeCallback(int callbackID, NativeArray arguments);

    void destroy();

    boolean isDestroyed();

    void initialize();

    ReactQueueConfiguration getReactQueueConfiguration();

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    Collection<NativeModule> getNativeModules();

    void handleMemoryPressure(MemoryPressure level);

    void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener);

    void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener);

    boolean supportsProfiling();

    void startProfiler(String title);

    void stopProfiler(String title, String filename);

    void setGlobalVariable(String propName, String jsonValue);
}
