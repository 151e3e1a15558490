package com.dianping.jscore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A JS context for short scripts: global objects are put in, a script's result comes back as text.
 * The engine's native library is not part of this build, so every run fails with a
 * JSRuntimeException, as DPJSExecutor's does.
 */
public class JSExecutor {

    public final Map<String, Value> globals = new ConcurrentHashMap<>();

    public static JSExecutor create() {
        return new JSExecutor();
    }

    /** Sets the global name to value for the scripts run after. */
    public void injectGlobalJSObject(String name, Value value) {
        globals.put(name, value);
    }

    /** Runs script, named name in error messages; its result as text. */
    public String execJS(String script, String name) throws JSRuntimeException {
        throw new JSRuntimeException("JS engine not available: " + name);
    }
}
