/*
 * Turns TLS frames from binary tunnel connections into timed buffers, keeping one
 * BinaryStreamDecoder per connection in a map. onConnected must run before decode for a
 * connection; frames for a connection that was never registered, or was already removed by
 * onDisconnected, are silently dropped. When the tunnel has parsing disabled, frames bypass the
 * decoders entirely. Otherwise each frame is fed to its connection's decoder under its stream id,
 * and any frames completed so far are drained into the output list.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsFrame;
import com.dianping.nvtunnelkit.codec.Encoder;
import com.dianping.nvtunnelkit.exception.TimeoutException2;
import com.dianping.nvtunnelkit.exception.TunnelException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryDecoder<C extends BinaryTunnelConnection> implements Encoder<C, TlsFrame, TimedBuffer> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by connection; a concurrent map lets registration, lookup and removal proceed without
     * external locking.
     */
    public Map<C, BinaryStreamDecoder> connectionStates;
    public BinaryTunnel<C> tunnel;
    public int maxLength;

    public BinaryDecoder(BinaryTunnel<C> tunnel) {
        // When a redirect is installed and reports support for this call, the call goes to it and
        // the rest of the body is skipped; every method here opens with this same check.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tunnel}, this, changeQuickRedirect, 6636257)) {
            PatchProxy.accessDispatch(new Object[]{tunnel}, this, changeQuickRedirect, 6636257);
            return;
        }
        this.connectionStates = new ConcurrentHashMap<>();
        this.tunnel = tunnel;
        this.maxLength = tunnel.getBufferLimit();
    }

    @Override
    public void onConnected(C connection) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, 6543369)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, 6543369);
            return;
        }
        // Each connection gets a fresh decoder bounded by the tunnel's maximum body size; a
        // repeated onConnected replaces the earlier decoder and drops its partial state.
        connectionStates.put(connection, new BinaryStreamDecoder(tunnel.getMaxBodySize()));
    }

    @Override
    public void decode(C connection, int streamId, TlsFrame frame, List<TimedBuffer> out) throws Exception {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{connection, new Integer(streamId), frame, out}, this, changeQuickRedirect, 16741992)) {
            PatchProxy.accessDispatch(new Object[]{connection, new Integer(streamId), frame, out}, this, changeQuickRedirect, 16741992);
            return;
        }
        if (!tunnel.isParseEnabled()) {
            // Raw passthrough: the whole frame buffer with its timestamp and a duration of zero.
            out.add(TimedBuffer.create(frame.getBuffer(), frame.getTimestamp(), 0L));
            return;
        }

        BinaryStreamDecoder streamDecoder = connectionStates.get(connection);
        if (streamDecoder == null) {
            // Connection not registered or already disconnected
            return;
        }
        try {
            streamDecoder.feed(frame, streamId);
            Queue<BinaryFrame> frames = streamDecoder.getFrames(streamId);
            if (frames != null && !frames.isEmpty()) {
                BinaryFrame streamFrame;
                // Polling empties the queue, so each completed frame is emitted once; one input
                // frame may yield zero, one or several outputs.
                while ((streamFrame = frames.poll()) != null) {
                    out.add(TimedBuffer.create(streamFrame.payload,
                            streamFrame.startTime,
                            streamFrame.duration));
                }
            }
        } catch (Exception e) {
            // Only these two exception types make the tunnel write to the connection first; every
            // exception is rethrown afterwards, so the caller still sees the failure.
            if (e instanceof TunnelException || e instanceof TimeoutException2) {
                tunnel.write(connection);
            }

            throw e;
        } finally {
            // Runs on success and failure alike; a stream's decoder is kept only while a frame is
            // still in progress.
            streamDecoder.releaseStream(streamId);
        }
    }

    @Override
    public void onDisconnected(C connection) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, 10515826)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, 10515826);
            return;
        }
        connectionStates.remove(connection);
    }

}
