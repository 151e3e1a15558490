/*
 * Bridges a dynamic load request's finish event to DynSoLoader.loadSo, passing on the timeout
 * task, the shared flags array, the result callback and the request itself.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynLoadRequest;

public final class DynSoLoadTask implements DynLoadCallback {
    public final Runnable timeoutTask;
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;
    public final DynLoadRequest loader;

    public static DynLoadCallback create(final Runnable timeoutTask, final boolean[] flags,
                    final DynSoLoader.DynSoLoadCallback callback, final DynLoadRequest loader) {
        return new DynSoLoadTask(timeoutTask, flags, callback, loader);
    }

    public DynSoLoadTask(final Runnable timeoutTask, final boolean[] flags,
                          final DynSoLoader.DynSoLoadCallback callback, final DynLoadRequest loader) {
        this.timeoutTask = timeoutTask;
        this.flags = flags;
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public void onFinish() {
        // All four values are forwarded unchanged, so loadSo gets the same flags array that the
        // timeout and download notifications check.
        DynSoLoader.loadSo(timeoutTask, flags, callback, loader);
    }
}
