/*
 * Contract for an engine whose readiness can be checked and which loads asynchronously.
 */
package com.meituan.android.mrn.engine.quickjs;

public interface Engine {
    boolean isReady();

    boolean load(LoadCallback callback);

    interface LoadCallback {
        void onSuccess();

        void onFailed();

    }
}
