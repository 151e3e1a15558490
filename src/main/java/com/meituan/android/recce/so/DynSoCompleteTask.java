/*
 * Adapts a loader finish callback: when the dynamic load request reports completion, the request
 * this task was built with is handed to DynSoLoader.completeLoad.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynLoadRequest;

public final class DynSoCompleteTask implements DynLoadCallback {
    public final DynLoadRequest loader;

    public static DynLoadCallback create(final DynLoadRequest loader) {
        return new DynSoCompleteTask(loader);
    }

    public DynSoCompleteTask(final DynLoadRequest loader) {
        this.loader = loader;
    }

    @Override
    public void onFinish() {
        DynSoLoader.completeLoad(loader);
    }
}
