/*
 * Exercises the network controller package against static configuration. It covers concurrency
 * limits that follow NetStatusMonitor quality and request priority from color tags and a page
 * whitelist. It also covers host categories from the request counter config and what the fork HTTP
 * service answers when nothing listens. Every singleton involved is nulled before each test and
 * the NetTunnelConfig fields are cleared after it. That way each test builds its instances from
 * the config it sets itself.
 */
package com.sankuai.meituan.kernel.net.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.controller.impl.NetStatsController;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyLimiter;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.controller.strategy.StrategyManager;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NetControllerTest {

    Application app;

    /**
     * Dropping each singleton keeps applied limits, flags or control settings from an earlier test
     * out of the next one.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetContext.app = app;
        NetController.instance = null;
        StrategyManager.instance = null;
        ConcurrencyLimiter.instance = null;
        ConcurrencyPriorityURLManager.instance = null;
        NetStatusMonitor.INSTANCE = null;
        RxForkHttpService.instance = null;
    }

    /**
     * Clearing the static config keeps one test's short-link or counter settings from changing how
     * the next test resolves priorities or categories.
     */
    @After
    public void tearDown() {
        NetTunnelConfig.shortLinkEnabledFlag = null;
        NetTunnelConfig.shortLinkDeviceConfig = null;
        NetTunnelConfig.commonConfig = null;
        NetContext.app = null;
    }

    /**
     * With the short link on, the controller started by init follows the monitored quality: BAD
     * sets the weak-net flag and the weak limit, a good quality again clears it back to the
     * normal limit.
     */
    @Test
    public void weakNetworkQualityLimitsConcurrencyUntilItRecovers() {
        // The short link is switched on and the limits are 3 at weak net and 8 otherwise, so each
        // assertion can tell which limit the limiter applied.
        NetTunnelConfig.shortLinkEnabledFlag = new AtomicBoolean(true);
        NetTunnelConfig.ShortLinkDeviceConfig config = new NetTunnelConfig.ShortLinkDeviceConfig();
        config.weakNetStatusType = 1;
        config.concurrentCountAtWeakNet = 3;
        config.concurrentCountAtNonWeakNet = 8;
        NetTunnelConfig.shortLinkDeviceConfig = config;

        NetController.getInstance().init(app);
        ConcurrencyLimiter limiter = ConcurrencyLimiter.getInstance();
        // Right after init, with no quality reported yet, the limiter is at the normal limit of 8.
        assertEquals(8, limiter.appliedLimit);

        NetStatusMonitor.getInstance().updateNetQuality(NetStatus.BAD);
        // The BAD update reaches the controller before the call returns: flag 8 is set in its
        // state and the limit drops from 8 to 3.
        assertTrue(NetStateFlags.hasFlag(NetController.getInstance().state, 8));
        assertEquals(3, limiter.appliedLimit);

        NetStatusMonitor.getInstance().updateNetQuality(NetStatus.GOOD);
        // GOOD clears the same flag and restores 8 on the same limiter object that was read after
        // init.
        assertFalse(NetStateFlags.hasFlag(NetController.getInstance().state, 8));
        assertEquals(8, limiter.appliedLimit);
    }

    /**
     * Short-link okhttp requests get Low priority for a limited color tag, unless a whitelisted
     * bundle tag comes with it; a shark request with no strategy gets no context.
     */
    @Test
    public void requestPriorityFollowsColorTags() {
        NetTunnelConfig.shortLinkEnabledFlag = new AtomicBoolean(true);
        NetTunnelConfig.ShortLinkDeviceConfig config = new NetTunnelConfig.ShortLinkDeviceConfig();
        // "red" is a limited color and "foo" a whitelisted bundle. A request names the bundle with
        // a "bundle=" tag, as the second request shows.
        config.limitColorList = Collections.singletonList("red");
        config.bundleWhiteList = Collections.singletonList("foo");
        NetTunnelConfig.shortLinkDeviceConfig = config;
        NetController controller = NetController.getInstance();

        RequestInfo limited = new RequestInfo("https://example.com/api", "1");
        limited.setColorTags(Collections.singletonList("red"));
        // Only the red tag is present, so the okhttp handler lowers the priority to Low, which
        // getRequest returns here.
        assertEquals(RequestPriority.Low, controller.createRequestHandler(limited, "okhttp").getRequest());

        RequestInfo whitelisted = new RequestInfo("https://example.com/api", "2");
        whitelisted.setColorTags(Arrays.asList("red", "bundle=foo"));
        // Adding bundle=foo exempts the request, which keeps Medium even though it is also tagged
        // red.
        assertEquals(RequestPriority.Medium, controller.createRequestHandler(whitelisted, "okhttp").getRequest());

        // The shark tunnel gets no handler for the same limited request, so the call returns null.
        assertEquals(null, controller.createRequestHandler(limited, "shark"));
    }

    /**
     * A page's very-high whitelist raises matching urls to VeryHigh and sets the fork service's
     * concurrency cap.
     */
    @Test
    public void appliedControlConfigRaisesWhitelistedUrlsAndCapsConcurrency() {
        ConcurrencyPriorityURLManager manager = ConcurrencyPriorityURLManager.getInstance(app);
        manager.applyConfig(new ConcurrencyPriorityURLManager.ControlConfig(2,
                Collections.singletonList("example.com/home"), Collections.<String>emptyList()), null, false);

        assertEquals(RequestPriority.VeryHigh, manager.resolvePriority(new RequestInfo("https://example.com/home/feed", "1")));
        assertEquals(RequestPriority.Medium, manager.resolvePriority(new RequestInfo("https://example.com/other", "2")));
        RxForkHttpService service = RxForkHttpService.getInstance(app);
        // Applying the config switches the shared fork service into controlled mode with the cap
        // of 2 taken from the config.
        assertTrue(service.controlEnabled.get());
        assertEquals(2, service.maxConcurrentRequests);

        // cancelConcurrentControl switches control off again; the cap value is not checked
        // afterwards.
        service.cancelConcurrentControl();
        assertFalse(service.controlEnabled.get());
    }

    /**
     * Hosts are sorted into categories by the request counter config: the mapping first when it
     * is enabled, then the host lists; without a config everything is "other".
     */
    @Test
    public void hostsAreSortedByTheCounterConfig() {
        // With no parsed common config, every host falls to OTHER_CATEGORY, even one that is later
        // listed as an image host.
        assertEquals(NetStatsController.OTHER_CATEGORY, NetStatsController.resolveCategory("img.example.com", "okhttp", null));

        // The counter config is enabled with one image host, one file host and one ext_category
        // mapping, map.example.com to "map".
        NetTunnelConfig.parseCommonConfig("{\"request_counter_config\":{\"enable\":true,"
                + "\"img_host_list\":[\"img.example.com\"],\"file_host_list\":[\"file.example.com\"],"
                + "\"ext_category\":{\"map.example.com\":\"map\"}}}");
        // map.example.com hits the ext_category mapping and returns its value, "map", as the
        // category.
        assertEquals("map", NetStatsController.resolveCategory("map.example.com", "okhttp", null));
        assertEquals(NetStatsController.IMG_CATEGORY, NetStatsController.resolveCategory("img.example.com", "okhttp", null));
        // The file host passed with the pre_load tag as the third argument resolves to
        // PRE_FILE_CATEGORY.
        assertEquals(NetStatsController.PRE_FILE_CATEGORY,
                NetStatsController.resolveCategory("file.example.com", "okhttp", Collections.singletonList("pre_load")));
        // A host that is in no list and goes over shark is counted under API_CATEGORY.
        assertEquals(NetStatsController.API_CATEGORY, NetStatsController.resolveCategory("api.example.com", "shark", null));
    }

    /**
     * With no server, a request sent by the fork service over its HTTP channel answers the error
     * response (status -1) that callers handle.
     */
    @Test
    public void requestWithoutServerAnswersErrorResponse() throws Exception {
        // Binding port 0 picks a free port, and closing the socket releases it, so the request
        // targets a port that nothing listens on.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The 2000 timeout bounds the attempt, so the blocking wait below cannot hang on the
        // connection.
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/api").timeout(2000).build();
        RxForkHttpService service = RxForkHttpService.getInstance(app);

        // toBlocking().first() waits for the single emission; the connect failure arrives as a
        // response, not as an exception thrown here.
        Response response = service.exec(request).toBlocking().first();
        assertEquals(-1, response.statusCode());
        assertNotNull(response.error());
    }
}
