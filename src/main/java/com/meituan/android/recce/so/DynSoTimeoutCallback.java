/*
 * Decorates a DynSoLoadCallback with a timeout value: each onLoaded call is forwarded to
 * DynSoLoader.deliverLoaded along with the wrapped callback and timeoutMs, and that method decides
 * what to do with them.
 */
package com.meituan.android.recce.so;

public final class DynSoTimeoutCallback implements DynSoLoader.DynSoLoadCallback {
    public final DynSoLoader.DynSoLoadCallback callback;
    public final long timeoutMs;

    public static DynSoLoader.DynSoLoadCallback create(final DynSoLoader.DynSoLoadCallback callback, final long timeoutMs) {
        return new DynSoTimeoutCallback(callback, timeoutMs);
    }

    public DynSoTimeoutCallback(final DynSoLoader.DynSoLoadCallback callback, final long timeoutMs) {
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onLoaded(final boolean success, final DynSoLoader.DynSoSource source, final String message) {
        DynSoLoader.deliverLoaded(callback, timeoutMs, success, source, message);
    }
}
