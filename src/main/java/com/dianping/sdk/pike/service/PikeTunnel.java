package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.core.SessionManager;
import com.dianping.nvtunnelkit.exception.SendNotConnectedException;
import com.dianping.nvtunnelkit.kit.AbstractPipelineHandler;
import com.dianping.nvtunnelkit.kit.TerminalHandler;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvbinarytunnel.BinaryPacket;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pike push tunnel (the transport and its server are not in this build): it never
 * connects. It stays closed; a start reports the connection failed (not connected) to its
 * listeners, and a request sent through it fails as not connected.
 */
public class PikeTunnel extends AbstractPipelineHandler<PikeConnection, RequestPayload, Object, BinaryPacket, Object> {

    /** The tunnel's session: the listener told of what comes down on it. */
    public static class TunnelSession {
        public volatile Reporter.ConnectionListener listener;

        public void setListener(Reporter.ConnectionListener listener) {
            this.listener = listener;
        }
    }

    public final TunnelConfig config;
    public final Reporter reporter = new Reporter();
    public final TunnelSession session = new TunnelSession();

    public PikeTunnel(TunnelConfig config) {
        this.config = config;
    }

    public void addConnectionListener(Reporter.ConnectionListener listener) {
        reporter.addConnectionListener(listener);
    }

    public TunnelSession getSession() {
        return session;
    }

    @Override
    public void start() {
        reporter.reportConnectFailed(null, new SendNotConnectedException());
    }

    @Override
    public void close() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public List<SocketAddress> getAddresses() {
        return new ArrayList<>();
    }

    @Override
    public TunnelConfig getTunnelConfig() {
        return config;
    }

    @Override
    public SessionManager<PikeConnection> getSessionManager() {
        return null;
    }

    @Override
    public void removeSession(PikeConnection session) {
    }

    @Override
    public void submit(RequestPayload request) {
        onRequestFailed(request, new SendNotConnectedException());
    }

    @Override
    public TerminalHandler<PikeConnection> findTerminalHandler() {
        return null;
    }

    @Override
    public Object encode(PikeConnection session, Object response) {
        return response;
    }
}
