/*
 * Covers the tunnel side: live tunnels created through PikeClient2 and tracked by
 * LiveTunnelManager, the default and load-balanced tunnel services a RawClient picks, and
 * PikeBinaryPacker's packing and compression. No server is reached, so the tests assert the
 * offline state: not connected, no addresses and no ready balancer. The setup clears the static
 * flags, maps and delegate state that each test reads.
 */
package com.dianping.sdk.pike.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvtunnelkit.exception.SendTunnelNoSecureException;
import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.service.live.LiveRawClientWrapper;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.service.live.LiveTunnelConfig;
import com.dianping.sdk.pike.service.live.LiveTunnelException;
import com.dianping.sdk.pike.service.live.LiveTunnelManager;
import com.dianping.sdk.pike.service.live.LiveTunnelService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PikeTunnelServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static configuration that the live tunnel test turns on partway through, so it must be
        // reset before the next test.
        PikeConfig.liveMultiTunnelEnabled = false;
        PikeConfig.upPacketCompressType = 0;
        LiveTunnelManager.getInstance().tunnelMap.clear();
        LiveTunnelManager.getInstance().connectedIps.clear();
        PikeLbServiceDelegate.initialized = false;
        PikeLbServiceDelegate.INSTANCE = null;
        PikeLbServiceDelegate.connectable = false;
    }

    @Test
    public void aLiveTunnelIsMadeOncePerHostWhenEnabledAndNeverConnects() throws Exception {
        LiveTunnelConfig config = new LiveTunnelConfig("live.invalid", "room");
        try {
            // With live multi-tunnel off, creating a tunnel throws with CODE_NOT_ENABLED instead
            // of returning one.
            PikeClient2.createLiveTunnel(context, config);
            fail();
        } catch (LiveTunnelException e) {
            assertEquals(LiveTunnelException.CODE_NOT_ENABLED, e.code);
        }
        PikeConfig.liveMultiTunnelEnabled = true;
        LiveTunnel tunnel = PikeClient2.createLiveTunnel(context, config);
        // Tunnels are keyed by host: a second config for the same host with a different second
        // field returns the same instance.
        assertSame(tunnel, PikeClient2.createLiveTunnel(context, new LiveTunnelConfig("live.invalid", "other")));

        tunnel.start();
        RawClient client = ((LiveRawClientWrapper) tunnel).getClient();
        LiveTunnelService service = (LiveTunnelService) client.service;
        assertFalse(client.isConnected());
        assertNull(service.getAddressList());

        PikeConnection connection = new PikeConnection(new InetSocketAddress("192.0.2.7", 443));
        // Reporting a connect success records the connection's address in the manager, and
        // reporting a close removes it, with no real socket behind either call.
        service.tunnel.reporter.reportConnectSuccess(connection);
        assertTrue(LiveTunnelManager.getInstance().containsIp("192.0.2.7"));
        service.tunnel.reporter.reportConnectClosed(connection);
        assertFalse(LiveTunnelManager.getInstance().containsIp("192.0.2.7"));

        // Destroying removes the tunnel's client from the manager, so the host has no raw client
        // afterwards.
        tunnel.destroy();
        assertTrue(tunnel.isDestroyed());
        assertNull(LiveTunnelManager.getInstance().getRawClient("live.invalid"));
    }

    @Test
    public void theDefaultTunnelServiceHasNoOpenTunnelAndTheLabLoadBalancerIsNeverReady() {
        RawClient client = new RawClient(context, "biz");
        // Before the load-balancer delegate is initialized a RawClient uses PikeTunnelService2,
        // and after initialize it uses PikeTunnelService.
        assertTrue(client.service instanceof PikeTunnelService2);
        client.startService();
        assertFalse(client.isConnected());
        assertNull(client.service.getAddressList());

        PikeLbServiceDelegate.initialize();
        assertTrue(new RawClient(context, "lab").service instanceof PikeTunnelService);
        // Even after a refresh the balancer stays not ready, with no addresses.
        PikeLbServiceDelegate.getLbClient(PikeLbServiceDelegate.getInstance()).refresh(0);
        assertFalse(PikeLbServiceDelegate.isReady());
        assertTrue(PikeLbServiceDelegate.getInstance().getAddresses().isEmpty());
    }

    @Test
    public void anUpPacketNeedsTheSecureChannelThatIsMissingAndGzipKeepsOnlySmallerData() throws Exception {
        PikeBinaryPacker packer = new PikeBinaryPacker(new Reporter());
        RequestPayload payload = new RequestPayload();
        payload.body = new byte[]{1, 2, 3};
        try {
            // Packing without a secure channel (null here) throws SendTunnelNoSecureException.
            packer.pack(null, payload);
            fail();
        } catch (SendTunnelNoSecureException expected) {
        }
        // A thousand zero bytes compress to fewer bytes, but three bytes would not shrink, so
        // compress hands back the very same array.
        assertTrue(packer.compress(new byte[1000]).length < 1000);
        assertSame(payload.body, packer.compress(payload.body));
    }
}
