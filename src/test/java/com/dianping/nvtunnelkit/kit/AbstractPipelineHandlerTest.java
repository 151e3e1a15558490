/*
 * Exercises a pipeline layer placed on top of a dynamic proxy that implements the next connection
 * down. The layer is attached with a factory that wraps each String request in a Packet, and with
 * an encoder that turns the lower layer's byte responses back into Strings. Requests travel down
 * through submit. Responses and failures travel up through the listener the layer installs on the
 * lower connection, and reach the test's listener in terms of the original request. The shared map
 * and lists record what the proxy and the listener saw, so the test can check both directions.
 */
package com.dianping.nvtunnelkit.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dianping.nvtunnelkit.core.Orderable;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.exception.SendTimeoutException;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractPipelineHandlerTest {

    /**
     * Minimal packet for the lower layer; copyFrom copies only the text.
     */
    static class Packet implements Orderable<Packet> {
        String text;

        Packet(String text) {
            this.text = text;
        }

        @Override
        public void copyFrom(Packet source) {
            text = source.text;
        }
    }

    /**
     * Setter calls on the proxy, keyed by method name, each holding the single argument passed.
     */
    private final Map<String, Object> lower = new HashMap<>();
    /**
     * Every object handed to the proxy's submit, in order.
     */
    private final List<Object> submitted = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * The proxy implements both Connection and TerminalHandler, records setters and submits,
     * answers true to isClosed, and returns null from any other method.
     */
    private Connection<Session, Packet, byte[]> bottom() {
        return (Connection<Session, Packet, byte[]>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Connection.class, TerminalHandler.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("set")) {
                        lower.put(method.getName(), args[0]);
                    } else if (method.getName().equals("submit")) {
                        submitted.add(args[0]);
                    } else if (method.getName().equals("isClosed")) {
                        return true;
                    }
                    return null;
                });
    }

    private AbstractPipelineHandler<Session, String, String, Packet, byte[]> layerOn(Connection<Session, Packet, byte[]> next) {
        AbstractPipelineHandler<Session, String, String, Packet, byte[]> layer = new AbstractPipelineHandler<Session, String, String, Packet, byte[]>() {
            @Override
            public String encode(Session session, byte[] response) {
                return new String(response);
            }
        };
        // Packet::new serves as the factory that wraps each outgoing String request.
        layer.attach(next, Packet::new);
        ResponseListener<Session, String, String> responses = new ResponseListener<Session, String, String>() {
            @Override
            public void onError(Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onRequestFailed(String request, SendException exception) {
                events.add("failed " + request);
            }

            @Override
            public void onResponse(String response, Session session, int code) {
                events.add(code + " " + response);
            }
        };
        layer.setResponseListener(responses);
        return layer;
    }

    @Test
    public void requestsGoDownEncodedAndTheirFateComesBackAsTheRequest() {
        Connection<Session, Packet, byte[]> bottom = bottom();
        AbstractPipelineHandler<Session, String, String, Packet, byte[]> layer = layerOn(bottom);
        // Attaching makes the layer register itself as the lower connection's channel factory.
        assertSame(layer, lower.get("setChannelFactory"));
        // The search for the terminal handler stops at the bottom proxy because it implements
        // TerminalHandler.
        assertSame(bottom, layer.findTerminalHandler());
        // isClosed is passed down to the proxy, which always answers true.
        assertEquals(true, layer.isClosed());

        layer.submit("ping");
        Packet packet = (Packet) submitted.get(0);
        assertEquals("ping", packet.text);

        ResponseListener<Session, Packet, byte[]> up = (ResponseListener<Session, Packet, byte[]>) lower.get("setResponseListener");
        // The bytes are encoded to "pong" and arrive with the same code.
        up.onResponse("pong".getBytes(), null, 200);
        // The failure names the packet; the layer reports it as the request "ping" the packet was
        // made from.
        up.onRequestFailed(packet, new SendTimeoutException());
        // the request is settled: a second word of the same packet reaches nobody
        up.onRequestFailed(packet, new SendTimeoutException());
        assertEquals(2, events.size());
        assertEquals("200 pong", events.get(0));
        assertEquals("failed ping", events.get(1));
    }
}
