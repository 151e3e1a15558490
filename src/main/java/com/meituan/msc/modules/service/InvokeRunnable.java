/*
 * Captures the arguments of one ServiceBridge.invokeRequest call so that call can be handed to a
 * thread queue or executor as a plain Runnable and made later on whichever thread runs it.
 */
package com.meituan.msc.modules.service;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;

public final class InvokeRunnable implements Runnable {
    public final FFPCollectRequest request;
    public final CatalystInstanceImpl instance;
    /**
     * Set once when the wrapper is built and passed through unchanged, so it is not re-read when
     * run executes.
     */
    public final long startTime;
    public final ValueConsumer callback;

    public InvokeRunnable(FFPCollectRequest request, CatalystInstanceImpl instance, long startTime,
                          ValueConsumer callback) {
        this.request = request;
        this.instance = instance;
        this.startTime = startTime;
        this.callback = callback;
    }

    /**
     * Factory that returns the wrapper typed as Runnable and adds nothing beyond the constructor.
     */
    public static Runnable create(FFPCollectRequest request, CatalystInstanceImpl instance, long startTime,
                                  ValueConsumer callback) {
        return new InvokeRunnable(request, instance, startTime, callback);
    }

    @Override
    public void run() {
        ServiceBridge.invokeRequest(request, instance, startTime, callback);
    }
}
