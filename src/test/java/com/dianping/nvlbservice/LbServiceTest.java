/*
 * Tests the load balancer built by LbService.create. Once an executor is added, refresh asks the
 * host's /lb endpoint for the service, and getServers or getAddresses return the parsed ip:port
 * entries. The test executor answers every request with fixed JSON and logs each URL it is asked
 * for, so the tests can count queries. Without a host, refresh reports false to its listener and
 * asks nothing.
 */
package com.dianping.nvlbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LbServiceTest {

    /**
     * Shared by both executors and by the asserts, so it counts every query the service makes in a
     * test.
     */
    private final List<String> asked = new ArrayList<>();

    private RequestExecutor answering(final String json) {
        return new RequestExecutor() {
            @Override
            public Response execSync(Request request) {
                asked.add(request.url());
                return new Response.Builder().statusCode(200).result(json.getBytes()).build();
            }
        };
    }

    private LbServiceConfig config(final String host) {
        return new LbServiceConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getRefreshInterval() {
                return 0;
            }

            @Override
            public String getHost() {
                return host;
            }
        };
    }

    @Test
    public void handsOutTheServersItsQueryAnsweredAndAsksAgainWhenTheyAreOlderThanAllowed() {
        LoadBalancer lb = LbService.create(ServiceType.PIKE_LIVE, config("lb.invalid"));
        ((LbApi) lb).addExecutor(answering("{\"PIKE_LIVE\":[\"192.0.2.1:443\",\"[2001:db8::1]:80\"]}"));
        // Nothing is handed out before the first refresh.
        assertTrue(lb.getServers(ServiceType.PIKE_LIVE).isEmpty());

        // refresh takes a maximum age. With 60000 and no data yet a query is made; a second 60000
        // finds the data fresh and asks nothing, while 0 treats it as stale and asks again.
        lb.refresh(60000);
        List<LbServer> servers = lb.getServers(ServiceType.PIKE_LIVE);
        assertEquals(2, servers.size());
        assertEquals("192.0.2.1", servers.get(0).getIp());
        // Entries are parsed as host:port; the bracketed IPv6 entry gives 2001:db8::1 without its
        // brackets.
        assertEquals(443, servers.get(0).getPort());
        assertEquals("2001:db8::1", servers.get(1).getIp());
        // The query URL is the configured host over https with path /lb and the service name as a
        // parameter.
        assertEquals("https://lb.invalid/lb?service=PIKE_LIVE", asked.get(0));

        lb.refresh(60000);
        assertEquals(1, asked.size());
        lb.refresh(0);
        assertEquals(2, asked.size());
    }

    @Test
    public void withoutAHostTheRefreshFailsAndNothingIsHandedOut() {
        final List<Boolean> refreshed = new ArrayList<>();
        // The default config gives no host here, so refresh cannot build a query.
        LbClient client = LbService.create(LbServiceType.PIKE, LbConfig.getDefault());
        ((LbApi) client).addExecutor(answering("{\"PIKE\":[\"192.0.2.1:443\"]}"));
        client.setRefreshListener(new LbClient.RefreshListener() {
            @Override
            public void onRefreshResult(boolean success) {
                refreshed.add(success);
            }
        });

        client.refresh(0);
        // The listener gets false, the executor is never called, and no addresses are handed out.
        assertFalse(refreshed.get(0));
        assertTrue(asked.isEmpty());
        assertTrue(client.getAddresses(LbServiceType.PIKE).isEmpty());
    }
}
