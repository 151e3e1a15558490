package com.sankuai.meituan.mquic;

/**
 * Java side of a native QUIC connection with streams. The native library reports through
 * Callback.onQuicEvent: 100 connect error, 101 connected (data is the connection id), 102 closed,
 * 103 data read, 104 stream closed, 105 stream writable, 107 early data accepted. Without the
 * native library a connect reports event 100 at once.
 */
public class MQuicAsyncClientV2 {
    public static final int QUIC_EVENT_CONN_ERROR = 100;
    /** The param of a connect error when the native library isn't loaded. */
    public static final int ERROR_NO_LIBRARY = -1;

    public interface Callback {
        void onReadable(int streamID);

        void onQuicEvent(int event, int param, byte[] data, int dataLen);
    }

    public final Callback callback;
    /** 0 while not connected or after close. */
    public volatile long connHandle;

    public MQuicAsyncClientV2(Callback callback) {
        this.callback = callback;
    }

    private native long nativeInitClient();

    private native void nativeStartConnect(long connHandle, String host, int port, byte[] earlyData);

    private native void nativeCloseConn(long connHandle);

    private native boolean nativeIsConnected(long connHandle);

    private native long nativeCreateStream(long connHandle);

    private native int nativeWrite(long connHandle, long streamId, byte[] data, int len, boolean hasMore);

    private native boolean nativeCanWrite(long connHandle, long streamId);

    private native byte[] nativeGetHandshakeData(long connHandle);

    private native byte[] nativeGetMonitorData(long connHandle, long streamId);

    private native byte[] nativeGetHandshakeTrace(long connHandle);

    /**
     * Starts connecting to host:port, sending earlyData with the handshake when given.
     */
    public final void startConnecion(String host, int port, byte[] earlyData) {
        if (!MQuicManager.isQuicLoadedOk()) {
            byte[] code = String.valueOf(ERROR_NO_LIBRARY).getBytes();
            callback.onQuicEvent(QUIC_EVENT_CONN_ERROR, ERROR_NO_LIBRARY, code, code.length);
            return;
        }
        connHandle = nativeInitClient();
        if (connHandle == 0) {
            byte[] code = "0".getBytes();
            callback.onQuicEvent(QUIC_EVENT_CONN_ERROR, 0, code, code.length);
            return;
        }
        nativeStartConnect(connHandle, host, port, earlyData);
    }

    // called by jni
    private void processQuicEvent(int event, int param, byte[] data, int dataLen) {
        callback.onQuicEvent(event, param, data, dataLen);
    }

    // called by jni
    private void processReadable(int streamID) {
        callback.onReadable(streamID);
    }

    public final boolean isConnected() {
        return connHandle != 0 && nativeIsConnected(connHandle);
    }

    public final void closeConn() {
        long handle;
        synchronized (this) {
            if (connHandle == 0) {
                return;
            }
            handle = connHandle;
            connHandle = 0;
        }
        nativeCloseConn(handle);
    }

    public final long createStream() {
        return connHandle == 0 ? -1 : nativeCreateStream(connHandle);
    }

    /** The count of bytes taken, or -1 when not connected. */
    public final int write(long streamId, byte[] data, int len, boolean hasMore) {
        return connHandle == 0 ? -1 : nativeWrite(connHandle, streamId, data, len, hasMore);
    }

    public final boolean canWrite(long streamId) {
        return connHandle != 0 && nativeCanWrite(connHandle, streamId);
    }

    public final byte[] getMquicHandshakeData() {
        return connHandle == 0 ? null : nativeGetHandshakeData(connHandle);
    }

    public final byte[] getMquicMonitorData(long streamId) {
        return connHandle == 0 ? null : nativeGetMonitorData(connHandle, streamId);
    }

    public final byte[] getMquicHandshakeTrace() {
        return connHandle == 0 ? null : nativeGetHandshakeTrace(connHandle);
    }
}
