/*
 * Maps the three method names in MethodNames to their argument handlers, inside one lazily created
 * shared registry. getInstance builds the registry, fills its map through registerHandlers and
 * only then publishes it; callers then look up a handler by name with getHandler. Each method
 * first asks PatchProxy.isSupport whether to pass the call to PatchProxy.accessDispatch and return
 * that result instead of running its own body.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NativeMethodRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked lock in getInstance gives other threads either null or a
     * registry whose map is already filled.
     */
    public static volatile NativeMethodRegistry instance;

    public Map<String, NativeArgsHandler> handlers;

    public static class MethodNames {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String EXECUTE_CALLBACK = "executeCallback";

        public static final String CALL_NATIVE = "callNative";

        public static final String CALL_NATIVE_MODULE = "callNativeModule";
    }


    public NativeMethodRegistry() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 9327263)) {
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 9327263);
            return;
        }
        handlers = new HashMap<>();
    }

    public static NativeMethodRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8483686)) {
            return (NativeMethodRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8483686);
        }
        if (instance == null) {
            synchronized (MethodCenter.class) {
                if (instance == null) {
                    // Handlers are registered before the registry is assigned to instance, so no
                    // caller ever receives a registry with an empty map.
                    NativeMethodRegistry registry = new NativeMethodRegistry();
                    registry.registerHandlers();
                    instance = registry;
                }
            }
        }
        return instance;
    }

    public void registerHandlers() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 10706607)) {
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 10706607);
            return;
        }
        // HashMap.put overwrites, so registering a name twice keeps only the last handler.
        handlers.put(MethodNames.EXECUTE_CALLBACK, new ExecuteCallbackHandler());
        handlers.put(MethodNames.CALL_NATIVE, new CallNativeHandler());
        handlers.put(MethodNames.CALL_NATIVE_MODULE, new CallNativeModuleHandler());
    }

    public synchronized NativeArgsHandler getHandler(String method) {
        if (PatchProxy.isSupport(new Object[]{method},this, changeQuickRedirect, 4328483)) {
            return (NativeArgsHandler) PatchProxy.accessDispatch(new Object[]{method},this, changeQuickRedirect, 4328483);
        }
        // Yields null for any name not registered above, including null, so callers must check the
        // result.
        return handlers.get(method);
    }
}
