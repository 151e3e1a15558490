package com.meituan.msc.jse.bridge;

import android.content.Context;

/**
 * The context that a page's renderer is created with: the host context and the page runtime.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context base, IRuntimeDelegate runtimeDelegate) {
        super(base, runtimeDelegate);
    }
}
