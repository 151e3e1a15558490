/*
 * Round-trips messages through MessageCodec.INSTANCE. A RequestMessage with destination, headers
 * and body is encoded to a frame and decoded back, then compared field by field. Damaged, short or
 * null input decodes to null. The varint and zig-zag helpers are each checked on a single value.
 */
package com.meituan.qcs.xchannel.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's frames: what encode writes, decode reads back; broken frames are dropped. */
@RunWith(RobolectricTestRunner.class)
public class MessageCodecTest {

    @Test
    public void requestSurvivesEncodeAndDecode() {
        RequestMessage request = new RequestMessage();
        request.setDestination("/push/order");
        Headers2 headers = new Headers2();
        headers.put("uid", "42");
        request.setHeaders(headers);
        // The body uses the codec's own CHARSET, so the byte comparison after decoding does not
        // hang on the platform default.
        request.setBody("{\"orderId\":\"7\"}".getBytes(MessageCodec.CHARSET));

        byte[] frame = MessageCodec.INSTANCE.encode(request);
        Message2 decoded = MessageCodec.INSTANCE.decode(ByteBuffer.wrap(frame));

        assertTrue(decoded instanceof RequestMessage);
        RequestMessage back = (RequestMessage) decoded;
        // The id was never set here, so this shows that whatever id the message already had is
        // carried through the frame.
        assertEquals(request.getId(), back.getId());
        assertEquals(MessageType.Request, back.getType());
        assertEquals("/push/order", back.getDestination());
        assertEquals("42", back.getHeaders().get("uid"));
        assertArrayEquals(request.getBody(), back.getBody());
    }

    @Test
    public void frameWithWrongMagicOrTooShortIsDropped() {
        byte[] frame = MessageCodec.INSTANCE.encode(new RequestMessage());
        // Zeroing the second byte breaks the frame's magic; decode then returns null rather than
        // throwing.
        frame[1] = 0;
        assertNull(MessageCodec.INSTANCE.decode(ByteBuffer.wrap(frame)));
        assertNull(MessageCodec.INSTANCE.decode(ByteBuffer.wrap(new byte[]{1, 2, 3})));
        assertNull(MessageCodec.INSTANCE.decode(null));
    }

    @Test
    public void varintAndZigZagRoundTrip() {
        ByteBuffer buffer = ByteBuffer.allocate(16);
        MessageCodec.INSTANCE.writeVarint(buffer, 300);
        // flip sets the limit to the bytes written and the position to 0, so readVarint reads back
        // exactly what writeVarint put in.
        buffer.flip();
        assertEquals(300, MessageCodec.INSTANCE.readVarint(buffer));
        assertEquals(-3, MessageCodec.decodeZigZag(MessageCodec.encodeZigZag(-3)));
    }
}
