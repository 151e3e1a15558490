/*
 * Contract for loading an engine with a listener, registering load callbacks and checking whether
 * it is available.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

public interface TxEngineApi {
    interface EngineCallback {
        void onLoaded();
        void onFailed();
    }

    void load(Context context, StreamUrlSet selectiveListener);
    boolean addCallback(EngineCallback callback);
    boolean isAvailable();
}
