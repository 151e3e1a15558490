package com.meituan.android.payrouter.remake.router.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.utils.bus.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the second router engine: a router type whose decision is not in the app ends at once
 * with a failure and leaves no router behind; a page opened under a route's trace answers that
 * route's listener through the message bus.
 */
@RunWith(RobolectricTestRunner.class)
public class RemakeRouterManagerTest {

    @Test
    public void routeOfUnavailableTypeFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RouterResult> results = new ArrayList<>();
        String trace = RouterManager.newBuilder(activity).setName("no_such_router")
                .setResultCallback(results::add).start(false);
        assertNotNull(trace);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isFail());
        assertTrue(RouterManager.getInstance(activity).routers.isEmpty());
    }

    @Test
    public void pageResultReachesTheRouteListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(host);
        List<RouterResult> results = new ArrayList<>();
        RouterManager.newBuilder(host).setTrace("trace-1").setResultCallback(results::add).start(true);

        Intent intent = new Intent().putExtra(RouterManager.ActivityRouterTrace.TRACE_KEY, "trace-1");
        Activity page = Robolectric.buildActivity(Activity.class, intent).setup().get();
        RouterManager.activityTrace(page).notifyResult(RouterResult.newResult(200, "paid"));

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
        assertEquals("paid", results.get(0).getMessage());
    }

    @Test
    public void pageMessageQueuedBeforeTheListenerSubscribesKeepsTheRouteWorking() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(host);
        List<RouterResult> results = new ArrayList<>();
        // the page says it is shown before anyone listens on its trace
        RouterManager.getInstance(host).getBus().dispatch(Message.make("trace-2", LoadResult.success("shown").build()));
        RouterManager.newBuilder(host).setTrace("trace-2").setResultCallback(results::add).start(true);

        RouterManager.getInstance(host).getBus().dispatch(Message.make("trace-2", RouterResult.newResult(200, "paid")));

        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());
    }
}
