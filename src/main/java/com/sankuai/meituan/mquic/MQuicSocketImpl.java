/*
 * Adapts a QUIC client (MQuicAsyncClientV2) to the TunnelSocket interface. connect creates the
 * client, and the client reports back through onQuicEvent, which dispatches on numeric event
 * codes. Received stream data is queued per stream in pendingReadData and drained by
 * readStreamData. Each write opens a new stream, and any unsent tail is held in pendingWriteData
 * until a stream-writable event flushes it. When MQuicConfig.switchSocketCb is on, read and
 * stream-closed events run on the read executor and writable events on the write executor;
 * otherwise they run on the calling thread. Timestamps taken at connect stages are merged into the
 * cached handshake trace.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;
import android.os.Process;

import com.dianping.monitor.impl.MetricBuffer;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.ext.TunnelReporter;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.utils.AddressUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.sankuai.android.jarvis.Jarvis;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

public class MQuicSocketImpl implements TunnelSocket, MQuicAsyncClientV2.Callback {
    /**
     * When a connection-error event carries this value as its param, the manager is told the QUIC
     * version is not usable.
     */
    public static final int QUIC_VERSION_ERROR = -229;
    public static final String TAG = "MQuicSocketImplCid";

    /**
     * Stays null until connect is given an InetSocketAddress; while it is null, the query methods
     * return null, reads return -1 and write reports an error.
     */
    public volatile MQuicAsyncClientV2 quicClient;

    /**
     * Holds a FIFO of received chunks for each stream id: enqueueReadData appends, readStreamData
     * takes from the head, and a stream-closed event drops an emptied entry. Every list change
     * happens while holding this map's monitor, because LinkedList itself is not synchronized.
     */
    public ConcurrentHashMap<Integer, LinkedList<byte[]>> pendingReadData;

    /**
     * Holds bytes that write could not send on a stream; flushPendingData resends them and removes
     * the entry once everything has gone out.
     */
    public ConcurrentHashMap<Long, byte[]> pendingWriteData;

    /**
     * Set from the payload of the connected event, and null before that.
     */
    public String connectionId;

    public volatile TunnelSocket.Callback callback;

    /**
     * Records "a01" on entering connect, "a02" after the host and port are resolved, and "a03" on
     * the connected event; these are copied into handshakeTrace when it is first built.
     */
    public ConcurrentHashMap<String, Long> timestamps;

    /**
     * This executor and the write executor are created only if switchSocketCb is true at
     * construction; otherwise both stay null and events are handled inline.
     */
    public ExecutorService readExecutor;

    public ExecutorService writeExecutor;

    /**
     * Cached after the first successful build, so later calls return the same object without
     * asking the client again.
     */
    public volatile JSONObject handshakeTrace;


    /**
     * Does its work on TaskScheduler rather than the caller's thread. Event 200 logs data as text,
     * and event 201 sends one metric whose key is data, tagged with the given tags plus device and
     * network info. Any other code is only debug-logged.
     */
    public static void reportEvent(int event, int param, byte[] data, int dataLen, final HashMap<String, String> tags) {
        final Runnable reportEvent = new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    // data carries a log line
                    case 200:
                        QuicLog.logWarn(TAG, new String(data));
                        break;
                    // data carries the metric key, tags the metric tags
                    case 201:
                        // Any failure while building or sending the metric is swallowed, so
                        // reporting never breaks the scheduler task.
                        try {
                            final MetricBuffer buffer = new MetricBuffer(390, NVLinker.getContext(), NVLinker.getUnionID());
                            for (Map.Entry<String, String> entry : tags.entrySet()) {
                                buffer.addTags(entry.getKey(), entry.getValue());
                            }
                            final String manufacturer = Build.MANUFACTURER;
                            final String osVersion = String.valueOf(Build.VERSION.SDK_INT);
                            buffer.addTags("manufacturer", manufacturer);
                            buffer.addTags("os", osVersion);
                            buffer.addTags("network_status", String.valueOf(NetworkUtils.getNetworkStatus()));
                            // nCopies(1, 1.0F) yields the single-element list [1.0], so each event
                            // counts as one occurrence.
                            buffer.addValues(new String(data), new ArrayList<>(Collections.nCopies(1, 1.0F))).send();
                        } catch (Throwable e) {
                            // do nothing if perfomance report failed
                        }
                        break;
                    default:
                        QuicLog.logDebug(TAG, "QUIC_EVENT_OTHER>>>" + event);
                }
            }
        };
        TaskScheduler.getInstance().post(reportEvent);
    }

    public MQuicSocketImpl() {
        pendingReadData = new ConcurrentHashMap<>();
        pendingWriteData = new ConcurrentHashMap<>();
        connectionId = null;
        timestamps = new ConcurrentHashMap<>();

        if (MQuicConfig.switchSocketCb) {
            // Each runnable is wrapped so that its thread raises itself to foreground priority
            // before running the task.
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable runnable) {
                    return new Thread(null, new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                            runnable.run();
                        }
                    });
                }
            };
            readExecutor = Jarvis.newSingleThreadExecutor("mquic_read", threadFactory, "tunnel_kit_mquic_socket_read", 60L);
            writeExecutor = Jarvis.newSingleThreadExecutor("mquic_write", threadFactory, "tunnel_kit_mquic_socket_write", 60L);
        }
    }

    @Override
    public void connect(long streamID, SocketAddress socketAddress) throws IOException {
        // Passes a null initial buffer, so no initial data goes to the client.
        connect(streamID, socketAddress, null);
    }

    @Override
    public void connect(long streamID, SocketAddress socketAddress, ByteBuffer initBuff) throws IOException {
        timestamps.put("a01", System.currentTimeMillis());
        // For any other address type no client is created and nothing is thrown, so isConnected
        // keeps returning false.
        if (socketAddress instanceof InetSocketAddress) {
            String host = AddressUtils.getHostAddress(socketAddress);
            int port = ((InetSocketAddress) socketAddress).getPort();
            timestamps.put("a02", System.currentTimeMillis());
            quicClient = new MQuicAsyncClientV2(this);
            // The whole backing array of initBuff is handed over, regardless of its position and
            // limit.
            quicClient.startConnecion(host, port, initBuff == null ? null : initBuff.array());
        }
    }

    @Override
    public boolean isConnected() {
        return quicClient != null && quicClient.isConnected();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void close() throws IOException {
        // Only asks the client to close; the pending maps are left as they are, and the closed
        // event arrives later as event 102.
        QuicLog.logWarn(TAG, "java -> close, cid: " + connectionId);
        if (quicClient != null) {
            quicClient.closeConn();
        }
    }


    @Override
    public String getHandshakeData() {
        if (quicClient == null) {
            return null;
        }

        byte[] data = quicClient.getMquicHandshakeData();
        if (data == null) {
            return null;
        }

        // A one-byte reply is an error code: for a reply of {5}, pv4 is sent with 5 and null is
        // returned. Longer replies are decoded with the platform default charset.
        if (data.length == 1) { // error code in 1 byte
            TunnelReporter.getInstance().pv4(0L, "mquic_handshake_error", 0, 5,
                    data[0], 10, 10,
                    0, "", "", 100);
            return null;
        }

        return new String(data);
    }

    @Override
    public String getMonitorData(int streamID) {
        if (quicClient == null) {
            return null;
        }

        byte[] data = quicClient.getMquicMonitorData(streamID);
        if (data == null) {
            return null;
        }

        // Same one-byte error convention as the handshake data, reported under its own key.
        if (data.length == 1) {
            TunnelReporter.getInstance().pv4(0L, "mquic_waterfull_error", 0, 5,
                    data[0], 10, 10,
                    0, "", "", 100);
            return null;
        }

        return new String(data);
    }

    @Override
    public JSONObject getHandshakeTrace() {
        if (quicClient == null) {
            return null;
        }
        try {
            // When the client returns null or an empty array, nothing is cached, so a later call
            // tries again. A parse failure also returns null before the field is assigned.
            // Timestamps added after the first build are not merged in.
            if (handshakeTrace == null) {
                byte[] data = quicClient.getMquicHandshakeTrace();
                if (data == null || data.length == 0) {
                    return null;
                }
                handshakeTrace = new JSONObject(new String(data));
                for (Map.Entry<String, Long> entry: timestamps.entrySet()) {
                    handshakeTrace.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return handshakeTrace;
    }

    @Override
    public void onReadable(int streamID) {
        // Notifies only when data is already queued for the stream; this check does not take the
        // map's lock.
        LinkedList<byte[]> readList = pendingReadData.get(streamID);
        if (readList != null && readList.size() > 0) {
            callback.onStreamReadable(streamID);
        }
    }

    @Override
    public int readStreamData(ByteBuffer buff, int streamID) throws IOException {
        // -1 means nothing was read: no client, no queued chunk, or no room left in buff.
        if (quicClient == null || pendingReadData == null) {
            return -1;
        }
        int streamReadLen = -1;
        try {
            synchronized (pendingReadData) {
            LinkedList<byte[]> readList = pendingReadData.get(streamID);
            if (readList == null || readList.size() <= 0) {
                return -1;
            }
            int capacity = buff.capacity();
            int remaining = buff.remaining();
            if (capacity <= 0 || remaining <= 0) {
                return -1;
            }
            // At most one chunk is consumed per call. If the head chunk holds 10 bytes and buff
            // has 4 remaining, 4 bytes are put, the head is replaced by the 6-byte rest, and 4 is
            // returned. A later call with at least 6 remaining returns 6 and removes that chunk.
            byte[] readBuff = readList.get(0);
            int readLen = readBuff.length;
            if (remaining >= readLen) {
                buff.put(readBuff);
                readList.removeFirst();
                streamReadLen = readLen;
                if (QuicLog.enabled) {
                    QuicLog.logDebug(TAG, String.format("QUIC_EVENT_READ_DATA consume all  %d", streamReadLen));
                }
            } else {
                byte[] consumeBuffer = new byte[remaining];
                byte[] remainBuffer = new byte[readLen - remaining];
                System.arraycopy(readBuff, 0, consumeBuffer, 0, remaining);
                System.arraycopy(readBuff, remaining, remainBuffer, 0, readLen - remaining);
                buff.put(consumeBuffer);
                readList.removeFirst();
                readList.addFirst(remainBuffer);
                streamReadLen = remaining;
                if (QuicLog.enabled) {
                    QuicLog.logDebug(TAG, String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", remaining, readLen - remaining));
                }
            }
            // The list was already changed in place; this stores the same list under its key
            // again.
            pendingReadData.replace(streamID, readList);
            }
        } catch (Exception e) {
            // The exception is only logged, and the call returns the length recorded so far, which
            // is -1 if it failed before any bytes were consumed.
            QuicLog.logWarn(TAG, "quic read exception");
        }

        return streamReadLen;
    }

    @Override
    public void onQuicEvent(final int event, final int param, final byte[] data, final int dataLen) {
        switch (event) {
            // connection error
            case 100: {
                QuicLog.logDebug(TAG, "QUIC_EVENT_CONN_ERROR " + event);
                if (callback != null) {
                    callback.onError(new ConnectException("quic connect err."));
                }
                // Records that the QUIC version is not OK, in addition to the error sent to the
                // callback.
                if (param == QUIC_VERSION_ERROR) {
                    MQuicManager.setQuicVersionOk(false);
                }
                try {
                    // The error payload is parsed as an integer for the report; if data is null or
                    // not numeric, the report is skipped silently.
                    TunnelReporter.getInstance().pv4(0L, "mquic_connect", 0, 5,
                        param, 10, 10,
                        Integer.parseInt(new String(data)), "", "", 100);
                } catch (Exception exception) {

                }
                break;
            }
            // connection closed
            case 102: {
                if (callback != null) {
                    callback.onError(new ConnectException("quic connect closed."));
                }
                String dcid = "";
                try {
                    // The payload is used only for the log line; the callback has already received
                    // a generic error.
                    dcid = new String(data);
                    QuicLog.logWarn(TAG, "quic connect closed dcid " + dcid);
                    TunnelReporter.getInstance().pv4(0L, "mquic_closed", 0, 5, param,
                            10, 10, 10, "", "", 100);
                } catch (Exception exception) {

                }
                break;
            }
            // connected, data carries the connection id
            case 101: {
                try {
                    // Recorded before the callback runs, so a trace built during onConnected
                    // already includes this time.
                    timestamps.put("a03", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If data is null, connectionId keeps its previous value, and the callback
                    // receives that value.
                    connectionId = new String(data);
                } catch (Exception ignore) {
                    // do nothing if parsing cid failed.
                }
                if (callback != null) {
                    callback.onConnected(connectionId);
                }
                final Runnable checkQuicVersion = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            QuicLog.logWarn(TAG, "quic connect success dcid " + connectionId);
                            // Reports mquic_connect with 200 where the error path passes the error
                            // param, and puts this event's param in the slot the error path fills
                            // from data.
                            TunnelReporter.getInstance().pv4(0L, "mquic_connect", 0, 5,
                                    200, 10, 10,
                                    param, "", "", 100);
                        } catch (Exception exception) {
                            // do nothing
                        }
                    }
                };
                TaskScheduler.getInstance().post(checkQuicVersion);
                break;
            }
            // early data accepted, param is 1 when accepted
            case 107:
                if (QuicLog.enabled) {
                    QuicLog.logDebug(TAG, "Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + event + " accepted " + param);
                }
                if (callback != null) {
                    // Only a param of exactly 1 counts as accepted; every other value is passed on
                    // as false.
                    callback.onEarlyDataAccepted(param == 1);
                }
                break;
            // stream writable, param is the stream id
            case 105: {
                final Runnable streamWritable = new Runnable() {
                    @Override
                    public void run() {
                        flushPendingData(param);
                        if (QuicLog.enabled) {
                            QuicLog.logDebug(TAG, "QUIC_EVENT_STREAM_WRITABLE " + event + " stream_id " + param);
                        }
                    }
                };

                // flushPendingData synchronizes on this socket, the same monitor as write, so a
                // flush never interleaves with a write on another thread.
                if (MQuicConfig.switchSocketCb && writeExecutor != null) {
                    writeExecutor.execute(streamWritable);
                } else {
                    streamWritable.run();
                }
                break;
            }
            // stream closed, param is the stream id
            case 104: {
                final Runnable streamClosed = new Runnable() {
                    @Override
                    public void run() {
                        if (QuicLog.enabled) {
                            QuicLog.logDebug(TAG, "QUIC_EVENT_STREAM_CLOSED " + event + " stream_id " + param);
                        }
                        synchronized (pendingReadData) {
                        LinkedList<byte[]> readList = pendingReadData.get(param);
                        // The entry is removed only once it is empty; a stream closed with unread
                        // chunks keeps them, so readStreamData can still drain them.
                        if (readList != null && readList.size() == 0) {
                            pendingReadData.remove(param);
                            if (QuicLog.enabled) {
                                QuicLog.logDebug(TAG, String.format("QUIC_EVENT_READ_DATA free key  %d", param));
                            }
                        }
                        }
                        if (QuicLog.enabled) {
                            QuicLog.logDebug(TAG, String.format("QUIC_EVENT_READ_DATA active key  %d", pendingReadData.size()));
                        }
                    }
                };

                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(streamClosed);
                } else {
                    streamClosed.run();
                }
                break;
            }
            // data read, param is the stream id
            case 103: {
                final Runnable readData = new Runnable() {
                    @Override
                    public void run() {
                        enqueueReadData(param, data, dataLen);
                        if(QuicLog.enabled){
                            QuicLog.logInfo("###pkg### read-> streamID: " + param);
                            QuicLog.logDebug(TAG, "QUIC_EVENT_READ_DATA " + event + ", param: " + param);
                        }
                    }
                };

                // Received data is queued on the read executor when it exists, so reads are added
                // to the queue on the same path as stream-closed cleanup.
                if (MQuicConfig.switchSocketCb && readExecutor != null) {
                    readExecutor.execute(readData);
                } else {
                    readData.run();
                }
                break;
            }
            default: {
                QuicLog.logDebug(TAG, "QUIC_EVENT_OTHER>>>" + event);
                break;
            }
        }
    }

    /**
     * Writes repeatedly until all bytes are sent, the client reports the stream not writable, or a
     * write returns a negative value. With 100 bytes pending and a first write returning 60,
     * remain becomes 40 and buf becomes the 40-byte tail; if canWrite is false, that tail is
     * stored for the next writable event.
     */
    public final synchronized void flushPendingData(long streamID) {
        if (pendingWriteData != null && pendingWriteData.containsKey(streamID)) {
            if (QuicLog.enabled) {
                QuicLog.logDebug(TAG, "do stream writable " + streamID);
            }
            byte[] buf = pendingWriteData.get(streamID);
            int remain = buf.length;
            do {
                int ret = quicClient.write(streamID, buf, buf.length, true);
                // A negative return leaves remain and buf unchanged, so the whole pending buffer
                // stays stored for a later flush.
                if (ret < 0) {
                    break;
                }
                remain -= ret;
                byte[] rest = new byte[remain];
                System.arraycopy(buf, ret, rest, 0, remain);
                buf = rest;
            } while (quicClient.canWrite(streamID) && remain > 0);
            if (remain <= 0) {
                pendingWriteData.remove(streamID);
            } else {
                pendingWriteData.replace(streamID, buf);
            }
        }
    }

    public final void enqueueReadData(int streamID, byte[] data, int dataLen) {
        // Data arriving before a callback is set or after the client is gone is dropped without
        // notice.
        if (callback == null || quicClient == null || pendingReadData == null) {
            return;
        }
        if (QuicLog.enabled) {
            QuicLog.logDebug(TAG, "QUIC_EVENT_READ_DATA processRead " + dataLen);
        }
        // 存入pendingReadData
        synchronized (pendingReadData) {
        LinkedList<byte[]> readList = pendingReadData.get(streamID);
        if (readList == null) {
            readList = new LinkedList<>();
        }
        // The array is queued as given; dataLen is only logged, so the whole array length counts
        // as payload when it is read.
        readList.add(data);
        pendingReadData.put(streamID, readList);
        }
        // The callback is called after the lock is released, outside the synchronized block.
        callback.onStreamReadable(streamID);
    }

    @Override
    public synchronized int write(ByteBuffer buff) throws IOException {
        if (quicClient == null) {
            reportWriteError("quic write error with null quic client");
        }
        long streamID = quicClient.createStream();
        if (streamID < 0) {
            reportWriteError("quic write error with invalid streamId");
        }
        // The entire backing array is sent, whatever the buffer's position and limit are.
        byte[] buf = buff.array();
        do {
            final int len = quicClient.write(streamID, buf, buf.length, true);
            if (len < 0) {
                reportWriteError("quic write error with except len");
            }
            // With 100 bytes and a first write of 70, remain is 30 and buf becomes the 30-byte
            // tail. If canWrite then returns false, the tail is stored in pendingWriteData for
            // flushPendingData.
            int remain = buf.length - len;
            byte[] rest = new byte[remain];
            System.arraycopy(buf, len, rest, 0, remain);
            buf = rest;
            if (remain <= 0) {
                break;
            }
        } while (quicClient.canWrite(streamID));
        if (buf.length > 0) {
            if (QuicLog.enabled) {
                QuicLog.logDebug(TAG, "store buff with streamId " + streamID);
            }
            pendingWriteData.put(streamID, buf);
        }
        return (int) streamID;
    }

    /**
     * Sends a MQUIC_WRITE_ERROR metric tagged with the reason, then always throws an IOException
     * carrying the same reason, so callers treat it as a terminating step.
     */
    public final void reportWriteError(String reason) throws IOException {
        final MetricBuffer buffer = new MetricBuffer(390, NVLinker.getContext(), NVLinker.getUnionID());
        buffer.addTags("reason", reason);
        buffer.addValues("MQUIC_WRITE_ERROR", new ArrayList<>(Collections.nCopies(1, 1.0F))).send();
        throw new IOException(reason);
    }
}
