/*
 * Adapts DynSoLoader.DynSoLoadCallback to RecceContext.onSoLoadEnd. The loader's outcome, its
 * DynSoSource and path are passed on together with the captured start time and the next
 * SoLoadCallback, linking the loader's result to the next step.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.so.DynSoLoader;

public final class SoLoadEndCallback implements DynSoLoader.DynSoLoadCallback {
    public final RecceContext recceContext;
    /**
     * Captured when the load began and passed to onSoLoadEnd unchanged, alongside the loader's
     * result.
     */
    public final long startTime;
    public final RecceContext.SoLoadCallback callback;

    public SoLoadEndCallback(RecceContext recceContext, long startTime, RecceContext.SoLoadCallback callback) {
        this.recceContext = recceContext;
        this.startTime = startTime;
        this.callback = callback;
    }

    public static DynSoLoader.DynSoLoadCallback create(RecceContext recceContext, long startTime, RecceContext.SoLoadCallback callback) {
        return new SoLoadEndCallback(recceContext, startTime, callback);
    }

    @Override
    public void onLoaded(boolean success, DynSoLoader.DynSoSource source, String path) {
        RecceContext.onSoLoadEnd(recceContext, startTime, callback, success, source, path);
    }
}
