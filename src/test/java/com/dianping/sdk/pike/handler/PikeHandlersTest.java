/*
 * Exercises the packet handlers a RawClient dispatches to: the agg and tunnel handlers from
 * HandlerFactory, which retry, fail or answer a request, and MessageDownHandler, which forwards
 * pushed messages. Each test registers a handler under a packet id. It then either sends with no
 * tunnel or feeds replies straight to onPacket, and reads the outcome from the callback's string
 * log and a retry counter.
 */
package com.dianping.sdk.pike.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.RetryStatusPacket;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.PacketFactory;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.HandlerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikeHandlersTest {

    /**
     * Failures are logged as "code:message" and successes as "ok:message", so assertions match
     * whole strings.
     */
    private final List<String> results = new ArrayList<>();
    private final PikeCallback callback = new PikeCallback() {
        @Override
        public void onFailed(int code, String message) {
            results.add(code + ":" + message);
        }

        @Override
        public void onSuccess(String message) {
            results.add("ok:" + message);
        }
    };
    private RawClient client;
    private int retries;
    /**
     * Counts each retry and then hands it back to the client, so the real resend runs and fails
     * again for want of a tunnel.
     */
    private final RetryDelegate countingRetry = new RetryDelegate() {
        @Override
        public void retry(ConnectionCallback connection) {
            retries++;
            client.retry(connection);
        }
    };

    @Before
    public void setUp() {
        client = new RawClient(RuntimeEnvironment.getApplication(), "test");
        client.startService();
    }

    /** The server's reply, as the tunnel hands it to the client: packed, then read back. */
    private static DownPacket down(RetryStatusPacket reply) {
        PacketFactory factory = new PacketFactory();
        // The round trip through createPacket and parseBytes gives the reply the form the tunnel
        // delivers.
        return factory.parseBytes(factory.createPacket("token", reply).packedData);
    }

    @Test
    public void withoutATunnelASendIsRetriedThenFailsWithTheRequestsCode() {
        // The handler is built with its own code -65, yet the failure below carries the request's
        // -40.
        client.registerHandler(32, HandlerFactory.createAggHandler(client, RetryStatusPacket.class, "agg join", -65, null, countingRetry));
        // Two retries are allowed, and each resend goes through countingRetry, so the count
        // reaches 2 before the callback gets its one failure.
        client.send(new RetryStatusPacket(), -40, 2, callback);
        assertEquals(2, retries);
        assertEquals("-40:agg join failed, reason: Send Not Connected.", results.get(0));
        assertEquals(1, results.size());
    }

    @Test
    public void aReplyAskingForARetryIsSentAgainAndAnOkReplyAnswersTheRequest() {
        // The server's retry is counted here rather than sent again, which would fail for want of a tunnel.
        Listeners<RetryStatusPacket> handler = HandlerFactory.createTunnelHandler(client, RetryStatusPacket.class, "status", -65, null, new RetryDelegate() {
            @Override
            public void retry(ConnectionCallback connection) {
                retries++;
            }
        });
        client.registerHandler(32, handler);
        // This request has a budget of one retry.
        ConnectionCallback request = new ConnectionCallback(new RetryStatusPacket(), handler, callback, -41, 1);
        RetryStatusPacket retry = new RetryStatusPacket();
        retry.status = RetryStatusPacket.STATUS_RETRY;
        client.onPacket(request, down(retry));
        assertEquals(1, retries);
        // The same request has used its one retry, so a second retry status ends it with the
        // request's code -41.
        client.onPacket(request, down(retry));
        assertEquals("-41:status failed, reason: server status err.", results.get(0));

        ConnectionCallback second = new ConnectionCallback(new RetryStatusPacket(), handler, callback, -41, 1);
        // A reply with the default status counts as success and answers the new request.
        client.onPacket(second, down(new RetryStatusPacket()));
        assertEquals("ok:status success.", results.get(1));
    }

    @Test
    public void aPushedMessageIsHandedOnOnceByItsId() {
        MessageDownHandler<RrpcMessageDownReplyNewBean> handler = new MessageDownHandler<>(client, RrpcMessageDownReplyNewBean.class);
        final List<String> ids = new ArrayList<>();
        handler.setListener(new Listeners.Listener() {
            @Override
            public void onMessage(com.dianping.sdk.pike.packet.ReplyBean reply) {
                ids.add(((RrpcMessageDownReplyNewBean) reply).messageId);
            }

            @Override
            public void onAck(int length) {
            }
        });
        // Registered under 104, the same message id sent twice reaches the listener once, and a
        // message with no id does not reach it at all.
        client.registerHandler(104, handler);
        RrpcMessageDownReplyNewBean message = new RrpcMessageDownReplyNewBean();
        message.messageId = "m1";
        PacketFactory factory = new PacketFactory();
        client.onPacket(null, factory.parseBytes(factory.createPacket("t", message).packedData));
        client.onPacket(null, factory.parseBytes(factory.createPacket("t", message).packedData));
        message.messageId = null;
        client.onPacket(null, factory.parseBytes(factory.createPacket("t", message).packedData));
        assertEquals(1, ids.size());
        assertEquals("m1", ids.get(0));
        // A single byte is not parsed into a packet; parseBytes yields null instead of throwing.
        assertNull(factory.parseBytes(new byte[]{1}));
    }
}
