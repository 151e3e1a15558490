/*
 * Tests two parts of the network layer that share NVGlobal's static state. NetworkManager's
 * interceptor, once debug is switched on, rewrites request URLs to the mock host and points the
 * debug tunnel at the configured proxy. LifecycleMonitor switches background mode on when its last
 * started page stops, if NetworkConfig enables it. tearDown resets these flags, the tunnel
 * address, the mock host and the singletons the tests touch.
 */
package com.dianping.nvnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private static final String DEFAULT_MOCK_HOST = "http://mockserver.example";

    @After
    public void tearDown() {
        NVGlobal.setDebug(false);
        NVGlobal.debugTunnelAddress(null, 0);
        NVGlobal.setBackgroundModeInner(false);
        DebugSettings.instance = null;
        DebugSettings.mockHost = DEFAULT_MOCK_HOST;
        NetworkManager.instance = null;
        NetworkConfig.instance = null;
    }

    /** Answers with the request that reached the end of the chain. */
    private static Request send(final Request request) {
        final Request[] sent = new Request[1];
        // Runs the interceptor over a chain whose proceed keeps the request it is given and
        // answers 200, so the caller sees the request after any rewrite.
        NetworkManager.getInstance().intercept(new Interceptor2.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request r) {
                sent[0] = r;
                return new Response.Builder().statusCode(200).build();
            }
        });
        return sent[0];
    }

    @Test
    public void inDebugModeRequestsGoToTheMockHostAndTheTunnelToItsProxy() {
        Request request = new Request.Builder().url("https://api.example.com/a/b?x=1").build();
        NetworkConfig.getInstance().debugTunnelHost = "proxy.example";
        NVGlobal.setDebug(true);
        NetworkManager.getInstance().setMockHost("http://mock.example:8080");

        // NVGlobal debug alone leaves the URL unchanged; the manager's own debug switch must be on
        // too.
        assertEquals("https://api.example.com/a/b?x=1", send(request).url());

        NetworkManager.getInstance().setDebugEnabled(true);
        // Scheme, host and port come from the mock host; path and query carry over.
        assertEquals("http://mock.example:8080/a/b?x=1", send(request).url());
        assertEquals("proxy.example", NVGlobal.debugTunnelHost);
        // The tunnel takes the proxy host from NetworkConfig and the fixed
        // DebugSettings.TUNNEL_PORT.
        assertEquals(DebugSettings.TUNNEL_PORT, NVGlobal.debugTunnelPort);

        NetworkManager.getInstance().setDebugEnabled(false);
        // Switching debug off clears the tunnel host and requests go out unchanged again.
        assertNull(NVGlobal.debugTunnelHost);
        assertEquals("https://api.example.com/a/b?x=1", send(request).url());
    }

    @Test
    public void theAppGoesToBackgroundModeWhenItsLastPageStopsIfEnabled() {
        LifecycleMonitor monitor = new LifecycleMonitor();
        Activity page = new Activity();
        monitor.onActivityStarted(page);
        monitor.onActivityStopped(page);
        // With backgroundModeEnabled still false, stopping the only page leaves background mode
        // off.
        assertFalse(NVGlobal.backgroundMode);

        NetworkConfig.getInstance().backgroundModeEnabled = true;
        monitor.onActivityStarted(page);
        // Two starts and one stop leave one page started, so only the second stop switches
        // background mode on, and the next start switches it off.
        monitor.onActivityStarted(page);
        monitor.onActivityStopped(page);
        assertFalse(NVGlobal.backgroundMode);
        monitor.onActivityStopped(page);
        assertTrue(NVGlobal.backgroundMode);
        monitor.onActivityStarted(page);
        assertFalse(NVGlobal.backgroundMode);
    }
}
