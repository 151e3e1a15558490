package com.meituan.android.msc.csslib;

import android.content.Context;

/**
 * Stand-in for the entry of the native CSS parser library that the container's renderer uses.
 * The native library and the renderer are not in this build, so init loads nothing.
 */
public class CssLibBridge {

    public static void init(Context context) {
    }
}
