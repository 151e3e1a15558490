/*
 * A CatalystInstance that runs no JavaScript. Evaluation, function calls, callbacks, registration,
 * profiling and memory hooks have empty bodies or return null, 0 or -1. Its only real state is a
 * ReactQueueConfiguration built from the given spec in the constructor and a volatile destroyed
 * flag. destroy sets the flag and tears down that configuration, and isDestroyed reports the flag.
 * Callers get an instance whose queue configuration can be fetched and later destroyed, while
 * every JS-facing call does nothing.
 */
package com.meituan.msc.modules.service;

import android.support.annotation.UiThread;

import com.meituan.msc.jse.bridge.CatalystInstance;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.jse.bridge.JavaCallback;
import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.jse.bridge.NativeArray;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationImpl;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class NoopCatalystInstance implements CatalystInstance {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that a destroy on one thread is seen by isDestroyed calls on other threads.
     */
    public volatile boolean destroyed;
    public ReactQueueConfiguration queueConfiguration;

    public NoopCatalystInstance(ReactQueueConfigurationSpec queueConfigurationSpec) {
        if (PatchProxy.isSupport(new Object[]{queueConfigurationSpec}, this, changeQuickRedirect, 3955548)) {
            PatchProxy.accessDispatch(new Object[]{queueConfigurationSpec}, this, changeQuickRedirect, 3955548);
            return;
        }
        this.queueConfiguration = ReactQueueConfigurationImpl.create(queueConfigurationSpec, null);
    }

    @Override
    @UiThread
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11914055)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11914055);
            return;
        }

        // A repeated destroy returns here, so the queue configuration is torn down only once per
        // instance.
        if (destroyed) {
            return;
        }

        destroyed = true;
        queueConfiguration.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void callFunction(String moduleName, String methodName, JSONArray arguments) {

    }

    @Override
    public void invokeCallback(int callbackID, JSONArray arguments) {

    }

    @Override
    public void setGlobalVariableString(String propName, String jsonValue) {

    }

    @Override
    public void registerJSObject(String path, JavaFunctionsInterface javaFunctionsInterface) {

    }

    @Override
    public String executeJSFunction(String function, String paramJsonString, String isClearUndoTimeout) {
        // No function is run, so callers always get null instead of a result string.
        return null;
    }

    @Override
    public String executeListFunction(String number, String function, String paramJsonString, String moduleName, String isClearUndoTimeout) {
        return null;
    }

    @Override
    public String evaluateJSNative(String pageId, String url, String content, String a4, String b4, boolean debug, LoadJSCodeCacheCallback callback, boolean isPrefetchJS) {
        // No script is evaluated and the code-cache callback is never invoked.
        return null;
    }

    @Override
    public void changeV8InspectorName(String pageId) {
    }

    @Override
    public String evaluateJavaScript(byte[] bytes, String pageId, String url, LoadJSCodeCacheCallback callback, boolean isPrefetchJS) {
        return null;
    }

    @Override
    public void notifyContextReady() {
    }

    @Override
    public void registerJavaCallback(String pageId, JavaCallback callback) {
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8930190)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8930190);
        }
        // The fixed name "Empty" is how this instance identifies itself.
        return "Empty";
    }

    @Override
    public int bizCacheAdd(String a4, String wsFilePath) {
        // Adds nothing to any cache and returns 0.
        return 0;
    }

    @Override
    public void invokeCallback(int callbackID, NativeArray arguments) {

    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        // Returns the configuration made in the constructor, even after destroy has torn it down.
        return queueConfiguration;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // No JS modules exist, so callers receive null for every interface.
        return null;
    }

    @Override
    public long getJSRuntimePtr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1612042)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1612042);
        }
        // Returns -1 as the runtime pointer, since there is no runtime behind this instance.
        return -1L;
    }

    @Override
    public void garbageCollect() {
    }

    @Override
    public long getMemoryUsage() {
        // Reports zero memory use because nothing is allocated for a JS runtime.
        return 0;
    }

    @Override
    public void handleMemoryPressure(int level) {

    }

    @Override
    public void stopCPUProfiling(String fileName, String bundleUrl) {

    }

    @Override
    public void startCPUProfiling(String fileName, int duration) {

    }

    /**
     * The message interface is dropped, so nothing is ever sent through it.
     */
    @Override
    public void setMessageInterface(IMessageInterface messageInterface) {

    }
}
