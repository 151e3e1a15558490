package com.sankuai.meituan.kernel.net.msi.callfactory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CallFactoriesTest {

    String url;

    @Before
    public void setUp() throws IOException {
        NetContext.app = RuntimeEnvironment.getApplication();
        RxForkHttpService.instance = null;
        try (ServerSocket socket = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/api";
        }
    }

    @After
    public void tearDown() {
        NetContext.app = null;
    }

    /**
     * The shared request factory is built once; with no server its call fails with the
     * IOException that callers handle.
     */
    @Test
    public void requestFactoryCallWithoutServerFails() {
        RawCalls.RawCallFactory factory = CallFactories.selectCallFactory(false, false);
        assertNotNull(factory);
        assertSame(factory, CallFactories.getRequestCallFactory());
        try {
            factory.get(new Request.Builder().url(url).build()).execute();
            fail("no server answers");
        } catch (IOException expected) {
        }
    }

    /**
     * With both nv and the tunnel on, the request goes through the shark engine, whose failure
     * comes back as an IOException too.
     */
    @Test
    public void tunnelFactorySendsThroughSharkAndFails() {
        RawCalls.RawCallFactory factory = CallFactories.selectCallFactory(true, true);
        assertSame(factory, CallFactories.getTunnelCallFactory());
        try {
            factory.get(new Request.Builder().url(url).build()).execute();
            fail("no server answers");
        } catch (IOException expected) {
        }
    }
}
