/*
 * Defers DynSoLoader.runInit to whichever thread runs it, carrying the shared one-shot flags array
 * and result callback so init reports through the same guard as the other runnables.
 */
package com.meituan.android.recce.so;

public final class DynSoInitRunnable implements Runnable {
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public static Runnable create(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        return new DynSoInitRunnable(flags, callback);
    }

    public DynSoInitRunnable(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void run() {
        DynSoLoader.runInit(flags, callback);
    }
}
