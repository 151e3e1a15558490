/*
 * Bridges a layer of requests S and responses R to a connection below that works in packets S2 and
 * responses R2. down encodes each request and records the packet-to-request pair in the requests
 * map. Each callback from below maps its packet back through up and forwards the request to the
 * listener set from above; the callback is dropped when the packet is unknown or no listener is
 * set. Four of these callbacks remove the packet's entry, and the rest only read it.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.codec.decoder.Decoder;
import com.dianping.nvtunnelkit.codec.encoder.Encoder;
import com.dianping.nvtunnelkit.exception.SendException;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Sits between a layer (requests S, responses R) and the connection below it (S2, R2): a request
 * goes down as encode(request), and what the connection below tells of that packet comes back
 * to the listeners as the request it was made from; responses come up through the encoder.
 */
public abstract class CodecHandler<C extends Session, S, R, S2, R2>
        implements ConnectionListener<C, S2>, PacketListener<C, S2>, ResponseListener<C, S2, R2> {
    public final Connection<C, ? super S2, R2> connection;
    public final Decoder<C, S, ?> decoder;
    public final Encoder<C, R2, R> encoder;
    /**
     * Identity keys keep two equal but distinct packets apart; every access synchronizes on the
     * map itself.
     */
    public final Map<S2, S> requests = new IdentityHashMap<>();
    /**
     * Set by the layer above after construction; while one is null, the callbacks it would receive
     * are dropped.
     */
    public ConnectionListener<C, S> connectionListener;
    public ResponseListener<C, S, R> responseListener;
    public PacketListener<C, S> packetListener;

    public CodecHandler(Connection<C, ? super S2, R2> connection, Decoder<C, S, ?> decoder, Encoder<C, R2, R> encoder) {
        this.connection = connection;
        this.decoder = decoder;
        this.encoder = encoder;
        // The raw view lets this handler, a listener of S2, register with a connection typed for
        // some supertype of S2, which the wildcard type would refuse.
        Connection lower = connection;
        lower.setConnectionListener(this);
        lower.setPacketListener(this);
        lower.setResponseListener(this);
    }

    public abstract S2 encode(S request);

    public void setConnectionListener(ConnectionListener<C, S> connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setResponseListener(ResponseListener<C, S, R> responseListener) {
        this.responseListener = responseListener;
    }

    public void setPacketListener(PacketListener<C, S> packetListener) {
        this.packetListener = packetListener;
    }

    /**
     * down records the entry before the packet reaches the connection, so callbacks raised during
     * the call can already map it back.
     */
    public void submit(S request) {
        ((Connection) connection).submit(down(request));
    }

    public void send(S request, C session) {
        ((Connection) connection).send(down(request), session);
    }

    /**
     * Finds the packet by scanning for the request by identity, drops its entry, and cancels below
     * outside the lock; a request with no entry, never sent or already finished, cancels nothing.
     */
    public void cancel(S request) {
        S2 packet = null;
        synchronized (requests) {
            for (Map.Entry<S2, S> entry : requests.entrySet()) {
                if (entry.getValue() == request) {
                    packet = entry.getKey();
                    break;
                }
            }
            requests.remove(packet);
        }
        if (packet != null) {
            ((Connection) connection).cancel(packet);
        }
    }

    /**
     * A new channel of the connection below is handed up to be set up.
     */
    public void dispatchChannelInit(C session) {
        decoder.handleInitChannel(session);
    }

    /**
     * A codec with a handshake of its own starts it here; the plain codec has none.
     */
    public void dispatchConnected(C session) {
    }

    /**
     * encode runs outside the lock, so an encode that throws records nothing; sending one request
     * twice makes two packets that both map back to it.
     */
    public final S2 down(S request) {
        S2 packet = encode(request);
        synchronized (requests) {
            requests.put(packet, request);
        }
        return packet;
    }

    /**
     * With done true the entry is removed, so a packet's request reaches at most one removing
     * callback, and later callbacks for that packet are dropped.
     */
    public final S up(S2 packet, boolean done) {
        synchronized (requests) {
            return done ? requests.remove(packet) : requests.get(packet);
        }
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        if (connectionListener != null) {
            connectionListener.onConnectionError(throwable);
        }
    }

    @Override
    public boolean canSend(S2 packet, C session) {
        // An unknown packet, such as one already failed or cancelled, or a missing listener, gives
        // false.
        S request = up(packet, false);
        return request != null && connectionListener != null && connectionListener.canSend(request, session);
    }

    @Override
    public void onSendStart(S2 packet) {
        S request = up(packet, false);
        if (request != null && connectionListener != null) {
            connectionListener.onSendStart(request);
        }
    }

    @Override
    public void onSendFailed(S2 packet, SendException exception) {
        S request = up(packet, true);
        if (request != null && connectionListener != null) {
            connectionListener.onSendFailed(request, exception);
        }
    }

    @Override
    public void onSendSuccess(S2 packet, C session) {
        // Success only reads the entry, so the packet stays mapped until a removing callback or
        // cancel clears it.
        S request = up(packet, false);
        if (request != null && connectionListener != null) {
            connectionListener.onSendSuccess(request, session);
        }
    }

    @Override
    public C getSession(S2 packet) {
        S request = up(packet, false);
        // Null when the packet is unknown or no listener is set.
        return request != null && connectionListener != null ? connectionListener.getSession(request) : null;
    }

    @Override
    public void bindSession(S2 packet, C session) {
        S request = up(packet, false);
        if (request != null && connectionListener != null) {
            connectionListener.bindSession(request, session);
        }
    }

    @Override
    public void onPacketSent(S2 packet, C session, long elapsed, int size, byte state) {
        S request = up(packet, false);
        if (request != null && packetListener != null) {
            packetListener.onPacketSent(request, session, elapsed, size, state);
        }
    }

    @Override
    public void onPacketAcked(S2 packet, C session, byte state) {
        S request = up(packet, true);
        if (request != null && packetListener != null) {
            packetListener.onPacketAcked(request, session, state);
        }
    }

    @Override
    public void onPacketDropped(S2 packet, C session, byte state) {
        S request = up(packet, true);
        if (request != null && packetListener != null) {
            packetListener.onPacketDropped(request, session, state);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (responseListener != null) {
            responseListener.onError(throwable);
        }
    }

    @Override
    public void onRequestFailed(S2 packet, SendException exception) {
        S request = up(packet, true);
        if (request != null && responseListener != null) {
            responseListener.onRequestFailed(request, exception);
        }
    }

    @Override
    public void onResponse(R2 response, C session, int code) {
        // The response is converted even when no listener is set, and it is never looked up in the
        // requests map.
        R decoded = encoder.encode(session, response);
        if (responseListener != null) {
            responseListener.onResponse(decoded, session, code);
        }
    }
}
