package com.dianping.nvnetwork.tnold;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.RequestPayload;

/**
 * Packs a request's payload into the binary packet a connection of type C sends, and is told when
 * connections come and go; the reporter is the tunnel's teller of connection events.
 */
public abstract class BasePacker<C> {
    public final Object reporter;

    public BasePacker(Object reporter) {
        this.reporter = reporter;
    }

    public abstract BinaryPacket pack(C connection, RequestPayload payload) throws Exception;

    public abstract void onConnectionAdded(C connection);

    public abstract void onConnectionRemoved(C connection);
}
