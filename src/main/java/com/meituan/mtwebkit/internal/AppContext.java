package com.meituan.mtwebkit.internal;

import android.content.Context;
import android.os.Build;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The app's context and process facts for the web view kernel.
 */
public class AppContext {

    public static Context getContext() {
        return ContextSingleton.getContext();
    }

    /** True when this process runs a 64-bit ABI. */
    public static boolean is64Bit() {
        return BaseConfig2.is64Bit();
    }
}
