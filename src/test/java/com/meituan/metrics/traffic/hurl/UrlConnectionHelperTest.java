/*
 * Tests URLConnection wrapping against a local HTTP server that echoes each request's path and
 * query as the body. Wrapped connections report received bytes to a traffic listener registered
 * for each test, and wrapping is skipped when the traffic hook is off. The privacy filter either
 * strips a restricted query parameter or blocks the request. tearDown stops the server,
 * unregisters the listener and resets the singleton filter config and hook flag, so later tests
 * start from defaults.
 */
package com.meituan.metrics.traffic.hurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.android.privacy.impl.NetFilter;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.TrafficListenerRegistry;
import com.meituan.metrics.traffic.listener.TrafficRecordListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UrlConnectionHelperTest {
    private HttpServer server;
    private final List<TrafficRecord> records = new ArrayList<>();
    private final TrafficRecordListener listener = new TrafficRecordListener() {
        @Override
        public void onRecord(TrafficRecord record) {
            records.add(record);
        }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Echoing the request URI lets a test compare what the server received with what
                // was asked for, such as a query after stripping.
                byte[] body = exchange.getRequestURI().toString().getBytes("UTF-8");
                // The content length is set to the body length, so the response has a fixed
                // length.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        TrafficListenerRegistry.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        server.stop(0);
        TrafficListenerRegistry.getInstance().unregister(listener);
        NetFilter.getInstance().config = null;
        Metrics.getInstance().getAppConfig().trafficHookDisabled = false;
    }

    private URL url(String path) throws IOException {
        return new URL("http://localhost:" + server.getAddress().getPort() + path);
    }

    private static String read(URLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        StringBuilder text = new StringBuilder();
        // Reads one byte at a time and casts each byte to a char, which is enough for the ASCII
        // bodies here.
        for (int b = in.read(); b != -1; b = in.read()) {
            text.append((char) b);
        }
        in.close();
        return text.toString();
    }

    @Test
    public void aWrappedConnectionReportsTheBytesItReadUnlessTheHookIsOff() throws Exception {
        URLConnection connection = UrlConnectionHelper.wrapConnection(url("/a?x=1").openConnection());
        assertTrue(connection instanceof HttpUrlConnectionWrapper);
        // Wrapping a connection that is already wrapped returns it as is rather than wrapping it
        // twice.
        assertSame(connection, UrlConnectionHelper.wrapConnection(connection));
        assertEquals("/a?x=1", read(connection));
        assertEquals(1, records.size());
        // The echoed body "/a?x=1" is 6 bytes, all counted as received.
        assertEquals(6, records.get(0).rxBytes);

        Metrics.getInstance().getAppConfig().trafficHookDisabled = true;
        URLConnection plain = url("/b").openConnection();
        // With the hook off, the original connection comes back unwrapped.
        assertSame(plain, UrlConnectionHelper.wrapConnection(plain));
    }

    /** A filter config that finds the "phone" parameter and lets no host have it. */
    private static NetFilter.FilterConfig2 phoneFilter(final boolean disabled) {
        // Every host gets a verdict that disallows and restricts it, with blocking off and no host
        // whitelisted.
        return new NetFilter.FilterConfig2() {
            @Override
            public boolean isDisabled() {
                return disabled;
            }

            @Override
            public boolean isBlockingEnabled() {
                return false;
            }

            @Override
            public NetFilter.FilterVerdict getRule(String host) {
                return new NetFilter.FilterVerdict() {
                    public long getMask() { return 0; }
                    public String getSource() { return "test"; }
                    public boolean isAllowed() { return false; }
                    public boolean isRestricted() { return true; }
                };
            }

            @Override
            public Set<NetFilter.QueryParam> getMatchingParams(Set<String> paramNames) {
                Set<NetFilter.QueryParam> found = new HashSet<>();
                // Only "phone" matches, with mask 1; any other name yields an empty set.
                if (paramNames.contains("phone")) {
                    NetFilter.QueryParam param = new NetFilter.QueryParam();
                    param.paramName = "phone";
                    param.mask = 1;
                    found.add(param);
                }
                return found;
            }

            @Override
            public String getTag() {
                return "test";
            }

            @Override
            public boolean isWhitelisted(String host) {
                return false;
            }
        };
    }

    @Test
    public void thePrivacyCheckStripsOrBlocksWhatTheHostMayNotGet() throws Exception {
        // With isDisabled true, the echoed "/c?x=1" shows the phone parameter was removed before
        // the request left.
        NetFilter.getInstance().config = phoneFilter(true);
        URLConnection stripped = UrlConnectionHelper.wrapConnection(url("/c?phone=123&x=1").openConnection());
        assertEquals("/c?x=1", read(stripped));

        // With isDisabled false, the same restriction refuses the request instead of stripping it.
        NetFilter.getInstance().config = phoneFilter(false);
        HttpURLConnection blocked = (HttpURLConnection) UrlConnectionHelper.wrapConnection(url("/d?phone=123").openConnection());
        try {
            // The refusal shows up as an IOException mentioning privacy once the response code is
            // asked for.
            blocked.getResponseCode();
            fail("a blocked URL is not sent");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("privacy"));
        }
        // The first record is the stripped read of "/c?x=1", 6 bytes, since the records list is
        // fresh for each test.
        assertEquals(6, records.get(0).rxBytes);
    }
}
