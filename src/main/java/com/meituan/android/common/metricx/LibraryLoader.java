package com.meituan.android.common.metricx;

/**
 * Loads a native library for the native hook manager; true when it is loaded.
 */
public interface LibraryLoader {

    boolean loadLibrary(String soPath);
}
