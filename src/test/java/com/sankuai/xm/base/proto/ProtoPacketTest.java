/*
 * Round-trips several chat packet types through their encoders and decoders. An encoded packet
 * starts with an int equal to the whole array's length, then an int type value; TimePairPacket's
 * 26 bytes are 10 header bytes plus two 8-byte longs. SignalBatch bytes are built by hand with
 * ProtoPacket push calls in the order its decoder reads them. The wrapper types are checked to
 * restore every field set on them, including a delegate's extra info and an array of byte arrays.
 */
package com.sankuai.xm.base.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.proto.cancel.v2.PimCancelMsgV2;
import com.sankuai.xm.base.proto.opposite.OppositeSyncReadRes;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protosingal.ProtoSignal;
import com.sankuai.xm.base.proto.protosingal.SignalBatch;
import com.sankuai.xm.base.proto.protosingal.TimePairPacket;
import com.sankuai.xm.base.proto.syncread.PSyncRead;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * The chat SDK's wire packets: the header (length, type, flags) before the body, and a body read
 * back as it was written.
 */
public class ProtoPacketTest {

    @Test
    public void packetCarriesItsLengthAndTypeAndReadsBackItsBody() {
        TimePairPacket sent = new TimePairPacket();
        sent.startTime = 1000L;
        sent.endTime = 2000L;
        byte[] bytes = sent.encode();

        // ByteBuffer reads big-endian by default, so the first two ints are the length and type
        // fields as written.
        ByteBuffer header = ByteBuffer.wrap(bytes);
        assertEquals(bytes.length, header.getInt());
        assertEquals(196723, header.getInt());
        // 10 header bytes plus 16 for the startTime and endTime longs.
        assertEquals(10 + 16, bytes.length);

        TimePairPacket received = new TimePairPacket();
        received.decode(bytes);
        // Decoding restores the header's type value, which getVersion returns.
        assertEquals(196723, received.getVersion());
        assertEquals(1000L, received.startTime);
        assertEquals(2000L, received.endTime);

        OppositeSyncReadRes res = new OppositeSyncReadRes();
        res.uid = 42L;
        // A non-ASCII uuid checks that strings keep every character through encode and decode.
        res.msgUuid = "消息-1";
        res.deviceType = 3;
        OppositeSyncReadRes back = new OppositeSyncReadRes();
        back.decode(res.encode());
        assertEquals(42L, back.getUid());
        assertEquals("消息-1", back.getMsgUuid());
        assertEquals(3, back.getDeviceType());
    }

    /**
     * Sets only ip and port; its marshall output is pushed as raw bytes into the batch.
     */
    private static ProtoSignal signal(String ip, int port) {
        ProtoSignal signal = new ProtoSignal();
        signal.ip = ip;
        signal.port = port;
        return signal;
    }

    @Test
    public void batchMarksTheAddressesItSelects() {
        ProtoPacket batch = new ProtoPacket();
        // The pushes follow the decoder's read order: int flags, a short item count, each item's
        // bytes, an int tag count and the tags, then an int count of selected items and their
        // bytes. A wrong count or order would misalign every field after it.
        batch.pushInt(7);
        batch.pushShort((short) 2);
        batch.pushBytes(signal("lvs-a.example", 80).marshall());
        batch.pushBytes(signal("lvs-b.example", 443).marshall());
        batch.pushInt(1);
        batch.pushString("lvs");
        batch.pushInt(1);
        batch.pushBytes(signal("lvs-b.example", 443).marshall());

        SignalBatch received = new SignalBatch();
        received.decode(batch.marshall());

        assertEquals(7, received.flags);
        assertEquals(2, received.items.size());
        assertArrayEquals(new String[]{"lvs"}, received.tags);
        // The second item, whose address also appears in the selected list, gets selectFlag 1; the
        // first stays 0.
        assertEquals(0, received.items.get(0).selectFlag);
        assertEquals(1, received.items.get(1).selectFlag);
        assertEquals("lvs-b.example", received.selectedItems.get(0).getIp());
    }

    @Test
    public void wrappersWriteTheirFieldsThroughTheWrappedPacket() {
        PimCancelMsgV2 cancel = new PimCancelMsgV2();
        cancel.uuid = "u-1";
        cancel.cancelSeq = 9L;
        cancel.sid = "s-1";
        // The extra info goes into the wrapped packet and is read back from the decoded copy's
        // delegate, alongside the wrapper's own fields.
        cancel.getDelegate().setExtraInfo("extra");
        PimCancelMsgV2 cancelBack = new PimCancelMsgV2();
        cancelBack.fromBytes(cancel.toBytes());
        assertEquals(26279995, cancelBack.getHeader().version);
        assertEquals("u-1", cancelBack.uuid);
        assertEquals(9L, cancelBack.cancelSeq);
        assertEquals("extra", cancelBack.getDelegate().getExtraInfo());
        assertEquals("s-1", cancelBack.getSid());

        PSyncRead read = new PSyncRead();
        read.setUid(5L);
        // Payloads of unequal length, two bytes then one, check that each inner array keeps its
        // own size.
        read.setPayloads(new byte[][]{{1, 2}, {3}});
        read.setDeviceId("d");
        PSyncRead readBack = new PSyncRead();
        readBack.unmarshall(read.marshall());
        assertEquals(5L, readBack.getUid());
        assertArrayEquals(new byte[]{3}, readBack.getPayloads()[1]);
        assertEquals("d", readBack.getDeviceId());
    }
}
