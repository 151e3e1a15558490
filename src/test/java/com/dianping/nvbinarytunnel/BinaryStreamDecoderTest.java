package com.dianping.nvbinarytunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dianping.nvtlstunnel.TlsFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class BinaryStreamDecoderTest {

    private static TlsFrame frame(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new TlsFrame(ByteBuffer.wrap(data), 0L);
    }

    @Test
    public void aDataFrameSplitAcrossTwoTlsFramesIsDecodedWhole() throws Exception {
        BinaryStreamDecoder decoder = new BinaryStreamDecoder(16);
        // data flag, packet flag, length 3, then the payload over two buffers
        decoder.feed(frame(2, 1, 3, 'a'), 7);
        assertTrue(decoder.getFrames(7).isEmpty());
        decoder.feed(frame('b', 'c'), 7);

        Queue<BinaryFrame> frames = decoder.getFrames(7);
        assertEquals(1, frames.size());
        BinaryFrame decoded = frames.poll();
        assertEquals(BinaryFrame.TYPE_DATA, decoded.type);
        byte[] payload = new byte[decoded.payload.remaining()];
        decoded.payload.get(payload);
        assertArrayEquals(new byte[]{'a', 'b', 'c'}, payload);
    }

    @Test
    public void anEmptyDataFrameIsQueuedWithoutWaitingForMoreInput() throws Exception {
        BinaryStreamDecoder decoder = new BinaryStreamDecoder(16);
        // data flag, packet flag, length 0
        decoder.feed(frame(2, 1, 0), 3);

        Queue<BinaryFrame> frames = decoder.getFrames(3);
        assertEquals(1, frames.size());
        assertEquals(0, frames.poll().payload.remaining());
    }

    @Test
    public void aFrameLongerThanTheLimitIsRefused() {
        BinaryStreamDecoder decoder = new BinaryStreamDecoder(16);
        try {
            decoder.feed(frame(2, 1, 17), 1);
            fail();
        } catch (Exception expected) {
        }
    }
}
