/*
 * Covers the Pike client's behaviour when no tunnel is set up. It checks the failure codes of its
 * requests, message delivery depending on whether the client is started, a lower-level
 * connection's handling of a pushed packet, and the static registry of connectables per business.
 * The callback records each failure code, and 0 for a success, in call order. tearDown clears the
 * static client and connectable registries that PikeClient2 keeps, so tests do not see each
 * other's clients.
 */
package com.dianping.sdk.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeSendMessage;
import com.dianping.sdk.pike.packet.PayloadPacket;
import com.dianping.sdk.pike.service.PacketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikeClientTest {

    /**
     * Filled in call order, so the code of the n-th request sits at index n.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final PikeCallback callback = new PikeCallback() {
        @Override
        public void onFailed(int code, String message) {
            codes.add(code);
        }

        @Override
        public void onSuccess(String message) {
            codes.add(0);
        }
    };

    @After
    public void tearDown() {
        PikeClient2.CLIENTS.clear();
        PikeClient2.CONNECTABLES.clear();
    }

    private PikeClient client() {
        return PikeClient.create(RuntimeEnvironment.getApplication(), new PikeConfig.Builder().bzId("test_biz").build());
    }

    @Test
    public void withoutATunnelEveryRequestFailsAndAStoppedClientSaysSo() {
        PikeClient client = client();
        client.subscribeTopic("topic", true, callback);
        client.start();
        client.subscribeTopic("topic", true, callback);
        client.sendMessage(new PikeSendMessage("reply"), callback);
        client.joinTopic("", callback);

        // Before start the client refuses with CODE_NEG_1, after start the lack of a tunnel gives
        // CODE_NEG_10, and joining an empty topic is refused with CODE_NEG_1 even when started.
        assertEquals(PikeErrorCodes.CODE_NEG_1, (int) codes.get(0));
        assertEquals(PikeErrorCodes.CODE_NEG_10, (int) codes.get(1));
        assertEquals(PikeErrorCodes.CODE_NEG_10, (int) codes.get(2));
        assertEquals(PikeErrorCodes.CODE_NEG_1, (int) codes.get(3));
        assertFalse(PikeClient2.isConnected("test_biz"));
        // Starting registers the client under its business id.
        assertSame(client, PikeClient2.getClients("test_biz").get(0));
    }

    @Test
    public void messagesReachTheListenerOnlyWhileStarted() {
        PikeClient client = client();
        final List<PikeMessage> received = new ArrayList<>();
        client.setMessageListener(new MessageListener() {
            @Override
            public void onMessageReceived(List<PikeMessage> messages) {
                received.addAll(messages);
            }
        });
        PikeMessage message = new PikeMessage();
        message.setTarget("topic");

        // The same message is delivered before start, after start and after stop; only the middle
        // delivery reaches the listener.
        client.onMessages(Collections.singletonList(message));
        client.start();
        client.onMessages(Collections.singletonList(message));
        client.stop();
        client.onMessages(Collections.singletonList(message));

        assertEquals(1, received.size());
        // Stopping also removes the client from the registry.
        assertEquals(0, PikeClient2.getClients("test_biz").size());
    }

    @Test
    public void aConnectionHandsPushedMessagesToItsListenerAndItsSendsFailWithoutATunnel() {
        final List<String> messages = new ArrayList<>();
        PikeClientImpl connection = new PikeClientImpl(RuntimeEnvironment.getApplication(),
                new PikeConfig.Builder().bzId("test_biz").build(), new PikeListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onAck(String message) {
                messages.add("ack " + message);
            }
        });
        connection.start();
        connection.sendAck(callback, "m1");
        PayloadPacket push = new PayloadPacket();
        push.bizId = "test_biz";
        PacketFactory factory = new PacketFactory();
        // The push is packed and parsed back with PacketFactory, then fed to the raw client as if
        // it came from the tunnel, with a null first argument.
        connection.client.rawClient.onPacket(null, factory.parseBytes(factory.createPacket("t", push).packedData));
        connection.stop();

        assertEquals(PikeErrorCodes.CODE_NEG_10, (int) codes.get(0));
        // The listener gets the push's data through onMessage only; onAck is not called.
        assertEquals(Collections.singletonList(push.data()), messages);
        assertEquals(BasePikeClient.STATE_STOPPED, connection.getState());
    }

    @Test
    public void closingATunnelClosesTheConnectablesOfItsBusinessOnly() {
        final List<String> closed = new ArrayList<>();
        Connectable horn = new Connectable() {
            @Override
            public void open() {
            }

            @Override
            public void close() {
                closed.add("horn");
            }
        };
        PikeClient2.addConnectable("horn_push", horn);
        // Adding the same connectable twice under one business still closes it only once.
        PikeClient2.addConnectable("horn_push", horn);
        PikeClient2.addConnectable("other", new Connectable() {
            @Override
            public void open() {
            }

            @Override
            public void close() {
                closed.add("other");
            }
        });

        PikeClient2.closeConnectables("horn_push");
        // Closing horn_push leaves the other business's connectable untouched.
        assertEquals(Collections.singletonList("horn"), closed);

        PikeClient2.removeConnectable("horn_push", horn);
        PikeClient2.closeConnectables("horn_push");
        // After removal nothing is closed, so the count stays at one.
        assertEquals(1, closed.size());
    }
}
