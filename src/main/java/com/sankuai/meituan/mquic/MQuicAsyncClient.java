/*
 * Wraps a native QUIC client connection behind a Java API. connect asks native code for a
 * connection handle and starts connecting; the stream, read, write and status methods forward to
 * native code with that handle, or return -1, false or null while it is zero. Native code calls
 * back into processQuicEvent, which records the first calling thread as owner and passes events to
 * the listener, and into processQuicGlobalEvent for events meant for MQuicGlobalEventHandler.
 * close zeroes the handle under lock before releasing the native connection.
 */
package com.sankuai.meituan.mquic;

import android.os.Process;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class MQuicAsyncClient {
    public static final String TAG = "MQuicAsyncClient";
    public static final int QUIC_EVENT_CODE_100 = QuicEventListener.QUIC_EVENT_CODE_100;
    public static final int QUIC_EVENT_CODE_101 = QuicEventListener.QUIC_EVENT_CODE_101;
    public static final int QUIC_EVENT_CODE_102 = QuicEventListener.QUIC_EVENT_CODE_102;
    public static final int QUIC_EVENT_CODE_103 = QuicEventListener.QUIC_EVENT_CODE_103;
    public static final int QUIC_EVENT_CODE_104 = QuicEventListener.QUIC_EVENT_CODE_104;
    public static final int QUIC_EVENT_CODE_105 = QuicEventListener.QUIC_EVENT_CODE_105;
    public static final int QUIC_EVENT_CODE_106 = QuicEventListener.QUIC_EVENT_CODE_106;
    public static final int QUIC_EVENT_LOG = QuicEventListener.QUIC_EVENT_LOG;
    public static final int QUIC_EVENT_SOCKET_DATA = QuicEventListener.QUIC_EVENT_SOCKET_DATA;

    /**
     * Zero means no usable connection, either because native init returned 0 or because close ran;
     * volatile so a close on one thread is seen by the checks on others.
     */
    public volatile long connHandle;
    /**
     * Holds a kernel thread id from Process.myTid, not a Java Thread id; stays -1 until the first
     * instance event arrives.
     */
    public volatile long ownerThreadId = -1;
    public QuicEventListener listener;
    public Object lock = new Object();

    static {
        // Runs once when the class loads, before any instance exists, so native logging is set up
        // ahead of the first connect.
        if (MQuicLog.enabled) {
            nativeInitLog(true);
        }
    }

    public interface QuicEventListener {
        int QUIC_EVENT_CODE_100 = 100;
        int QUIC_EVENT_CODE_101 = 101;
        int QUIC_EVENT_CODE_102 = 102;
        int QUIC_EVENT_CODE_103 = 103;
        int QUIC_EVENT_CODE_104 = 104;
        int QUIC_EVENT_CODE_105 = 105;
        int QUIC_EVENT_CODE_106 = 106;
        int QUIC_EVENT_LOG = 200;
        int QUIC_EVENT_SOCKET_DATA = 201;
        void onQuicEvent(int eventCode, int streamId, byte[] buffer, int length);
    }

    public native long nativeInitQuicClient();

    public native void nativeStartConnect(long connHandle, String host, int port);

    private native boolean nativeCanWrite(long connHandle, long streamId);

    private native int nativeWriteRealData(long connHandle, long streamId, byte[] data, int len, boolean hasMore);

    private native void nativeWriteData(long connHandle, byte[] data, int len, boolean hasMore);

    private native boolean nativeCanRead(long connHandle, long streamId);

    private native int nativeReadData(long connHandle, long streamId, byte[] readBuffer, int readBufferLen);

    public native void nativeCloseConn(long connHandle);

    public native boolean nativeIsConnected(long connHandle);

    public native byte[] nativeGetMquicMonitorData(long connHandle, long streamId);

    public native long nativeCreateStream(long connHandle);

    private static native void nativeInitLog(boolean enableLog);

    public static native void nativeSetConfig(MQuicConfig cfg);

    public MQuicAsyncClient(QuicEventListener listener) {
        this.listener = listener;
    }

    public final void connect(String hostname, int port) {
        connHandle = nativeInitQuicClient();
        // A failed native init leaves the handle at 0, so connect returns silently and every later
        // call returns its failure value.
        if (connHandle == 0) {
            return;
        }
        nativeStartConnect(connHandle, hostname, port);
    }


    public final boolean canWrite(long streamId) {
        if (connHandle == 0) {
            return false;
        }
        return nativeCanWrite(connHandle, streamId);
    }


    public final int writeRealData(long streamId, byte[] data, int len, boolean hasMore) {
        if (connHandle == 0) {
            return -1;
        }
        // The hasMore argument is passed through to native code.
        return nativeWriteRealData(connHandle, streamId, data, len, hasMore);
    }



    /**
     * The int stream id is widened to long for the native call.
     */
    public final boolean canRead(int streamId) {
        if (connHandle == 0) {
            return false;
        }
        return nativeCanRead(connHandle, streamId);
    }


    public final int readData(int streamId, byte[] readBuffer, int readBufferLen) {
        if (connHandle == 0) {
            return -1;
        }
        return nativeReadData(connHandle, streamId, readBuffer, readBufferLen);
    }

    /**
     * Needs an array-backed buffer, since array() fails otherwise; data lands at array index 0
     * whatever the buffer's current position or array offset.
     */
    public final int readBuffer(int streamId, ByteBuffer buffer) {
        int byteBufferLen = buffer.capacity();
        if (byteBufferLen <= 0) {
            return -1;
        }
        byte[] b = buffer.array();
        int len = readData(streamId, b, byteBufferLen);
        // Position moves only for a length in range: with capacity 1024 and 300 bytes read,
        // position becomes 300, while -1 or 0 leaves it unchanged.
        if (len > 0 && len <= byteBufferLen) {
            buffer.position(len);
        }
        return len;
    }

    private boolean isOnOwnerThread() {
        // Before the first event the id is -1, which never matches, so the check is false.
        return Process.myTid() == ownerThreadId;
    }

    /**
     * Runs inline on the owner thread; any other thread runs under lock, which serializes the work
     * with close.
     */
    private void runOnOwnerThread(Runnable runnable) {
        if (isOnOwnerThread()) {
            runnable.run();
        } else {
            synchronized (lock) {
                runnable.run();
            }
        }
    }

    // called by jni
    private static void processQuicGlobalEvent(int eventCode, int streamId, byte[] body, int length, HashMap<String, String> info) {
        MQuicGlobalEventHandler.processQuicEvent(eventCode, streamId, body, length, info);
    }

    // called by jni，这里发生在 ownerThread
    private void processQuicEvent(int eventCode, int streamId, byte[] body, int length) {
        // Only the first callback sets the owner; later callbacks leave it as is.
        if (ownerThreadId == -1) {
            ownerThreadId = Process.myTid();
        }
        // With no listener, events are dropped.
        if (listener != null) {
            listener.onQuicEvent(eventCode, streamId, body, length);
        }
    }

    public final void close() {
        synchronized (lock) {
            if (connHandle == 0) {
                return;
            }
            // The handle is copied and zeroed before the native close, so a second close returns
            // early and other methods see 0.
            long tmp = connHandle;
            connHandle = 0;
            nativeCloseConn(tmp);
        }
    }

    public final long createStream() {
        if (connHandle == 0) {
            return -1;
        }
        return nativeCreateStream(connHandle);
    }

    public final boolean isConnected() {
        if (connHandle == 0) {
            return false;
        }
        return nativeIsConnected(connHandle);
    }

    public final byte[] getMonitorData(long id) {
        if (connHandle == 0) {
            return null;
        }
        return nativeGetMquicMonitorData(connHandle, id);
    }
}
