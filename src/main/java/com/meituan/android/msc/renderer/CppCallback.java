/*
 * Owns one native callback pointer: run invokes it, and close releases it at most once.
 */
package com.meituan.android.msc.renderer;

public class CppCallback implements AutoCloseable{
    public long nativePtr;

    public CppCallback(long ptr) {
        nativePtr = ptr;
    }

    private native void runNative(long ptr);
    private native void destoryNative(long ptr);

    public void run() {
        runNative(nativePtr);
    }

    @Override
    public void close() throws Exception {
        long ptr = nativePtr;
        // Zeroing before the release means a repeated close finds 0 and skips destoryNative.
        nativePtr = 0;
        if (ptr != 0) {
            destoryNative(ptr);
        }
    }
}
