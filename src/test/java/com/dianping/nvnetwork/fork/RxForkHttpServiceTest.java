package com.dianping.nvnetwork.fork;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.dianping.nvnetwork.AppConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.failover.FailoverService;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.dianping.nvnetwork.tunnel2.TcpTunnelManager;
import com.meituan.mquic.base.probe.NetworkProbe;
import com.sankuai.meituan.mquic.MQuicManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RxForkHttpServiceTest {

    private final String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", supported64BitAbis);
        AppConfig.instance = null;
        NetworkProbe.instance = null;
        MQuicManager.libraryLoaded = false;
        RxForkHttpService.tunnelManager = null;
        RxForkHttpService.failoverService = null;
    }

    @Test
    public void withTheBadNetCheckOnAGoodNetworkUsesQuic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RxForkHttpService service = new RxForkHttpService(app);
        service.isMainProcess = true;
        RxForkHttpService.tunnelManager = new TcpTunnelManager(app);
        RxForkHttpService.failoverService = new FailoverService(RxForkHttpService.defaultHttpService, RxForkHttpService.tunnelManager);
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", new String[]{"arm64-v8a"});
        MQuicManager.libraryLoaded = true;
        NetworkProbe.getInstance(app).udpOk = true;
        AppConfig config = AppConfig.instance = new AppConfig();
        config.quicEnabled = true;
        config.quicBadNetEnabled = true;
        config.quicWhiteList.add("api.example.com/a");
        NetStatusMonitor.getInstance().netStatus = NetStatus.GOOD;

        Request request = new Request.Builder().url("https://api.example.com/a").build();
        service.routeRequest(request);

        assertTrue(request.isOnlyQuic);
    }
}
