package com.meituan.android.soloader;

import android.content.Context;

/**
 * Keeps the context that native libraries are looked up and unpacked from.
 */
public class IoUtils {

    public static volatile Context context;
    public static volatile boolean debug;

    public static void init(Context context, boolean debug) {
        IoUtils.context = context == null ? null : context.getApplicationContext();
        IoUtils.debug = debug;
    }
}
