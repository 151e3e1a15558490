package com.meituan.msc.jse.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context of a rendered page: the host context and the page runtime that it reports to.
 */
public class ReactContext extends ContextWrapper {
    private final IRuntimeDelegate runtimeDelegate;

    public ReactContext(Context base, IRuntimeDelegate runtimeDelegate) {
        super(base);
        this.runtimeDelegate = runtimeDelegate;
    }

    public IRuntimeDelegate getRuntimeDelegate() {
        return runtimeDelegate;
    }

    /**
     * Posts the runnable to the UI queue, the main thread.
     */
    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }
}
