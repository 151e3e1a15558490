package com.dianping.sdk.pike.agg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dianping.sdk.pike.PikeClientImpl;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.packet.MessageBatchPacket;
import com.dianping.sdk.pike.packet.MessageEntry;
import com.dianping.sdk.pike.packet.OutboundPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.StatusAckPacket;
import com.dianping.sdk.pike.service.PacketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikeAggClientManagerTest {

    private final List<OutboundPacket> sent = new ArrayList<>();
    private PikeClientImpl connection;

    @Before
    public void setUp() {
        PikeAggClientManager.instance = null;
        PikeAggClientManager.defaultInitialized.set(false);
        PikeAggClientManager.aggHandler.listeners.clear();
        LiveTunnelServiceManager.instance = null;
        connection = new PikeClientImpl(RuntimeEnvironment.getApplication(),
                new PikeConfig.Builder().bzId("live").build(), null) {
            @Override
            public void sendPacket(OutboundPacket packet) {
                sent.add(packet);
            }
        };
        connection.start();
    }

    @After
    public void tearDown() {
        AggReceiverManager.receiversByBiz.clear();
    }

    /** A packet coming down the connection's tunnel. */
    private void down(Packet packet) {
        PacketFactory factory = new PacketFactory();
        connection.client.rawClient.onPacket(null, factory.parseBytes(factory.createPacket("t", packet).packedData));
    }

    @Test
    public void theDefaultTunnelTakesTheAggPacketsOnceAndSendsReleasedAcksBack() {
        // The live channel is off until its Horn config turns it on, so no live tunnel claims the handlers.
        assertFalse(LiveTunnelServiceManager.getInstance().acquireTunnelHandler("live_default"));
        PikeAggClientManager.getInstance().initClient(connection, "");
        final List<AggBatch> batches = new ArrayList<>();
        AggReceiverManager.receiversByBiz.put("live", new ArrayList<AggBatch.AggBatchListener>(Collections.singletonList(
                new AggBatch.AggBatchListener() {
                    @Override
                    public void onBatch(AggBatch batch) {
                        batches.add(batch);
                    }
                })));

        StatusAckPacket ack = new StatusAckPacket();
        ack.status = StatusAckPacket.STATUS_DONE;
        down(ack);
        assertEquals(1, sent.size());
        assertEquals(StatusAckPacket.STATUS_DONE, ((StatusAckPacket) sent.get(0)).status);

        MessageBatchPacket batch = new MessageBatchPacket();
        batch.biz = "live";
        MessageEntry entry = new MessageEntry();
        entry.key = "gift";
        entry.value = "rose";
        batch.messages = Collections.singletonList(entry);
        down(batch);
        assertEquals(1, batches.size());
        assertEquals("rose", batches.get(0).items.get(0).getContent());
        assertEquals(1, batches.get(0).messageCount);
    }

    @Test
    public void aBusinessHasOneClientAndAFailedJoinLeavesItOutOfTheRoom() {
        AggClient first = AggClient.create(RuntimeEnvironment.getApplication(), new PikeAggConfig.Builder().setBzId2("live").build());
        AggClient second = AggClient.create(RuntimeEnvironment.getApplication(), new PikeAggConfig.Builder().setBzId2("live").build());
        PikeAggClientManager.getInstance().addClient("live", first);
        PikeAggClientManager.getInstance().addClient("live", second);
        assertSame(second, PikeAggClientManager.getInstance().clientsByKey.get("live"));
        assertTrue(first.released);

        second.start();
        second.joinAgg("room1", null);
        assertEquals(AggClient.JoinState.Left, second.joinState.get());
        assertNull(second.aggId);
        assertNull(AggClient.JOINED_KEYS.get("live"));
    }

    @Test
    public void removingTheReplacedClientKeepsTheNewOne() {
        AggClient first = AggClient.create(RuntimeEnvironment.getApplication(), new PikeAggConfig.Builder().setBzId2("live").build());
        AggClient second = AggClient.create(RuntimeEnvironment.getApplication(), new PikeAggConfig.Builder().setBzId2("live").build());
        PikeAggClientManager.getInstance().addClient("live", first);
        PikeAggClientManager.getInstance().addClient("live", second);
        PikeAggClientManager.getInstance().removeClient("live", first);
        assertSame(second, PikeAggClientManager.getInstance().clientsByKey.get("live"));
    }
}
