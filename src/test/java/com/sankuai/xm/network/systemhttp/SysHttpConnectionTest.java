package com.sankuai.xm.network.systemhttp;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.network.http.HttpConnection;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's HTTP connection on the system's HttpURLConnection, made by SysHttpHelper: the tag is
 * the method and the listener writes the body (here to a small server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class SysHttpConnectionTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void uploadSendsTheListenersBodyWithTheTagsMethod() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) {
                received.write(b);
            }
            byte[] reply = (exchange.getRequestMethod() + " " + received.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();

        HttpConnection connection = new SysHttpHelper().createConnection(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/up");
        connection.setTag("PUT");
        connection.setReadTimeout(5000);
        connection.setConnectTimeout(5000);
        connection.setListener(out -> {
            try {
                out.write("voice".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        assertEquals(201, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = connection.getInputStream();
        for (int b; (b = in.read()) != -1; ) {
            body.write(b);
        }
        assertEquals("PUT voice", body.toString("UTF-8"));
        connection.disconnect();
    }
}
