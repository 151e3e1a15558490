/*
 * Lifecycle of one live tunnel; start, stop and destroy are marked for worker threads.
 */
package com.dianping.sdk.pike.service.live;

import android.support.annotation.WorkerThread;

public interface LiveTunnel {

    @WorkerThread
    void start();

    @WorkerThread
    void stop();

    @WorkerThread
    void destroy();

    LiveTunnelConfig getConfig();

    boolean isDestroyed();
}
