package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.exception.SendNotConnectedException;
import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.Listeners;
import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Pike client's core on one tunnel: the handler of each command, the requests sent through
 * it and their retries, and the state of its service (started, stopped, released). The service's
 * tunnel is the stand-in PikeTunnel (the push server is not part of this build), so the client is
 * never connected: a request fails as not connected through its handler, which may retry it;
 * packets that come down are handed to the handler of their command by {@link #onPacket}.
 */
public class RawClient implements RetryDelegate {

    public static final String TAG = "PikeRawClient";

    public final Context context;
    public final String name;
    public final Map<Integer, Listeners<?>> handlers = new ConcurrentHashMap<>();
    public volatile boolean started;
    public volatile boolean stopped;
    public volatile boolean released;
    public final PikeServiceBase service;

    /** A client on the default tunnel: the lab service once its load balancer is set up (a guess). */
    public RawClient(Context context, String name) {
        this(context, name, PikeLbServiceDelegate.isInitialized() ? new PikeTunnelService(context) : new PikeTunnelService2(context));
    }

    public RawClient(Context context, String name, PikeServiceBase service) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.service = service;
    }

    /** Pike must have been set up (PikeGlobal.init) before a client is used. */
    public void ensureInitialized() {
        if (!PikeGlobal.isInitialized()) {
            throw new IllegalStateException("pike is not initialized.");
        }
    }

    public void startService() {
        if (released) {
            return;
        }
        started = true;
        stopped = false;
        PikeLogger.d(TAG, name + " start service");
        service.start();
    }

    public void stopService() {
        stopped = true;
        PikeLogger.d(TAG, name + " stop service");
    }

    public void resume() {
        if (!released) {
            startService();
        }
    }

    public void release() {
        released = true;
        stopped = true;
        handlers.clear();
        service.destroy();
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isConnected() {
        return service.isConnected();
    }

    public void registerHandler(int command, Listeners<?> handler) {
        if (handler != null) {
            handlers.put(command, handler);
        }
    }

    /**
     * Sends a packet whose reply the handler of its command takes; the callback hears the result,
     * a failure with errorCode when the handler asks for the request's own code.
     */
    public ConnectionCallback send(Packet packet, int errorCode, int maxRetryCount, PikeCallback callback) {
        ConnectionCallback c = new ConnectionCallback(packet, handlers.get(packet.command()), callback, errorCode, maxRetryCount);
        retry(c);
        return c;
    }

    @Override
    public void retry(ConnectionCallback c) {
        if (released || !started || stopped || !isConnected()) {
            SendNotConnectedException e = new SendNotConnectedException();
            if (c.handler != null) {
                c.handler.onFailure(c, e);
            } else {
                c.fail(c.errorCode, e.getMessage());
            }
        }
    }

    /** A packet came down: its command's handler takes it (connection: the request it answers, or null). */
    public void onPacket(ConnectionCallback c, DownPacket packet) {
        Listeners<?> handler = handlers.get(packet.type);
        if (handler != null && !released) {
            handler.handleMessage(c, packet);
        }
    }
}
