package com.sankuai.meituan.kernel.net.singleton;

import android.content.Context;

import com.sankuai.meituan.kernel.net.base.NetContext;

/**
 * Process-wide objects of the net kernel.
 */
public class NetSingleton {

    /**
     * The application the kernel was started with; null before NetContext.init.
     */
    public static Context getContext() {
        return NetContext.getApplication();
    }
}
