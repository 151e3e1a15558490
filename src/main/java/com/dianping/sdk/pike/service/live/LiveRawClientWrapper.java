/*
 * Wraps a RawClient as a LiveTunnel and keeps a destroyed flag so the client is not started after
 * it has been released. start and destroy both synchronize on the wrapper, and destroy then drops
 * this tunnel's host entry from LiveTunnelManager. stop takes no lock and does not read the flag.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveRawClientWrapper implements LiveTunnel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveTunnelConfig config;
    public RawClient rawClient;
    /**
     * Volatile so isDestroyed calls from other threads see the flag without taking the lock that
     * start and destroy use.
     */
    public volatile boolean destroyed;

    public LiveRawClientWrapper(LiveTunnelConfig config, RawClient rawClient) {
        // Each method first asks PatchProxy whether a replacement is registered for its numeric
        // id; if so the call is dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{config, rawClient}, this, changeQuickRedirect, 16499129)) {
            PatchProxy.accessDispatch(new Object[]{config, rawClient}, this, changeQuickRedirect, 16499129);
            return;
        }
        this.config = config;
        this.rawClient = rawClient;
        this.destroyed = false;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5782128)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5782128);
            return;
        }
        synchronized (this) {
            // The check sits inside the lock, so a concurrent destroy either finishes first and
            // start is skipped, or waits until startService returns.
            if (!isDestroyed()) {
                rawClient.startService();
            } else {
                PikeLogger.debug("LiveRawClientWrapper", "startService failed, tunnel service is destroyed");
            }
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6597446)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6597446);
            return;
        }
        final String host = config.getHost();
        PikeLogger.debug("LiveRawClientWrapper", "destroy live tunnel service: " + host);
        // The flag is set and the client released under the same lock as start, before the entry
        // is removed, so a racing start cannot reach the released client.
        synchronized (this) {
            destroyed = true;
            rawClient.release();
        }
        // The entry is removed outside the lock, keyed by the host read when destroy began.
        LiveTunnelManager.getInstance().removeTunnel(host);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1842240)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1842240);
            return;
        }
        // Goes straight to the client, even after destroy has released it.
        rawClient.stopService();
    }

    public RawClient getClient() {
        return rawClient;
    }

    @Override
    public LiveTunnelConfig getConfig() {
        return config;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

}
