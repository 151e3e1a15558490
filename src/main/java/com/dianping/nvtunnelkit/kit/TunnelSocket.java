package com.dianping.nvtunnelkit.kit;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * A connection of a tunnel that carries requests as streams: each write opens a stream, and data
 * comes back per stream through the callback.
 */
public interface TunnelSocket {

    void connect(long streamID, SocketAddress socketAddress) throws IOException;

    /** Connects and sends initBuff as early data. */
    void connect(long streamID, SocketAddress socketAddress, ByteBuffer initBuff) throws IOException;

    boolean isConnected();

    void setCallback(Callback callback);

    void close() throws IOException;

    String getHandshakeData();

    String getMonitorData(int streamID);

    JSONObject getHandshakeTrace();

    /** Reads what the stream received into the buffer; -1 when there is nothing. */
    int readStreamData(ByteBuffer buff, int streamID) throws IOException;

    /** Sends the buffer on a new stream and returns the stream's id. */
    int write(ByteBuffer buff) throws IOException;

    interface Callback {
        void onConnected(String connectionId);

        void onError(Exception e);

        void onEarlyDataAccepted(boolean accepted);

        void onStreamReadable(int streamID);
    }
}
