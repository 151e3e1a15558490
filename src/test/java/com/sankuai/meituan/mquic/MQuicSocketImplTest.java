/*
 * Checks how MQuicSocketImpl behaves when the native QUIC library is not loaded. Connecting must
 * report one ConnectException through the callback without throwing and must never signal
 * onConnected. The socket must stay disconnected with no handshake data, and the version flag must
 * stay set.
 */
package com.sankuai.meituan.mquic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dianping.nvtunnelkit.kit.TunnelSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MQuicSocketImplTest {

    @Test
    public void connectWithoutTheNativeLibraryFailsThroughTheCallback() throws Exception {
        // This is the precondition for the whole test: the library is not loaded in this run.
        assertFalse(MQuicManager.isQuicLoadedOk());
        final List<Exception> errors = new ArrayList<>();
        final List<String> connected = new ArrayList<>();
        MQuicSocketImpl socket = new MQuicSocketImpl();
        // Records connection ids and errors; the early-data and stream callbacks are not exercised
        // here.
        socket.setCallback(new TunnelSocket.Callback() {
            @Override
            public void onConnected(String connectionId) {
                connected.add(connectionId);
            }

            @Override
            public void onError(Exception e) {
                errors.add(e);
            }

            @Override
            public void onEarlyDataAccepted(boolean accepted) {
            }

            @Override
            public void onStreamReadable(int streamID) {
            }
        });

        socket.connect(1L, new InetSocketAddress("127.0.0.1", 443));

        // Exactly one error is reported, so the failure is delivered once and not also retried or
        // repeated.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof ConnectException);
        assertTrue(connected.isEmpty());
        assertFalse(socket.isConnected());
        // The version flag is only dropped for a version error, not for a missing library.
        assertTrue(MQuicManager.isQuicVersionOk());
        // After the failed connect there is no handshake data.
        assertNull(socket.getHandshakeData());
        // Reading stream 1 into a 16-byte buffer returns -1 instead of throwing.
        assertEquals(-1, socket.readStreamData(ByteBuffer.allocate(16), 1));
    }
}
