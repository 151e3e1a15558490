package com.dianping.jscore;

import android.content.Context;

/**
 * Runs JS in the native JS engine. The engine's native library is not part of this build, so
 * every run fails with a JSRuntimeException: exec throws it and invokeMethod hands it to the
 * callback's onException.
 */
public class DPJSExecutor {

    public interface Result {
        void onResult(Value value);

        void onException(JSRuntimeException e);
    }

    public final Context context;
    public volatile boolean destroyed;

    public DPJSExecutor(Context context) {
        this.context = context;
    }

    /** Runs script, named name in error messages. */
    public Value exec(String script, String name) throws JSRuntimeException {
        checkEngine();
        return null;
    }

    /** Calls the global JS function method with args; the result goes to result. */
    public void invokeMethod(Result result, String method, Value... args) {
        try {
            checkEngine();
        } catch (JSRuntimeException e) {
            if (result != null) {
                result.onException(e);
            }
        }
    }

    public void destroy() {
        destroyed = true;
    }

    private void checkEngine() throws JSRuntimeException {
        if (destroyed) {
            throw new JSRuntimeException("JS executor destroyed");
        }
        throw new JSRuntimeException("JS engine not available");
    }
}
