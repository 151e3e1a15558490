/*
 * Sends a real request through HttpClient2 to a JDK HttpServer on the loopback address. An
 * interceptor adds a token header. The server echoes that header and the request method in the
 * body and sets a reply header, so one response proves the interceptor ran, the method mapping,
 * body reading and header reading. The server is then stopped, and a second call to the same URL
 * must fail with ERROR_NO_RESPONSE. Teardown stops any server still running.
 */
package com.sankuai.xm.network.net.http;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.network.httpurlconnection.BaseRequestProcessor;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionUtil;
import com.sankuai.xm.network.httpurlconnection.RequestInfo;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The chat SDK's HTTP client: a call runs the client's interceptors, then sends the request over
 * HttpURLConnection (here to a small server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {

    /**
     * Held in a field so teardown can stop it when an assertion fails mid-test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The test sets the field to null after stopping the server itself, so teardown only stops
        // a server the test left running.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void callSendsTheInterceptedRequestAndReadsTheReply() throws Exception {
        // Port 0 lets the system pick a free port, and the URL below reads it back from the
        // server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/msg", exchange -> {
            // The reply body echoes the X-Token request header and the method, so the response
            // data shows what the client actually sent.
            byte[] body = ("token=" + exchange.getRequestHeaders().getFirst("X-Token") + " method=" + exchange.getRequestMethod())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Tag", "yes");
            // The body length is sent up front as the content length.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();

        HttpClient2 client = new HttpClient2();
        client.setReadTimeout(5000);
        client.setConnectTimeout(5000);
        // The interceptor's buildHeaders result is added to every call of this client. Here it is
        // one X-Token header.
        client.addInterceptor(new BaseRequestProcessor() {
            @Override
            public Map<String, String> buildHeaders(RequestInfo requestInfo) {
                return Collections.singletonMap("X-Token", "t1");
            }
        });
        NetRequest request = new NetRequest();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/msg");
        // Method 1 must go out as POST, as the echoed "method=POST" asserts.
        request.setMethod(1);
        request.setBody("{}");
        NetResponse response = client.newCall(request).execute();
        // Error code 0 marks a completed exchange.
        assertEquals(0, response.getErrorCode());
        assertEquals("token=t1 method=POST", response.getData());
        assertEquals("yes", response.getHeaders().get("Tag"));

        // After the stop nothing listens on the port, so the next call cannot get a response.
        server.stop(0);
        NetRequest refused = new NetRequest();
        refused.setUrl(request.getUrl());
        NetResponse failed = client.newCall(refused).execute();
        assertEquals(HttpUrlConnectionUtil.ERROR_NO_RESPONSE, failed.getErrorCode());
        // Cleared because the server is already stopped, which stops teardown from stopping it
        // again.
        server = null;
    }
}
