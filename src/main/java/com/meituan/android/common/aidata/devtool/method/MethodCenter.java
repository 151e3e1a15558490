/*
 * Singleton table from debug protocol names, such as BlueDebug.debugStart, to the ResourceMethod
 * that handles each one. getMethod returns the registered handler, or null for a name that init
 * did not add. Each method first offers the call to PatchProxy and skips its own body when that
 * dispatch is taken.
 */
package com.meituan.android.common.aidata.devtool.method;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MethodCenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once by getInstance and returned on every later call.
     */
    public static MethodCenter instance;

    /**
     * Keyed by the full protocol name including its domain prefix, for example
     * BlueDebug.callNative.
     */
    public Map<String, ResourceMethod> handlers;

    public MethodCenter() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 6598543)) {
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 6598543);
            return;
        }
        handlers = new HashMap<>();
    }

    /**
     * The instance starts with an empty map, and init must run before getMethod finds
     * anything. The second null check inside the lock stops two racing callers from both creating
     * an instance.
     */
    public static MethodCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4505270)) {
            return (MethodCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4505270);
        }
        if (instance == null) {
            synchronized (MethodCenter.class) {
                if (instance == null) {
                    instance = new MethodCenter();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, 2905851)) {
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, 2905851);
            return;
        }
        // Calling init again replaces each entry with a new handler instance, because put
        // overwrites an existing key. BlueDebug.callNative leads to InvokeMethodHandler, which
        // does a second lookup in NativeMethodRegistry.
        handlers.put("BlueSession.sessionClosed", new DisableDebugMethod());
        handlers.put("BlueDebug.debugStart", new DebugEnableHandler());
        handlers.put("BlueDebug.pushResource", new PushResourceMethod());
        handlers.put("BlueDebug.callNative", new InvokeMethodHandler());
    }

    /**
     * Synchronized on this instance; returns null for any name that is not registered.
     */
    public synchronized ResourceMethod getMethod(String method) {
        if (PatchProxy.isSupport(new Object[]{method},this, changeQuickRedirect, 12616086)) {
            return (ResourceMethod) PatchProxy.accessDispatch(new Object[]{method},this, changeQuickRedirect, 12616086);
        }
        return handlers.get(method);
    }
}
